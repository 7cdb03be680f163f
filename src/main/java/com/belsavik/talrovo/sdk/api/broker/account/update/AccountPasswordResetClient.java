/*
 * Sends an AccountPasswordResetRequest to the password-reset endpoint and reads the reply as
 * EmptyBrokerResponse. Per its converter, the request carries only the username.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountPasswordResetClient extends BrokerClient<AccountPasswordResetRequest, EmptyBrokerResponse> {

    public AccountPasswordResetClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // Like the password-change client, this one asks for the shared EmptyBrokerResponse type
        // instead of a reset-specific reply model.
        super(BrokerEndpoint.ACCOUNT_PASSWORD_RESET, typedBrokerHttpJobFactory, brokerHttpJobInterceptor, EmptyBrokerResponse.class);
    }
}
