/*
 * A Robolectric shadow for MediaProcess: setInputFile and setOutFile only record the two paths,
 * and start() reads both with !!, so it must come after them. It then streams the input byte for
 * byte into the output file.
 */
package com.valtelio.breakthrough

import com.media.tool.MediaProcess
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.FileInputStream
import java.net.URL

/**
 * Stand-in for the native conversion of com.media.tool.MediaProcess (libMediaToolJNI with its ffmpeg libraries, not in
 * the sources), registered for every test in robolectric.properties: start() copies the input (a file or a URL) to the
 * output file as it is, with no remux, and answers 0, or -1 when the input can't be read; its other calls do nothing.
 */
@Implements(MediaProcess::class)
class MediaProcessStandIn {
    private var input: String? = null
    private var output: String? = null

    @Implementation
    fun setInputFile(sourcePath: String): Int {
        input = sourcePath
        return 0
    }

    @Implementation
    fun setOutFile(outPath: String): Int {
        output = outPath
        return 0
    }

    /**
     * An input containing "://" is opened as a URL stream, and anything else as a local file. Any
     * exception gives -1, including the NullPointerException from an unset path.
     */
    @Implementation
    fun start(): Int = try {
        (if (input!!.contains("://")) URL(input).openStream() else FileInputStream(input)).use { from ->
            File(output!!).outputStream().use { from.copyTo(it) }
        }
        0
    } catch (e: Exception) {
        -1
    }
}
