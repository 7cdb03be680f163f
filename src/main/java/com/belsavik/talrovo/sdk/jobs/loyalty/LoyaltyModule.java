/*
 * Creates the loyalty jobs and registers them in the service locator, so that one
 * GetLoyaltyCountersJob, one LoyaltyHttpJobs and one redeem info cache are shared among them. The
 * login status use case, JSON converter, stations repository and UUID generator are also taken
 * from the locator, so the modules that register them must populate it first.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobs;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.RedeemLoyaltyTicketInfoCache;

/**
 * Registers the loyalty jobs: counters, redeem ticket info (with its session cache) and redeem.
 * Runs after LoyaltyHttpJobsModule and PurchaseJobsModule, whose LoyaltyHttpJobs and
 * ProductLookupJob it takes from the locator.
 */
public class LoyaltyModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final LoyaltyHttpJobs loyaltyHttpJobs = serviceLocator.get(LoyaltyHttpJobs.class);
        final GetLoyaltyCountersJob getLoyaltyCountersJob = new GetLoyaltyCountersJob(
                loyaltyHttpJobs,
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(JsonConverter.class)
        );
        // The cache is both registered in the locator and handed to the info job, so the info job
        // and any service that takes the cache from the locator work on the same instance.
        final RedeemLoyaltyTicketInfoCache redeemLoyaltyTicketInfoCache = new RedeemLoyaltyTicketInfoCache();
        final GetRedeemLoyaltyTicketInfoJob getRedeemLoyaltyTicketInfoJob = new GetRedeemLoyaltyTicketInfoJob(
                getLoyaltyCountersJob,
                serviceLocator.get(StationsRepository.class),
                serviceLocator.get(ProductLookupJob.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                redeemLoyaltyTicketInfoCache
        );
        serviceLocator.addService(getLoyaltyCountersJob);
        serviceLocator.addService(redeemLoyaltyTicketInfoCache);
        serviceLocator.addService(getRedeemLoyaltyTicketInfoJob);
        // The redeem job gets the same info job and counters job as the rest, so a redeem looks up
        // its info through the job that produced it and resolves the account the same way the
        // counters do.
        serviceLocator.addService(new RedeemLoyaltyTicketJob(getRedeemLoyaltyTicketInfoJob, loyaltyHttpJobs, getLoyaltyCountersJob));
    }
}
