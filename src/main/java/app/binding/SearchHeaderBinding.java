/*
 * Wraps an already inflated header whose root is a BLLinearLayout, exposing back and setting icons
 * and three text views. There is no inflate method, so the caller obtains the view and passes it
 * to bind. bind finds the five children in order, throws naming the first missing id, and casts
 * the root to BLLinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;

public final class SearchHeaderBinding implements ViewBinding {
  @NonNull
  public final BLLinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final BLTextView numberText;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final BLTextView shareText;

  /**
   * settingIcon is the second parameter, ahead of the text views, though the fields declare
   * locationText and numberText before it.
   */
  public SearchHeaderBinding(@NonNull BLLinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView settingIcon, @NonNull TextView locationText,
      @NonNull BLTextView numberText, @NonNull BLTextView shareText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.settingIcon = settingIcon;
    this.locationText = locationText;
    this.numberText = numberText;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.tv_search_location;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tv_search_number;
      // numberText and shareText are declared BLTextView and the found view is cast on assignment,
      // so a plain TextView at these ids fails with ClassCastException.
      BLTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.tv_search_share;
      BLTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // A root that is not a BLLinearLayout fails this cast after all five lookups have succeeded.
      return new SearchHeaderBinding((BLLinearLayout) rootView, backIcon, settingIcon,
          locationText, numberText, shareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
