/*
 * Two callbacks, so an implementer must define both, even as empty bodies.
 */
package gallery.view;

/**
 * Told by FlingScroller when a fling or a spring-back comes to its end.
 */
public interface FlingListener {
    void onFlingEnd();

    void onSpringBackEnd();
}
