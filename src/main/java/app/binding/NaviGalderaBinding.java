/*
 * Binds activity_navi_galdera. inflate builds the tree and passes it to bind, which finds the two
 * fragment containers and the title bar by id. The title bar is wrapped in a TitleBarBinding. The
 * containerLayout field needs no lookup because it is the root view itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Holds the views of activity_navi_galdera. The two fragment containers are required, so a missing
 * one fails bind instead of failing later.
 */
public final class NaviGalderaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView maskLayout;

  @NonNull
  public final FragmentContainerView renderLayout;

  /**
   * This is the same object as rootView; bind fills both fields from the one root.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TitleBarBinding titleBar;

  public NaviGalderaBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView maskLayout, @NonNull FragmentContainerView renderLayout,
      @NonNull LinearLayout containerLayout, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.maskLayout = maskLayout;
    this.renderLayout = renderLayout;
    this.containerLayout = containerLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NaviGalderaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NaviGalderaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below when requested.
    View root = inflater.inflate(R.layout.activity_navi_galdera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NaviGalderaBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      id = R.id.mask_layout;
      FragmentContainerView maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.render_layout;
      FragmentContainerView renderLayout = ViewBindings.findChildViewById(rootView, id);
      if (renderLayout == null) {
        break missingId;
      }

      // There is no id check here because the root is reused. This step can fail only by
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // title_bar is looked up after both containers, so an error names it only when mask_layout
      // and render_layout were both found.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // rootView is cast a second time here; it yields the same object as containerLayout.
      return new NaviGalderaBinding((LinearLayout) rootView, maskLayout, renderLayout,
          containerLayout, binding_titleBar);
    }
    // id holds the failed lookup, one of mask_layout, render_layout or title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
