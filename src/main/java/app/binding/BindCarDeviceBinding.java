/*
 * Binds the activity_bind_car_device layout: a confirm button, text inputs, a nested title bar
 * binding, table rows and two text views, all found by id. inflate creates the tree, using the
 * parent only for layout params, attaches it if asked, then calls bind. Lookups run in a fixed
 * order and stop at the first missing id, which is reported in a NullPointerException. Ids after
 * it are not checked, so fixing one missing view can expose the next.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class BindCarDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final EditText etCarLicense;

  @NonNull
  public final EditText etDeviceId;

  @NonNull
  public final EditText etDevicePassword;

  /**
   * This is a nested binding, not a View, so the title bar's own children are reached through its
   * fields. bind fills it from the view found at title_bar.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * The six TableRow fields come in pairs, each row with a matching Line row. bind needs all six
   * ids to resolve, each to a TableRow, before it returns.
   */
  @NonNull
  public final TableRow trCarBrand;

  @NonNull
  public final TableRow trCarBrandLine;

  @NonNull
  public final TableRow trCarLicense;

  @NonNull
  public final TableRow trCarLicenseLine;

  @NonNull
  public final TableRow trCarSeries;

  @NonNull
  public final TableRow trCarSeriesLine;

  @NonNull
  public final TextView tvCarBrand;

  @NonNull
  public final TextView tvCarSeries;

  /**
   * The constructor stores the views as given, with no checks. Only bind guarantees that each
   * argument came from a lookup that succeeded.
   */
  public BindCarDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull EditText etCarLicense, @NonNull EditText etDeviceId,
      @NonNull EditText etDevicePassword, @NonNull TitleBarBinding titleBar,
      @NonNull TableRow trCarBrand, @NonNull TableRow trCarBrandLine,
      @NonNull TableRow trCarLicense, @NonNull TableRow trCarLicenseLine,
      @NonNull TableRow trCarSeries, @NonNull TableRow trCarSeriesLine,
      @NonNull TextView tvCarBrand, @NonNull TextView tvCarSeries) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etCarLicense = etCarLicense;
    this.etDeviceId = etDeviceId;
    this.etDevicePassword = etDevicePassword;
    this.titleBar = titleBar;
    this.trCarBrand = trCarBrand;
    this.trCarBrandLine = trCarBrandLine;
    this.trCarLicense = trCarLicense;
    this.trCarLicenseLine = trCarLicenseLine;
    this.trCarSeries = trCarSeries;
    this.trCarSeriesLine = trCarSeriesLine;
    this.tvCarBrand = tvCarBrand;
    this.tvCarSeries = tvCarSeries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindCarDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindCarDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so bind sees the
    // root whether or not it was added.
    View root = inflater.inflate(R.layout.activity_bind_car_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindCarDeviceBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names when several are missing; the
      // button is checked first.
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

      id = R.id.etDeviceId;
      EditText etDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceId == null) {
        break missingId;
      }

      id = R.id.etDevicePassword;
      EditText etDevicePassword = ViewBindings.findChildViewById(rootView, id);
      if (etDevicePassword == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is fetched as a plain View because TitleBarBinding.bind runs its own child
      // lookups on it and can throw for ids inside that layout.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.trCarBrand;
      TableRow trCarBrand = ViewBindings.findChildViewById(rootView, id);
      if (trCarBrand == null) {
        break missingId;
      }

      id = R.id.trCarBrandLine;
      TableRow trCarBrandLine = ViewBindings.findChildViewById(rootView, id);
      if (trCarBrandLine == null) {
        break missingId;
      }

      id = R.id.trCarLicense;
      TableRow trCarLicense = ViewBindings.findChildViewById(rootView, id);
      if (trCarLicense == null) {
        break missingId;
      }

      id = R.id.trCarLicenseLine;
      TableRow trCarLicenseLine = ViewBindings.findChildViewById(rootView, id);
      if (trCarLicenseLine == null) {
        break missingId;
      }

      id = R.id.trCarSeries;
      TableRow trCarSeries = ViewBindings.findChildViewById(rootView, id);
      if (trCarSeries == null) {
        break missingId;
      }

      id = R.id.trCarSeriesLine;
      TableRow trCarSeriesLine = ViewBindings.findChildViewById(rootView, id);
      if (trCarSeriesLine == null) {
        break missingId;
      }

      id = R.id.tvCarBrand;
      TextView tvCarBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBrand == null) {
        break missingId;
      }

      // This is the thirteenth and last lookup. Reaching the constructor means every required id
      // was found.
      id = R.id.tvCarSeries;
      TextView tvCarSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvCarSeries == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new BindCarDeviceBinding((LinearLayout) rootView, btConfirm, etCarLicense, etDeviceId,
          etDevicePassword, binding_titleBar, trCarBrand, trCarBrandLine, trCarLicense,
          trCarLicenseLine, trCarSeries, trCarSeriesLine, tvCarBrand, tvCarSeries);
    }
    // For example, if only trCarSeriesLine is missing, the first ten lookups pass, id is
    // R.id.trCarSeriesLine at the break, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
