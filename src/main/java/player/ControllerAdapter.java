package player;

import android.view.View;
import android.widget.MediaController;

/**
 * The playback controls a video view drives: it hands them its player, anchors them on itself,
 * enables them once the video is prepared, and shows or hides them on a tap.
 */
public interface ControllerAdapter {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    void show();

    void show(int timeout);

    boolean isShowing();

    void hide();
}
