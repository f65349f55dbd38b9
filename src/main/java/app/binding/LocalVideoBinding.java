/*
 * Binds activity_m11_local_video: a video view and an included title bar under a LinearLayout
 * root. inflate builds the tree and calls bind, which finds the video view and then the title bar
 * by id and wraps the title bar in a TitleBarBinding. The first missing id raises a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.ijkplayer.IjkVideoView;

public final class LocalVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The lookup casts to this exact class, so a different view type at ijkVideoView makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final IjkVideoView ijkVideoView;

  @NonNull
  public final TitleBarBinding titleBar;

  public LocalVideoBinding(@NonNull LinearLayout rootView, @NonNull IjkVideoView ijkVideoView,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.ijkVideoView = ijkVideoView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_m11_local_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalVideoBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      id = R.id.ijkVideoView;
      IjkVideoView ijkVideoView = ViewBindings.findChildViewById(rootView, id);
      if (ijkVideoView == null) {
        break missingId;
      }

      // The video view is checked first, so if both ids are missing, the message names
      // ijkVideoView, not title_bar.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root is cast to LinearLayout after both lookups succeed.
      return new LocalVideoBinding((LinearLayout) rootView, ijkVideoView, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
