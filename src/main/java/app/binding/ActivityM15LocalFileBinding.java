/*
 * Binds the activity_m15_local_file_v2 layout: a LinearLayout root holding a tab row, a file list
 * and an included title bar. The path is inflate, then bind, then the constructor. bind checks
 * ry_file, tabs and title_bar in that order and stops at the first one absent with a
 * NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.valtelio.breakthrough.R;

public final class ActivityM15LocalFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field names are the camelCase form of the layout ids, so ry_file becomes ryFile and title_bar
   * becomes titleBar.
   */
  @NonNull
  public final RecyclerView ryFile;

  @NonNull
  public final TabLayout tabs;

  /**
   * Holds the nested title bar binding, so its members are reached through this object rather than
   * as a plain View.
   */
  @NonNull
  public final ActivitySettingsBinding titleBar;

  public ActivityM15LocalFileBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryFile, @NonNull TabLayout tabs,
      @NonNull ActivitySettingsBinding titleBar) {
    this.rootView = rootView;
    this.ryFile = ryFile;
    this.tabs = tabs;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityM15LocalFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityM15LocalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so bind gets the new root. A
    // caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_m15_local_file_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityM15LocalFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // If both ry_file and tabs are missing, only ry_file is reported because the block breaks at
    // the first null.
    missingId: {
      id = R.id.ry_file;
      RecyclerView ryFile = ViewBindings.findChildViewById(rootView, id);
      if (ryFile == null) {
        break missingId;
      }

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
      // The title bar view is handed to ActivitySettingsBinding.bind, and the result is what the
      // constructor stores.
      ActivitySettingsBinding binding_titleBar = ActivitySettingsBinding.bind(titleBar);

      // The root cast requires a LinearLayout root; any other type throws ClassCastException here.
      return new ActivityM15LocalFileBinding((LinearLayout) rootView, ryFile, tabs,
          binding_titleBar);
    }
    // Builds the message from the id left by the failed step, e.g. a missing tabs view gives a
    // name ending in ":id/tabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
