/*
 * Describes one entry in a file list: where the file is, its size and times, and the list state
 * drawn for it, such as selection and download progress. getFullPath joins path and name, and
 * getUrl puts that behind the connected camera's address. Being Serializable, an instance can be
 * put into an Intent or Bundle. Sorting a list orders it by modifytime, newest first.
 */
package com.valtelio.breakthrough.pojo.m3;

import java.io.Serializable;

import dvr.connect.CameraConnectManager;

/**
 * A file or folder on the M3 camera (path is its folder, ending in "/") or saved on the phone (path is the local
 * folder). Sorts newest first.
 */
public class FileInfo implements Serializable, Comparable<FileInfo> {
    public String name;
    /**
     * Empty by default, so for an object with no path set, getFullPath is just the name.
     */
    public String path = "";
    public boolean isDirectory;
    /** Last change, in ms. */
    public long modifytime;
    /** Length of a video, in ms; 0 when unknown. */
    public long duration;
    public long lsize;
    /** Entries of a folder. */
    public int sub;
    /** 1 photo, 2 video, 0 other (FileTypeUtils.getFileType). */
    public int fileType;
    /** The phone's MediaStore id of a saved file. */
    public long mediaId;
    public int headerId;
    public boolean selected;
    public boolean downloading;
    public int downloadProgress;
    public boolean isExist;
    /** A blank cell that keeps the front and rear cameras' files in their columns. */
    public boolean isBlankFile;

    public FileInfo() {
    }

    public FileInfo(String name, boolean isDirectory) {
        this.name = name;
        this.isDirectory = isDirectory;
    }

    /**
     * Simple concatenation: path "/lock/" and name "a.mp4" give "/lock/a.mp4", so path must keep
     * its trailing "/".
     */
    public String getFullPath() {
        return path + name;
    }

    /** The file on the connected camera. */
    public String getUrl() {
        // deviceIp and httpPort are read at every call, so the URL follows the current connection;
        // for "/lock/a.mp4" it ends in ":" + httpPort + "/lock/a.mp4".
        return "http://" + CameraConnectManager.deviceIp + ":" + CameraConnectManager.httpPort + getFullPath();
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    @Override
    public int compareTo(FileInfo other) {
        // The arguments are swapped for descending order: modifytime 200 sorts before 100. Equal
        // times compare as 0, and Java's list sort keeps such entries in their existing order.
        return Long.compare(other.modifytime, modifytime);
    }
}
