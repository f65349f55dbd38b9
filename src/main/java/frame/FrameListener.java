/*
 * Position is a double, so fractions of a second survive.
 */
package frame;

/**
 * Told the play position, in seconds, of each frame a player has just shown.
 */
public interface FrameListener {
    void onPositionChanged(double position);
}
