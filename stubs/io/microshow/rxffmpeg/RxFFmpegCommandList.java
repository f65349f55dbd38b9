// Stand-in for RxFFmpeg's command list (RxFFmpeg is not served): the arguments of one ffmpeg command.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * This stub's list starts empty. RxFFmpeg's list already begins with the ffmpeg program name.
 */
public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
