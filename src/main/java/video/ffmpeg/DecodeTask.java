/*
 * Called by a DecodeThread, and cancel() can arrive from other threads than the one running
 * execute().
 */
package video.ffmpeg;

/**
 * One piece of work for a DecodeThread: execute() runs on that thread; cancel() is called instead when the task is
 * dropped from a full queue or flushed.
 */
public interface DecodeTask {
    void execute();

    void cancel();
}
