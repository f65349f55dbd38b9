/*
 * Gives the shop fragment typed access to its banner, goods list, refresh layout and included
 * toolbar. inflate and bind form one path: inflate builds the root, and bind finds banner,
 * rv_goods, swipe_refresh and toolbar in that order, wrapping the toolbar include in a
 * ToolbarTitleBinding. A missing view stops bind with a NullPointerException, so no partly filled
 * binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.youth.banner.Banner;

/**
 * Views of fragment_shop: the toolbar, and under the pull-to-refresh the banner of top goods and the
 * goods grid.
 */
public final class ShopFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ToolbarTitleBinding toolbar;

  public ShopFragmentBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull RecyclerView rvGoods, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ToolbarTitleBinding toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.rvGoods = rvGoods;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes aren't applied, so pass the container when one
    // is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a layout without swipe_refresh breaks at the
    // third step with id equal to R.id.swipe_refresh.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's root, not rootView, is handed to ToolbarTitleBinding.bind, so toolbar holds
      // that nested binding.
      ToolbarTitleBinding binding_toolbar = ToolbarTitleBinding.bind(toolbar);

      return new ShopFragmentBinding((LinearLayout) rootView, banner, rvGoods, swipeRefresh,
          binding_toolbar);
    }
    // Turns the stored id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
