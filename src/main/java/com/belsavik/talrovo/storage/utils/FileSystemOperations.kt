package com.belsavik.talrovo.storage.utils

import io.github.vinceglb.filekit.PlatformFile
import java.io.FileNotFoundException

/**
 * The file operations FileSystemLogStorage needs; RealFileSystemOperations does them with FileKit.
 */
interface FileSystemOperations {
    suspend fun create(path: String): PlatformFile

    suspend fun write(file: PlatformFile, content: String)

    suspend fun append(file: PlatformFile, content: String)

    suspend fun read(file: PlatformFile): String

    @Throws(FileNotFoundException::class)
    suspend fun readLinesSequence(file: PlatformFile): Sequence<String>

    /** False when the file could not be deleted. */
    suspend fun delete(file: PlatformFile): Boolean

    suspend fun exists(file: PlatformFile): Boolean

    suspend fun createDirectories(file: PlatformFile)

    suspend fun move(source: PlatformFile, destination: PlatformFile)

    suspend fun getSize(file: PlatformFile): Long
}
