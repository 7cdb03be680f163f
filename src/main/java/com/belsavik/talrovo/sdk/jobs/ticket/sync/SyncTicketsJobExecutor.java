package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * Runs a sync when one is asked for or due (ShouldSyncJob), else gives the wallet's status from
 * this device.
 */
public class SyncTicketsJobExecutor {

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final GetWalletStatusUseCase getWalletStatusUseCase;
    @Nonnull
    private final ShouldSyncJob shouldSyncJob;
    @Nonnull
    private final SyncTicketsJob syncTicketsJob;

    /**
     * The clock and the metadata are ShouldSyncJob's to read, and every sync runs on the caller's
     * thread, so those and the job executor are not used here.
     */
    public SyncTicketsJobExecutor(@Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final GetWalletStatusUseCase getWalletStatusUseCase,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ShouldSyncJob shouldSyncJob,
            @Nonnull final SyncTicketsJob syncTicketsJob,
            @Nonnull final PlatformJobExecutor platformJobExecutor) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
        this.shouldSyncJob = shouldSyncJob;
        this.syncTicketsJob = syncTicketsJob;
    }

    /**
     * @param forceSync sync even when none is due
     */
    @Nonnull
    public JobResult<WalletStatus> execute(final boolean forceSync) {
        try {
            if (!forceSync && !shouldSyncJob.shouldSync()) {
                return getWalletStatusUseCase.execute();
            }
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
        return syncTicketsJob.execute();
    }
}
