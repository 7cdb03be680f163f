package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Syncs the wallet with the backend: tells it the device's tickets and the activations it has not
 * recorded, saves the tickets it sends back and deletes those it removed, notes the sync (its session
 * token and the time) and gives the wallet's status after it.
 */
public class SyncTicketsJob {

    @Nonnull
    private final GetTicketSyncDataJob getTicketSyncDataJob;
    @Nonnull
    private final ProcessTicketSyncJob processTicketSyncJob;
    @Nonnull
    private final GetWalletStatusUseCase getWalletStatusUseCase;
    @Nonnull
    private final TicketSyncClient ticketSyncClient;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    /**
     * Nothing is notified of a sync and no fare blocks are kept (FareBlocksRepository), so those two
     * are not used.
     */
    public SyncTicketsJob(@Nonnull final GetTicketSyncDataJob getTicketSyncDataJob,
            @Nonnull final ProcessTicketSyncJob processTicketSyncJob,
            @Nonnull final GetWalletStatusUseCase getWalletStatusUseCase,
            @Nonnull final TicketSyncClient ticketSyncClient,
            @Nonnull final PlatformEventsNotifier platformEventsNotifier,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final FareBlocksRepository fareBlocksRepository) {
        this.getTicketSyncDataJob = getTicketSyncDataJob;
        this.processTicketSyncJob = processTicketSyncJob;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
        this.ticketSyncClient = ticketSyncClient;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Any failure stops the sync before it is noted, so the next one is still due and sends the same
     * activations again.
     */
    @Nonnull
    public synchronized JobResult<WalletStatus> execute() {
        final JobResult<List<TicketSyncData>> syncData = getTicketSyncDataJob.execute();
        if (syncData.hasFailed()) {
            return JobResult.failureResult(syncData.getFailure());
        }
        final TicketSyncRequestBody request = new TicketSyncRequestBody();
        request.setTicketSyncData(syncData.getSuccess());
        final JobResult<TicketSyncResponse> result = ticketSyncClient.getHttpJob(request).execute();
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final TicketSyncResponse response = result.getSuccess();
        if (response.getBody() == null) {
            return JobResult.failureResult(new BrokerHttpError(BrokerHttpError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error.", new JsonError("The sync reply holds no body.")));
        }
        final JobResult<Void> processed = processTicketSyncJob.execute(response.getBody());
        if (processed.hasFailed()) {
            return JobResult.failureResult(processed.getFailure());
        }
        try {
            localTicketsMetadataRepository.updateLastSynchronisationSessionTokenAndTimestamp(
                    response.getHeader() == null ? null : response.getHeader().getSessionToken());
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
        return getWalletStatusUseCase.execute();
    }
}
