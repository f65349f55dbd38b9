/*
 * A renderer reports the start and end of an animation here. A drawFrame result other than 0 means
 * that frame failed.
 */
package player;

/**
 * The player side of a renderer: it draws continuously while an animation runs, and draws each
 * frame into the renderer's textures (0 on success).
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    int drawFrame(int texture0, int texture1, int texture2);
}
