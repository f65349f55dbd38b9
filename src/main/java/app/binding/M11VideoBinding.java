/*
 * Gives typed access to the activity_m11_video layout, which holds an IjkVideoView, a ProgressBar,
 * an ImageButton and an included title bar under a LinearLayoutCompat root. inflate produces the
 * tree and passes it to bind. bind resolves the four children once, in a fixed order, and throws
 * on the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.ijkplayer.IjkVideoView;

public final class M11VideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final IjkVideoView ijkVideoView;

  @NonNull
  public final ProgressBar playbackLoading;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ImageButton videoPlay;

  public M11VideoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IjkVideoView ijkVideoView, @NonNull ProgressBar playbackLoading,
      @NonNull TitleBarBinding titleBar, @NonNull ImageButton videoPlay) {
    this.rootView = rootView;
    this.ijkVideoView = ijkVideoView;
    this.playbackLoading = playbackLoading;
    this.titleBar = titleBar;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static M11VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M11VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind sees the layout's own root; attaching happens
    // afterwards and only when asked.
    View root = inflater.inflate(R.layout.activity_m11_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M11VideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ijkVideoView;
      // The target type comes from this variable, so the view with this ID must be an IjkVideoView
      // or the assignment throws ClassCastException.
      IjkVideoView ijkVideoView = ViewBindings.findChildViewById(rootView, id);
      if (ijkVideoView == null) {
        break missingId;
      }

      id = R.id.playback_loading;
      ProgressBar playbackLoading = ViewBindings.findChildViewById(rootView, id);
      if (playbackLoading == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar is exposed as its own binding object, built from the View just
      // found.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.video_play;
      ImageButton videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      // This root is cast to LinearLayoutCompat, not LinearLayout, so the layout's root element
      // must be that class or a subclass of it.
      return new M11VideoBinding((LinearLayoutCompat) rootView, ijkVideoView, playbackLoading,
          binding_titleBar, videoPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
