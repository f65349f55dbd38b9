/*
 * Gives typed access to the fragment_camera layout: a CameraPreviewView, a SlidingTabLayout and a
 * ViewPager under a LinearLayout root. inflate creates the tree, and bind resolves the three
 * children in order. Callers get either a complete binding or a NullPointerException naming the
 * first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m3.fragment.CameraPreviewView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCameraBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CameraPreviewView previewView;

  public final SlidingTabLayout tabSegment;

  public final ViewPager viewPager;

  public FragmentCameraBinding(LinearLayout rootView,
      CameraPreviewView previewView, SlidingTabLayout tabSegment,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.tabSegment = tabSegment;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent only lends layout params; true adds the root with
   * addView, so parent must then be non-null.
   */
  public static FragmentCameraBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCameraBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.previewView;
      // Each cast runs before its null check. A view of the wrong class, such as a plain View at
      // previewView, therefore throws ClassCastException instead.
      CameraPreviewView previewView = (CameraPreviewView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tabSegment;
      SlidingTabLayout tabSegment = (SlidingTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabSegment == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Returning from inside the labeled block skips the throw below; the root is cast to
      // LinearLayout unchecked.
      return new FragmentCameraBinding((LinearLayout) rootView, previewView, tabSegment, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
