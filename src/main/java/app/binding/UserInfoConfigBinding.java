/*
 * Binds activity_user_info_config: text inputs, a spinner, a confirm button, a text view and an
 * included title bar under a LinearLayout root. inflate creates the tree and calls bind, which
 * looks up the ids in a fixed order and wraps the title bar in a TitleBarBinding. The first id not
 * found stops the lookups and raises a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class UserInfoConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is a TextView, not an EditText like name and password, so a layout that uses an EditText
   * here still binds, since EditText extends TextView.
   */
  @NonNull
  public final TextView birthday;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText password;

  /**
   * The lookup casts to Spinner, so another widget type at this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TitleBarBinding titleBar;

  public UserInfoConfigBinding(@NonNull LinearLayout rootView, @NonNull TextView birthday,
      @NonNull Button btConfirm, @NonNull EditText name, @NonNull EditText password,
      @NonNull Spinner spinner, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.btConfirm = btConfirm;
    this.name = name;
    this.password = password;
    this.spinner = spinner;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_user_info_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoConfigBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      // birthday is checked first, and the order decides which id is reported when several are
      // missing.
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.btConfirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The title bar is checked last. Its own children are then checked by TitleBarBinding.bind,
      // which can throw separately.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new UserInfoConfigBinding((LinearLayout) rootView, birthday, btConfirm, name, password,
          spinner, binding_titleBar);
    }
    // For example, if only spinner is missing, the four lookups before it pass, id is R.id.spinner
    // at the break, and the message names spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
