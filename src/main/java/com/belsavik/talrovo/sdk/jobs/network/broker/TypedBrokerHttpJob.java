/*
 * Binds an endpoint, a request and a response class into a job that HttpJob callers run with no
 * arguments. execute reads the endpoint's method, path and session flag and hands serialising,
 * sending and parsing to the TypedBrokerHttpJobExecutor. The nested Factory gives each job it
 * creates the same executor.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

/**
 * One broker call bound to its endpoint and request, run through {@link TypedBrokerHttpJobExecutor}.
 */
public class TypedBrokerHttpJob<R extends BrokerResponse> implements HttpJob<R> {

    @Nonnull
    private final TypedBrokerHttpJobExecutor typedBrokerHttpJobExecutor;
    @Nonnull
    private final BrokerEndpoint brokerEndpoint;
    @Nonnull
    private final BrokerRequest request;
    @Nonnull
    private final Class<R> responseClass;

    /**
     * Package-private, so code outside this package gets jobs only from the Factory.
     */
    TypedBrokerHttpJob(
            @Nonnull final TypedBrokerHttpJobExecutor typedBrokerHttpJobExecutor,
            @Nonnull final BrokerEndpoint brokerEndpoint,
            @Nonnull final BrokerRequest request,
            @Nonnull final Class<R> responseClass
    ) {
        this.typedBrokerHttpJobExecutor = typedBrokerHttpJobExecutor;
        this.brokerEndpoint = brokerEndpoint;
        this.request = request;
        this.responseClass = responseClass;
    }

    @Nonnull
    @Override
    public JobResult<R> execute() {
        // Nothing is cached: each call serialises and sends the request again and returns a fresh
        // result.
        return typedBrokerHttpJobExecutor.execute(
                brokerEndpoint.getMethod(),
                brokerEndpoint.getPath(),
                request,
                responseClass,
                brokerEndpoint.isAuthenticated()
        );
    }

    public static class Factory {

        @Nonnull
        private final TypedBrokerHttpJobExecutor typedBrokerHttpJobExecutor;

        public Factory(@Nonnull final TypedBrokerHttpJobExecutor typedBrokerHttpJobExecutor) {
            this.typedBrokerHttpJobExecutor = typedBrokerHttpJobExecutor;
        }

        @Nonnull
        public <R extends BrokerResponse> TypedBrokerHttpJob<R> create(
                @Nonnull final BrokerEndpoint brokerEndpoint,
                @Nonnull final BrokerRequest request,
                @Nonnull final Class<R> responseClass
        ) {
            // The response class both fixes R and tells the executor which class to parse the
            // reply body into.
            return new TypedBrokerHttpJob<>(typedBrokerHttpJobExecutor, brokerEndpoint, request, responseClass);
        }
    }
}
