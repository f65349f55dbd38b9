// Stand-in for RxFFmpeg's runner (RxFFmpeg is not served): no ffmpeg here, so it does no encoding.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * runCommand reads "-i input ... output" and writes the input's bytes to the output unchanged (no transcoding),
 * then reports 100% and finish; a command without both files, or a failed copy, reports the error.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        /**
         * This stub never calls onCancel. RxFFmpeg calls it when a running command is exited.
         */
        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void runCommand(String[] command, IFFmpegListener listener) {
        // Only the first -i counts here, so with several inputs only the first one is copied to
        // the output.
        int in = java.util.Arrays.asList(command).indexOf("-i");
        if (in < 0 || in + 1 >= command.length || command.length < in + 3) {
            listener.onError("no input or output");
            return;
        }
        try {
            Files.copy(new File(command[in + 1]).toPath(), new File(command[command.length - 1]).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.onProgress(100, 0);
        listener.onFinish();
    }
}
