/*
 * Holds a log file's absolute path together with its list of log lines.
 */
package com.belsavik.talrovo.storage.fileStorage

data class LogStorageResponse(
    val absoluteFilePath: String,
    val logs: List<String>
)
