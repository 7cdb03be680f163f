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

/**
 * Logs info to be posted to Kibana.
 */
public interface InfoLogger {

    /**
     * Logs info which will be posted to Kibana.
     *
     * @param event the type of event
     * @param info information about the event
     */
    void logInfoAsync(
            @Nonnull final String event,
            @Nonnull final String info
    );

    /**
     * Uploads any saved logs.
     */
    void uploadSavedInfo();

    /**
     * Supplies the collaborators the logger needs. In DefaultInfoLogger the common store's oldest
     * batch is uploaded and, if the upload fails, kept in the Kibana store for retry. New entries
     * are saved to the Kibana store.
     */
    void setUp(
            @Nonnull final PlatformJobExecutor jobExecutor,
            @Nonnull final EdgeAuthenticationTokenRepository tokenRepository,
            @Nonnull final CommonHeadersProvider headersProvider,
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final PlatformLogStorage commonPlatformLogStorage,
            @Nonnull final PlatformLogStorage kibanaPlatformLogStorage,
            @Nonnull final PlatformOtelLogger platformOtelLogger
    );

}
