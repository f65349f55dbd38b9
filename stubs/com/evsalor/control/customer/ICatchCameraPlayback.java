// Stand-in for the iCatch camera SDK (not served here): the stand-in camera's card (DeviceCard: the folder the run
// names with -Dm15.device.dir). File types are a mask: 1 photos, 2 videos. A list attribute narrows the lists
// further: its low digit 1 videos, 2 photos; its high digit 1 unprotected, 2 protected files; F either; 0xFF all.
// The camera has one sensor, 0. Uploaded files are kept in memory.
package com.evsalor.control.customer;

import com.evsalor.control.core.jni.DeviceCard;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICatchCameraPlayback {
    private static final Map<String, byte[]> uploads = new HashMap<>();

    private int attribute = 0xFF;
    private int sensor;
    private volatile boolean cancelled;

    public synchronized boolean setFileListAttribute(int attribute, int sensor) {
        this.attribute = attribute;
        this.sensor = sensor;
        return true;
    }

    private synchronized boolean listed(ICatchFile file, int type) {
        if ((file.getFileType() & type) == 0 || sensor != 0) {
            return false;
        }
        if (attribute == 0xFF) {
            return true;
        }
        int kind = attribute & 0x0F;
        int protection = attribute >> 4;
        boolean kindMatches = kind == 0x0F || (kind == 1 ? file.getFileType() == 2 : file.getFileType() == 1);
        boolean protectionMatches = protection == 0x0F || (protection == 2) == (file.getFileProtection() != 0);
        return kindMatches && protectionMatches;
    }

    public List<ICatchFile> listFiles(int type) {
        List<ICatchFile> files = new ArrayList<>();
        for (ICatchFile file : DeviceCard.files()) {
            if (listed(file, type)) {
                files.add(file);
            }
        }
        return files;
    }

    /** The files from index start to end, counting from 1, both included. */
    public List<ICatchFile> listFiles(int type, int start, int end) {
        List<ICatchFile> files = listFiles(type);
        int from = Math.max(start, 1) - 1;
        int to = Math.min(end, files.size());
        return from >= to ? new ArrayList<>() : new ArrayList<>(files.subList(from, to));
    }

    public int getFileCount() {
        return listFiles(0x0F).size();
    }

    public boolean deleteFile(ICatchFile file) {
        return DeviceCard.delete(file);
    }

    /** Copies the file to path; false if it isn't on the card, can't be written, or cancelFileDownload stops it. */
    public boolean downloadFile(ICatchFile file, String path) {
        File data = DeviceCard.dataOf(file);
        if (data == null) {
            return false;
        }
        cancelled = false;
        try (InputStream in = new FileInputStream(data); OutputStream out = new FileOutputStream(path)) {
            byte[] chunk = new byte[64 * 1024];
            int n;
            while ((n = in.read(chunk)) > 0) {
                if (cancelled) {
                    return false;
                }
                out.write(chunk, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file in a buffer, or null. */
    public ICatchFrameBuffer downloadFile(ICatchFile file) {
        File data = DeviceCard.dataOf(file);
        if (data == null) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(data.toPath());
            ICatchFrameBuffer buffer = new ICatchFrameBuffer(bytes);
            buffer.setFrameSize(bytes.length);
            return buffer;
        } catch (IOException e) {
            return null;
        }
    }

    /** A photo is its own thumbnail; the camera keeps none for videos. */
    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        return file.getFileType() == 1 ? downloadFile(file) : null;
    }

    public boolean cancelFileDownload() {
        cancelled = true;
        return true;
    }

    /** The file uploaded last to remotePath, as the camera holds it (null: none). */
    public static byte[] uploaded(String remotePath) {
        synchronized (uploads) {
            return uploads.get(remotePath);
        }
    }

    public boolean uploadFile(String localPath, String remotePath) {
        try {
            byte[] bytes = Files.readAllBytes(new File(localPath).toPath());
            synchronized (uploads) {
                uploads.put(remotePath, bytes);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
