/*
 * Binds the loading fragment layout, whose single required child is a TextView. inflate loads the
 * layout, and bind finds that view and casts the root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the loading fragment.
 */
public final class LoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvLoading;

  public LoadingBinding(@NonNull LinearLayout root, @NonNull TextView tvLoading) {
    this.root = root;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and adds the root to parent only when asked. A true flag with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;

    // With only one child to check, the missing case throws at once instead of breaking out of a
    // labeled block.
    id = R.id.tvLoading;
    TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
    if (tvLoading == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new LoadingBinding((LinearLayout) rootView, tvLoading);
  }
}
