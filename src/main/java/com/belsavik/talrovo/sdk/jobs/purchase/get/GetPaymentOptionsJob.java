/*
 * Fetches the payment options from FOrc for one user and amount, and parses them from JSON. It
 * builds the query, calls FOrcHttpJob with encryption on, decodes the body as UTF-8 and returns
 * the options list from PaymentInstrumentsResponse. Failures from the request, including non-2xx
 * replies, are returned unchanged. Parse errors become JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Asks FOrc which ways a user (account id, or wallet id for a guest) may pay an amount (minor
 * units): GET /{brandId}/payment-options?userId&amount[&subBrandId].
 */
public class GetPaymentOptionsJob {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final String brandId;

    public GetPaymentOptionsJob(@Nonnull final JsonConverter jsonConverter, @Nonnull final FOrcHttpJob fOrcHttpJob, @Nonnull final String brandId) {
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<List<PaymentOption>> execute(@Nullable final String subBrandId, @Nonnull final String userId, @Nonnull final Integer amount) {
        // Each query parameter holds exactly one value. The amount is sent as its decimal string,
        // so 1250 becomes "1250", and subBrandId is left out entirely when it is null.
        final Map<String, Set<String>> query = new HashMap<>();
        query.put("userId", Collections.singleton(userId));
        query.put("amount", Collections.singleton(amount.toString()));
        if (subBrandId != null) {
            query.put("subBrandId", Collections.singleton(subBrandId));
        }
        // Payment details always travel encrypted (https), whatever the configuration says.
        final JobResult<HttpResponse> response = fOrcHttpJob.execute(HttpMethod.GET, "/" + brandId + "/payment-options", query, null, true);
        // This also covers non-2xx replies, which FOrcHttpJob has already turned into HttpError.
        // They are returned without being wrapped as purchase errors.
        if (response.hasFailed()) {
            return JobResult.failureResult(response.getFailure());
        }
        try {
            // The response bytes are decoded as UTF-8 before they are parsed.
            final String body = new String(response.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
            // A JSONException from parsing becomes a JsonError that carries only the exception's
            // message.
            return JobResult.successResult(jsonConverter.convertNonNull(body, PaymentInstrumentsResponse.class).getPaymentOptions());
        } catch (final JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
    }
}
