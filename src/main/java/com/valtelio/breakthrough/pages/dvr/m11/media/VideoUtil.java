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
     * Decodes up to 8 bytes as an unsigned little-endian value, last byte most significant. For
     * example, {0x10, 0x27, 0x00, 0x00} gives 0x2710 = 10000.
     */
    private static long getLong(byte[] bArr) {
        if (bArr == null) {
            throw new IllegalArgumentException("byte array is null!");
        } else if (bArr.length > 8) {
            throw new IllegalArgumentException("byte array size > 8 !");
        } else {
            long j = 0;
            for (int length = bArr.length - 1; length >= 0; length--) {
                j = (j << 8) | ((long) (bArr[length] & 255));
            }
            return j;
        }
    }

    /**
     * Fallback that reads the AVI header directly and returns whole seconds. Returns 0 if the file
     * cannot be opened, is shorter than 30720 bytes, or stores zero microseconds per frame.
     */
    private static int retrieveAviDuration(String str) {
        long j = 0;
        long j2 = 0;
        byte[] bArr = new byte[1024];
        byte[] bArr2 = new byte[307200];
        byte[] bArr3 = new byte[4];
        byte[] bArr4 = new byte[4];
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(str);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            fileInputStream = null;
        }
        if (fileInputStream == null) {
            return 0;
        }
        int i = 0;
        int i2 = 0;
        while (true) {
            try {
                i2 = fileInputStream.read(bArr);
                if (i2 == -1) {
                    break;
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                break;
            }
            i += i2;
            // Stops copying once the 307200-byte buffer is full so arraycopy cannot overrun it.
            if (i <= 307200) {
                System.arraycopy(bArr, 0, bArr2, i - i2, i2);
            }
            // Reads are at most 1024 bytes, so this triggers on the first chunk that brings the
            // total to 30720 or more, long before the upper bound.
            if (i < 306176 && i >= 30720) {
                // AVI main header: microseconds per frame at offset 32, total frames at offset 48
                System.arraycopy(bArr2, 32, bArr3, 0, 4);
                System.arraycopy(bArr2, 48, bArr4, 0, 4);
                long j3 = getLong(bArr4);
                long j4 = getLong(bArr3);
                // Guards against dividing by a zero frame interval.
                if (j4 > j) {
                    // Seconds = frames / frames-per-second. For example, 40000 us per frame is 25
                    // fps, so 1500 frames gives 60.
                    j2 = (long) Math.floor(j3 / (1000000.0f / j4));
                }
                break;
            }
        }
        try {
            fileInputStream.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return (int) j2;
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
            // Key 9 is the duration in milliseconds; integer division truncates to whole seconds.
            String durationMs = retriever.extractMetadata(9);
            if (!TextUtils.isEmpty(durationMs) && TextUtils.isDigitsOnly(durationMs)) {
                duration = Integer.parseInt(durationMs) / 1000;
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // A missing, non-numeric or zero duration falls back to parsing the AVI header.
        if (duration <= 0) {
            return retrieveAviDuration(path);
        }
        return duration;
    }

    private static AbsOutputStream.VideoConfig getStreamConfig(int cameraId, boolean isLiveStream, int fileType) {
        // Only camera id 0 counts as front; every other id is rear.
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

    public static AbsOutputStream.VideoConfig getDownloadStreamConfig(File file) {
        // An empty file time falls back to the current time, so the file name is never empty.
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
     * Always 0 regardless of camera, matching setFormat(0) in live configs.
     */
    public static int getLiveFormat(int cameraId) {
        return 0;
    }


}
