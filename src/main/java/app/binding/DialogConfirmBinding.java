/*
 * Binds an already inflated view with a ConstraintLayout root and exposes cancel and submit text
 * views, a close icon and a message text. Only bind is offered, so the caller inflates the layout
 * and passes in its root view. bind checks btn_cancel, btn_submit, iv_close and tv_message in that
 * order and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class DialogConfirmBinding implements ViewBinding {
  public final TextView cancelButton;

  public final TextView submitButton;

  /**
   * bind passes the cast rootView for both this and root, so a binding built by bind has container
   * and root as the same object.
   */
  public final ConstraintLayout container;

  public final ImageView closeIcon;

  public final TextView messageText;
  public final ConstraintLayout root;

  public DialogConfirmBinding(ConstraintLayout rootView, TextView btnCancel, TextView btnSubmit,
      ConstraintLayout root, ImageView ivClose, TextView tvMessage) {
    this.root = rootView;
    this.cancelButton = btnCancel;
    this.submitButton = btnSubmit;
    this.container = root;
    this.closeIcon = ivClose;
    this.messageText = tvMessage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static DialogConfirmBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // This cast runs before iv_close and tv_message are checked, so a root of another type
      // throws ClassCastException even when those ids are absent.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogConfirmBinding((ConstraintLayout) rootView, btnCancel, btnSubmit, root,
          ivClose, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
