/*
 * Implements FileSystemOperations by handing each call to FileKit's PlatformFile extensions, with
 * kotlinx-io used for appending. Delete and exists turn any exception into false rather than
 * throwing, while move tries an atomic move and falls back to copying then deleting.
 */
package com.belsavik.talrovo.storage.utils

import com.belsavik.talrovo.storage.fileStorage.readLinesSequence
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.atomicMove
import io.github.vinceglb.filekit.copyTo
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.readString
import io.github.vinceglb.filekit.size
import io.github.vinceglb.filekit.sink
import io.github.vinceglb.filekit.writeString
import java.io.FileNotFoundException
import kotlin.sequences.Sequence
import kotlinx.io.buffered
import kotlinx.io.writeString as writeUtf8String

class RealFileSystemOperations : FileSystemOperations {

    override suspend fun create(path: String): PlatformFile =
        PlatformFile(path)

    override suspend fun write(file: PlatformFile, content: String): Unit =
        file.writeString(content)

    override suspend fun append(file: PlatformFile, content: String) {
        // Opening the sink in append mode keeps the existing content; use closes the buffered
        // sink, flushing what was written, even when writing throws.
        file.sink(append = true).buffered().use { sink ->
            sink.writeUtf8String(content)
        }
    }

    override suspend fun read(file: PlatformFile): String =
        file.readString()

    @Throws(FileNotFoundException::class)
    override suspend fun readLinesSequence(file: PlatformFile): Sequence<String> =
        file.readLinesSequence()

    override suspend fun delete(file: PlatformFile): Boolean =
        try {
            // With mustExist = false a missing file still counts as deleted and returns true; only
            // a thrown exception gives false.
            file.delete(mustExist = false)
            true
        } catch (_: Exception) {
            false
        }

    override suspend fun exists(file: PlatformFile): Boolean =
        try {
            file.exists()
        } catch (_: Exception) {
            false
        }

    /**
     * mustCreate = false lets the call succeed when the directories already exist.
     */
    override suspend fun createDirectories(file: PlatformFile): Unit =
        file.createDirectories(mustCreate = false)

    override suspend fun move(source: PlatformFile, destination: PlatformFile) {
        try {
            source.atomicMove(destination)
        } catch (_: UnsupportedOperationException) {
            // Fall back to copy-then-delete when an atomic move isn't supported.
            source.copyTo(destination)
            // The source is deleted only after copyTo returns, so a failed copy leaves it in
            // place.
            source.delete()
        }
    }

    override suspend fun getSize(file: PlatformFile): Long =
        file.size()
}
