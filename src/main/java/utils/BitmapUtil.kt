/*
 * Saves a Bitmap to a file in a chosen compression format.
 */
package utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {

    /**
     * Writes the bitmap to path at full quality, making its folders and replacing an older file.
     * False when it can't be written.
     */
    @JvmStatic
    fun save(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return try {
            // compress's own result is returned, and use closes the stream even when compress
            // throws. An unwritable path gives false because FileNotFoundException is an
            // IOException. PNG ignores the quality value.
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
