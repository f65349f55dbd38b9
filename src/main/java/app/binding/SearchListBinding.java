/*
 * Binds fragment_search_list, whose CardView root holds a single RecyclerView. inflate inflates
 * the layout and calls bind, which finds ry_poi_list below the root. It throws naming that id when
 * the list is absent, and otherwise casts the root to CardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView poiListView;

  public SearchListBinding(@NonNull CardView rootView, @NonNull RecyclerView poiListView) {
    this.rootView = rootView;
    this.poiListView = poiListView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the layout's own root; with true, LayoutInflater would
    // return parent, and bind would cast that to CardView.
    View root = inflater.inflate(R.layout.fragment_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    int id = R.id.ry_poi_list;
    RecyclerView poiListView = ViewBindings.findChildViewById(rootView, id);
    if (poiListView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to CardView happens only after the list is found, so a wrong root type shows up as
    // ClassCastException, not as the missing-view error.
    return new SearchListBinding((CardView) rootView, poiListView);
  }
}
