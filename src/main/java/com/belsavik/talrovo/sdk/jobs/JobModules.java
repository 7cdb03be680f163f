/*
 * Gathers the SDK's job modules into one list, handing each constructor the whole
 * SdkConfiguration, only the single values it uses (time zone, brand id, hostname, brand name,
 * encryption flag), or nothing at all.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.AccountJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountLoginJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountLogoutJobsModule;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandDataJobsModule;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksModule;
import com.belsavik.talrovo.sdk.jobs.loyalty.LoyaltyModule;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketDisplayBundleModule;
import com.belsavik.talrovo.sdk.jobs.network.purchase.PromotionHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.ActivateTicketsJobModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticketoffers.TicketOffersFromNetworkJobModule;
import com.belsavik.talrovo.sdk.jobs.wallet.WalletJobsModule;
import com.belsavik.talrovo.sdk.service_locator.Module;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds every job module the SDK registers, passing each only the configuration values it reads.
 * AccountLoginJobsModule and the constructors like it take brandId before
 * hostname; keep that order, since both are Strings and a swap still compiles.
 */
public class JobModules {
    /**
     * Each call builds fresh module instances, so calling it twice yields two separate sets of
     * modules sharing no state.
     */
    @Nonnull
    public static List<Module> getModules(@Nonnull SdkConfiguration sdkConfiguration) {
        // Arrays.asList returns a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException. AccountJobsModule reads the GetLoginStatusUseCase that
        // AccountLoginJobsModule registers, and this list places AccountLoginJobsModule earlier,
        // so keep that relative order when inserting or reordering entries.
        return Arrays.asList(
                new BrandDataJobsModule(sdkConfiguration),
                new FareBlocksModule(sdkConfiguration.getTimeZone()),
                new AccountLoginJobsModule(sdkConfiguration.getBrandId(), sdkConfiguration.getHostname()),
                new TicketOffersFromNetworkJobModule(),
                new TicketActivationJobsModule(),
                new PromotionHttpJobsModule(),
                new TicketJobsModule(sdkConfiguration.getTimeZone()),
                new WalletJobsModule(),
                new AccountLogoutJobsModule(),
                new ActivateTicketsJobModule(),
                new AccountJobsModule(),
                new FOrcHttpJobsModule(sdkConfiguration),
                new PurchaseJobsModule(
                        sdkConfiguration.getBrandId(),
                        sdkConfiguration.isEncryptionEnabled()
                ),
                new TicketDisplayBundleModule(sdkConfiguration.getBrandName()),
                new LoyaltyHttpJobsModule(),
                new LoyaltyModule()
        );
    }
}
