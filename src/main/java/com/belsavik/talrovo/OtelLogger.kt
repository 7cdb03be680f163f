package com.belsavik.talrovo

import com.belsavik.talrovo.models.Environment
import com.belsavik.talrovo.models.FaroClient
import com.belsavik.talrovo.models.LogEntry
import com.belsavik.talrovo.models.LogPathConfig
import com.belsavik.talrovo.models.LogRotationPolicy
import com.belsavik.talrovo.models.Meta
import com.belsavik.talrovo.models.SendResult
import com.belsavik.talrovo.models.TokenType
import com.belsavik.talrovo.otellogforwarder.forwarder.TelemetryDataSender
import com.belsavik.talrovo.otellogforwarder.networking.FaroCollectorClient
import com.belsavik.talrovo.storage.fileStorage.FileSystemLogStorage
import com.belsavik.talrovo.storage.fileStorage.LogStorage

/**
 * The main class for logging OpenTelemetry data
 *
 * A FaroClient is required to map logs to collector
 *
 * @param faroClient - FaroClient to maps Logs to a faro collector.
 * @param logPathConfig - LogPathConfig - Specifies the path to save logs to
 * @param logRotationPolicy - LogRotationPolicy - Specifies rotation policy for stored logs
 *
 * Example Usage :
 * val client =
 *      OtelLogger(
 *          Environment.INTEGRATION,
 *          "brand",
 *          "telemetrySourceId"
 *      )
 * client.saveLogs(logs)
 * client.forwardSavedLogs(meta, tokenType, accessToken)
 */
class OtelLogger(
    faroClient: FaroClient,
    logPathConfig: LogPathConfig = LogPathConfig(),
    logRotationPolicy: LogRotationPolicy = LogRotationPolicy(),
) {
    /**
     * Builds the FaroClient from its parts, so the collector URL is derived the same way as when a
     * FaroClient is passed in directly.
     */
    constructor(
        environment: Environment,
        brand: String,
        telemetrySource: String,
        logPathConfig: LogPathConfig = LogPathConfig(),
        logRotationPolicy: LogRotationPolicy = LogRotationPolicy(),
    ) : this(
        faroClient = FaroClient(environment, brand, telemetrySource),
        logPathConfig = logPathConfig,
        logRotationPolicy = logRotationPolicy
    )

    /**
     * Must stay above telemetryDataSender: property initializers run in declaration order. This
     * one instance is shared, so forwardSavedLogs reads what saveLogs wrote under the same path
     * and rotation policy.
     */
    private val logStorage: LogStorage = FileSystemLogStorage(logPathConfig, logRotationPolicy)
    /**
     * The collector URL is read once here. The sender keeps that value for the lifetime of this
     * logger.
     */
    private val telemetryDataSender =
        TelemetryDataSender(FaroCollectorClient(faroClient.faroCollectorUrl), logStorage)

    /**
     * Sends Saved Logs to the specified collector.
     *
     * @param meta - Meta
     * @param tokenType - TokenType - Type of the provided token
     * @param token - token for authorization
     */
    suspend fun forwardSavedLogs(meta: Meta, tokenType: TokenType, token: String): SendResult =
        telemetryDataSender.forwardLogs(meta, tokenType, token)

    /**
     * Persist logs to a storage location.
     *
     * @param logs - A list of logs to save
     */
    suspend fun saveLogs(logs: List<LogEntry>) = logStorage.saveLogs(logs)
}
