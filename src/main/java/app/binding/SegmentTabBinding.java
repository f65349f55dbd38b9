/*
 * Wraps an already inflated view whose root is a LinearLayout holding a FrameLayout and a
 * SegmentTabLayout. There is no inflate method, so callers use bind. It finds frameLayout and then
 * tabLayout and throws a NullPointerException naming whichever is missing first.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.flyco.tablayout.SegmentTabLayout;
import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SegmentTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SegmentTabLayout tabLayout;

  public SegmentTabBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull SegmentTabLayout tabLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentTabBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // This cast throws ClassCastException if the tabLayout id belongs to a widget that is not a
      // SegmentTabLayout.
      SegmentTabLayout tabLayout = (SegmentTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children were found.
      return new SegmentTabBinding((LinearLayout) rootView, frameLayout, tabLayout);
    }
    // If frameLayout is missing, the message ends in id/frameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
