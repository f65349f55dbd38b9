/*
 * Binds the M11 file fragment layout, made of a RecyclerView and a SwipeRefreshLayout under a
 * FrameLayout root. inflate loads the layout and passes its root to bind. bind looks up both
 * children by id, stores them unwrapped and fails with a NullPointerException naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the M11 file fragment.
 */
public final class M11FileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView ryFile;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public M11FileBinding(@NonNull FrameLayout root, @NonNull RecyclerView ryFile,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.ryFile = ryFile;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static M11FileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M11FileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A parent, if given, only shapes the root's layout params here. Attaching happens just below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_m11_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M11FileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ry_file;
      RecyclerView ryFile = ViewBindings.findChildViewById(rootView, id);
      if (ryFile == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new M11FileBinding((FrameLayout) rootView, ryFile, swipeRefreshLayout);
    }
    // id is the last one assigned before the break. If ry_file resolves but swipeRefreshLayout
    // does not, the message names swipeRefreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
