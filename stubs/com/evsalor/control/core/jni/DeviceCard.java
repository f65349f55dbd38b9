// Stand-in for the iCatch camera SDK (not served here): the card of the stand-in camera. Its files are the photos
// and videos in the folder the run names with -Dm15.device.dir (none: no card); formatting hides them in memory,
// the folder stays as it is.
package com.evsalor.control.core.jni;

import com.evsalor.reliant.customer.type.ICatchFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DeviceCard {
    private static final List<String> PHOTOS = Arrays.asList("jpg", "jpeg", "png");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "mov", "avi", "3gp", "wmv");
    private static final Map<String, Integer> handles = new HashMap<>();
    private static final Map<String, Integer> protections = new HashMap<>();
    private static final Set<String> erased = new HashSet<>();

    private DeviceCard() {
    }

    static File folder() {
        String path = System.getProperty("m15.device.dir");
        File dir = path == null ? null : new File(path);
        return dir != null && dir.isDirectory() ? dir : null;
    }

    static boolean present() {
        return folder() != null;
    }

    static long usableSpace() {
        File dir = folder();
        return dir == null ? 0 : dir.getUsableSpace();
    }

    /** The photos (type 1) and videos (type 2) on the card, by path; a file keeps its handle while the run lasts. */
    public static synchronized List<ICatchFile> files() {
        List<ICatchFile> files = new ArrayList<>();
        File dir = folder();
        if (dir != null) {
            collect(dir, "", files);
        }
        return files;
    }

    /** The data of a file on the card, or null when the card no longer holds it. */
    public static synchronized File dataOf(ICatchFile file) {
        File dir = folder();
        if (dir == null || file.getFilePath() == null || erased.contains(file.getFilePath())) {
            return null;
        }
        File data = new File(dir, file.getFilePath());
        return data.isFile() ? data : null;
    }

    static synchronized void erase() {
        for (ICatchFile file : files()) {
            erased.add(file.getFilePath());
        }
        protections.clear();
    }

    /** Takes a file off the card (the run's folder stays as it is). */
    public static synchronized boolean delete(ICatchFile file) {
        if (dataOf(file) == null) {
            return false;
        }
        erased.add(file.getFilePath());
        protections.remove(file.getFilePath());
        return true;
    }

    static synchronized boolean protect(ICatchFile file, int flag) {
        if (dataOf(file) == null) {
            return false;
        }
        protections.put(file.getFilePath(), flag);
        return true;
    }

    private static void collect(File dir, String prefix, List<ICatchFile> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        for (File child : children) {
            String path = prefix + "/" + child.getName();
            if (child.isDirectory()) {
                collect(child, path, out);
                continue;
            }
            String name = child.getName().toLowerCase(Locale.US);
            String suffix = name.substring(name.lastIndexOf('.') + 1);
            int type = PHOTOS.contains(suffix) ? 1 : VIDEOS.contains(suffix) ? 2 : 0;
            if (type == 0 || erased.contains(path)) {
                continue;
            }
            Integer handle = handles.get(path);
            if (handle == null) {
                handle = handles.size() + 1;
                handles.put(path, handle);
            }
            Integer protection = protections.get(path);
            out.add(new ICatchFile(handle, type, path, child.getName(), child.length(),
                    date.format(new Date(child.lastModified())), 0, 0, 0, protection == null ? 0 : protection, 0));
        }
    }
}
