/*
 * Stands in for the ticketing backend's logging side: the edge token the SDK's log forwarding takes
 * (issued to a device session), the info-log upload endpoint (Kibana), and the OpenTelemetry collector
 * on the backend's own host (OtelCollectorStub's receiver, mounted here).
 */
package com.telsator.backend

import com.belsavik.talrovo.stubs.OtelCollectorStub
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** What the logging endpoints were sent. */
class Logging {
    /** Monitoring token to the session it was issued to. */
    val monitoringTokens = ConcurrentHashMap<String, Session>()
    /** The entries uploaded to the info-log endpoint, oldest first. */
    val infoLogs = CopyOnWriteArrayList<JsonObject>()
    val collector = OtelCollectorStub.Receiver()
}

fun Backend.installLogging(): Logging {
    val logging = Logging()
    route("POST", "/edge/v1/{brand}/tokens/monitoring") { req ->
        val session = session(req) ?: return@route Backend.json(mapOf("error" to "no valid session"), 401)
        val token = UUID.randomUUID().toString()
        logging.monitoringTokens[token] = session
        Backend.json(mapOf("token" to token))
    }
    route("POST", "/edge/v1/{brand}/logging/info") { req ->
        val logs = req.json.asJsonObject.getAsJsonArray("logs")
        logs.forEach { logging.infoLogs += it.asJsonObject }
        Backend.json(mapOf("received" to logs.size()))
    }
    route("POST", "/api/v4/{brand}/telemetry/{source}") { req ->
        val token = req.header("Authorization")?.removePrefix("Bearer ")
        if (token == null || !logging.monitoringTokens.containsKey(token)) {
            return@route Backend.json(mapOf("error" to "unknown monitoring token"), 401)
        }
        val headers = req.headers.entries.associate { (name, values) -> name.lowercase() to values.first() }
        Backend.Reply(logging.collector.receive(OtelCollectorStub.Received(req.method, req.path, headers, req.text)), null)
    }
    return logging
}
