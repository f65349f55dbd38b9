/*
 * Connects camera thumbnails to the Universal Image Loader. A tutk URI is decoded back into a
 * camera file, its thumbnail is fetched through the current camera's file operations, and the
 * bytes are served as a stream. Any other URI goes to the base downloader.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader

import android.content.Context
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Lets the image loader fetch camera thumbnails ("tutk://" URIs) from the connected camera.
 */
class EvsaLorImageDownloader(context: Context) : BaseImageDownloader(context) {

    override fun getStreamFromOtherSource(imageUri: String, extra: Any?): InputStream {
        val file = TutkUriUtil.getInfoOfUri(imageUri) ?: return super.getStreamFromOtherSource(imageUri, extra)
        val buffer = CameraManager.getInstance().curCamera?.fileOperation?.getThumbnail(file)
        // No current camera, no file operations or an empty thumbnail all end in
        // FileNotFoundException, so the loader sees a failed load.
        if (buffer == null || buffer.frameSize <= 0) {
            throw FileNotFoundException("no thumbnail for $imageUri")
        }
        // Only the first frameSize bytes of the buffer are served.
        return ByteArrayInputStream(buffer.buffer, 0, buffer.frameSize)
    }
}
