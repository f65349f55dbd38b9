/*
 * Every existence check funnels into isFileExists(String), which rejects null or blank before
 * touching the disk. isValid and delete build on that check. prepareFile and copy take non-null
 * paths and deal with the folders themselves.
 */
package util

import java.io.File

/**
 * Checks and plain operations on local files; paths may be null or blank, which count as absent.
 */
object FileUtils {

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    /**
     * Blank includes whitespace only, so a path of two spaces counts as absent without any disk
     * call.
     */
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrBlank() && File(path).exists()

    @JvmStatic
    fun isFileExist(path: String?): Boolean = isFileExists(path)

    @JvmStatic
    fun exists(path: String?): Boolean = isFileExists(path)

    /**
     * A file that exists and holds at least one byte, such as a completely saved thumbnail.
     */
    @JvmStatic
    fun isValid(path: String?): Boolean = isFileExists(path) && File(path!!).isFile && File(path).length() > 0

    /**
     * True only when a file was there and is now gone.
     */
    @JvmStatic
    fun delete(path: String?): Boolean = isFileExists(path) && File(path!!).delete()

    /**
     * Makes the folders above path and removes an old file there, so it can be written afresh.
     */
    @JvmStatic
    fun prepareFile(path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // A directory at path is left alone; only a regular file is removed.
        if (file.isFile) {
            file.delete()
        }
    }

    /**
     * Copies the file at src to dst, making dst's folders and replacing an older dst. False when
     * src is no file or the copy fails.
     */
    @JvmStatic
    fun copy(src: String, dst: String): Boolean {
        val source = File(src)
        if (!source.isFile) {
            return false
        }
        return try {
            // With overwrite, an existing dst is deleted first. A dst that cannot be deleted, such
            // as a non-empty directory, throws and ends as false.
            source.copyTo(File(dst), overwrite = true)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
