/*
 * Gives typed access to the activity_car_info layout, which holds a Button, an EditText, two
 * TextViews and an included title bar under a LinearLayout root. inflate builds the view tree and
 * hands it to bind. bind finds each required child by ID in a fixed order and stops at the first
 * one that is absent, so a CarInfoBinding returned by bind has all five children set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class CarInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final EditText etCarLicense;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvCarBrand;

  @NonNull
  public final TextView tvCarSeries;

  public CarInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull EditText etCarLicense, @NonNull TitleBarBinding titleBar,
      @NonNull TextView tvCarBrand, @NonNull TextView tvCarSeries) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etCarLicense = etCarLicense;
    this.titleBar = titleBar;
    this.tvCarBrand = tvCarBrand;
    this.tvCarSeries = tvCarSeries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the layout's own root; the root joins parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btConfirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.etCarLicense;
      EditText etCarLicense = ViewBindings.findChildViewById(rootView, id);
      if (etCarLicense == null) {
        break missingId;
      }

      // The title bar is an included layout, so the View found here is wrapped by
      // TitleBarBinding.bind and stored as a nested binding rather than as a raw View.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tvCarBrand;
      TextView tvCarBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBrand == null) {
        break missingId;
      }

      id = R.id.tvCarSeries;
      TextView tvCarSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvCarSeries == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new CarInfoBinding((LinearLayout) rootView, btConfirm, etCarLicense, binding_titleBar,
          tvCarBrand, tvCarSeries);
    }
    // Example: if btConfirm and etCarLicense are found but title_bar is not, id still holds
    // R.id.title_bar, and the message ends with the resource name, such as "...:id/title_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
