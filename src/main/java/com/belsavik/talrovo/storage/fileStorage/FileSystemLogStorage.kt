/*
 * Keeps batches of log entries as JSON lines in a numbered set of rotating files and hands them
 * out oldest first through a private archive directory. saveLogs appends each batch to slot 0,
 * first shifting every slot up one index once slot 0 has grown past the size limit, so higher
 * indexes hold older data. takeOldestLogs moves the highest existing slot into the archive under a
 * random name and returns its lines. The caller then either deletes that archived file or returns
 * it to the slot just above the current highest one. Every operation runs under one mutex, so
 * scans, moves and appends from different coroutines never interleave.
 */
package com.belsavik.talrovo.storage.fileStorage

import com.belsavik.talrovo.models.LogEntry
import com.belsavik.talrovo.models.LogPathConfig
import com.belsavik.talrovo.models.LogRotationPolicy
import com.belsavik.talrovo.storage.utils.FileSystemOperations
import com.belsavik.talrovo.storage.utils.RealFileSystemOperations

import io.github.vinceglb.filekit.PlatformFile

import java.io.FileNotFoundException

import kotlin.uuid.Uuid

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

class FileSystemLogStorage(
    private val config: LogPathConfig,
    private val rotationPolicy: LogRotationPolicy,
    private val fileSystem: FileSystemOperations = RealFileSystemOperations()
) : LogStorage {
    private val logsDirectoryPath: String = config.buildLogsDirectoryPath()
    private val logFilePath: String = config.buildLogsFilePath()
    private val archivedErrorLogsDirectoryPath: String = config.buildLogsCachePath()
    private val maxLogFileSizeBytes: Int = rotationPolicy.maxLogFileSizeBytes
    private val maxLogFileIndex: Int = rotationPolicy.maxLogFileIndex
    /**
     * Guards all file work; the locked blocks never call one another, so the non-reentrant Mutex
     * cannot deadlock on itself.
     */
    private val lock = Mutex()

    override suspend fun saveLogs(logEntries: List<LogEntry>) {
        lock.withLock {
            // Ensure our logs directory exists
            val logsDirectory = fileSystem.create(logsDirectoryPath)
            if (!fileSystem.exists(logsDirectory)) {
                fileSystem.createDirectories(logsDirectory)
            }

            // Rotate logs if needed at index 0
            val primaryLogFile = fileSystem.create("${logFilePath}.0")
            if (fileSystem.exists(primaryLogFile)) {
                val currentFileSize = fileSystem.getSize(primaryLogFile)
                // The size check runs before the new batch is written and uses a strict
                // greater-than, so slot 0 can end up above the limit by up to one batch.
                if (currentFileSize > maxLogFileSizeBytes) {
                    // Rotate files starting from highest index down to 1
                    for (fileIndex in maxLogFileIndex downTo 1) {
                        val targetFile = fileSystem.create("${logFilePath}.${fileIndex}")
                        val sourceFile = fileSystem.create("${logFilePath}.${fileIndex - 1}")
                        
                        if (fileSystem.exists(sourceFile)) {
                            fileSystem.move(sourceFile, targetFile)
                        }
                    }
                }
            }

            val jsonApiLogRequests = logEntries.map {
                json.encodeToString(LogEntry.serializer(), it)
            }.joinToString("\n")

            // Rotation can move slot 0 away, so existence is checked again here rather than
            // reusing the earlier result.
            if (fileSystem.exists(primaryLogFile)) {
                // Entries are joined without a trailing newline, so the leading newline keeps the
                // new first entry off the last line already in the file; with an empty list the
                // joined text is empty and only a newline is appended.
                fileSystem.append(primaryLogFile, "\n$jsonApiLogRequests")
            } else {
                fileSystem.write(primaryLogFile, jsonApiLogRequests)
            }
        }
    }

    @Throws(FileNotFoundException::class)
    override suspend fun takeOldestLogs(): LogStorageResponse? = lock.withLock {
        // Find the oldest log file by iterating backwards from max index to 0
        var oldestLogFile: PlatformFile? = null
        // Rotation pushes older data to higher indexes, so the first existing slot found from the
        // top holds the oldest entries; if no slot exists the result is null.
        for (fileIndex in maxLogFileIndex downTo 0) {
            val logFile = fileSystem.create("${logFilePath}.${fileIndex}")
            if (fileSystem.exists(logFile)) {
                oldestLogFile = logFile
                break
            }
        }
        
        oldestLogFile?.let {
            // Ensure archive directory exists
            val archiveDirectory = fileSystem.create(archivedErrorLogsDirectoryPath)
            fileSystem.createDirectories(archiveDirectory)

            val storageFilePath = "$archivedErrorLogsDirectoryPath/${Uuid.random()}"
            val storageFile: PlatformFile = fileSystem.create(storageFilePath)
            fileSystem.move(it, storageFile)
            // The file is read from its archived path, so its slot is already free for new saves.
            val lazyLogFileContent: Sequence<String> = fileSystem.readLinesSequence(storageFile)

            LogStorageResponse(
                absoluteFilePath = storageFilePath,
                logs = lazyLogFileContent.toList(),
            )
        }
    }

    override suspend fun deleteLogs(absolutePathToFile: String) {
        lock.withLock {
            val logFile = fileSystem.create(absolutePathToFile)
            val deleteSuccessful = fileSystem.delete(logFile)
            // check throws IllegalStateException when the delete reports failure.
            check(deleteSuccessful) { "Failed to delete file: $absolutePathToFile" }
        }
    }

    override suspend fun reinstateLogFile(absolutePathToArchivedLogFile: String) {
        lock.withLock {
            // A negative maximum index means there are no slots to fill.
            if (maxLogFileIndex < 0) return

            // Find the highest existing log file; the slot above it is the available one
            var highestIndex = maxLogFileIndex
            var highestLogFile = fileSystem.create("${logFilePath}.${highestIndex}")
            var availableIndex = 0
            while (true) {
                if (fileSystem.exists(highestLogFile)) {
                    availableIndex = highestIndex + 1
                    break
                }
                if (highestIndex == 0) {
                    break
                }
                highestIndex--
                highestLogFile = fileSystem.create("${logFilePath}.${highestIndex}")
            }

            // Every slot is taken, so there is nowhere to put the file
            if (highestIndex == maxLogFileIndex && fileSystem.exists(highestLogFile)) return
            
            val logFile = fileSystem.create("${logFilePath}.$availableIndex")

            val archivedLogFile = fileSystem.create(absolutePathToArchivedLogFile)
            check(fileSystem.exists(archivedLogFile)) { "Archived file not found: $absolutePathToArchivedLogFile" }

            // The file goes back to the highest index, so the next takeOldestLogs call picks it up
            // first.
            fileSystem.move(archivedLogFile, logFile)
            check(fileSystem.exists(logFile)) { "File move operation failed: destination missing" }
            // If the source file is still present after the move, it is removed, and a failed
            // delete throws.
            if (fileSystem.exists(archivedLogFile)) {
                check(fileSystem.delete(archivedLogFile)) { "File move operation failed: source still exists" }
            }
        }
    }

    override suspend fun copyLogFile(absolutePathToArchivedLogFile: String) {
        lock.withLock {
            if (maxLogFileIndex < 0) return

            // Find the highest existing log file; the slot above it is the available one
            var highestIndex = maxLogFileIndex
            var highestLogFile = fileSystem.create("${logFilePath}.${highestIndex}")
            var availableIndex = 0
            while (true) {
                if (fileSystem.exists(highestLogFile)) {
                    availableIndex = highestIndex + 1
                    break
                }
                if (highestIndex == 0) {
                    break
                }
                highestIndex--
                highestLogFile = fileSystem.create("${logFilePath}.${highestIndex}")
            }

            // Every slot is taken, so there is nowhere to put the file
            if (highestIndex == maxLogFileIndex && fileSystem.exists(highestLogFile)) return
            
            val logFile = fileSystem.create("${logFilePath}.$availableIndex")

            // Only checks that the files are present; nothing is copied
            val archivedLogFile = fileSystem.create(absolutePathToArchivedLogFile)
            if (fileSystem.exists(archivedLogFile)) {
                fileSystem.exists(logFile)
            }
        }
    }

    companion object {
        /**
         * Uses the default Json configuration for encoding each LogEntry.
         */
        private val json = Json
    }
}
