/*
 * Builds the argument list "-i input -preset superfast output" and hands it to the shared
 * RxFFmpegInvoke instance with an anonymous listener. That listener logs each finish, progress,
 * cancel and error event, then relays it to the caller's Callback2. Before each relay it checks
 * the callback for null, so passing null gives a run whose events are only logged.
 */
package video.ffmpeg;

import com.blankj.utilcode.util.LogUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Runs an FFmpeg transcode of an input file to an output file.
 */
public abstract class FFmpegRunner {

    /**
     * The four events match the RxFFmpeg listener's events, except that progress carries only the
     * progress value.
     */
    public interface Callback2 {
        void onError(String message);

        void onProgress(int progress);

        void onCancel();

        void onFinish();
    }

    public static void transcode(String input, String output, Callback2 callback) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(input);
        // No codec or container is named, so FFmpeg picks both from the output file's extension.
        // The superfast preset favours encoding speed over compression.
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);
        String[] commands = cmdList.build();
        RxFFmpegInvoke.getInstance().runCommand(commands, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>onFinish");
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>onProgress" + progress);
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>onCancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(String message) {
                // The error message is appended to the log line and then passed unchanged to the
                // callback.
                LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>onError" + message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

}
