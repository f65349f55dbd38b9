/*
 * Binds activity_service_steward. inflate inflates the layout without attaching, adds it to a
 * parent when asked, and passes the root to bind. bind resolves the title bar first and wraps it
 * in TitleBarBinding, then looks up the address, business phone, introduction, sales phone and
 * store name text views. Any absent view stops the sequence and is reported by resource name in a
 * NullPointerException. A complete set goes to the constructor with the root cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Binding for activity_service_steward. titleBar is a nested TitleBarBinding, and the five text
 * views are direct lookups below the root.
 */
public final class ServiceStewardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView businessTelText;

  @NonNull
  public final TextView introductionText;

  @NonNull
  public final TextView salesTelText;

  @NonNull
  public final TextView storeNameText;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * titleBar is the second parameter here, though the fields declare it last; callers of this
   * constructor must follow the parameter order.
   */
  public ServiceStewardBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding titleBar,
      @NonNull TextView addressText, @NonNull TextView businessTelText,
      @NonNull TextView introductionText, @NonNull TextView salesTelText,
      @NonNull TextView storeNameText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.addressText = addressText;
    this.businessTelText = businessTelText;
    this.introductionText = introductionText;
    this.salesTelText = salesTelText;
    this.storeNameText = storeNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceStewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root that bind casts; addView then
    // attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_steward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStewardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The title bar is checked and wrapped first, so a missing title_bar or an exception from
      // TitleBarBinding.bind comes before any of the five text views is looked up.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tvAddress;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tvBusinessTel;
      TextView businessTelText = ViewBindings.findChildViewById(rootView, id);
      if (businessTelText == null) {
        break missingId;
      }

      id = R.id.tvIntroduction;
      TextView introductionText = ViewBindings.findChildViewById(rootView, id);
      if (introductionText == null) {
        break missingId;
      }

      id = R.id.tvSalesTel;
      TextView salesTelText = ViewBindings.findChildViewById(rootView, id);
      if (salesTelText == null) {
        break missingId;
      }

      id = R.id.tvStoreName;
      TextView storeNameText = ViewBindings.findChildViewById(rootView, id);
      if (storeNameText == null) {
        break missingId;
      }

      return new ServiceStewardBinding((LinearLayout) rootView, binding_titleBar, addressText,
          businessTelText, introductionText, salesTelText, storeNameText);
    }
    // getResourceName yields the package:type/entry form, so the message names the id as written
    // in the layout instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
