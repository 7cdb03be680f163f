package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

/**
 * Wraps the job a {@link com.belsavik.talrovo.sdk.api.broker.BrokerClient} creates. The clients
 * in this build are given none.
 */
public interface BrokerHttpJobInterceptor {

    @Nonnull
    <R extends BrokerResponse> HttpJob<R> createInterceptedHttpJob(@Nonnull TypedBrokerHttpJob<R> httpJob);
}
