/*
 * Runs a RawHttpJob and turns any reply whose status lies outside 200–299 into a failure holding
 * an HttpError with that status and body, keeping the measured networking duration. Transport
 * failures pass through unchanged. The constructor is package-private, so code outside this
 * package gets instances only from Factory, which builds its own RawHttpJob.Factory over the given
 * client.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * As {@link RawHttpJob}, but a reply outside 2xx fails with an {@link HttpError} that holds its
 * status and body.
 */
public class PlainHttpJob {

    @Nonnull
    private final RawHttpJob job;

    PlainHttpJob(@Nonnull final RawHttpJob job) {
        this.job = job;
    }

    @Nonnull
    public JobResult<HttpResponse> execute() {
        final JobResult<HttpResponse> result = job.execute();
        if (result.hasFailed()) {
            return result;
        }
        final HttpResponse response = result.getSuccess();
        // Both ends are inclusive: 200 and 299 succeed, while 199, 300 or 404 fail.
        if (response.getStatusCode() < 200 || response.getStatusCode() > 299) {
            return JobResult.failureResult(
                    new HttpError(response.getStatusCode(), response.getResponseBody()),
                    result.getNetworkingDurationMillis()
            );
        }
        // A 2xx reply is returned as the same result object, duration included.
        return result;
    }

    public static class Factory {

        @Nonnull
        private final RawHttpJob.Factory factory;

        public Factory(@Nonnull final PlatformHttpClient httpClient) {
            this.factory = new RawHttpJob.Factory(httpClient);
        }

        @Nonnull
        public PlainHttpJob create(
                @Nonnull final String url,
                @Nonnull final HttpMethod httpMethod,
                @Nonnull final Map<String, String> headers,
                @Nonnull final Map<String, Set<String>> queryParameters,
                @Nonnull final byte[] body
        ) {
            return new PlainHttpJob(factory.create(url, httpMethod, headers, queryParameters, body));
        }
    }
}
