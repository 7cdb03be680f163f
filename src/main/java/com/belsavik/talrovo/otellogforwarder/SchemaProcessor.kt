/*
 * Rewrites a JSON object payload according to a Schema and returns compact JSON text.
 * processPayload parses the text and may flatten nested objects into dotted keys. It then builds a
 * new object: an optional "meta" block, then each key renamed through fieldMappings, with values
 * optionally coerced to strings. Coercion wraps objects with the current UTC time, so output
 * differs between calls.
 */
package com.belsavik.talrovo.otellogforwarder

import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

object SchemaProcessor {
    internal fun processPayload(payload: String, schema: Schema): String {
        // Throws if the text is not valid JSON or its root is not an object.
        val jsonObject = Json.parseToJsonElement(payload).jsonObject

        val transformedPayload = if (schema.flattenNestedObjects) {
            flattenJsonObject(jsonObject, schema.excludedProperties)
        } else {
            jsonObject
        }

        val jsonObjectBuilder = buildJsonObject {
            if (schema.metaProperties.isNotEmpty()) {
                put("meta", convertMapToJsonObject(schema.metaProperties))
            }
            // Renaming sees flattened keys, so a mapping must name "user.id" rather than "id";
            // when keys collide, including with "meta", the later put replaces the earlier value.
            transformedPayload.forEach { (key, value) ->
                val remappedKey = schema.fieldMappings[key] ?: key
                val newValue = if (schema.enforceStringValues) {
                    enforceString(value)
                } else {
                    value
                }
                put(remappedKey, newValue)
            }
        }

        return Json.encodeToString(JsonObject.serializer(), jsonObjectBuilder)
    }

    private fun convertMapToJsonObject(metaMap: Map<String, Any>): JsonObject {
        return buildJsonObject {
            metaMap.forEach { (key, value) ->
                put(key, valueToJsonElement(value))
            }
        }
    }

    /**
     * Maps recurse into objects; any other type, such as a list, throws IllegalArgumentException.
     */
    private fun valueToJsonElement(value: Any): JsonElement {
        return when (value) {
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Map<*, *> -> convertMapToJsonObject(value as Map<String, Any>)
            is JsonElement -> value
            else -> throw IllegalArgumentException("Unsupported type: ${value::class}")
        }
    }

    /**
     * Non-string primitives become their text, e.g. 5 to "5", true to "true" and null to "null";
     * arrays are converted item by item.
     */
    private fun enforceString(value: JsonElement): JsonElement {
        return when (value) {
            is JsonPrimitive -> if (value.isString) value else JsonPrimitive(value.content)
            is JsonArray -> JsonArray(value.map { enforceString(it) })
            is JsonObject -> {
                // Nested objects are wrapped into a log entry carrying the converted properties as context
                val mappedProperties = value.entries.associate { it.key to enforceString(it.value) }
                // The timestamp is read at call time, so each nested object gets its own clock
                // reading.
                convertMapToJsonObject(
                    mapOf(
                        "timestamp" to getCurrentTimestampInTimeZone(),
                        "level" to "log",
                        "context" to mappedProperties
                    )
                )
            }
            else -> JsonPrimitive(value.toString())
        }
    }

    private fun flattenJsonObject(jsonObject: JsonObject, excludedProperties: List<String>): JsonObject {
        fun helper(
            jsonObject: JsonObject,
            parentKey: String = "",
            result: (String, JsonElement) -> Unit
        ) {
            jsonObject.forEach { (k, v) ->
                val newKey = if (parentKey.isEmpty()) k else "$parentKey.$k"
                // Exclusion matches the bare key at any depth and emits it unprefixed and
                // unflattened, so {"a":{"b":{"x":1}}} with "b" excluded yields {"b":{"x":1}}.
                if (excludedProperties.contains(k)) {
                    result(k, v)
                } else {
                    // An empty nested object emits nothing, so its key vanishes; objects inside
                    // arrays are flattened on their own without the parent prefix.
                    when (v) {
                        is JsonObject -> helper(v, newKey, result)
                        is JsonArray -> result(
                            newKey,
                            JsonArray(v.map { item ->
                                if (item is JsonObject) flattenJsonObject(item, excludedProperties) else item
                            })
                        )
                        else -> result(newKey, v)
                    }
                }
            }
        }

        // Colliding keys, such as a literal "a.b" and a nested a.b, keep the last value put.
        return buildJsonObject {
            helper(jsonObject) { key, value -> put(key, value) }
        }
    }

    private fun getCurrentTimestampInTimeZone(): String {
        val localDateTime: LocalDateTime = Clock.System.now()
            .toLocalDateTime(TimeZone.UTC)
        // LocalDateTime prints ISO-8601 without an offset, so "Z" is appended to mark UTC.
        return localDateTime.toString() + "Z"
    }
}
