/*
 * Sends one authenticated v4 request. It fetches the common headers, copies them, adds the bearer
 * token and an optional idempotency key, and builds the URL from the fixed host and brand plus the
 * given path. The method, query parameters and UTF-8 body then go to a new raw HTTP job.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.network.TalrovoV4HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Sends bearer-authenticated requests to the v4 API for one host and brand. A failure from the
 * header provider or the network is wrapped in a TalrovoV4HttpError.
 */
public class TalrovoV4HttpJob {

    @Nonnull
    private final RawHttpJob.Factory rawHttpJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final String host;
    @Nonnull
    private final String brandId;

    public TalrovoV4HttpJob(
            @Nonnull RawHttpJob.Factory rawHttpJobFactory,
            @Nonnull CommonHeadersProvider commonHeadersProvider,
            @Nonnull String host,
            @Nonnull String brandId
    ) {
        this.rawHttpJobFactory = rawHttpJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.host = host;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull HttpMethod httpMethod,
            @Nonnull String path,
            @Nonnull Map<String, Set<String>> queryParams,
            @Nullable String body,
            @Nonnull String accessToken,
            @Nullable String idempotencyKey
    ) {

        JobResult<Map<String, String>> commonHeadersJob = commonHeadersProvider.provide();
        if (commonHeadersJob.hasFailed()) {
            return new JobResult<>(null, TalrovoV4HttpError.unexpectedError(commonHeadersJob.getFailure()));
        }
        // Copying into a new HashMap keeps the headers added below out of the provider's map.
        Map<String, String> headers = new HashMap<>(commonHeadersJob.getSuccess());

        // Written after the copy, so it replaces any Authorization value that came with the common
        // headers.
        headers.put("Authorization", "Bearer " + accessToken);

        // A null key leaves the header out entirely, and any value already in the common headers
        // stays as it is.
        if (idempotencyKey != null) {
            headers.put("Idempotency-Key", idempotencyKey);
        }

        // The builder prefixes the path with "/" when it is missing, so callers may pass either
        // form.
        String url = new TalrovoV4UrlBuilder()
                .setHostname(host)
                .setBrandId(brandId)
                .setPath(path)
                .build();
        JobResult<HttpResponse> job = rawHttpJobFactory.create(
                url,
                httpMethod,
                headers,
                queryParams,
                convertBodyToBytes(body)
        ).execute();
        // Only a failed raw job is wrapped, as underlyingNetworkError. A successful response is
        // rewrapped unchanged.
        if (job.hasFailed()) {

            return new JobResult<>(null, TalrovoV4HttpError.underlyingNetworkError(job.getFailure()));
        }
        return new JobResult<>(job.getSuccess(), null);
    }

    @Nonnull
    private byte[] convertBodyToBytes(@Nullable String body) {
        return Objects.requireNonNullElse(body, "").getBytes(StandardCharsets.UTF_8);
    }
}
