/*
 * Works out a video file's length in whole seconds and builds VideoConfig objects for
 * AbsOutputStream. retrieveLocalVideoDuration asks MediaMetadataRetriever first and, when that
 * gives nothing positive, falls back to reading frame timing from an AVI header. The config
 * helpers all set 25 fps, an 8000 Hz sample rate and looping, and differ in format, live flag,
 * camera side and, for downloads, the file's size, duration and name.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.valtelio.breakthrough.pages.dvr.m11.protocol.File;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.settings2.DateUtils;

public class VideoUtil {

    static String tag = VideoUtil.class.getSimpleName();

    /**
     * Reads up to eight bytes as an unsigned little-endian number by folding from the last byte
     * down, so {0x40, 0x9C, 0, 0} gives 0x9C40 = 40000.
     */
    private static long getLong(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("byte array is null!");
        } else if (bytes.length > 8) {
            throw new IllegalArgumentException("byte array size > 8 !");
        } else {
            long value = 0;
            for (int length = bytes.length - 1; length >= 0; length--) {
                value = (value << 8) | ((long) (bytes[length] & 255));
            }
            return value;
        }
    }

    /**
     * Returns 0 if the file cannot be opened, or if it ends or a read fails before 30720 bytes;
     * otherwise it returns totalFrames / (1000000 / usPerFrame), floored.
     */
    private static int retrieveAviDuration(String path) {
        long durationSeconds = 0;
        byte[] chunk = new byte[1024];
        byte[] header = new byte[307200];
        byte[] usPerFrameBytes = new byte[4];
        byte[] totalFramesBytes = new byte[4];
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileInputStream = null;
        }
        if (fileInputStream == null) {
            return 0;
        }
        int totalRead = 0;
        int readCount = 0;
        while (true) {
            try {
                readCount = fileInputStream.read(chunk);
                if (readCount == -1) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            totalRead += readCount;
            // Each chunk is copied to its own file offset within the header buffer, so header
            // index i always holds file byte i.
            if (totalRead <= 307200) {
                System.arraycopy(chunk, 0, header, totalRead - readCount, readCount);
            }
            // Reads are at most 1024 bytes, so the first total to reach 30720 stays below 306176
            // and the header is parsed exactly once before the loop stops.
            if (totalRead < 306176 && totalRead >= 30720) {
                // AVI main header: microseconds per frame at offset 32, total frames at offset 48
                System.arraycopy(header, 32, usPerFrameBytes, 0, 4);
                System.arraycopy(header, 48, totalFramesBytes, 0, 4);
                long totalFrames = getLong(totalFramesBytes);
                long usPerFrame = getLong(usPerFrameBytes);
                if (usPerFrame > 0) {
                    // Example: usPerFrame 40000 means 25 frames per second, so 250 frames gives
                    // floor(250 / 25) = 10 seconds; a zero usPerFrame leaves 0.
                    durationSeconds = (long) Math.floor(totalFrames / (1000000.0f / usPerFrame));
                }
                break;
            }
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (int) durationSeconds;
    }

    public static int retrieveLocalVideoDuration(String path) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The duration is in milliseconds; integer division truncates to whole seconds.
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Example: "95400" becomes 95, while an empty or non-numeric value leaves duration at
            // 0 and sends the call to the AVI fallback.
            if (!TextUtils.isEmpty(durationMs) && TextUtils.isDigitsOnly(durationMs)) {
                duration = Integer.parseInt(durationMs) / 1000;
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, and a failure while releasing is
                // rethrown unchecked.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if (duration <= 0) {
            return retrieveAviDuration(path);
        }
        return duration;
    }

    /**
     * Camera id 0 counts as the front camera; the result is a looping, format-0 config carrying
     * the given file type.
     */
    private static AbsOutputStream.VideoConfig getStreamConfig(int cameraId, boolean isLiveStream, int fileType) {
        boolean isFront = cameraId == 0;
        return AbsOutputStream.VideoConfig.newInstance()
                .setFormat(0)
                .setFrameRate(25)
                .setSampleRate(8000)
                .setFrontCamera(isFront)
                .setLiveStream(isLiveStream)
                .setType(fileType)
                .setLoop(true);
    }


    private static AbsOutputStream.VideoConfig getGeneralStreamConfig(int cameraId, boolean isLiveStream) {
        return getStreamConfig(cameraId, isLiveStream, 1);
    }

    /**
     * Unlike the live path this uses format 1 and the file's width, height and duration, and names
     * the stream after the file's t value or, if that is empty, the current time string.
     */
    public static AbsOutputStream.VideoConfig getDownloadStreamConfig(File file) {
        String t = TextUtils.isEmpty(file.getT())
                ? DateUtils.getNowString()
                : file.getT();
        return AbsOutputStream.VideoConfig.newInstance()
                .setFormat(1)
                .setLoop(true)
                .setFrameRate(25)
                .setSampleRate(8000)
                .setLiveStream(false)
                .setType(1)
                .setFrontCamera(true)
                .setDuration(file.getD())
                .setWidth(file.getW())
                .setHeight(file.getH())
                .setFileName(t);
    }

    public static AbsOutputStream.VideoConfig getLiveStreamConfig(int cameraId) {
        return  getGeneralStreamConfig(cameraId, true);
    }

    /**
     * Returns format 0 for every camera id, the same format getStreamConfig sets.
     */
    public static int getLiveFormat(int cameraId) {
        return 0;
    }


}
