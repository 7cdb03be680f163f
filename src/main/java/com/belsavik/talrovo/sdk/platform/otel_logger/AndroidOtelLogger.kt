/*
 * Adapts the platform logging interface to an OtelLogger, running each logger call inside
 * runBlocking so the caller's thread waits until it finishes. Info and error records are first
 * turned into LogEntry objects and saved; forwardLogs then builds app and user metadata from the
 * environment info and uploads the saved entries with a bearer token, reporting the outcome as a
 * JobResult.
 */
package com.belsavik.talrovo.sdk.platform.otel_logger

import com.belsavik.talrovo.OtelLogger
import com.belsavik.talrovo.models.LogEntry
import com.belsavik.talrovo.models.LogLevel
import com.belsavik.talrovo.models.Meta
import com.belsavik.talrovo.models.MetaApp
import com.belsavik.talrovo.models.MetaUser
import com.belsavik.talrovo.models.SendResult
import com.belsavik.talrovo.models.TokenType
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.error.otel_logger.OtelLoggerError
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo
import kotlinx.coroutines.runBlocking

internal class AndroidOtelLogger(
    private val otelLogger: OtelLogger
) : PlatformOtelLogger {
    /**
     * The result holds an empty body with status 202 when there were no logs or the upload worked;
     * otherwise it holds no response and the forward-logs error.
     */
    override fun forwardLogs(localEnvironmentInfo: LocalEnvironmentInfo, token: String): JobResult<HttpResponse> {
        return runBlocking {
            try {
                val app = MetaApp(name = "rider-sdk", version = localEnvironmentInfo.sdkVersion)
                val user = MetaUser(
                    id = localEnvironmentInfo.clientId,
                    attributes = localEnvironmentInfo.properties
                )
                val meta = Meta(app, user)

                when (otelLogger.forwardSavedLogs(meta, TokenType.BEARER, token)) {
                    SendResult.FAILED -> notifyError()
                    SendResult.NO_LOGS, SendResult.UPLOADED -> {
                        JobResult<HttpResponse>(HttpResponse(byteArrayOf(), 202), null)
                    }
                }
            } catch (e: Exception) {
                // Exceptions raised while building metadata or forwarding get the same error
                // result as a FAILED send, so callers cannot tell the two apart.
                notifyError()
            }
        }
    }

    override fun saveInfoLogs(logs: List<InfoForLogging>) {
        runBlocking {
            // Info entries carry only the device timestamp and message, with no context.
            val logEntries = logs.map {
                LogEntry(
                    timestampMillis = it.deviceTimestamp,
                    message = it.message,
                    level = LogLevel.INFO
                )
            }
            otelLogger.saveLogs(logEntries)
        }

    }

    override fun saveErrorLogs(logs: List<ErrorForLogging>) {
        runBlocking {
            // The stack trace becomes the message, and the properties are attached as context.
            val logEntries = logs.map {
                LogEntry(
                    timestampMillis = it.deviceTimestamp,
                    message = it.stackTrace,
                    level = LogLevel.ERROR,
                    context = it.properties
                )
            }
            otelLogger.saveLogs(logEntries)
        }
    }


    /**
     * Shared by both failure paths in forwardLogs.
     */
    private fun notifyError(): JobResult<HttpResponse> {
        val error = Error("otelLogger", OtelLoggerError.CODE_FORWARD_LOGS_FAILED)
        return JobResult<HttpResponse>(null, error)
    }
}
