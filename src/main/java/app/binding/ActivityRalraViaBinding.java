/*
 * Binds a layout holding a SlidingTabLayout, a ViewPager and an included title bar under a root
 * LinearLayout; the layout it inflates is R.layout.activity_dvr_file. inflate produces the root
 * and delegates to bind. bind finds tabSegment, title_bar and viewPager in that order and builds
 * the binding, raising a NullPointerException with the resource name of the first one it cannot
 * find.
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

public final class ActivityRalraViaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabSegment;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ViewPager viewPager;

  public ActivityRalraViaBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout tabSegment, @NonNull TitleBarBinding titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabSegment = tabSegment;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRalraViaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRalraViaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource inflated is activity_dvr_file, so the ids bound below must exist in that layout
    // or bind throws.
    View root = inflater.inflate(R.layout.activity_dvr_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRalraViaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // A break skips the return and lands on the error, which reads the id set just before the
    // failed lookup.
    missingId: {
      id = R.id.tabSegment;
      SlidingTabLayout tabSegment = ViewBindings.findChildViewById(rootView, id);
      if (tabSegment == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if activity_dvr_file does not have a
      // LinearLayout at its top.
      return new ActivityRalraViaBinding((LinearLayout) rootView, tabSegment, binding_titleBar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
