package com.belsavik.talrovo.models

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Represents a log entry.
 *
 * @property timestamp The log entry timestamp. E.g. / "2023-06-30T12:27:07.742Z".
 * @property message The primary message of the log entry.
 * @property level The level of the log entry. E.g. INFO or ERROR.
 * @property context Additional contextual information related to the log entry.
 */
@Serializable
data class LogEntry(
    val timestamp: String,
    val message: String,
    val level: LogLevel,
    val context: Map<String, String> = emptyMap(),
) {    
    /**
     * Stores epoch milliseconds as an ISO-8601 UTC string, e.g. 0 becomes "1970-01-01T00:00:00Z".
     */
    constructor(timestampMillis: Long, message: String, level: LogLevel, context: Map<String, String> = emptyMap()) 
    : this(Instant.fromEpochMilliseconds(timestampMillis).toString(), message, level, context)

    /**
     * Same conversion with an empty context. Kotlin resolves three-argument calls to this
     * overload.
     */
    constructor(timestampMillis: Long, message: String, level: LogLevel)
    : this(Instant.fromEpochMilliseconds(timestampMillis).toString(), message, level, emptyMap())
}
