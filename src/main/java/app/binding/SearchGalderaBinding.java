/*
 * Binds the fragment_search_galdera layout, whose FrameLayout root holds a KeyboardEditText, four
 * TextViews, an ImageView, a RecyclerView and a dialog area made of a RelativeLayout, an included
 * dialog and a mask view. Both inflate overloads inflate the layout and pass the root to bind.
 * bind finds the ten required children in declaration order and builds the nested
 * DialogConfirmBinding as soon as its view is found. It then either returns the binding or throws
 * naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.carlife.keyboard.ui.KeyboardEditText;
import com.valtelio.breakthrough.R;

/**
 * Binding for fragment_search_galdera. dialogNavi is a nested binding for an included layout, and
 * dialogNaviMask is an untyped View, so any view class with that ID satisfies it.
 */
public final class SearchGalderaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnClean;

  @NonNull
  public final RelativeLayout dialogHolder;

  @NonNull
  public final DialogConfirmBinding dialogNavi;

  @NonNull
  public final View dialogNaviMask;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView ryPoiList;

  @NonNull
  public final TextView searchResult;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvPermissions;

  /**
   * The view with ID tv_search must be a KeyboardEditText or subclass; the lookup result is cast
   * to that type, so any other class throws ClassCastException.
   */
  @NonNull
  public final KeyboardEditText tvSearch;

  public SearchGalderaBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClean,
      @NonNull RelativeLayout dialogHolder, @NonNull DialogConfirmBinding dialogNavi,
      @NonNull View dialogNaviMask, @NonNull ImageView ivBack, @NonNull RecyclerView ryPoiList,
      @NonNull TextView searchResult, @NonNull TextView tvLoading, @NonNull TextView tvPermissions,
      @NonNull KeyboardEditText tvSearch) {
    this.rootView = rootView;
    this.btnClean = btnClean;
    this.dialogHolder = dialogHolder;
    this.dialogNavi = dialogNavi;
    this.dialogNaviMask = dialogNaviMask;
    this.ivBack = ivBack;
    this.ryPoiList = ryPoiList;
    this.searchResult = searchResult;
    this.tvLoading = tvLoading;
    this.tvPermissions = tvPermissions;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGalderaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGalderaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only to generate layout params; the root is attached separately by
    // addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_search_galdera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchGalderaBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, the break leaves it at the first missing view;
    // e.g. with ry_poi_list absent, the message names ry_poi_list even if later views are also
    // absent.
    missingId: {
      id = R.id.btnClean;
      TextView btnClean = ViewBindings.findChildViewById(rootView, id);
      if (btnClean == null) {
        break missingId;
      }

      id = R.id.dialog_holder;
      RelativeLayout dialogHolder = ViewBindings.findChildViewById(rootView, id);
      if (dialogHolder == null) {
        break missingId;
      }

      id = R.id.dialog_navi;
      View dialogNavi = ViewBindings.findChildViewById(rootView, id);
      if (dialogNavi == null) {
        break missingId;
      }
      // The nested binding is built right after dialog_navi is found and before the remaining
      // checks, so if a later view such as tv_search is missing, DialogConfirmBinding.bind has
      // already run for a binding that the throw then discards.
      DialogConfirmBinding binding_dialogNavi = DialogConfirmBinding.bind(dialogNavi);

      id = R.id.dialog_navi_mask;
      View dialogNaviMask = ViewBindings.findChildViewById(rootView, id);
      if (dialogNaviMask == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ry_poi_list;
      RecyclerView ryPoiList = ViewBindings.findChildViewById(rootView, id);
      if (ryPoiList == null) {
        break missingId;
      }

      id = R.id.search_result;
      TextView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_permissions;
      TextView tvPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissions == null) {
        break missingId;
      }

      id = R.id.tv_search;
      KeyboardEditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new SearchGalderaBinding((FrameLayout) rootView, btnClean, dialogHolder,
          binding_dialogNavi, dialogNaviMask, ivBack, ryPoiList, searchResult, tvLoading,
          tvPermissions, tvSearch);
    }
    // The full resource name of the missing ID goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
