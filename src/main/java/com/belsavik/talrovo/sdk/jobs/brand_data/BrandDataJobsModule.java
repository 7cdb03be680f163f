/*
 * Wires the brand data fetch job into the service locator and builds both repositories over that
 * one job instance, so they share its network, parsing and storage settings. Its headers provider,
 * HTTP job factory, JSON converters and encrypted storage are taken from the locator when
 * populateDependencies runs. The brand id, hostname and encryption flag come from the SDK
 * configuration given to the constructor.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BuildBrandDataJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the brand data job and the stations and brand configuration repositories over it.
 * Nothing is fetched here: the repositories fetch on first use.
 */
public class BrandDataJobsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public BrandDataJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GetBrandDataFromNetworkJob getBrandDataFromNetworkJob = new GetBrandDataFromNetworkJob(
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob.Factory.class),
                sdkConfiguration.getBrandId(),
                sdkConfiguration.getHostname(),
                new BuildBrandDataJob(serviceLocator.get(JsonConverter.class), serviceLocator.get(JsonConverterUtils.class)),
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                sdkConfiguration.isEncryptionEnabled()
        );
        serviceLocator.addService(getBrandDataFromNetworkJob);
        // The stations repository is registered under the StationsRepository interface, so
        // consumers such as the loyalty module look it up by the interface rather than by the
        // network class.
        serviceLocator.addService(new NetworkStationsRepository(getBrandDataFromNetworkJob), StationsRepository.class);
        serviceLocator.addService(new BrandConfigRepository(getBrandDataFromNetworkJob));
    }
}
