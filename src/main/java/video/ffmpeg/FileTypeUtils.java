/*
 * A name is classified by the text after its last dot, lowercased, against fixed photo and video
 * lists. getFileType checks photos first, and a type maps to a wildcard MIME type.
 */
package video.ffmpeg;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Kinds of media files by the extension of a name or path (or a bare extension such as "mp4").
 */
public final class FileTypeUtils {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    private static final List<String> PHOTOS = Arrays.asList("jpg", "jpeg", "png");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "ts", "mov", "avi");

    private FileTypeUtils() {
    }

    private static String extension(String name) {
        if (name == null) return "";
        // With no dot the whole string is the extension, so "mp4" and "MP4" both match. Null gives
        // "", which matches neither list. Locale.ROOT keeps the case mapping independent of the
        // device language.
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isPhotoType(String name) {
        return PHOTOS.contains(extension(name));
    }

    public static boolean isVideoType(String name) {
        return VIDEOS.contains(extension(name));
    }

    public static boolean isSupportedType(String name) {
        return isPhotoType(name) || isVideoType(name);
    }

    /** TYPE_PHOTO, TYPE_VIDEO or TYPE_OTHER. */
    public static int getFileType(String name) {
        return isPhotoType(name) ? TYPE_PHOTO : isVideoType(name) ? TYPE_VIDEO : TYPE_OTHER;
    }

    public static String getMimeType(int fileType) {
        return fileType == TYPE_PHOTO ? "image/*" : fileType == TYPE_VIDEO ? "video/*" : "*/*";
    }
}
