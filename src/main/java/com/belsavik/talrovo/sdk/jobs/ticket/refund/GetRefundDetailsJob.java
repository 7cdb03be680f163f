/*
 * Resolves the user id via GetUserIdJob, builds the refund path from brandId, that id and the
 * ticket id, sends a GET through FOrcHttpJob and parses the response body into RefundDetails with
 * JsonConverter. Each step stops on failure and returns that step's own failure; only a parse
 * error is newly made, as a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Asks FOrc what refunding one of the user's tickets (account id, or wallet id for a guest) would
 * give back: GET /{brandId}/accounts/{userId}/tickets/{ticketId}/refund. A ticket that can't be
 * refunded is refused with the backend's HttpError.
 */
public class GetRefundDetailsJob {

    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final GetUserIdJob getUserIdJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final String brandId;

    public GetRefundDetailsJob(@Nonnull final FOrcHttpJob fOrcHttpJob, @Nonnull final GetUserIdJob getUserIdJob,
            @Nonnull final JsonConverter jsonConverter, @Nonnull final String brandId) {
        this.fOrcHttpJob = fOrcHttpJob;
        this.getUserIdJob = getUserIdJob;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<RefundDetails> execute(@Nonnull final String ticketId) {
        // The user id is looked up on every call rather than stored, so a change of user between
        // calls is picked up.
        final JobResult<String> userId = getUserIdJob.getUserId();
        if (userId.hasFailed()) {
            return JobResult.failureResult(userId.getFailure());
        }
        // E.g. brand b1, user u9 and ticket t7 give /b1/accounts/u9/tickets/t7/refund.
        final String path = "/" + brandId + "/accounts/" + userId.getSuccess() + "/tickets/" + ticketId + "/refund";
        // A GET with no extra headers and no body; the ticket is identified by the path alone.
        final JobResult<HttpResponse> response = fOrcHttpJob.execute(HttpMethod.GET, path, Collections.emptyMap(), null, true);
        if (response.hasFailed()) {
            return JobResult.failureResult(response.getFailure());
        }
        try {
            // The raw body bytes are decoded as UTF-8 before they are parsed.
            final String body = new String(response.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
            return JobResult.successResult(jsonConverter.convertNonNull(body, RefundDetails.class));
        } catch (final JSONException e) {
            // Only JSON errors are caught here; the JsonError carries the parser's message.
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
    }
}
