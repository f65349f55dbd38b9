/*
 * Contract for a playback control overlay: it is bound to a player and an anchor view, can be
 * enabled, shown, shown with a timeout or once over a view, queried and hidden.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void setEnabled(boolean enabled);

    public void setAnchorView(View view);

    public void show();

    public void show(int timeout);

    public void showOnce(View view);

    public boolean isShowing();

    public void hide();
}
