/*
 * Typed as Object, so implementers must check and cast the Boolean.
 */
package loading;

/**
 * Told when a player starts (Boolean true) and stops (false) waiting for frames.
 */
public interface LoadingObserver {
    void onChanged(Object loading);
}
