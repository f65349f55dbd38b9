/*
 * The whole file is read at once. A missing file throws instead of returning empty bytes.
 */
package util

import java.io.File

/**
 * A file's whole content in memory.
 */
object FileBytes {
    @JvmStatic
    fun read(file: File): ByteArray = file.readBytes()
}
