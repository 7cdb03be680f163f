package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the FOrc HTTP job (the refund jobs and use cases built on it come with the refund issue).
 */
public class FOrcHttpJobsModule implements Module {
    private SdkConfiguration sdkConfiguration;

    public FOrcHttpJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    /**
     * The services read with get come from other modules.
     */
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Hostname and brandId are read from the configuration once, when this method runs.
        final FOrcHttpJob fOrcHttpJob = new FOrcHttpJob(
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(EncryptMeHttpJob.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                sdkConfiguration.getHostname()
        );
        serviceLocator.addService(fOrcHttpJob);
    }
}
