/*
 * Builds one TicketFileStore over the encrypted file storage and shares it across all the ticket
 * jobs registered here, together with one LocalTicketsMetadataRepository. Reading goes through
 * GetTicketJob, which combines the stored ticket, its activations, usage periods worked out in the
 * configured time zone, and a set of timestamp, count and route updaters. GetWalletJob pairs the
 * metadata repository with GetTicketsJob built on that same GetTicketJob. Saving, deleting and
 * sync processing reuse single SaveTicketsJob and DeleteTicketsJob instances, so every path
 * updates the same metadata repository.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationEndTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationStartTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationsCountIncrementer;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationsCountUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ExpectedFinalizationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.FinalizationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.FirstActivationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ReadTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.RouteUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateNextTicketStateChangeTimestampFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticketoffers.TicketOffersRepository;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.usagePeriodCalculator.endtime.UsagePeriodEndTimeCalculatorImpl;

import java.util.TimeZone;

import javax.annotation.Nonnull;

/**
 * Registers the ticket store and the jobs over it: reading tickets (GetTicketJob, GetWalletJob),
 * saving and deleting them, and preparing and applying a sync. Needs the activations job, the ticket
 * offers repository, the account and app id jobs, the loggers and the broker transport registered
 * first.
 */
public class TicketJobsModule implements Module {

    /**
     * The format the ticket files are written in (RawTicket's keys).
     */
    static final int TICKET_STORAGE_VERSION = 1;

    /**
     * Resolved once in the constructor and handed only to UsagePeriodProcessorJob.
     */
    @Nonnull
    private final TimeZone timeZone;

    /**
     * The time zone usage periods are worked out in (UsagePeriodProcessorJob), e.g. "Europe/London".
     */
    public TicketJobsModule(@Nonnull final String timeZone) {
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a mistyped zone
        // silently gives GMT instead of failing.
        this.timeZone = TimeZone.getTimeZone(timeZone);
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // This is the only file store instance here; every job below that reads or writes ticket
        // files gets it.
        final TicketFileStore ticketFileStore = new TicketFileStore(serviceLocator.get(PlatformEncryptedFileStorage.class));
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final JsonConverterUtils jsonConverterUtils = serviceLocator.get(JsonConverterUtils.class);
        final ExceptionToErrorConverter exceptionToErrorConverter = serviceLocator.get(ExceptionToErrorConverter.class);
        final CurrentTimeProvider currentTimeProvider = serviceLocator.get(CurrentTimeProvider.class);
        final ErrorLogger errorLogger = serviceLocator.get(ErrorLogger.class);
        final InfoLogger infoLogger = serviceLocator.get(InfoLogger.class);
        // The same activations job is passed to GetTicketJob and GetTicketSyncDataJob, so reading
        // and sync preparation see the same activations.
        final GetTicketActivationsJob getTicketActivationsJob = serviceLocator.get(GetTicketActivationsJob.class);
        // One factory is shared by GetTicketJob and GetTicketSyncDataJob, and both read critical
        // details from the same file store.
        final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory =
                new GetCriticalTicketDetailsJob.Factory(ticketFileStore, jsonConverterUtils);

        // The metadata read and save jobs use the same file store and JSON converter. The storage
        // version goes into the repository alongside them.
        final LocalTicketsMetadataRepository localTicketsMetadataRepository = new LocalTicketsMetadataRepository(
                new GetTicketsMetadataJob(ticketFileStore, jsonConverter),
                new SaveTicketsMetadataJob(ticketFileStore, jsonConverter),
                currentTimeProvider,
                exceptionToErrorConverter,
                TICKET_STORAGE_VERSION);
        // Registered for other modules and also kept locally, because the wallet, save, delete and
        // sync jobs below all take this instance.
        serviceLocator.addService(localTicketsMetadataRepository);

        // Registered separately because other code fetches it from the locator;
        // TicketDisplayBundleModule passes it into its usage period generator.
        final UsagePeriodProcessorJob usagePeriodProcessorJob = new UsagePeriodProcessorJob(
                new UsagePeriodEndTimeCalculatorImpl(), timeZone, currentTimeProvider, exceptionToErrorConverter);
        serviceLocator.addService(usagePeriodProcessorJob);
        // Gathers everything needed to read one ticket: the stored file, the device's activations,
        // the timestamp, count and route updaters, the next state-change calculation, the account
        // and app id, ticket offers and both loggers.
        final GetTicketJob getTicketJob = new GetTicketJob(
                usagePeriodProcessorJob,
                new ReadTicketJob(ticketFileStore, jsonConverterUtils),
                new CalculateTicketStateFunction(currentTimeProvider),
                getCriticalTicketDetailsJobFactory,
                getTicketActivationsJob,
                new ActivationEndTimestampUpdater(),
                new ActivationsCountIncrementer(),
                new ActivationsCountUpdater(),
                new ActivationStartTimestampUpdater(),
                new FirstActivationTimestampUpdater(),
                new FinalizationTimestampUpdater(),
                new ExpectedFinalizationTimestampUpdater(),
                new RouteUpdater(),
                serviceLocator.get(GetUserAccountJob.class),
                serviceLocator.get(GetAppIdJob.class),
                new CalculateNextTicketStateChangeTimestampFunction(),
                serviceLocator.get(TicketOffersRepository.class),
                errorLogger,
                infoLogger);
        serviceLocator.addService(getTicketJob);
        // GetTicketsJob wraps the GetTicketJob just registered, so wallet reads and single-ticket
        // reads share one reading path.
        serviceLocator.addService(new GetWalletJob(
                localTicketsMetadataRepository, new GetTicketsJob(getTicketJob, errorLogger), exceptionToErrorConverter));
        serviceLocator.addService(new GetTicketSummaryListJob(new TicketSummaryFactory()));

        // Kept in a local because ProcessTicketSyncJob reuses this exact instance.
        final SaveTicketsJob saveTicketsJob = new SaveTicketsJob(ticketFileStore, localTicketsMetadataRepository, exceptionToErrorConverter);
        serviceLocator.addService(saveTicketsJob);
        // DeleteTicketsJob deletes through a DeleteTicketJob over the shared file store and
        // updates the same metadata repository. DeleteAllTicketsJob and ProcessTicketSyncJob both
        // reuse it.
        final DeleteTicketsJob deleteTicketsJob = new DeleteTicketsJob(
                new DeleteTicketJob(ticketFileStore), exceptionToErrorConverter, localTicketsMetadataRepository, errorLogger, infoLogger);
        serviceLocator.addService(deleteTicketsJob);
        serviceLocator.addService(new DeleteAllTicketsJob(localTicketsMetadataRepository, deleteTicketsJob, exceptionToErrorConverter));

        // Sync preparation reads the metadata, critical ticket details and activations through the
        // instances shared above.
        serviceLocator.addService(new GetTicketSyncDataJob(
                localTicketsMetadataRepository, getCriticalTicketDetailsJobFactory, getTicketActivationsJob, exceptionToErrorConverter));
        serviceLocator.addService(new ProcessTicketSyncJob(saveTicketsJob, deleteTicketsJob));
        // Built from the broker's typed HTTP job factory, which must already be in the locator.
        serviceLocator.addService(new TicketSyncClient(serviceLocator.get(TypedBrokerHttpJob.Factory.class), null));
    }
}
