package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

/**
 * One broker call bound to its endpoint and request, run through {@link TypedBrokerHttpJob2}.
 */
public class TypedBrokerHttpJob<R extends BrokerResponse> implements HttpJob<R> {

    @Nonnull
    private final TypedBrokerHttpJob2 typedBrokerHttpJob2;
    @Nonnull
    private final BrokerEndpoint brokerEndpoint;
    @Nonnull
    private final BrokerRequest request;
    @Nonnull
    private final Class<R> responseClass;

    TypedBrokerHttpJob(
            @Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob2,
            @Nonnull final BrokerEndpoint brokerEndpoint,
            @Nonnull final BrokerRequest request,
            @Nonnull final Class<R> responseClass
    ) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        this.brokerEndpoint = brokerEndpoint;
        this.request = request;
        this.responseClass = responseClass;
    }

    @Nonnull
    @Override
    public JobResult<R> execute() {
        return typedBrokerHttpJob2.execute(
                brokerEndpoint.getMethod(),
                brokerEndpoint.getPath(),
                request,
                responseClass,
                brokerEndpoint.isAuthenticated()
        );
    }

    public static class Factory {

        @Nonnull
        private final TypedBrokerHttpJob2 typedBrokerHttpJob2;

        public Factory(@Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob2) {
            this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        }

        @Nonnull
        public <R extends BrokerResponse> TypedBrokerHttpJob<R> create(
                @Nonnull final BrokerEndpoint brokerEndpoint,
                @Nonnull final BrokerRequest request,
                @Nonnull final Class<R> responseClass
        ) {
            return new TypedBrokerHttpJob<>(typedBrokerHttpJob2, brokerEndpoint, request, responseClass);
        }
    }
}
