/*
 * Combines meta and raw log strings into one pretty-printed JSON object text, parsing each log
 * into the "logs" array and dropping those that fail.
 */
package com.belsavik.talrovo.otellogforwarder.schema

import com.belsavik.talrovo.models.Meta
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal object SchemaProcessor {

    internal fun processPayload(
        meta: Meta,
        logs: List<String>
    ): String {
        // Pretty printing makes the returned text span multiple lines.
        val json = Json { prettyPrint = true }

        return buildJsonObject {
            // Always keep meta untouched
            put("meta", json.encodeToJsonElement(meta))

            // Process each log individually; logs that are not valid JSON are skipped
            putJsonArray("logs") {
                // Input order is kept; given ["{\"a\":1}", "oops"], the array holds only {"a":1},
                // and an empty list yields an empty array.
                logs.forEach { rawLog ->
                    val parsed = runCatching {
                        json.parseToJsonElement(rawLog)
                    }.getOrNull()

                    if (parsed != null) {
                        add(parsed)
                    }
                }
            }
        }.let { json.encodeToString(JsonObject.serializer(), it) }
    }

}
