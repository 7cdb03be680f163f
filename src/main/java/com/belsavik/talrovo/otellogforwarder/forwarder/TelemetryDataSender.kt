package com.belsavik.talrovo.otellogforwarder.forwarder

import com.belsavik.talrovo.models.Meta
import com.belsavik.talrovo.models.SendResult
import com.belsavik.talrovo.models.TokenType
import com.belsavik.talrovo.otellogforwarder.networking.FaroCollectorClient
import com.belsavik.talrovo.otellogforwarder.schema.SchemaProcessor
import com.belsavik.talrovo.storage.fileStorage.LogStorage
import io.ktor.http.isSuccess

class TelemetryDataSender(
    private val faroCollectorClient: FaroCollectorClient,
    private val logStorage: LogStorage
) {
    suspend fun forwardLogs(
        meta: Meta,
        tokenType: TokenType,
        token: String
    ): SendResult {
        // Takes only the oldest batch per call; empty storage returns early without any network
        // request.
        val log = logStorage.takeOldestLogs() ?: return SendResult.NO_LOGS

        val response = try {
            val payload = SchemaProcessor.processPayload(meta, log.logs)
            faroCollectorClient.post(meta.user.id, payload, tokenType, token)
        } catch (_: Exception) {
            null
        }

        // Only a 2xx status deletes the batch; any other status, or no answer at all (collector
        // unreachable, or the payload or request failed), puts the file back in storage instead.
        return if (response?.status?.isSuccess() == true) {
            logStorage.deleteLogs(log.absoluteFilePath)
            SendResult.UPLOADED
        } else {
            logStorage.reinstateLogFile(log.absoluteFilePath)
            SendResult.FAILED
        }
    }
}
