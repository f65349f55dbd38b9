/*
 * Decodes the URI with TutkUriUtil. Two URIs with the same handle and file name share one cache
 * file, even if their other query values differ.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator

/**
 * Names cached images by the MD5 of their URI, except camera thumbnails, which keep the camera
 * file's handle and name ("12_FILE0001.JPG").
 */
class Md5FileNameGeneratorMatchFaceName : Md5FileNameGenerator() {

    override fun generate(imageUri: String): String {
        val file = TutkUriUtil.getInfoOfUri(imageUri) ?: return super.generate(imageUri)
        return "${file.fileHandle}_${file.fileName}"
    }
}
