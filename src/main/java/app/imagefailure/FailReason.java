package app.imagefailure;

/**
 * Why an image failed to load, as handed to ImageLoadingListener.onLoadingFailed.
 */
public class FailReason {
}
