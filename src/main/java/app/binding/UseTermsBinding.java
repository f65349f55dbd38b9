/*
 * Binds the fragment_use_terms layout to typed fields for a WebView and two AppCompatButtons.
 * inflate creates the tree and hands its root to bind. bind resolves btn_cancel, btn_confirm and
 * view_web in that order, and if any is absent it throws, naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class UseTermsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatButton btnCancel;

  public final AppCompatButton btnConfirm;

  /**
   * The WebView is a required child like the buttons; bind only locates it and does not configure
   * or load it.
   */
  public final WebView viewWeb;

  public UseTermsBinding(LinearLayout rootView, AppCompatButton btnCancel,
      AppCompatButton btnConfirm, WebView viewWeb) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.viewWeb = viewWeb;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UseTermsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UseTermsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_use_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup sets id before searching, so at the break id equals the ID that was not found.
   * For example, if btn_confirm is missing, the message names btn_confirm even though btn_cancel
   * was found.
   */
  public static UseTermsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.view_web;
      WebView viewWeb = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      return new UseTermsBinding((LinearLayout) rootView, btnCancel, btnConfirm, viewWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
