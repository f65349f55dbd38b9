// Stand-in for the JieLi media codec (part of the JieLi DV SDK, not served): what a converted frame is.
package com.jieli.media.codec.bean;

public class MediaMeta {
    private final String path;
    private final int width;
    private final int height;

    public MediaMeta(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
