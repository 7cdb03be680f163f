/*
 * Decides whether the wallet needs a sync by checking three conditions in order and returning true
 * at the first one met. The first is that more than the minimum wait has passed since the last
 * sync. The second is that the current session token differs from the one stored at the last sync.
 * The third is that a stored ticket has activation records since the last sync timestamp. Both the
 * timestamp and the stored token come from the local tickets metadata repository. Failed token or
 * activation lookups are turned into a ConvertedErrorException and thrown, not reported as false.
 */
package com.belsavik.talrovo.sdk.jobs.wallet;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.List;

import javax.annotation.Nonnull;

public class ShouldSyncJob {
    private static final String TAG = "ShouldSyncJob";
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    static final Long MIN_SYNC_WAIT_TIME = 2 * 60 * 60 * 1000L;

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter errorConverter;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final InfoLogger infoLogger;

    ShouldSyncJob(
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final ExceptionToErrorConverter errorConverter,
            @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final InfoLogger infoLogger) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.currentTimeProvider = currentTimeProvider;
        this.errorConverter = errorConverter;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.infoLogger = infoLogger;
    }

    /**
     * The time and token checks run first, so the per-ticket activation lookups happen only when
     * neither of them already calls for a sync.
     */
    public boolean shouldSync() throws ConvertedErrorException {
        final long lastSynchronisationTimestamp = localTicketsMetadataRepository.getLastSynchronisationTimestamp();

        if (hasEnoughTimePassedSinceLastSync(lastSynchronisationTimestamp)) {
            return true;
        }

        if (hasSessionTokenChangedSinceLastSync(localTicketsMetadataRepository.getLastSynchronisationSessionToken())) {
            return true;
        }

        return hasUnSyncedActivations(localTicketsMetadataRepository.getTicketIds(), lastSynchronisationTimestamp);
    }

    /**
     * Stops at the first ticket whose lookup returns any record and logs that ticket id. An empty
     * ticket list yields false without any lookup.
     */
    private boolean hasUnSyncedActivations(@Nonnull final List<String> ticketIds, final long lastSynchronisationTimestamp) throws ConvertedErrorException {
        for (String ticketId : ticketIds) {
            final JobResult<List<TicketActivationRecord>> result = getTicketActivationsJob.execute(ticketId, lastSynchronisationTimestamp);
            // A failed lookup aborts the whole check with an exception instead of being treated as
            // a ticket with no new activations.
            if (result.hasFailed()) {
                throw errorConverter.convertErrorToException(result.getFailure());
            }

            if (!result.getSuccess().isEmpty()) {
                infoLogger.logInfoAsync(TAG, "Wallet Sync Required ticketId =" + ticketId);
                return true;
            }
        }

        return false;
    }

    /**
     * The comparison is strict. With a last sync at 1,000,000 ms the result is true only once the
     * current time exceeds 8,200,000 ms, not at exactly that value.
     */
    private boolean hasEnoughTimePassedSinceLastSync(@Nonnull final Long lastSynchronisationTimestamp) {
        return currentTimeProvider.provide() > lastSynchronisationTimestamp + MIN_SYNC_WAIT_TIME;
    }

    private boolean hasSessionTokenChangedSinceLastSync(@Nonnull final String lastSynchronisationSessionToken)
            throws ConvertedErrorException {

        final JobResult<AuthenticationToken> tokenResult = authenticationTokenRepository.getToken();

        if (tokenResult.hasFailed()) {
            throw errorConverter.convertErrorToException(tokenResult.getFailure());
        }

        final AuthenticationToken authenticationToken = tokenResult.getSuccess();

        // A missing token counts as a change and forces a sync. Otherwise the current token must
        // equal the stored one exactly.
        return authenticationToken == null ||
                !authenticationToken.getToken().equals(lastSynchronisationSessionToken);

    }
}
