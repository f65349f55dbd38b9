/*
 * Binds a tabbed file screen layout holding a TabLayout, a title bar and a ViewPager under a
 * LinearLayout root. inflate loads the layout and hands its root to bind. bind finds each child by
 * id, wraps the title bar in its own TitleBarBinding and keeps the other two as plain widgets. The
 * first child not found stops binding with a NullPointerException naming its id.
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

import com.google.android.material.tabs.TabLayout;
import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the file activity with tabs.
 */
public final class M15FileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Filled from the view with id vPager, whose name differs from this field's.
   */
  @NonNull
  public final ViewPager viewPager;

  public M15FileBinding(@NonNull LinearLayout root, @NonNull TabLayout tabs,
      @NonNull TitleBarBinding titleBar, @NonNull ViewPager viewPager) {
    this.root = root;
    this.tabs = tabs;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static M15FileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M15FileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Loads activity_m15_file_v2 detached. The flag below decides whether it is attached, and a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_m15_file_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M15FileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.vPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new M15FileBinding((LinearLayout) rootView, tabs, binding_titleBar, viewPager);
    }
    // With tabs and title_bar found but vPager missing, id is still vPager here, so the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
