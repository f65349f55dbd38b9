/*
 * Binds activity_recharge_center and exposes a FrameLayout container and the title bar wrapped as
 * a TitleBarBinding. The inflate overloads create the view and route it through bind. bind
 * resolves ll_container, then title_bar, and casts the root to LinearLayout. Any absent id aborts
 * with a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class ActivityRechargeCenterBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the ll_container view must be a FrameLayout or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  public final FrameLayout llContainer;

  public final TitleBarBinding titleBar;

  public ActivityRechargeCenterBinding(LinearLayout rootView,
      FrameLayout llContainer, TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRechargeCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRechargeCenterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is added to parent before bind runs, so it is already attached when bind checks ids
    // and stays attached if bind throws.
    View root = inflater.inflate(R.layout.activity_recharge_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRechargeCenterBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_container;
      FrameLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new ActivityRechargeCenterBinding((LinearLayout) rootView, llContainer,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
