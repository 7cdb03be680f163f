/*
 * Sends one request to the FOrc service and returns its reply. It first gets the FOrc edge token,
 * then the common headers, and stops at the first of these to fail, returning that failure. It
 * then adds the token as a bearer header, builds the full URL and hands the request to
 * EncryptMeHttpJob. Any reply whose status is not in the 2xx range is turned into a failure.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Requests to the FOrc payment services, {@code https://{hostname}/forc/v1{path}}, with the common
 * headers and the FOrc edge token as bearer. A reply outside 2xx fails with an {@link HttpError}.
 */
public class FOrcHttpJob {

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final EncryptMeHttpJob encryptMeHttpJob;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    /**
     * Host name only. The scheme and the "/forc/v1" prefix are added around it on each request.
     */
    @Nonnull
    private final String hostname;

    public FOrcHttpJob(
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final String hostname) {
        this.commonHeadersProvider = commonHeadersProvider;
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.hostname = hostname;
    }

    /**
     * Failures from the token repository, the header provider and the HTTP job are passed on
     * unchanged. Only a reply that arrives but has a non-2xx status is turned into an HttpError
     * here.
     */
    @Nonnull
    public JobResult<HttpResponse> execute(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final Map<String, Set<String>> queryParameters,
            @Nullable final String body,
            final boolean encryptionEnabled) {
        // The token is fetched before the headers, so a token failure returns without the header
        // provider ever being called.
        final JobResult<String> token = edgeAuthenticationTokenRepository.getFOrcToken();
        if (token.hasFailed()) {
            return JobResult.failureResult(token.getFailure());
        }
        final JobResult<Map<String, String>> commonHeaders = commonHeadersProvider.provide();
        if (commonHeaders.hasFailed()) {
            return JobResult.failureResult(commonHeaders.getFailure());
        }
        // The common headers are copied into a new HashMap, so adding Authorization leaves the
        // provider's own map untouched. Because put runs after the copy, a common Authorization
        // header is replaced by the bearer token.
        final Map<String, String> headers = new HashMap<>(commonHeaders.getSuccess());
        headers.put("Authorization", "Bearer " + token.getSuccess());
        // The path is appended directly after "/forc/v1", so it must start with a slash:
        // "/b1/payment-options" becomes ".../forc/v1/b1/payment-options". A null body is sent as
        // an empty byte array.
        final JobResult<HttpResponse> result = encryptMeHttpJob.execute(
                "https://" + hostname + "/forc/v1" + path,
                method,
                headers,
                queryParameters,
                body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8),
                encryptionEnabled);
        // The range check is inclusive. A status of 204 is returned as a success, while 199 or 302
        // becomes an HttpError carrying the status code and the raw body.
        if (!result.hasFailed() && (result.getSuccess().getStatusCode() < 200 || result.getSuccess().getStatusCode() > 299)) {
            return JobResult.failureResult(new HttpError(result.getSuccess().getStatusCode(), result.getSuccess().getResponseBody()));
        }
        return result;
    }
}
