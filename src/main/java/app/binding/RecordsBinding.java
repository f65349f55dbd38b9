/*
 * Wraps an existing view whose LinearLayout root holds a RecyclerView and a text view, and finds
 * both by id. Only bind exists, so the caller supplies a view it already has. A missing id raises
 * a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class RecordsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recordsView;

  @NonNull
  public final TextView tvMore;

  public RecordsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recordsView,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.recordsView = recordsView;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      // recordsView is checked first, so if both ids are missing, the message names recordsView.
      id = R.id.recordsView;
      RecyclerView recordsView = ViewBindings.findChildViewById(rootView, id);
      if (recordsView == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new RecordsBinding((LinearLayout) rootView, recordsView, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
