/*
 * Gives typed access to the activity_verify_code layout: an AppCompatImageView, a VerifyCodeView
 * and two TextViews under a LinearLayout root. inflate builds the tree, optionally attaches it,
 * and then calls bind. bind looks up the four children once and either returns the holder or
 * throws for the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.VerifyCodeView;

public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final VerifyCodeView etCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvPhone;

  public VerifyCodeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btBack,
      @NonNull VerifyCodeView etCode, @NonNull TextView tvGetCode, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.etCode = etCode;
    this.tvGetCode = tvGetCode;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root by hand keeps bind working on the
    // layout's root itself; with attachToRoot true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btBack;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.etCode;
      // etCode is typed as VerifyCodeView, and the unchecked cast in findChildViewById takes
      // effect here, so a view of a different class under this ID throws ClassCastException.
      VerifyCodeView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      return new VerifyCodeBinding((LinearLayout) rootView, btBack, etCode, tvGetCode, tvPhone);
    }
    // Only reachable through a break; for example, with btBack and etCode present but tvGetCode
    // absent, the message names tvGetCode and tvPhone is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
