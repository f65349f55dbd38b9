/*
 * Copies the audio and video samples of a recording into an MP4 file, keeping timestamps and
 * key-frame flags. One MediaExtractor reads the source and one MediaMuxer writes the target.
 * Tracks are added before start, samples are copied until the extractor runs out, and both objects
 * are released on every path.
 */
package app.camera

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.nio.ByteBuffer

/**
 * M1S 录像 TS 转 MP4: 音视频流原样写入 MP4 容器, 不重新编码。
 */
object TsToMp4Converter {

    /** False when the source can't be read or written out; the caller then keeps the TS file. */
    fun convert(source: File, target: File): Boolean {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(source.absolutePath)
            val output = MediaMuxer(target.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxer = output
            // Source track -> muxer track, for the audio and video tracks only.
            val tracks = HashMap<Int, Int>()
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of a kept track. For
            // example, a track reporting 2097152 raises it to 2 MiB, while one reporting 65536
            // leaves it unchanged.
            var bufferSize = 1024 * 1024
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                extractor.selectTrack(i)
                tracks[i] = output.addTrack(format)
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
            }
            // With no audio or video track, the muxer is never started.
            if (tracks.isEmpty()) return false
            output.start()
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            while (true) {
                // A negative size means the extractor has no more samples.
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val track = tracks[extractor.sampleTrackIndex]
                if (track != null) {
                    // The extractor's sync flag becomes the muxer's key-frame flag.
                    val keyFrame = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0
                    info.set(0, size, extractor.sampleTime, if (keyFrame) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                    output.writeSampleData(track, buffer, info)
                }
                extractor.advance()
            }
            output.stop()
            true
        } catch (e: Exception) {
            LogUtils.i("M1S转换MP4失败:" + e.message)
            false
        } finally {
            // runCatching stops a failing muxer release from skipping extractor.release.
            runCatching { muxer?.release() }
            extractor.release()
        }
    }
}
