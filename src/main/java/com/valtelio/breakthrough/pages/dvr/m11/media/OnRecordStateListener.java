/*
 * Callbacks about one recording: ready, finished with the file path, stopped, or failed with a
 * message.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

/**
 * What an output stream reports about its recording, through ClientContext.post.
 */
public interface OnRecordStateListener {
    void onPrepared();

    /**
     * @param filePath the recorded file
     */
    void onCompletion(String filePath);

    void onStop();

    void onError(String message);
}
