package com.belsavik.talrovo.otellogforwarder.networking

import com.belsavik.talrovo.models.TokenType
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse

/**
 * Contract for one-shot posts to a Faro collector. The URL, extra headers and client are exposed
 * as properties so implementations share them.
 */
interface CollectorClient {
    val faroCollectorUrl: String
    /**
     * Sent with every post, subject to whatever keys the implementation filters.
     */
    val additionalHeaders: Map<String, String>
    val client: HttpClient

    /**
     * Sends a single HTTP POST request to the Faro collector endpoint.
     *
     * It sends the [body] to the configured Faro collector URL exactly once.
     * No batching, retries, or recursive calls are performed here.
     *
     * @param body JSON payload to send.
     * @return The raw [HttpResponse] from the Faro collector.
     */
    suspend fun post(
        faroSessionId: String,
        body: String,
        tokenType: TokenType,
        token: String
    ): HttpResponse
}
