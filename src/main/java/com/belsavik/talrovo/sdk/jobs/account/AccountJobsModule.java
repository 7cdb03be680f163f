package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.api.broker.account.RewardsMagicLinkClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.AccountHistoryTransformer;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetPurchaseReceiptJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetPurchaseSummaryJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetRewardsMagicLinkUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.account.get.ProductRestrictionFactory;
import com.belsavik.talrovo.sdk.jobs.account.login.AuthCodeLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExchangeAuthCodeForTokenJob;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.network.account.OAuth2TokenHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers account, entitlement, history, receipt and auth-code jobs. Its services read
 * GetLoginStatusUseCase and ExternalAccountLoginUseCase from the locator, so
 * AccountLoginJobsModule must have populated it first.
 */
public class AccountJobsModule implements Module {
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Registered first because GetPurchaseReceiptJob and GetPurchaseSummaryJob below fetch it
        // back from the locator.
        serviceLocator.addService(new GetUserIdJob(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class)
        ));

        // One instance is both registered and shared directly by the get, create and update
        // entitlement use cases.
        EntitlementSummaryFactory entitlementSummaryFactory = new EntitlementSummaryFactory();
        serviceLocator.addService(entitlementSummaryFactory);
        serviceLocator.addService(new GetEntitlementUseCase(
                serviceLocator.get(EntitlementClient.class),
                entitlementSummaryFactory
        ));
        serviceLocator.addService(new GetAvailableProductRestrictionsUseCase(
                serviceLocator.get(ProductRestrictionClient.class),
                new ProductRestrictionFactory()
        ));
        serviceLocator.addService(new CreateEntitlementUseCase(
                serviceLocator.get(TypedBrokerHttpJob2.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                entitlementSummaryFactory
        ));
        serviceLocator.addService(new UpdateEntitlementUseCase(
                serviceLocator.get(UpdateEntitlementClient.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                entitlementSummaryFactory,
                serviceLocator.get(ExceptionToErrorConverter.class)
        ));

        // Registered and also passed directly, so the history use case and locator users share
        // this instance.
        AccountHistoryTransformer accountHistoryTransformer = new AccountHistoryTransformer(
                serviceLocator.get(TimestampConverter.class));
        serviceLocator.addService(accountHistoryTransformer);
        serviceLocator.addService(new GetAccountHistoryUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(DataStoreHttpJob.class),
                accountHistoryTransformer
        ));
        serviceLocator.addService(new GetRewardsMagicLinkUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(RewardsMagicLinkClient.class),
                serviceLocator.get(ApiEntitlements.class)
        ));

        serviceLocator.addService(new GetPurchaseReceiptJob(
                serviceLocator.get(GetUserIdJob.class),
                serviceLocator.get(TalrovoV4HttpJob.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class)
        ));
        serviceLocator.addService(new GetPurchaseSummaryJob(
                serviceLocator.get(GetUserIdJob.class),
                serviceLocator.get(TalrovoV4HttpJob.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(TimestampConverter.class)
        ));

        // Must be added before AuthCodeLoginUseCase, which fetches it from the locator on the next
        // statement.
        serviceLocator.addService(new ExchangeAuthCodeForTokenJob(
                serviceLocator.get(OAuth2TokenHttpJobs.class),
                serviceLocator.get(JsonConverter.class)
        ));

        serviceLocator.addService(new AuthCodeLoginUseCase(
                serviceLocator.get(ExchangeAuthCodeForTokenJob.class),
                serviceLocator.get(ExternalAccountLoginUseCase.class)
        ));
    }
}
