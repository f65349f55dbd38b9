/*
 * Exposes the two children of the fragment_m15_multi_pb_v2 layout, a no-content text view and a
 * RecyclerView, under a FrameLayout root. Only the three-argument inflate exists, so callers
 * always state a parent and whether to attach. It passes the new root to bind, which checks both
 * ids. bind then builds the instance or throws a NullPointerException naming the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class FragmentM15MultiPbBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView noContentTxv;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentM15MultiPbBinding(@NonNull FrameLayout rootView,
      @NonNull TextView noContentTxv, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noContentTxv = noContentTxv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM15MultiPbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards so that bind receives the new root; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m15_multi_pb_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM15MultiPbBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // no_content_txv is searched before recycler_view, so with both absent the message names
    // no_content_txv.
    missingId: {
      id = R.id.no_content_txv;
      TextView noContentTxv = ViewBindings.findChildViewById(rootView, id);
      if (noContentTxv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root type must be FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentM15MultiPbBinding((FrameLayout) rootView, noContentTxv, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
