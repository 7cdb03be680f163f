/*
 * Holds one request's URL, method, headers, query parameters and body. On execute it appends the
 * query parameters to the URL, sends everything through PlatformHttpClient.send and times the call
 * with the wall clock. A client failure becomes a failed JobResult and any reply becomes a
 * successful one, both carrying the elapsed milliseconds. Instances come from the nested Factory,
 * which binds the client.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Sends one request and returns the reply whatever its status: callers check the status
 * themselves. Only a request that got no reply fails.
 */
public class RawHttpJob {

    @Nonnull
    private final PlatformHttpClient httpClient;
    @Nonnull
    private final String url;
    @Nonnull
    private final HttpMethod httpMethod;
    @Nonnull
    private final Map<String, String> headers;
    @Nonnull
    private final Map<String, Set<String>> queryParameters;
    @Nonnull
    private final byte[] body;

    RawHttpJob(
            @Nonnull final PlatformHttpClient httpClient,
            @Nonnull final String url,
            @Nonnull final HttpMethod httpMethod,
            @Nonnull final Map<String, String> headers,
            @Nonnull final Map<String, Set<String>> queryParameters,
            @Nonnull final byte[] body
    ) {
        this.httpClient = httpClient;
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.body = body;
    }

    @Nonnull
    public JobResult<HttpResponse> execute() {
        // The timed span includes building the query string as well as the send, and a failed send
        // still reports how long it took.
        final long start = System.currentTimeMillis();
        final Result<HttpResponse> result = httpClient.send(urlWithQuery(), httpMethod, headers, body);
        final long duration = System.currentTimeMillis() - start;
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure(), duration);
        }
        return new JobResult<>(result.getSuccess(), null, duration);
    }

    @Nonnull
    private String urlWithQuery() {
        final StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, Set<String>> parameter : queryParameters.entrySet()) {
                // Each value of a key becomes its own pair, so a key with values 1 and 2 yields
                // "k=1&k=2" in the set's iteration order; a key with an empty set adds nothing.
                for (String value : parameter.getValue()) {
                    // Keys and values are form-encoded, so a space becomes '+' and '&' becomes
                    // %26; the base URL itself is not encoded.
                    builder.append(separator)
                            .append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                    separator = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    public static class Factory {

        @Nonnull
        private final PlatformHttpClient httpClient;

        public Factory(@Nonnull final PlatformHttpClient httpClient) {
            this.httpClient = httpClient;
        }

        @Nonnull
        public RawHttpJob create(
                @Nonnull final String url,
                @Nonnull final HttpMethod httpMethod,
                @Nonnull final Map<String, String> headers,
                @Nonnull final Map<String, Set<String>> queryParameters,
                @Nonnull final byte[] body
        ) {
            return new RawHttpJob(httpClient, url, httpMethod, headers, queryParameters, body);
        }
    }
}
