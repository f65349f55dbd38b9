/*
 * Binds the dialog_send_fireware layout: a LinearLayout root with a TextView btnCancel, a
 * NumberProgressBar and a title TextView. The inflate overloads inflate the layout and pass it to
 * bind. bind finds the three children in order and throws for the first one absent; otherwise it
 * returns a binding whose getRoot is the LinearLayout.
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

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valtelio.breakthrough.R;

public final class SendFirewareDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final NumberProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  public SendFirewareDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull NumberProgressBar progressBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendFirewareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, giving a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendFirewareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_send_fireware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendFirewareDialogBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID under lookup, so the break leaves the first missing one; e.g. if
    // progress_bar is missing, tv_title is never checked and the message names progress_bar.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      NumberProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SendFirewareDialogBinding((LinearLayout) rootView, btnCancel, progressBar,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
