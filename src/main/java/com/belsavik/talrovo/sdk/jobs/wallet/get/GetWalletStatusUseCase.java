/*
 * Loads the wallet through GetWalletJob and counts the tickets whose state is not finalised. It
 * pairs that count with the last sync date and the earliest next state change over all tickets.
 * Unlike GetWalletContentsUseCase, an empty wallet gives a status with a count of zero rather than
 * a null success. A ConvertedErrorException from the sync metadata becomes the job's failure.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.wallet.state.CalculateNextWalletStateChangeDateFunction;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The wallet's status from the tickets on this device, without going to the backend.
 */
public class GetWalletStatusUseCase {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction;

    public GetWalletStatusUseCase(@Nonnull final GetWalletJob getWalletJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction) {
        this.getWalletJob = getWalletJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.calculateNextWalletStateChangeDateFunction = calculateNextWalletStateChangeDateFunction;
    }

    @Nonnull
    public JobResult<WalletStatus> execute() {
        final JobResult<Wallet> result = getWalletJob.execute();
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        // A wallet of three tickets, one of them finalised, gives an available count of two.
        int available = 0;
        for (final Ticket ticket : result.getSuccess().getTickets()) {
            if (!ticket.getState().isFinalized()) {
                available++;
            }
        }
        try {
            // The next state change is computed over every ticket, so a finalised ticket with a
            // pending change still sets it.
            return JobResult.successResult(new WalletStatus(
                    available,
                    lastSyncDate(localTicketsMetadataRepository),
                    calculateNextWalletStateChangeDateFunction.apply(result.getSuccess().getTickets())));
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
    }

    /**
     * Null when the wallet has never synced.
     */
    @Nullable
    static Date lastSyncDate(@Nonnull final LocalTicketsMetadataRepository repository) throws ConvertedErrorException {
        // A stored timestamp of zero stands for never synced. Otherwise the date comes from a
        // second call to the repository. Any ConvertedErrorException is passed on to the caller.
        // Being static and package-private, this rule is the one GetWalletContentsUseCase applies
        // too.
        return repository.getLastSynchronisationTimestamp() == 0 ? null : repository.getLastSynchronisationDate();
    }
}
