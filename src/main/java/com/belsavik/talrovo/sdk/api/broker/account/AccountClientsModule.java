/*
 * Fills the service locator with the four account broker clients, each built on the shared
 * TypedBrokerHttpJob.Factory. The factory is read from the locator rather than built here, so the
 * module that registers it has to run first.
 */
package com.belsavik.talrovo.sdk.api.broker.account;

import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the account broker clients, without interceptors, for AccountLoginJobsModule. Runs
 * after BrokerJobsModule.
 */
public class AccountClientsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final TypedBrokerHttpJob.Factory factory = serviceLocator.get(TypedBrokerHttpJob.Factory.class);
        // Each null is the @Nullable interceptor slot of the client's constructor. The login and
        // device-change clients share request and reply types but are separate services because
        // they target different endpoints.
        serviceLocator.addService(new AccountLoginClient(factory, null));
        serviceLocator.addService(new AccountLoginWithDeviceChangeClient(factory, null));
        serviceLocator.addService(new AccountPasswordChangeClient(factory, null));
        serviceLocator.addService(new AccountPasswordResetClient(factory, null));
    }
}
