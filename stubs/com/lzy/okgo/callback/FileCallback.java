// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback): writes the response body to
// destDir/fileName (the URL's last path segment when no name is given) and reports the share
// written through downloadProgress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = fileName;
        // This stub takes the name only from the URL's last path segment. OkGo's FileCallback
        // looks at the Content-Disposition header first.
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File file = new File(destDir, name);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    int percent = (int) (written * 100 / total);
                    // This stub posts progress on each change of whole percent. OkGo limits
                    // progress updates by elapsed time instead.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final Progress progress = new Progress((float) written / total);
                        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
                    }
                }
            }
        }
        return file;
    }
}
