/*
 * Gives the DVR preview fragment its camera preview view, tab strip and pager as typed fields.
 * inflate passes the root to bind, which requires preview_view, tab_layout and view_pager in that
 * order and throws a NullPointerException naming the first one not found. The binding only holds
 * the views, so joining the tabs to the pager is left to the caller.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m8.fragment.M8CameraPreviewView;

/**
 * Views of fragment_dvr_preview: the camera preview above the location/device pages and their tabs.
 */
public final class PreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final M8CameraPreviewView previewView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public PreviewBinding(@NonNull LinearLayout rootView, @NonNull M8CameraPreviewView previewView,
      @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, so bind always works on the layout's own root.
    // When attachToParent is true, the root is added to parent just after.
    View root = inflater.inflate(R.layout.fragment_dvr_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_view;
      // The custom preview view is found like any other, and a view with this id but of another
      // class throws ClassCastException at this assignment.
      M8CameraPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All three were found, and the root must be a LinearLayout for the cast to pass.
      return new PreviewBinding((LinearLayout) rootView, previewView, tabLayout, viewPager);
    }
    // id still holds the failed lookup, e.g. R.id.tab_layout when only the preview view was
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
