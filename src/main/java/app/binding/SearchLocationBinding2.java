/*
 * Binds fragment_search_location: a tab row, a history RecyclerView and five text views for
 * company, favorites, home, current location and a point. inflate inflates the layout unattached,
 * adds it to the parent on request and calls bind. bind looks up all seven views in a fixed order.
 * The first absent one ends the lookups and raises a NullPointerException carrying its resource
 * name; only a complete set reaches the constructor, with the root cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class SearchLocationBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * llTab is a child row found by id under the root, a different view from rootView even though
   * both are LinearLayout.
   */
  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RecyclerView historyListView;

  @NonNull
  public final TextView companyText;

  @NonNull
  public final TextView favoritesText;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final TextView myLocationText;

  @NonNull
  public final TextView pointText;

  public SearchLocationBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout llTab,
      @NonNull RecyclerView historyListView, @NonNull TextView companyText,
      @NonNull TextView favoritesText, @NonNull TextView homeText,
      @NonNull TextView myLocationText, @NonNull TextView pointText) {
    this.rootView = rootView;
    this.llTab = llTab;
    this.historyListView = historyListView;
    this.companyText = companyText;
    this.favoritesText = favoritesText;
    this.homeText = homeText;
    this.myLocationText = myLocationText;
    this.pointText = pointText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocationBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLocationBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root; if attachToParent is true
    // and parent is null, the call below is addView on null.
    View root = inflater.inflate(R.layout.fragment_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLocationBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error: ll_tab is checked first, so a layout missing both ll_tab
      // and tv_point reports ll_tab.
      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ry_history_list;
      RecyclerView historyListView = ViewBindings.findChildViewById(rootView, id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView companyText = ViewBindings.findChildViewById(rootView, id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.tv_favorites;
      TextView favoritesText = ViewBindings.findChildViewById(rootView, id);
      if (favoritesText == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.tv_my_location;
      TextView myLocationText = ViewBindings.findChildViewById(rootView, id);
      if (myLocationText == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      return new SearchLocationBinding2((LinearLayout) rootView, llTab, historyListView,
          companyText, favoritesText, homeText, myLocationText, pointText);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
