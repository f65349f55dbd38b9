// Stand-in for the JieLi DV SDK (not served): writes received frames into an AVI file.
package com.jieli.lib.dv.control.player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An AVI (RIFF) file: an MJPEG video stream (the stand-in device's frames are JPEGs), a PCM audio
 * stream when setAudioTrack was called, and an index. create takes the output file, or a directory
 * (an existing one, or a path ending in the separator), where the file is named by the time the
 * recording starts. A recording ends after setVideoDuration seconds of video, when that is set.
 */
public class AviWrapper {
    private File target;
    private RandomAccessFile file;
    private String path;
    private OnRecordListener listener;
    private final ByteArrayOutputStream index = new ByteArrayOutputStream();
    private int frameRate;
    private int width;
    private int height;
    private int sampleRate;
    private int channels;
    private int bits;
    private int duration;
    private int videoFrames;
    private long audioBytes;
    private long moviBytes;
    private int largestChunk;
    private int headerSize;

    public boolean create(String output) {
        File f = new File(output);
        boolean directory = output.endsWith(File.separator) || f.isDirectory();
        File dir = directory ? f : f.getParentFile();
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) return false;
        target = f;
        return true;
    }

    public void configureVideo(int frameRate, int width, int height) {
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
    }

    public void setAudioTrack(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void setVideoDuration(int seconds) {
        duration = seconds;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isRecording() {
        return file != null;
    }

    public synchronized boolean startRecording() {
        if (target == null || file != null) return false;
        File out = target.isDirectory() || target.getPath().endsWith(File.separator)
                ? new File(target, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".avi")
                : target;
        try {
            file = new RandomAccessFile(out, "rw");
            file.setLength(0);
            path = out.getPath();
            videoFrames = 0;
            audioBytes = 0;
            moviBytes = 0;
            largestChunk = 0;
            index.reset();
            byte[] header = header();
            headerSize = header.length;
            file.write(header);
        } catch (IOException e) {
            return failed(e);
        }
        state(1);
        return true;
    }

    /** type 1: audio, anything else: one video frame. */
    public synchronized boolean write(int type, byte[] data) {
        if (file == null || data == null) return false;
        boolean audio = type == Stream.AUDIO;
        try {
            long offset = file.getFilePointer() - (headerSize - 4);
            file.write(fourcc(audio ? "01wb" : "00dc"));
            file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
            file.write(data);
            if (data.length % 2 == 1) file.write(0);
            ByteBuffer entry = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            entry.put(fourcc(audio ? "01wb" : "00dc")).putInt(audio ? 0 : 0x10).putInt((int) offset).putInt(data.length);
            index.write(entry.array());
        } catch (IOException e) {
            return failed(e);
        }
        largestChunk = Math.max(largestChunk, data.length);
        moviBytes += 8 + data.length + data.length % 2;
        if (audio) {
            audioBytes += data.length;
        } else if (++videoFrames >= duration * frameRate && duration > 0) {
            stopRecording();
        }
        return true;
    }

    /** Writes the index and the final header; reports state 2 with the file's path. */
    public synchronized boolean stopRecording() {
        if (file == null) return false;
        try {
            byte[] idx = index.toByteArray();
            file.write(fourcc("idx1"));
            file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(idx.length).array());
            file.write(idx);
            file.seek(0);
            file.write(header());
            file.close();
        } catch (IOException e) {
            file = null;
            return failed(e);
        }
        file = null;
        state(2);
        return true;
    }

    public synchronized boolean close() {
        if (file != null && !stopRecording()) return false;
        target = null;
        state(3);
        return true;
    }

    private byte[] header() throws IOException {
        boolean audio = sampleRate > 0;
        int block = Math.max(1, channels * bits / 8);
        int hdrl = 4 + 64 + 124 + (audio ? 102 : 0);
        int size = 12 + 8 + hdrl + 12;
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.put(fourcc("RIFF")).putInt((int) Math.max(file.length() - 8, size - 8)).put(fourcc("AVI "));
        b.put(fourcc("LIST")).putInt(hdrl).put(fourcc("hdrl"));
        b.put(fourcc("avih")).putInt(56).putInt(frameRate > 0 ? 1000000 / frameRate : 0).putInt(0).putInt(0)
                .putInt(0x10).putInt(videoFrames).putInt(0).putInt(audio ? 2 : 1).putInt(largestChunk)
                .putInt(width).putInt(height).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put(fourcc("LIST")).putInt(4 + 64 + 48).put(fourcc("strl"));
        b.put(fourcc("strh")).putInt(56).put(fourcc("vids")).put(fourcc("MJPG")).putInt(0).putShort((short) 0)
                .putShort((short) 0).putInt(0).putInt(1).putInt(frameRate).putInt(0).putInt(videoFrames)
                .putInt(largestChunk).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0)
                .putShort((short) width).putShort((short) height);
        b.put(fourcc("strf")).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1)
                .putShort((short) 24).put(fourcc("MJPG")).putInt(width * height * 3).putInt(0).putInt(0)
                .putInt(0).putInt(0);
        if (audio) {
            b.put(fourcc("LIST")).putInt(4 + 64 + 26).put(fourcc("strl"));
            b.put(fourcc("strh")).putInt(56).put(fourcc("auds")).putInt(0).putInt(0).putShort((short) 0)
                    .putShort((short) 0).putInt(0).putInt(block).putInt(sampleRate * block).putInt(0)
                    .putInt((int) (audioBytes / block)).putInt(0).putInt(-1).putInt(block).putLong(0);
            b.put(fourcc("strf")).putInt(18).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                    .putInt(sampleRate * block).putShort((short) block).putShort((short) bits).putShort((short) 0);
        }
        b.put(fourcc("LIST")).putInt((int) (4 + moviBytes)).put(fourcc("movi"));
        return b.array();
    }

    private static byte[] fourcc(String code) {
        return code.getBytes(StandardCharsets.US_ASCII);
    }

    private void state(int state) {
        if (listener != null) listener.onStateChanged(state, path);
    }

    private boolean failed(IOException e) {
        if (listener != null) listener.onError(1, String.valueOf(e.getMessage()));
        return false;
    }
}
