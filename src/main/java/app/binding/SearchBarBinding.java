/*
 * Wraps an already inflated search bar view whose root is a BLLinearLayout and which holds two
 * ImageViews and a TextView. There is no inflate method, so bind is the only way in. It looks up
 * iv_back, iv_setting and tv_search in turn and throws a NullPointerException naming the first one
 * missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.noober.background.view.BLLinearLayout;
import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final BLLinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final TextView tvSearch;

  public SearchBarBinding(@NonNull BLLinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivSetting, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSetting = ivSetting;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root cast comes after the three children are found, so a wrong root type surfaces as
      // ClassCastException.
      return new SearchBarBinding((BLLinearLayout) rootView, ivBack, ivSetting, tvSearch);
    }
    // A missing iv_setting yields a message ending in id/iv_setting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
