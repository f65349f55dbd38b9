/*
 * Forwards file-list, transfer, thumbnail and upload calls to the SDK playback object it is given,
 * and adds no state of its own. The list attribute works as a filter: setFileListAttribute narrows
 * what the camera lists, getFileCount tells how many files pass, and the range overload can then
 * fetch indices 1 to that count. Every result, including failure flags and nulls, comes straight
 * from the SDK.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk;

import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.util.List;

/**
 * The files on the camera's card: lists (by type mask: 1 photos, 2 videos, 15 all; narrowed by a
 * list attribute), downloads, thumbnails, deleting and uploading.
 */
public class FileOperation {
    private final ICatchCameraPlayback playback;

    public FileOperation(ICatchCameraPlayback playback) {
        this.playback = playback;
    }

    public List<ICatchFile> getFileList(int type) {
        return playback.listFiles(type);
    }

    /** From index start to end, counting from 1, both included. */
    public List<ICatchFile> getFileList(int type, int start, int end) {
        return playback.listFiles(type, start, end);
    }

    public boolean setFileListAttribute(int attribute, int sensorType) {
        return playback.setFileListAttribute(attribute, sensorType);
    }

    /** The number of files the list attribute lets through. */
    public int getFileCount() {
        return playback.getFileCount();
    }

    public boolean deleteFile(ICatchFile file) {
        return playback.deleteFile(file);
    }

    /**
     * Writes the file to the local path and reports success. The single-argument overload keeps
     * the file in memory instead.
     */
    public boolean downloadFile(ICatchFile file, String path) {
        return playback.downloadFile(file, path);
    }

    /** The whole file, or null. */
    public ICatchFrameBuffer downloadFile(ICatchFile file) {
        return playback.downloadFile(file);
    }

    /** Null when the camera has none. */
    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        return playback.getThumbnail(file);
    }

    public boolean cancelDownload() {
        return playback.cancelFileDownload();
    }

    public boolean uploadFile(String localPath, String remotePath) {
        return playback.uploadFile(localPath, remotePath);
    }
}
