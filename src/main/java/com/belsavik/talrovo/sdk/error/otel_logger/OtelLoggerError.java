package com.belsavik.talrovo.sdk.error.otel_logger;

/**
 * Codes of the errors of the OpenTelemetry logger (domain "otelLogger").
 */
public final class OtelLoggerError {

    public static final Integer CODE_FORWARD_LOGS_FAILED = 100;

    private OtelLoggerError() {
    }
}
