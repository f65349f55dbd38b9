/*
 * Maps an already inflated login view tree onto typed fields. The class is built only through
 * bind, so the caller must supply a root that already holds the login views. bind looks up five
 * children in order and stops at the first absent one, throwing a NullPointerException that names
 * its id. Otherwise it casts the root to LinearLayout and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class LoginBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  /**
   * Filled from the view with id cbSt; the field name does not follow that id.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText accountEdit;

  @NonNull
  public final EditText passwordEdit;

  /**
   * Resolved from tvForgotPwd, while accountEdit and passwordEdit come from etAccount and
   * etPassword.
   */
  @NonNull
  public final TextView forgotPwdText;

  public LoginBinding2(@NonNull LinearLayout rootView, @NonNull ImageView arrowDown,
      @NonNull CheckBox checkBox, @NonNull EditText accountEdit, @NonNull EditText passwordEdit,
      @NonNull TextView forgotPwdText) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.checkBox = checkBox;
    this.accountEdit = accountEdit;
    this.passwordEdit = passwordEdit;
    this.forgotPwdText = forgotPwdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Failed lookups break out of this block to the throw. Example: with arrow_down and cbSt
    // present but etAccount absent, id still equals R.id.etAccount there.
    missingId: {
      id = R.id.arrow_down;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.cbSt;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText accountEdit = ViewBindings.findChildViewById(rootView, id);
      if (accountEdit == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.tvForgotPwd;
      TextView forgotPwdText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdText == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type raises a ClassCastException
      // here.
      return new LoginBinding2((LinearLayout) rootView, arrowDown, checkBox, accountEdit,
          passwordEdit, forgotPwdText);
    }
    // Turns the int id into its resource name so the exception message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
