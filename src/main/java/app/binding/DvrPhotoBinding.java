/*
 * Holds typed references to the views of the activity_dvr_photo layout: an ImageViewTouchBase, a
 * RelativeLayout, a CarGridView and a nested title bar binding. Both inflate overloads build the
 * layout and hand its root to bind. bind looks up each child by id, stops at the first one it
 * cannot find and throws with that id's resource name. bind can also be called on its own with a
 * view inflated elsewhere, provided its root is a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m3.browser.CarGridView;
import com.valtelio.breakthrough.pages.dvr.m3.browser.ImageViewTouchBase;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DvrPhotoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageViewTouchBase photoView;

  @NonNull
  public final RelativeLayout photoMainLayout;

  @NonNull
  public final CarGridView thumbGridView;

  @NonNull
  public final TitleBarBinding titleBar;

  public DvrPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageViewTouchBase photoView,
      @NonNull RelativeLayout photoMainLayout, @NonNull CarGridView thumbGridView,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.photoMainLayout = photoMainLayout;
    this.thumbGridView = thumbGridView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params from parent without
    // attaching the view, so the addView below attaches it exactly once. If attachToParent is true
    // while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_dvr_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrPhotoBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    missingId: {
      id = R.id.ivPhoto;
      // If the ivPhoto id belongs to a view of another class, this cast throws ClassCastException
      // rather than the missing-view error below.
      ImageViewTouchBase photoView = (ImageViewTouchBase) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photo_main_layout;
      RelativeLayout photoMainLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoMainLayout == null) {
        break missingId;
      }

      id = R.id.thumbGridView;
      CarGridView thumbGridView = (CarGridView) ViewBindings.findChildViewById(rootView, id);
      if (thumbGridView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Taken as a plain View and handed to TitleBarBinding.bind, which deals with the title
      // bar's own children.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The LinearLayout cast runs only after every child was found, so a root of the wrong type
      // shows up as a ClassCastException and not as a missing-id message.
      return new DvrPhotoBinding((LinearLayout) rootView, photoView, photoMainLayout, thumbGridView,
          binding_titleBar);
    }
    // getResourceName returns the package:type/entry form, so a missing photo_main_layout gives a
    // message ending in id/photo_main_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
