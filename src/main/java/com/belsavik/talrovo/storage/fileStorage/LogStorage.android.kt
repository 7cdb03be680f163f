/*
 * Reads every line of a PlatformFile through java.io, opening it by its path.
 */
package com.belsavik.talrovo.storage.fileStorage

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.path
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlin.sequences.Sequence

@Throws(FileNotFoundException::class)
suspend fun PlatformFile.readLinesSequence(): Sequence<String> {
    val file = File(this.path)

    // useLines closes the reader before it returns, so the lines are first collected into a list
    // and the returned sequence runs over that in-memory list.
    return FileInputStream(file).reader().buffered().useLines { lines -> lines.toList() }.asSequence()
}
