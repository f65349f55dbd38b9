/*
 * Collects the views of the activity_m2_video_player layout: two ImageViews, an IjkVideoView, a
 * ProgressBar, a title bar, two TextViews, a frame, a SeekBar and a LinearLayout. inflate creates
 * the tree and hands its root to bind. bind checks the ten ids in a fixed order and builds the
 * binding only when every lookup succeeds. All fields are final, so one instance stays tied to the
 * views it was built with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtelio.breakthrough.R;
import com.valtelio.ijkplayer.IjkVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnPlayPause;

  public final ImageView btnZoom;

  public final IjkVideoView playerView;

  public final ProgressBar spinKit;

  public final TitleBarBinding titleBar;

  public final TextView tvProgress;

  public final TextView tvTotal;

  public final FrameLayout viewLayout;

  public final SeekBar viewSeekBar;

  public final LinearLayout viewStatus;

  public ActivityVideoPlayerBinding(ConstraintLayout rootView,
      ImageView btnPlayPause, ImageView btnZoom,
      IjkVideoView playerView, ProgressBar spinKit,
      TitleBarBinding titleBar, TextView tvProgress, TextView tvTotal,
      FrameLayout viewLayout, SeekBar viewSeekBar,
      LinearLayout viewStatus) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.btnZoom = btnZoom;
    this.playerView = playerView;
    this.spinKit = spinKit;
    this.titleBar = titleBar;
    this.tvProgress = tvProgress;
    this.tvTotal = tvTotal;
    this.viewLayout = viewLayout;
    this.viewSeekBar = viewSeekBar;
    this.viewStatus = viewStatus;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout resource is activity_m2_video_player. Passing parent only supplies layout params
    // unless attachToParent adds the root below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_m2_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVideoPlayerBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // Lookups run in declaration order, and the first null breaks out with id left at that lookup.
    // If spin_kit is absent, the three earlier views are found and id stays R.id.spin_kit. Nothing
    // after it, the title bar included, is looked up.
    missingId: {
      id = R.id.btn_play_pause;
      ImageView btnPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnZoom;
      ImageView btnZoom = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The cast happens before the null check, so a view of the wrong class at playerView throws
      // ClassCastException instead of the missing-view exception.
      IjkVideoView playerView = (IjkVideoView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      ProgressBar spinKit = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested title bar binding is built before the remaining five lookups, so an exception
      // from TitleBarBinding.bind ends this method first.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.view_layout;
      FrameLayout viewLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      id = R.id.view_seek_bar;
      SeekBar viewSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (viewSeekBar == null) {
        break missingId;
      }

      id = R.id.view_status;
      LinearLayout viewStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Arguments are positional and several share a type (two ImageViews, two TextViews), so
      // their order must match the constructor exactly; the compiler cannot catch a swap.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, btnPlayPause, btnZoom,
          playerView, spinKit, binding_titleBar, tvProgress, tvTotal, viewLayout, viewSeekBar,
          viewStatus);
    }
    // getResourceName gives the full package:type/entry name, so the message reads like Missing
    // required view with ID: package:id/tv_total.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
