/*
 * Binds the activity_license_edit layout, exposing a back button, a complete button, two text
 * views, a list and a search bar container as typed final fields. The two inflate overloads
 * produce the view tree and pass its root to bind. bind looks up six child IDs one after another
 * and builds the binding only when all six resolve; otherwise it throws, naming the first missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class LicenseEditBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageButton btnBack;

  /**
   * BLTextView comes from the com.noober.background library, and bind casts the view found under
   * btnComplete to it, so the layout must use that class or a subclass for this ID.
   */
  public final BLTextView btnComplete;

  public final TextView licenseInput;

  public final TextView province;

  public final RecyclerView recyclerView;

  public final RelativeLayout searchBar;

  public LicenseEditBinding(LinearLayout rootView, ImageButton btnBack,
      BLTextView btnComplete, TextView licenseInput, TextView province,
      RecyclerView recyclerView, RelativeLayout searchBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnComplete = btnComplete;
    this.licenseInput = licenseInput;
    this.province = province;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LicenseEditBinding inflate(LayoutInflater inflater) {
    // This form passes no parent, so the root is neither attached nor given parent LayoutParams.
    return inflate(inflater, null, false);
  }

  public static LicenseEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_license_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LicenseEditBinding bind(View rootView) {
    int id;
    // Lookups run in field order, so when several IDs are missing only the first is reported. For
    // example, if both province and searchBar are absent, id is R.id.province at the break and the
    // message names province.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnComplete;
      BLTextView btnComplete = (BLTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.licenseInput;
      TextView licenseInput = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (licenseInput == null) {
        break missingId;
      }

      id = R.id.province;
      TextView province = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      RelativeLayout searchBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with any other root class fails here with
      // ClassCastException even after every child was found.
      return new LicenseEditBinding((LinearLayout) rootView, btnBack, btnComplete, licenseInput,
          province, recyclerView, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
