/*
 * Binds the fragment_displacement layout. bind looks up a confirm button, a label, an edit text
 * and a layout by id, each typed to its concrete widget class, and returns them with the
 * LinearLayout root. inflate makes the tree and passes it to bind. The first id not found stops
 * the lookups and raises a NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.valtelio.breakthrough.R;

public final class DisplacementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final TextView carLicense;

  /**
   * This field is typed as BLEditText, not EditText. The generic lookup casts at the assignment,
   * so a layout that puts another widget type at et_displacement throws ClassCastException in
   * bind.
   */
  @NonNull
  public final BLEditText etDisplacement;

  @NonNull
  public final BLLinearLayout layoutLicense;

  public DisplacementBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull TextView carLicense,
      @NonNull BLEditText etDisplacement, @NonNull BLLinearLayout layoutLicense) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.carLicense = carLicense;
    this.etDisplacement = etDisplacement;
    this.layoutLicense = layoutLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplacementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_displacement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplacementBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      id = R.id.btConfirm;
      AppCompatButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.carLicense;
      TextView carLicense = ViewBindings.findChildViewById(rootView, id);
      if (carLicense == null) {
        break missingId;
      }

      // The resource id is et_displacement while the field is etDisplacement; an error message
      // shows the resource name, not the field name.
      id = R.id.et_displacement;
      BLEditText etDisplacement = ViewBindings.findChildViewById(rootView, id);
      if (etDisplacement == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      BLLinearLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException here.
      return new DisplacementBinding((LinearLayout) rootView, btConfirm, carLicense, etDisplacement,
          layoutLicense);
    }
    // id holds whichever of the four lookups failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
