/*
 * Registers the info logger in the service locator. When the module is enabled it builds a
 * DefaultInfoLogger from the configuration's hostname, brand and encryption flag; otherwise it
 * registers a NoOpInfoLogger.
 */
package com.belsavik.talrovo.sdk.jobs.info_logging;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class InfoLoggingModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;
    private final boolean enabled;

    public InfoLoggingModule(
            @Nonnull final SdkConfiguration sdkConfiguration,
            final boolean enabled
    ) {
        this.sdkConfiguration = sdkConfiguration;
        this.enabled = enabled;
    }

    @Override
    public void populateDependencies(final ServiceLocator locator) {
        final InfoLogger infoLogger;

        if (enabled) {
            infoLogger = new DefaultInfoLogger(
                    sdkConfiguration.getHostname(),
                    sdkConfiguration.getBrandId(),
                    sdkConfiguration.isEncryptionEnabled()
            );
        } else {
            infoLogger = new NoOpInfoLogger();
        }

        // The same instance is added twice: once keyed by the InfoLogger interface and once
        // through the one-argument addService, so both registrations refer to the one object.
        locator.addService(infoLogger, InfoLogger.class);
        locator.addService(infoLogger);
    }
}
