/*
 * Sends an AccountPasswordChangeRequest to the password-change endpoint and decodes the reply as
 * EmptyBrokerResponse, so the call yields no model of its own beyond that shared type.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountPasswordChangeClient extends BrokerClient<AccountPasswordChangeRequest, EmptyBrokerResponse> {

    public AccountPasswordChangeClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // EmptyBrokerResponse.class is the decode target for the reply. BrokerClient takes the
        // endpoint, factory and optional interceptor in this order.
        super(BrokerEndpoint.ACCOUNT_PASSWORD_CHANGE, typedBrokerHttpJobFactory, brokerHttpJobInterceptor, EmptyBrokerResponse.class);
    }
}
