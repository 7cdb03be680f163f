/*
 * Result of one forwardLogs call: batch uploaded, no stored logs, or failed.
 */
package com.belsavik.talrovo.models

enum class SendResult {
    UPLOADED,
    NO_LOGS,
    FAILED
}
