/*
 * Holds typed references to the views of the activity_dvr_main layout: a ConstraintLayout root, a
 * FrameLayout, a CommonTabLayout and an included title bar wrapped in a nested TitleBarBinding.
 * Both inflate overloads inflate the layout and hand the result to bind. bind looks up each child
 * by ID and either builds the binding or throws, so code that already holds the inflated view can
 * call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.valtelio.breakthrough.R;

public final class DvrMainBinding implements ViewBinding {
  /**
   * Same view that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final CommonTabLayout tabLayout;

  /**
   * A nested binding built from the view with ID title_bar, not the view itself, so the title
   * bar's children are reached through this object.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  public DvrMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutContainer, @NonNull CommonTabLayout tabLayout,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to inflate only so the root's layout params are generated for it; attaching
    // is done by the next step through addView. With attachToParent true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_dvr_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrMainBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up, so breaking out of this block leaves it naming the first
    // missing view; e.g. if layoutContainer exists but tabLayout does not, the exception names
    // R.id.tabLayout.
    missingId: {
      id = R.id.layoutContainer;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new DvrMainBinding((ConstraintLayout) rootView, layoutContainer, tabLayout,
          binding_titleBar);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and a
    // missing view is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
