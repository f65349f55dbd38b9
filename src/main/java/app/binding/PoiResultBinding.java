/*
 * Binds the POI search result screen layout: an ImageView, a RecyclerView, a TextView and an
 * AppCompatEditText under a LinearLayout root. inflate loads the layout and passes the root to
 * bind, which finds the four children by id in order, stores them unwrapped and casts the root.
 * The first child it cannot find ends binding with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the POI search result activity.
 */
public final class PoiResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchResult;

  /**
   * Holds the AppCompatEditText found by id tv_search.
   */
  @NonNull
  public final AppCompatEditText tvSearch;

  public PoiResultBinding(@NonNull LinearLayout root, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull TextView searchResult,
      @NonNull AppCompatEditText tvSearch) {
    this.root = root;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.searchResult = searchResult;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PoiResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The flag below attaches it, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_poi_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_result;
      TextView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tv_search;
      // The lookup result is assigned as AppCompatEditText, so a view of an unrelated class under
      // tv_search fails here with ClassCastException.
      AppCompatEditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new PoiResultBinding((LinearLayout) rootView, ivBack, recyclerView, searchResult,
          tvSearch);
    }
    // id is the last one tried. With iv_back, recyclerView and search_result found but tv_search
    // missing, the message names tv_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
