/*
 * Binds the activity_m1s_preview layout: a PinchImageView, an IjkVideoView, a loading ProgressBar
 * and a nested title bar binding under a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it builds the binding from
 * the views it found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.PinchImageView;
import com.valtelio.ijkplayer.IjkVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M1sPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PinchImageView photoView;

  @NonNull
  public final IjkVideoView playView;

  @NonNull
  public final ProgressBar playbackLoading;

  @NonNull
  public final TitleBarBinding titleBar;

  public M1sPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull PinchImageView photoView,
      @NonNull IjkVideoView playView, @NonNull ProgressBar playbackLoading,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.playView = playView;
    this.playbackLoading = playbackLoading;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M1sPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M1sPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView below attaches the root once, and throws
    // NullPointerException if attachToParent is true with no parent.
    View root = inflater.inflate(R.layout.activity_m1s_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M1sPreviewBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // Order is photoView, playView, playbackLoading, then title_bar; if photoView and playView
      // are both absent, only photoView is reported.
      id = R.id.photoView;
      PinchImageView photoView = (PinchImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.playView;
      IjkVideoView playView = (IjkVideoView) ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.playbackLoading;
      ProgressBar playbackLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (playbackLoading == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Anything TitleBarBinding.bind throws is not caught here and leaves this method as it is.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The ConstraintLayout cast comes after all children were found, so a wrong root type
      // appears as ClassCastException.
      return new M1sPreviewBinding((ConstraintLayout) rootView, photoView, playView,
          playbackLoading, binding_titleBar);
    }
    // The message carries the package:type/entry name, for example ending in id/playbackLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
