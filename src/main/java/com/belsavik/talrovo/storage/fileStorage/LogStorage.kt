/*
 * Declares suspend operations for a log store: saving entries, taking the oldest logs together
 * with their file path, and deleting, reinstating or copying log files by absolute path.
 */
package com.belsavik.talrovo.storage.fileStorage

import com.belsavik.talrovo.models.LogEntry
import java.io.FileNotFoundException

interface LogStorage {

    suspend fun saveLogs(logEntries: List<LogEntry>)

    @Throws(FileNotFoundException::class)
    suspend fun takeOldestLogs(): LogStorageResponse?

    suspend fun deleteLogs(absolutePathToFile: String)

    suspend fun reinstateLogFile(absolutePathToArchivedLogFile: String)

    suspend fun copyLogFile(absolutePathToArchivedLogFile: String)
}
