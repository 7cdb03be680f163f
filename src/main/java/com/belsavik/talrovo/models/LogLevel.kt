package com.belsavik.talrovo.models

/**
 * Represents the level of the log entry
 *
 */
enum class LogLevel {
    /**
     * Info log level.
     */
    INFO,

    /**
     * Warn log level.
     */
    WARN,

    /**
     * Debug log level.
     */
    DEBUG,

    /**
     * Error log level.
     */
    ERROR
}
