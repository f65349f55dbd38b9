/*
 * Binds activity_m11_main, which needs no child lookups: the root FrameLayout is the only view,
 * and it is exposed twice, as root and as layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtelio.breakthrough.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout layout;

  public MainBinding(@NonNull FrameLayout root, @NonNull FrameLayout layout) {
    this.root = root;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_m11_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message rootView. No resource ids
    // are involved, so there is no missing-id error here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout and root are the same object, so a change made through either field affects the one
    // view.
    FrameLayout layout = (FrameLayout) rootView;
    return new MainBinding((FrameLayout) rootView, layout);
  }
}
