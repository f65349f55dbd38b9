/*
 * Builds a typed view holder for activity_m15_more: a title bar wrapped in TitleBarBinding, an
 * application grid and a LinearLayout. inflate always inflates without attaching, adds the view to
 * parent only when asked, then delegates to bind. bind checks gvApplication, llApplication and
 * title_bar in that order and throws on the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.GridViewForScrollView;

public final class ActivityMoreBinding implements ViewBinding {
  /**
   * Filled from the llApplication id; the field names here differ from the layout ids they come
   * from.
   */
  public final LinearLayout applicationLayout;

  public final GridViewForScrollView applicationGrid;

  public final LinearLayout root;

  public final TitleBarBinding titleBar;

  /**
   * Parameter order is grid then layout, the reverse of the field declarations; bind passes its
   * arguments in this constructor's order.
   */
  public ActivityMoreBinding(LinearLayout rootView, GridViewForScrollView gvApplication,
      LinearLayout llApplication, TitleBarBinding titleBar) {
    this.root = rootView;
    this.applicationGrid = gvApplication;
    this.applicationLayout = llApplication;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityMoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_m15_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMoreBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gvApplication;
      GridViewForScrollView gvApplication = ViewBindings.findChildViewById(rootView, id);
      if (gvApplication == null) {
        break missingId;
      }

      id = R.id.llApplication;
      LinearLayout llApplication = ViewBindings.findChildViewById(rootView, id);
      if (llApplication == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new ActivityMoreBinding((LinearLayout) rootView, gvApplication, llApplication,
          binding_titleBar);
    }
    // Example: with title_bar absent, id still holds R.id.title_bar here, so the message reads
    // Missing required view with ID: <package>:id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
