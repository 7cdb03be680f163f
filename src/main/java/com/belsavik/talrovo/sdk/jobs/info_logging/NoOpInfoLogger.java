/*
 * Implements InfoLogger with empty bodies, so callers holding the interface can call setUp,
 * logInfoAsync and uploadSavedInfo without checking whether info logging is enabled.
 */
package com.belsavik.talrovo.sdk.jobs.info_logging;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.otel_logger.PlatformOtelLogger;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;

import javax.annotation.Nonnull;

public class NoOpInfoLogger implements InfoLogger {
    /**
     * Discards the event at once; nothing is stored, scheduled or sent.
     */
    @Override
    public void logInfoAsync(
            @Nonnull final String event,
            @Nonnull final String info
    ) {}

    /**
     * Since nothing was ever stored, there is nothing to upload and no storage is touched.
     */
    @Override
    public void uploadSavedInfo() {}

    /**
     * Ignores every collaborator and keeps no reference, so calling this any number of times has
     * no effect.
     */
    @Override
    public void setUp(
            @Nonnull final PlatformJobExecutor jobExecutor,
            @Nonnull final EdgeAuthenticationTokenRepository tokenRepository,
            @Nonnull final CommonHeadersProvider headersProvider,
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final PlatformLogStorage commonPlatformLogStorage,
            @Nonnull final PlatformLogStorage kibanaPlatformLogStorage,
            @Nonnull final PlatformOtelLogger platformOtelLogger
    ) {}
}
