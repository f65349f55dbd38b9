/*
 * rootPath is computed once, when the class is first used, from the app's external files folder
 * plus "M3". It cannot be instantiated.
 */
package connect;

import java.io.File;

import com.blankj.utilcode.util.Utils;

/**
 * Where files of the M3 camera are kept on the phone: rootPath + the camera path ("/lock/a.mp4").
 */
public final class ConnectPaths {
    public static final String rootPath =
            new File(Utils.getApp().getExternalFilesDir(null), "M3").getPath();

    private ConnectPaths() {
    }
}
