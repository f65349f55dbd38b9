/*
 * Binds the photo scan screen layout, a title bar and a ViewPager under a LinearLayout root.
 * inflate loads the layout and passes its root to bind. bind wraps the title bar in a nested
 * TitleBarBinding, takes the pager by its view_pager id and throws a NullPointerException naming
 * the first id not found.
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
import androidx.viewpager.widget.ViewPager;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the photo scan activity.
 */
public final class PhotoScanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * This screen binds its title bar with TitleBarBinding rather than TitleBarBinding.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Filled from the view with id view_pager.
   */
  @NonNull
  public final ViewPager viewPager;

  public PhotoScanBinding(@NonNull LinearLayout root, @NonNull TitleBarBinding titleBar,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhotoScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached. Attaching below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photo_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoScanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException for any other root type.
      return new PhotoScanBinding((LinearLayout) rootView, binding_titleBar, viewPager);
    }
    // When title_bar resolves but view_pager does not, id still holds view_pager, so the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
