/*
 * Wraps the activity_settings layout, pairing a nested TitleBarBinding with the RecyclerView whose
 * id is view_recycler. inflate builds the tree and passes its root to bind. bind resolves the
 * title bar first and the list second, so a missing title bar is reported even when the list is
 * absent too.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TitleBarBinding titleBar;

  public final RecyclerView recycler;

  public ActivitySettingsBinding(LinearLayout rootView,
      TitleBarBinding titleBar, RecyclerView recycler) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recycler = recycler;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySettingsBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // TitleBarBinding.bind runs before the recycler lookup, so any exception it throws leaves
      // this method before view_recycler is searched.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.view_recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The unchecked cast requires a LinearLayout root.
      return new ActivitySettingsBinding((LinearLayout) rootView, binding_titleBar, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
