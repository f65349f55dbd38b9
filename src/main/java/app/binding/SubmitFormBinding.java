/*
 * Binds a submit form layout with a ScrollView root holding a Button, two EditTexts and two
 * TextViews. Unlike the other bindings here, it offers no inflate method. Callers inflate the
 * layout themselves and pass the resulting root to bind, which finds the five children by id in
 * order and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the submit form.
 */
public final class SubmitFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etMark;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvType;

  /**
   * Stores the views as given with no checks. bind is the path that ensures none of them is null.
   */
  public SubmitFormBinding(@NonNull ScrollView root, @NonNull Button btSubmit,
      @NonNull EditText etMark, @NonNull EditText etPhone, @NonNull TextView tvDate,
      @NonNull TextView tvType) {
    this.root = root;
    this.btSubmit = btSubmit;
    this.etMark = etMark;
    this.etPhone = etPhone;
    this.tvDate = tvDate;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SubmitFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btSubmit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.etMark;
      EditText etMark = ViewBindings.findChildViewById(rootView, id);
      if (etMark == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new SubmitFormBinding((ScrollView) rootView, btSubmit, etMark, etPhone, tvDate, tvType);
    }
    // id names the failed lookup. If btSubmit, etMark and etPhone resolve but tvDate does not, the
    // message names tvDate and tvType is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
