/*
 * Binds the activity_favorites layout: a RecyclerView for the collected list, two rows of title,
 * content and edit views for home and company, and the included toolbar. inflate inflates the
 * layout without attaching and passes its root to bind. bind checks each id in turn and returns
 * only when all eight lookups succeed. A missing view stops bind at that point and the exception
 * names its id, so views after it in the sequence are never looked up.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Binding for activity_favorites. titleBar wraps the included toolbar in ToolbarTitleBinding, not
 * in the TitleBarBinding used by other screens.
 */
public final class FavoritesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView collectListView;

  @NonNull
  public final TextView companyContentText;

  @NonNull
  public final ImageView companyEditIcon;

  @NonNull
  public final TextView companyTitleText;

  @NonNull
  public final TextView homeContentText;

  @NonNull
  public final ImageView homeEditIcon;

  @NonNull
  public final TextView homeTitleText;

  @NonNull
  public final ToolbarTitleBinding titleBar;

  /**
   * Parameter order differs from field order: titleBar comes third, right after collectListView,
   * so positional calls must follow this list and not the field declarations.
   */
  public FavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView collectListView, @NonNull ToolbarTitleBinding titleBar,
      @NonNull TextView companyContentText, @NonNull ImageView companyEditIcon,
      @NonNull TextView companyTitleText, @NonNull TextView homeContentText,
      @NonNull ImageView homeEditIcon, @NonNull TextView homeTitleText) {
    this.rootView = rootView;
    this.collectListView = collectListView;
    this.titleBar = titleBar;
    this.companyContentText = companyContentText;
    this.companyEditIcon = companyEditIcon;
    this.companyTitleText = companyTitleText;
    this.homeContentText = homeContentText;
    this.homeEditIcon = homeEditIcon;
    this.homeTitleText = homeTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, which bind casts; with true,
    // LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in constructor order, so with several views missing the exception names the
      // first in this sequence, for example ry_collect before tv_home_title.
      id = R.id.ry_collect;
      RecyclerView collectListView = ViewBindings.findChildViewById(rootView, id);
      if (collectListView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping happens before the company and home views are checked, so an exception from
      // ToolbarTitleBinding.bind surfaces before any missing tv_company or tv_home view is
      // reported.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      id = R.id.tv_company_content;
      TextView companyContentText = ViewBindings.findChildViewById(rootView, id);
      if (companyContentText == null) {
        break missingId;
      }

      // companyEditIcon is declared an ImageView, and the generic result of findChildViewById is
      // cast to that type on assignment, so a view of another class at tv_company_edit fails with
      // ClassCastException.
      id = R.id.tv_company_edit;
      ImageView companyEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyEditIcon == null) {
        break missingId;
      }

      id = R.id.tv_company_title;
      TextView companyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (companyTitleText == null) {
        break missingId;
      }

      id = R.id.tv_home_content;
      TextView homeContentText = ViewBindings.findChildViewById(rootView, id);
      if (homeContentText == null) {
        break missingId;
      }

      id = R.id.tv_home_edit;
      ImageView homeEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeEditIcon == null) {
        break missingId;
      }

      id = R.id.tv_home_title;
      TextView homeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is any other type fails here.
      return new FavoritesBinding((LinearLayout) rootView, collectListView, binding_titleBar,
          companyContentText, companyEditIcon, companyTitleText, homeContentText, homeEditIcon,
          homeTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
