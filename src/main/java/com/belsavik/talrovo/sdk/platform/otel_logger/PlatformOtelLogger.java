package com.belsavik.talrovo.sdk.platform.otel_logger;

import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The OpenTelemetry logger as the SDK's info logging sees it: saves logs, and forwards the saved
 * ones to the collector. AndroidOtelLogger does it with the OtelLogger library.
 */
public interface PlatformOtelLogger {

    /**
     * Forwards the oldest saved batch, authorised by the monitoring token.
     */
    @Nonnull
    JobResult<HttpResponse> forwardLogs(
            @Nonnull final LocalEnvironmentInfo localEnvironmentInfo,
            @Nonnull final String token
    );

    void saveInfoLogs(@Nonnull final List<InfoForLogging> logs);

    void saveErrorLogs(@Nonnull final List<ErrorForLogging> logs);
}
