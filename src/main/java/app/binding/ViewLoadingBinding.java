/*
 * Binds view_loading, a LinearLayout root with one required TextView, tvLoading. The inflate
 * overloads create the layout and pass it to bind. bind either finds tvLoading and returns the
 * binding or throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class ViewLoadingBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView loadingText;

  public ViewLoadingBinding(LinearLayout rootView, TextView tvLoading) {
    this.rootView = rootView;
    this.loadingText = tvLoading;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches, so the caller adds getRoot() to a container
   * itself.
   */
  public static ViewLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewLoadingBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after tvLoading is found; any other root type throws
      // ClassCastException here.
      return new ViewLoadingBinding((LinearLayout) rootView, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
