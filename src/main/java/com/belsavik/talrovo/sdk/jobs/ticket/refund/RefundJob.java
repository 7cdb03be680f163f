package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a refund quote with FOrc: POST /{brandId}/refunds {ticketId, quoteId, requestReference,
 * walletId, accountId?}, answered with {refundReference}. The refunded ticket leaves the backend's
 * wallet, and the sync run straight after takes it off this device.
 */
public class RefundJob {

    @Nonnull
    private static final String TAG = "RefundJob";

    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final InfoLogger infoLogger;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull
    private final String brandId;

    /**
     * The sync saves and deletes the tickets the refund changed (ProcessTicketSyncJob), so the delete
     * and save jobs are not used here.
     */
    public RefundJob(@Nonnull final FOrcHttpJob fOrcHttpJob, @Nonnull final DeleteTicketsJob deleteTicketsJob,
            @Nonnull final JsonConverter jsonConverter, @Nonnull final SaveTicketsJob saveTicketsJob,
            @Nonnull final ErrorLogger errorLogger, @Nonnull final InfoLogger infoLogger,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor, @Nonnull final String brandId) {
        this.fOrcHttpJob = fOrcHttpJob;
        this.jsonConverter = jsonConverter;
        this.errorLogger = errorLogger;
        this.infoLogger = infoLogger;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.brandId = brandId;
    }

    /**
     * @param accountId null for a guest, whose tickets are the wallet's
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId, @Nonnull final String quoteId,
            @Nonnull final String requestReference, @Nonnull final String walletId, @Nullable final String accountId) {
        final Map<String, String> request = new HashMap<>();
        request.put("ticketId", ticketId);
        request.put("quoteId", quoteId);
        request.put("requestReference", requestReference);
        request.put("walletId", walletId);
        if (accountId != null) {
            request.put("accountId", accountId);
        }
        final JobResult<HttpResponse> response = fOrcHttpJob.execute(
                HttpMethod.POST, "/" + brandId + "/refunds", Collections.emptyMap(), new JSONObject(request).toString(), true);
        if (response.hasFailed()) {
            return JobResult.failureResult(response.getFailure());
        }
        final RefundResponse refundResponse;
        try {
            final String body = new String(response.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
            refundResponse = jsonConverter.convertNonNull(body, RefundResponse.class);
        } catch (final JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
        infoLogger.logInfoAsync(TAG, "TicketRefunded ticketId=" + ticketId + "; refundReference=" + refundResponse.getRefundReference());
        // The refund stands when this sync fails: the next sync takes the ticket off the device.
        final JobResult<WalletStatus> sync = syncTicketsJobExecutor.execute(true);
        if (sync.hasFailed()) {
            errorLogger.logSDKError(sync.getFailure());
        }
        return JobResult.successResult(null);
    }
}
