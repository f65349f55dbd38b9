/*
 * Gives typed access to the activity_other_search layout: an AppCompatImageView, an EditText, an
 * ImageView, a ConstraintLayout and an inner LinearLayout under a LinearLayout root. bind checks
 * the five children in the order listed and returns a holder in which no field is null. inflate is
 * a shortcut that inflates the layout and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class OtherSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnLeft;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final LinearLayout otherSearchView;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final ConstraintLayout topSearch;

  public OtherSearchBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnLeft,
      @NonNull EditText keyword, @NonNull LinearLayout otherSearchView,
      @NonNull ImageView searchBtn, @NonNull ConstraintLayout topSearch) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.keyword = keyword;
    this.otherSearchView = otherSearchView;
    this.searchBtn = searchBtn;
    this.topSearch = topSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_other_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes id before searching, so after a break id names exactly the view that was
      // absent and not an earlier one.
      id = R.id.btn_left;
      AppCompatImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      // otherSearchView is looked up among the root's descendants, so it is a separate
      // LinearLayout from rootView, the outer one returned by getRoot.
      id = R.id.other_search_view;
      LinearLayout otherSearchView = ViewBindings.findChildViewById(rootView, id);
      if (otherSearchView == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.top_search;
      // topSearch must be a ConstraintLayout; its type is checked only by the cast made at this
      // assignment.
      ConstraintLayout topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      return new OtherSearchBinding((LinearLayout) rootView, btnLeft, keyword, otherSearchView,
          searchBtn, topSearch);
    }
    // Example: with btn_left and keyword present but other_search_view absent, the search stops at
    // the third step and the exception names other_search_view; search_btn and top_search are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
