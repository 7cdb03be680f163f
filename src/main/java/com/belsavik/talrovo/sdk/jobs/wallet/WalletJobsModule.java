/*
 * Registers the wallet use cases and sync jobs with the service locator, building each one from
 * services the locator supplies by class. populateDependencies first creates the wallet status use
 * case, which the getter caches in a field. It then builds ShouldSyncJob and SyncTicketsJob, and
 * finally SyncTicketsJobExecutor, which receives the same ShouldSyncJob and SyncTicketsJob
 * instances that were registered. The order matters because the executor factory reads the cached
 * field instead of taking the use case as a parameter, so it must run after the status use case
 * exists.
 */
package com.belsavik.talrovo.sdk.jobs.wallet;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.state.CalculateNextWalletStateChangeDateFunction;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class WalletJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Filled lazily by getGetWalletStatusUseCase so that the registered service, SyncTicketsJob
     * and SyncTicketsJobExecutor all share one instance.
     */
    private GetWalletStatusUseCase getWalletStatusUseCase;

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        // Get wallet
        serviceLocator.addService(getGetWalletContentsUseCase(serviceLocator));
        // This local variable shadows the field but holds the same object, since the getter stores
        // its result in the field before returning it.
        final GetWalletStatusUseCase getWalletStatusUseCase = getGetWalletStatusUseCase(serviceLocator);
        serviceLocator.addService(getWalletStatusUseCase);

        // Sync
        final ShouldSyncJob shouldSyncJob = getShouldSyncJob(serviceLocator);
        serviceLocator.addService(shouldSyncJob);

        // Passing in the status use case built above, instead of constructing another, keeps the
        // sync job on the same instance that is registered.
        final SyncTicketsJob syncTicketsJob = getSyncTicketsJob(serviceLocator, getWalletStatusUseCase);
        serviceLocator.addService(syncTicketsJob);

        // The executor gets the local shouldSyncJob and syncTicketsJob, so it works with the very
        // objects added to the locator above.
        serviceLocator.addService(getSyncTicketsJobExecutor(serviceLocator, shouldSyncJob, syncTicketsJob));

    }

    /**
     * Each get call looks up a dependency by its class, so the locator must be able to supply each
     * of these types when this module populates.
     */
    private ShouldSyncJob getShouldSyncJob(final ServiceLocator serviceLocator) {
        return new ShouldSyncJob(
            serviceLocator.get(AuthenticationTokenRepository.class),
            serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
        serviceLocator.get(GetTicketActivationsJob.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(InfoLogger.class));
    }

    /**
     * Reads the status use case from the field, which is still null if this runs before
     * getGetWalletStatusUseCase.
     */
    private SyncTicketsJobExecutor getSyncTicketsJobExecutor(ServiceLocator serviceLocator, ShouldSyncJob shouldSyncJob, SyncTicketsJob syncTicketsJob){
        return new SyncTicketsJobExecutor(
            serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
            getWalletStatusUseCase,
                serviceLocator.get(LocalTicketsMetadataRepository.class),
            shouldSyncJob,
            syncTicketsJob,
        serviceLocator.get(PlatformJobExecutor.class));
    }

    /**
     * Creates its own CalculateNextWalletStateChangeDateFunction instead of sharing one with the
     * status use case.
     */
    private GetWalletContentsUseCase getGetWalletContentsUseCase(final ServiceLocator serviceLocator) {
        return new GetWalletContentsUseCase(
            serviceLocator.get(GetWalletJob.class),
            serviceLocator.get(GetTicketSummaryListJob.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
            new CalculateNextWalletStateChangeDateFunction());
    }

    private GetWalletStatusUseCase getGetWalletStatusUseCase(final ServiceLocator serviceLocator) {
        // Only the first call constructs the use case. Later calls return the cached instance,
        // whatever locator is passed in.
        if (this.getWalletStatusUseCase == null) {

            this.getWalletStatusUseCase = new GetWalletStatusUseCase(
                serviceLocator.get(GetWalletJob.class),
                    serviceLocator.get(LocalTicketsMetadataRepository.class),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    new CalculateNextWalletStateChangeDateFunction());
        }
        return this.getWalletStatusUseCase;
    }

    private SyncTicketsJob getSyncTicketsJob(ServiceLocator serviceLocator, final GetWalletStatusUseCase getWalletStatusUseCase) {
        return new SyncTicketsJob(
            serviceLocator.get(GetTicketSyncDataJob.class),
            serviceLocator.get(ProcessTicketSyncJob.class),
            getWalletStatusUseCase,
            serviceLocator.get(TicketSyncClient.class),
            serviceLocator.get(PlatformEventsNotifier.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(FareBlocksRepository.class));
    }

}
