package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the account jobs in this build: GetUserIdJob (the entitlement, history, receipt and
 * auth-code jobs are not in it). It reads GetLoginStatusUseCase from the locator, so
 * AccountLoginJobsModule must have populated it first.
 */
public class AccountJobsModule implements Module {
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        serviceLocator.addService(new GetUserIdJob(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class)
        ));
    }
}
