/*
 * Holds the folder-change callback and a static parser that turns the camera's JSON folder list
 * into sorted FileInfo items for the file lists.
 */
package dvr.connect;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ralravia.RalraViaView;
import com.valtelio.breakthrough.pojo.m3.FileInfo;
import video.ffmpeg.FileTypeUtils;

/**
 * Told when a file list moves to another folder.
 */
public interface FileActionCallback {
    void onPathChanged(String path, boolean remote);

    /**
     * The camera's folder list (a JSON array of {name, path, size, dir, time, sub, duration}) as files newest
     * first, with a header id per day. The folder's ".." entry is kept only with withParent. An unreadable list
     * gives what was read before the fault.
     */
    static ArrayList<FileInfo> parseFileList(String json, boolean withParent) {
        ArrayList<FileInfo> files = new ArrayList<>();
        // Text that is not a JSON array fails at once and yields an empty list.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // name is required, so a missing name ends the loop through the catch; the other
                // fields fall back to false, "/" or 0.
                FileInfo info = new FileInfo(entry.getString("name"), entry.optBoolean("dir"));
                if (!withParent && info.name.equals("..")) continue;
                info.path = entry.optString("path", "/");
                info.lsize = entry.optLong("size");
                info.modifytime = entry.optLong("time");
                info.sub = entry.optInt("sub");
                info.duration = entry.optLong("duration");
                info.fileType = FileTypeUtils.getFileType(info.name);
                files.add(info);
            }
        } catch (JSONException ignored) {
            // a cut-off list
        }
        // Sorting uses FileInfo's own ordering; header ids are assigned afterwards, so they follow
        // the sorted order.
        Collections.sort(files);
        RalraViaView.assignHeaderIds(files);
        return files;
    }
}
