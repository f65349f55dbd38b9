/*
 * Gives typed access to the activity_password_modify layout: three EditText fields, three
 * CheckBoxes, a confirm Button and an included title bar. inflate turns the layout into views and
 * hands the root to bind. bind searches for all eight children once and builds the holder only
 * after every one is found; otherwise it throws and names the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class PasswordModifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final CheckBox cbConfirm;

  @NonNull
  public final CheckBox cbNew;

  @NonNull
  public final CheckBox cbOld;

  @NonNull
  public final EditText etConfirmPwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  @NonNull
  public final TitleBarBinding titleBar;

  public PasswordModifyBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull CheckBox cbConfirm, @NonNull CheckBox cbNew, @NonNull CheckBox cbOld,
      @NonNull EditText etConfirmPwd, @NonNull EditText etNewPwd, @NonNull EditText etOldPwd,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.cbConfirm = cbConfirm;
    this.cbNew = cbNew;
    this.cbOld = cbOld;
    this.etConfirmPwd = etConfirmPwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only on request, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_password_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordModifyBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the shared error code below
    // instead of repeating the throw at each step.
    missingId: {
      id = R.id.btConfirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.cbConfirm;
      CheckBox cbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.cbNew;
      CheckBox cbNew = ViewBindings.findChildViewById(rootView, id);
      if (cbNew == null) {
        break missingId;
      }

      // Lookups run in the order btConfirm, cbConfirm, cbNew, cbOld, then the three text fields,
      // then title_bar; when several views are absent, only the first in this order is reported.
      id = R.id.cbOld;
      CheckBox cbOld = ViewBindings.findChildViewById(rootView, id);
      if (cbOld == null) {
        break missingId;
      }

      id = R.id.etConfirmPwd;
      EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPwd == null) {
        break missingId;
      }

      id = R.id.etNewPwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.etOldPwd;
      EditText etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is looked up last, so its nested binding is built only when all seven other
      // children already exist.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The three EditText arguments share a type, so the compiler would not catch a swap; their
      // order here must match etConfirmPwd, etNewPwd, etOldPwd in the constructor.
      return new PasswordModifyBinding((LinearLayout) rootView, btConfirm, cbConfirm, cbNew, cbOld,
          etConfirmPwd, etNewPwd, etOldPwd, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
