/*
 * Gives typed access to the views of the activity_main layout, including a nested NoDeviceBinding
 * for the viewNoDevice subtree. inflate creates the layout and passes its root to bind. bind
 * resolves the five children in order and stops at the first one absent, throwing with that view's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout contentFrame;

  public final ImageView ivTab;

  public final FrameLayout layoutContainer;

  public final CommonTabLayout tabLayout;

  public final NoDeviceBinding viewNoDevice;

  public ActivityMainBinding(ConstraintLayout rootView,
      FrameLayout contentFrame, ImageView ivTab,
      FrameLayout layoutContainer, CommonTabLayout tabLayout,
      NoDeviceBinding viewNoDevice) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.ivTab = ivTab;
    this.layoutContainer = layoutContainer;
    this.tabLayout = tabLayout;
    this.viewNoDevice = viewNoDevice;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent only supplies layout params; with true the root is added
   * by addView, which needs a non-null parent.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The field name and the id differ here: contentFrame comes from the view whose id is
      // frameLayout2.
      id = R.id.frameLayout2;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.iv_tab;
      ImageView ivTab = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      FrameLayout layoutContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The cast runs before the null check, so a view with id tabLayout that is not a
      // CommonTabLayout throws ClassCastException rather than the missing-view exception.
      CommonTabLayout tabLayout = (CommonTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewNoDevice;
      View viewNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewNoDevice == null) {
        break missingId;
      }
      // NoDeviceBinding.bind checks btBind, btExit, ivTop and tvTips inside viewNoDevice. A gap
      // there is reported by that inner id rather than viewNoDevice, and the outer binding is
      // never built.
      NoDeviceBinding binding_viewNoDevice = NoDeviceBinding.bind(viewNoDevice);

      // The root must be a ConstraintLayout, the type getRoot returns.
      return new ActivityMainBinding((ConstraintLayout) rootView, contentFrame, ivTab,
          layoutContainer, tabLayout, binding_viewNoDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
