/*
 * Plain enum with no fields; each state is just its constant.
 */
package mode;

/**
 * What a video player is doing: nothing, playing or paused.
 */
public enum PlaybackMode {
    MODE_VIDEO_IDLE,
    MODE_VIDEO_PLAY,
    MODE_VIDEO_PAUSE
}
