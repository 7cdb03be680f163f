/*
 * Ties the account login endpoint to its types: it sends an AccountLoginRequest and decodes the
 * reply as an AccountLoginResponse, while BrokerClient does the actual request work.
 */
package com.belsavik.talrovo.sdk.api.broker.account.login;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountLoginClient extends BrokerClient<AccountLoginRequest, AccountLoginResponse> {

    public AccountLoginClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // The class object carries the reply type at runtime, which the erased generic parameter
        // cannot. The interceptor may be null, as AccountClientsModule passes it.
        super(BrokerEndpoint.ACCOUNT_LOGIN, typedBrokerHttpJobFactory, brokerHttpJobInterceptor, AccountLoginResponse.class);
    }
}
