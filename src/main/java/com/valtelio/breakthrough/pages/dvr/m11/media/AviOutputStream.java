/*
 * Records the live stream into a file through AviWrapper. start builds the path from the loop
 * folder and the config's fileName, then creates and configures the wrapper and starts recording
 * before reporting prepared. Any failure along the way goes to dispatchError instead. Frames then
 * reach write through the base class's stream listener until destroy stops and closes the wrapper.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.jieli.lib.dv.control.player.AviWrapper;
import com.jieli.lib.dv.control.player.Stream;
import com.valtelio.breakthrough.BreakthroughApp;

import java.io.File;

import util.FileUtils;

/**
 * 录制Avi文件
 */
public final class AviOutputStream extends AbsOutputStream {

    private AviWrapper mAviWrapper;


    public AviOutputStream(Stream stream, VideoConfig config) {
        super(stream);
        this.videoConfig = config;
    }

    private boolean startAviWrapper() {
        // A wrapper left from an earlier start is stopped, if still recording, and dropped before
        // a new one is made.
        if (mAviWrapper != null) {
            if (mAviWrapper.isRecording())
                mAviWrapper.stopRecording();
            mAviWrapper = null;
        }

        // Files go under the loop folder's "video" subdirectory, named from fileName with the .mov
        // suffix the file screen and the album look for.
        String dir = BreakthroughApp.appState.getLoopFolderName() + File.separator + "video" + File.separator;
        String path = dir + videoConfig.fileName + ".mov";
        LogUtils.i(path);
        if (TextUtils.isEmpty(path)) {
            dispatchError("Output path is incorrect");
            return false;
        }
        FileUtils.prepareFile(path);
        Log.i(tag, "output path " + path);
        // The path is stored before create, so getPath returns it even if creation fails.
        mCurrentFilePath = path;
        mAviWrapper = new AviWrapper();
        if (!mAviWrapper.create(path)) {
            dispatchError("Create failed");
            return false;
        }
        mAviWrapper.setVideoDuration(videoConfig.duration);
        mAviWrapper.setOnRecordListener(onRecordListener);
        mAviWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16);
        int videoWidth = videoConfig.width;
        int videoHeight = videoConfig.height;
        Log.i(tag, "videoWidth: " + videoWidth + ", videoHeight " + videoHeight);
        int frameRate = videoConfig.frameRate;
        // This check runs after the wrapper has been created and given its listener and audio
        // track. A frame rate, width or height of 0 (the VideoConfig defaults) aborts with an
        // error, and the created wrapper stays in mAviWrapper without recording.
        if (frameRate <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            dispatchError("params is incorrect");
            return false;
        }
        mAviWrapper.configureVideo(frameRate, videoWidth, videoHeight);
        Log.i(tag, "videoConfig: " + videoConfig);
        mAviWrapper.startRecording();
        return true;
    }

    @Override
    public boolean destroy() {
        // A second call finds mAviWrapper null and does nothing; the result is false in either
        // case.
        if (mAviWrapper != null) {
            if (mAviWrapper.isRecording())
                mAviWrapper.stopRecording();
            if (!mAviWrapper.close()) {
                Log.e(tag, "Avi close failed");
            }
            mAviWrapper = null;
        }
        return false;
    }

    @Override
    public void start() {
        if (startAviWrapper()) {
            prepared();
        }
    }

    @Override
    public boolean write(int type, final byte[] data) {
        // Before start or after destroy, mAviWrapper is null, so every frame is rejected with a
        // warning.
        boolean ret = mAviWrapper != null && mAviWrapper.write(type, data);
        if (!ret) {
            Log.w(tag, "write data failed." + mAviWrapper);
        }
        return ret;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

}
