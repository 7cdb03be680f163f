/*
 * Builds an HTTP job for one broker request. The factory binds the fixed endpoint, the request and
 * the expected response class, and the interceptor wraps the result when one was supplied.
 * Subclasses fix the request and response types and pass the four collaborators through the
 * protected constructor. Each getHttpJob call then asks the factory for a job.
 */
package com.belsavik.talrovo.sdk.api.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

public abstract class BrokerClient<Request extends BrokerRequest, Response extends BrokerResponse> {

    private final BrokerEndpoint brokerEndpoint;
    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final BrokerHttpJobInterceptor brokerHttpJobInterceptor;
    private final Class<Response> responseClass;

    protected BrokerClient(
            final BrokerEndpoint brokerEndpoint,
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final BrokerHttpJobInterceptor brokerHttpJobInterceptor,
            final Class<Response> responseClass
    ) {
        this.brokerEndpoint = brokerEndpoint;
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.brokerHttpJobInterceptor = brokerHttpJobInterceptor;
        this.responseClass = responseClass;
    }

    public HttpJob<Response> getHttpJob(final Request request) {
        TypedBrokerHttpJob httpJob = typedBrokerHttpJobFactory.create(brokerEndpoint, request, responseClass);
        // A null interceptor is allowed and means the factory's job is returned as it is.
        if (brokerHttpJobInterceptor == null) {
            return httpJob;
        } else {
            return brokerHttpJobInterceptor.createInterceptedHttpJob(httpJob);
        }
    }
}
