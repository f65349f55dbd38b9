/*
 * Holds typed references to the views of the activity_drive_behavior layout: a root LinearLayout
 * plus three nested bindings. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up each required child by id, wraps the three included layouts in their
 * own binding types and returns a new instance. A missing child ends in a NullPointerException
 * naming that id. Callers then read the public final fields directly, and getRoot gives the view
 * to show.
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

public final class ActivityDriveBehaviorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SegmentTabBinding bottomLayout;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TripReportBinding topLayout;

  public ActivityDriveBehaviorBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentTabBinding bottomLayout, @NonNull TitleBarBinding titleBar,
      @NonNull TripReportBinding topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.titleBar = titleBar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriveBehaviorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout params, and adding is done
    // below only on request; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_drive_behavior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveBehaviorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Each step stores its id before the lookup, so after a break the id names the first missing
    // view in this order: bottomLayout, title_bar, topLayout.
    missingId: {
      id = R.id.bottomLayout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      SegmentTabBinding binding_bottomLayout = SegmentTabBinding.bind(bottomLayout);

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.topLayout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      TripReportBinding binding_topLayout = TripReportBinding.bind(topLayout);

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDriveBehaviorBinding((LinearLayout) rootView, binding_bottomLayout,
          binding_titleBar, binding_topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
