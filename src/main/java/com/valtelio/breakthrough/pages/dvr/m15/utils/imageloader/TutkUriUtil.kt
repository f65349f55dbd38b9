/*
 * Encodes a camera file into a thumbnail URI and decodes it back, so the image loader's downloader
 * and cache namer can recover the file from the URI alone.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader

import android.net.Uri
import com.evsalor.reliant.customer.type.ICatchFile

/**
 * Names a camera file's thumbnail by a "tutk://<handle>?..." URI that carries the file itself, so
 * an image loader can fetch it from the camera.
 */
object TutkUriUtil {
    const val SCHEME = "tutk"

    fun getTutkThumbnailUri(file: ICatchFile): String {
        // Uri.Builder encodes each query value, so paths containing '/' or '&' survive, and
        // getQueryParameter returns them decoded.
        return Uri.Builder().scheme(SCHEME).authority(file.fileHandle.toString())
            .appendQueryParameter("type", file.fileType.toString())
            .appendQueryParameter("path", file.filePath)
            .appendQueryParameter("name", file.fileName)
            .appendQueryParameter("size", file.fileSize.toString())
            .appendQueryParameter("date", file.fileDate)
            .build().toString()
    }

    /** The file a thumbnail URI names; null for any other URI. */
    fun getInfoOfUri(uri: String): ICatchFile? {
        val parsed = Uri.parse(uri)
        if (parsed.scheme != SCHEME) return null
        // A missing or non-numeric authority means the URI isn't one of these.
        val handle = parsed.authority?.toIntOrNull() ?: return null
        // Fields the URI doesn't carry come back as zeros. A missing type or size becomes 0, and a
        // missing date becomes an empty string.
        return ICatchFile(
            handle,
            parsed.getQueryParameter("type")?.toIntOrNull() ?: 0,
            parsed.getQueryParameter("path"),
            parsed.getQueryParameter("name"),
            parsed.getQueryParameter("size")?.toLongOrNull() ?: 0L,
            parsed.getQueryParameter("date") ?: "",
            0.0, 0, 0, 0, 0
        )
    }
}
