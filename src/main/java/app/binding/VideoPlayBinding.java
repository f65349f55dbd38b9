/*
 * Gives typed access to the activity_video_play layout. It holds a GLMediaPlayer view, a SeekBar,
 * TextViews and ImageViews, several container layouts, and two included layouts kept as nested
 * bindings, MapLayoutBinding and TitleBarBinding. inflate builds the tree and hands it to bind.
 * bind walks thirteen IDs in a fixed order and wraps each included layout as soon as it is found.
 * It constructs the holder only when every view is present; otherwise it throws for the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.tool.GLMediaPlayer;
import com.valtelio.breakthrough.R;

public final class VideoPlayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnFullscreen;

  @NonNull
  public final MapLayoutBinding mapLayout;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final SeekBar playerSeekbar;

  @NonNull
  public final GLMediaPlayer playerView;

  @NonNull
  public final ImageView previewStart;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final RelativeLayout videoBarBottom;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final TextView videoTime;

  public VideoPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFullscreen,
      @NonNull MapLayoutBinding mapLayout, @NonNull FrameLayout playerLayout,
      @NonNull SeekBar playerSeekbar, @NonNull GLMediaPlayer playerView,
      @NonNull ImageView previewStart, @NonNull LinearLayout progressLayout,
      @NonNull TitleBarBinding titleBar, @NonNull ConstraintLayout topView,
      @NonNull RelativeLayout videoBarBottom, @NonNull TextView videoDuration,
      @NonNull ImageView videoPlayButton, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.btnFullscreen = btnFullscreen;
    this.mapLayout = mapLayout;
    this.playerLayout = playerLayout;
    this.playerSeekbar = playerSeekbar;
    this.playerView = playerView;
    this.previewStart = previewStart;
    this.progressLayout = progressLayout;
    this.titleBar = titleBar;
    this.topView = topView;
    this.videoBarBottom = videoBarBottom;
    this.videoDuration = videoDuration;
    this.videoPlayButton = videoPlayButton;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root, which bind needs;
    // attaching to parent follows only on request.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // All thirteen lookups break out of this block on failure, and id always holds the ID of the
    // step that broke.
    missingId: {
      id = R.id.btn_fullscreen;
      ImageView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      View mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }
      // The map area is an included layout, exposed as a nested MapLayoutBinding built from the
      // View found here.
      MapLayoutBinding binding_mapLayout = MapLayoutBinding.bind(mapLayout);

      id = R.id.playerLayout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.player_seekbar;
      SeekBar playerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekbar == null) {
        break missingId;
      }

      id = R.id.playerView;
      // playerView is typed GLMediaPlayer, so the view under this ID must be of that class; the
      // cast happens at this assignment.
      GLMediaPlayer playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.preview_start;
      ImageView previewStart = ViewBindings.findChildViewById(rootView, id);
      if (previewStart == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Both included layouts are wrapped at their place in the sequence, so a missing title bar
      // stops the search before topView is checked.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.topView;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.video_bar_bottom;
      RelativeLayout videoBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (videoBarBottom == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_play;
      // The ID video_play maps to the field videoPlayButton, so renaming the ID in the layout
      // means changing this lookup as well.
      ImageView videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // The constructor takes fourteen arguments with the root first; several share a type, such
      // as ImageView and TextView, so their order must match the constructor's parameters exactly.
      return new VideoPlayBinding((LinearLayout) rootView, btnFullscreen, binding_mapLayout,
          playerLayout, playerSeekbar, playerView, previewStart, progressLayout, binding_titleBar,
          topView, videoBarBottom, videoDuration, videoPlayButton, videoTime);
    }
    // Example: if playerLayout is absent, the search stops at the third step, after
    // MapLayoutBinding.bind has already run, and the message ends with ":id/playerLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
