package com.belsavik.talrovo.otellogforwarder.networking

import com.belsavik.talrovo.models.TokenType
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

class FaroCollectorClient(
    override val faroCollectorUrl: String,
    override val additionalHeaders: Map<String, String> = emptyMap(),
    override val client: HttpClient
) : CollectorClient {

    /**
     * Uses no extra headers and a new default HttpClient built here for this instance.
     */
    constructor(faroCollectorUrl: String) : this(faroCollectorUrl, emptyMap(), HttpClient())

    /**
     * Sends a single HTTP POST request to the Faro collector endpoint.
     *
     * It sends the [body] to the configured Faro collector URL exactly once.
     * No batching, retries, or recursive calls are performed here.
     *
     * @param body JSON payload to send.
     * @return The raw [HttpResponse] from the Faro collector.
     */
    override suspend fun post(
        faroSessionId: String,
        body: String,
        tokenType: TokenType,
        token: String
    ): HttpResponse = client.post(faroCollectorUrl) {
        contentType(ContentType.Application.Json)
        header("x-faro-session-id", faroSessionId)
        // The value is tokenType.type, one space, then token.
        header("Authorization", "${tokenType.type} $token")
        // Additional headers may not override the content type or the session id
        additionalHeaders.forEach { (key, value) ->
            if (key.lowercase() != "content-type" && key.lowercase() != "x-faro-session-id") {
                // Names are lowercased before comparing because HTTP header names are
                // case-insensitive, so "Content-Type" is dropped too.
                header(key, value)
            }
        }

        // The body is sent as the given string and labelled JSON by the content type set above.
        setBody(body)
    }
}
