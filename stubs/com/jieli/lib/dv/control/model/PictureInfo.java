// Stand-in for the JieLi DV SDK (not served): the file and size of a cover frame (VideoThumbnail).
package com.jieli.lib.dv.control.model;

public class PictureInfo {
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "PictureInfo{path=" + path + ", width=" + width + ", height=" + height + '}';
    }
}
