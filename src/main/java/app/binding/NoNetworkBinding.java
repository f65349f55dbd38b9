/*
 * Binds view_no_network, a layout whose only looked-up child is the retry button. bind finds
 * btRetry below the root and throws with that id when it is absent. The root itself serves as both
 * rootView and contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class NoNetworkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button retryButton;

  /**
   * retryButton is the second parameter and contentLayout the third, the reverse of the field
   * order.
   */
  public NoNetworkBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetworkBinding bind(@NonNull View rootView) {
    int id = R.id.btRetry;
    Button retryButton = ViewBindings.findChildViewById(rootView, id);
    if (retryButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ViewBindings.findChildViewById searches the root's descendants, not the root itself, so this
    // view is taken from rootView directly. contentLayout and rootView are the same object.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new NoNetworkBinding((LinearLayout) rootView, retryButton, contentLayout);
  }
}
