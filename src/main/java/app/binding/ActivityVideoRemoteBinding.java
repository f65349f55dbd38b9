/*
 * Binds activity_m15_video_remote, whose FrameLayout root holds one required VideoPlayerView.
 * inflate creates the layout and defers to bind. bind looks up video_player_view and either
 * returns a binding or throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.pelnotix.libmediacomponent.components.media.VideoPlayerView;

public final class ActivityVideoRemoteBinding implements ViewBinding {

  public final VideoPlayerView videoPlayer;

  public final FrameLayout root;

  /**
   * Takes the views as given and checks nothing; bind is the path that guarantees both fields are
   * non-null.
   */
  public ActivityVideoRemoteBinding(FrameLayout rootView, VideoPlayerView videoPlayerView) {
    this.root = rootView;
    this.videoPlayer = videoPlayerView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityVideoRemoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVideoRemoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_m15_video_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true the view is already in parent when bind runs, and a throw from bind
    // leaves it there.
    return bind(root);
  }

  public static ActivityVideoRemoteBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.video_player_view;
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      return new ActivityVideoRemoteBinding((FrameLayout) rootView, videoPlayerView);
    }
    // Reached only when video_player_view is absent, since it is the sole id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
