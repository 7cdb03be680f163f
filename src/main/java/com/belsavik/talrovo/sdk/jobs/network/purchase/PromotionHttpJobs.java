/*
 * Serializes a promotion validation request to JSON and posts it to the promotion validations
 * endpoint through the shared v4 HTTP job, authenticated with a promotions token fetched from the
 * token repository. Each step reports failure as a failed JobResult instead of throwing:
 * serialization errors become a JsonError, while token and HTTP failures are passed through as
 * they arrive. The token is fetched on every request, before anything is sent, and makeRequest is
 * protected so subclasses can issue other promotion calls with the same token handling.
 */
package com.belsavik.talrovo.sdk.jobs.network.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Contains jobs involved with making promotion requests like creating a promotion validation.
 */
public class PromotionHttpJobs {

    @Nonnull
    private final TalrovoV4HttpJob talrovoV4HttpJob;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final JsonConverter jsonConverter;

    public PromotionHttpJobs(@Nonnull  final TalrovoV4HttpJob talrovoV4HttpJob,
                             @Nonnull  final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
                             @Nonnull final JsonConverter jsonConverter) {
        this.talrovoV4HttpJob = talrovoV4HttpJob;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Makes a request to the Promotion Validation API.
     */
    @Nonnull
    public JobResult<HttpResponse> postCreatePromotionValidation(final @Nonnull PromotionValidationRequest promotionValidationRequest) {
        try {
            // If conversion throws JSONException, the catch below returns a JsonError holding the
            // exception message, and no token is fetched and no request is sent.
            final String body = jsonConverter.convert(promotionValidationRequest);
            return makeRequest(
                    "/promotion-validations",
                    HttpMethod.POST,
                    Collections.emptyMap(),
                    body
            );
        } catch (final JSONException jsonException) {
            return new JobResult<>(null, new JsonError(jsonException.getMessage()));
        }
    }

    /**
     * Fetches a promotions token, forwards the path, method, query parameters, body and token to
     * the v4 HTTP job, and re-wraps the outcome so the caller gets either the response or the
     * failure.
     */
    @Nonnull
    protected JobResult<HttpResponse> makeRequest(@Nonnull final String path,
                                                  @Nonnull final HttpMethod method,
                                                  @Nonnull final Map<String, Set<String>> queryParameters,
                                                  @Nullable final String body) {
        final JobResult<String> retrieveTokenResult = edgeAuthenticationTokenRepository.
                getPromotionsToken();

        // When the token cannot be retrieved, its failure is returned unchanged and the HTTP job
        // is never called.
        if (retrieveTokenResult.hasFailed()) {
            return new JobResult<>(null, retrieveTokenResult.getFailure());
        }

        final String authenticationToken = retrieveTokenResult.getSuccess();

        final JobResult<HttpResponse> response = talrovoV4HttpJob.makeRequest(
                method,
                path,
                queryParameters,
                body,
                authenticationToken,
                null
        );

        // The response failure is copied into a new JobResult, so callers receive the HTTP job's
        // error as it is.
        if (response.hasFailed()) {
            return new JobResult<>(null, response.getFailure());
        }
        return new JobResult<>(response.getSuccess(), null);
    }
}
