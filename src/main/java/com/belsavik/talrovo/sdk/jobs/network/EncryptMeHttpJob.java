package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Sends a request whose transport is encrypted when the configuration enables encryption: as
 * GetBrandDataFromNetworkJob does with the same flag, https when enabled, plain http when not. Any
 * status is a success: the caller reads it.
 */
public class EncryptMeHttpJob {

    @Nonnull
    private final RawHttpJob.Factory rawHttpJobFactory;

    public EncryptMeHttpJob(@Nonnull final RawHttpJob.Factory rawHttpJobFactory) {
        this.rawHttpJobFactory = rawHttpJobFactory;
    }

    @Nonnull
    public JobResult<HttpResponse> execute(
            @Nonnull final String url,
            @Nonnull final HttpMethod httpMethod,
            @Nonnull final Map<String, String> headers,
            @Nonnull final Map<String, Set<String>> queryParameters,
            @Nonnull final byte[] body,
            final boolean encryptionEnabled
    ) {
        final String sentUrl = encryptionEnabled ? url : url.replaceFirst("^https://", "http://");
        return rawHttpJobFactory.create(sentUrl, httpMethod, headers, queryParameters, body).execute();
    }
}
