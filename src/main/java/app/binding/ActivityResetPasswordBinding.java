/*
 * Binds the activity_reset_password layout: two buttons, four EditText fields, an ImageView and an
 * included title bar, under a root LinearLayout. inflate inflates the layout and passes its root
 * to bind, which looks up the eight required children one by one, wraps title_bar in
 * TitleBarBinding and returns a binding holding them all. If any child is absent, bind stops at
 * the first one in its lookup order and throws a NullPointerException whose message ends with that
 * view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etResult;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final TitleBarBinding titleBar;

  public ActivityResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull Button btnCode, @NonNull EditText etCode, @NonNull EditText etNewPassword,
      @NonNull EditText etPhone, @NonNull EditText etResult, @NonNull ImageView ivResult,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btnCode = btnCode;
    this.etCode = etCode;
    this.etNewPassword = etNewPassword;
    this.etPhone = etPhone;
    this.etResult = etResult;
    this.ivResult = ivResult;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the caller must pass a non-null parent, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Lookups run btConfirm, btnCode, etCode, etNewPassword, etPhone, etResult, ivResult,
    // title_bar; when several are missing only the first in this order is reported.
    missingId: {
      id = R.id.btConfirm;
      // Each lookup's result is assigned to its declared widget type, so an id bound to a
      // different widget class fails with ClassCastException here.
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.btnCode;
      Button btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etResult;
      EditText etResult = ViewBindings.findChildViewById(rootView, id);
      if (etResult == null) {
        break missingId;
      }

      id = R.id.ivResult;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      // title_bar is fetched as a plain View and bound last, after every direct widget has been
      // found.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Argument order must match the constructor's parameter list, since several parameters share
      // the type EditText and a swap would still compile.
      return new ActivityResetPasswordBinding((LinearLayout) rootView, btConfirm, btnCode, etCode,
          etNewPassword, etPhone, etResult, ivResult, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
