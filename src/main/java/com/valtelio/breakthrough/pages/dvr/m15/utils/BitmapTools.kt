/*
 * Decodes image bytes at a reduced size in three steps. A bounds-only pass reads the dimensions, a
 * loop finds the power-of-two sample size, and a second pass decodes the image.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapTools {
    /**
     * Decodes an image, halving it while it stays at least reqWidth x reqHeight; null if the bytes are no image.
     */
    fun decodeByteArray(data: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        var sampleSize = 1
        // For a 4000x3000 image and a 1000x750 request: 2 gives 2000x1500 and 4 gives 1000x750,
        // both big enough, but 8 would give 500 wide, so 4 is used.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }
}
