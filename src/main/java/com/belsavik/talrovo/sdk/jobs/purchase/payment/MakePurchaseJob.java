/*
 * Posts payment requests to FOrc and decodes the JSON replies. Both public calls build a path
 * under the brand id and pass it to one shared post helper. The helper serialises the request
 * body, runs the FOrc HTTP job with the configured encryption flag, and parses the UTF-8 response
 * body into the wanted response class. Every result produced after the HTTP call, success or
 * failure, keeps that call's networking time.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Sends payments to FOrc: a purchase, POST /{brandId}/purchases?userId&subBrandId, and a card
 * authorisation without a purchase, POST /{brandId}/authorisations.
 */
public class MakePurchaseJob {

    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final FOrcHttpJob fOrcHttpJob;
    @Nonnull private final String brandId;
    private final boolean encryptionEnabled;

    public MakePurchaseJob(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final String brandId,
            final boolean encryptionEnabled) {
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * @param accountOrAppId the logged-in account's id, else the app id
     */
    @Nonnull
    public JobResult<PurchaseResponseV1> purchaseWithCardV1(
            @Nonnull final String subBrandId,
            @Nonnull final String accountOrAppId,
            @Nonnull final PurchaseRequestV1 purchaseRequest) {
        // Each query parameter maps to a set of values. Here each set holds exactly one value,
        // giving a userId and a subBrandId parameter on the request.
        final Map<String, Set<String>> query = new HashMap<>();
        query.put("userId", Collections.singleton(accountOrAppId));
        query.put("subBrandId", Collections.singleton(subBrandId));
        return post("/" + brandId + "/purchases", query, purchaseRequest, PurchaseResponseV1.class);
    }

    @Nonnull
    public JobResult<AuthResponse> authorisePaymentCard(@Nonnull final AuthRequest authRequest) {
        // Authorisations carry no query parameters, so an empty map is passed.
        return post("/" + brandId + "/authorisations", Collections.emptyMap(), authRequest, AuthResponse.class);
    }

    @Nonnull
    private <T> JobResult<T> post(
            @Nonnull final String path,
            @Nonnull final Map<String, Set<String>> query,
            @Nonnull final Object request,
            @Nonnull final Class<T> responseClass) {
        final JobResult<HttpResponse> response;
        try {
            // A JSONException here, such as one from converting the request to JSON, becomes a
            // JsonError with no networking time attached.
            response = fOrcHttpJob.execute(HttpMethod.POST, path, query, jsonConverter.convert(request), encryptionEnabled);
        } catch (final JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
        if (response.hasFailed()) {
            return JobResult.failureResult(response.getFailure(), response.getNetworkingDurationMillis());
        }
        try {
            // The response bytes are decoded as UTF-8 and parsed into the response class with
            // convertNonNull. A parse failure becomes a JsonError that still carries the
            // networking time of the call.
            final String body = new String(response.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
            // Built with the constructor rather than successResult so the networking time stays
            // with the success value. The null is the absent failure.
            return new JobResult<>(jsonConverter.convertNonNull(body, responseClass), null,
                    response.getNetworkingDurationMillis());
        } catch (final JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()), response.getNetworkingDurationMillis());
        }
    }
}
