/*
 * Binds the activity_insurance_pdf layout into typed fields: a download button, a RelativeLayout
 * container, and three nested bindings for the title bar, a loading view and an error view.
 * inflate creates the tree without attaching, optionally adds it to the parent, then hands the
 * root to bind. bind resolves all five IDs in a fixed order and builds the instance only when
 * every one is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class InsurancePdfBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FloatingActionButton btnDownload;

  public final RelativeLayout llRoot;

  public final TitleBarBinding titleBar;

  /**
   * viewLoading and viewUnknownError hold nested bindings rather than raw views, so their inner
   * children are reached through these objects.
   */
  public final ViewLoadingBinding viewLoading;

  /**
   * This is bound with NoNetworkBinding even though the ID is viewUnknownError, so the inner views
   * are the ones NoNetworkBinding exposes.
   */
  public final NoNetworkBinding viewUnknownError;

  public InsurancePdfBinding(LinearLayout rootView,
      FloatingActionButton btnDownload, RelativeLayout llRoot,
      TitleBarBinding titleBar, ViewLoadingBinding viewLoading,
      NoNetworkBinding viewUnknownError) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.llRoot = llRoot;
    this.titleBar = titleBar;
    this.viewLoading = viewLoading;
    this.viewUnknownError = viewUnknownError;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InsurancePdfBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InsurancePdfBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and attaching is done by hand below, so root is always the
    // inflated layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_insurance_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InsurancePdfBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_download;
      // If the view under this ID is of another class, the cast throws ClassCastException before
      // the null check is reached.
      FloatingActionButton btnDownload = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.ll_root;
      RelativeLayout llRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_viewLoading = ViewLoadingBinding.bind(viewLoading);

      id = R.id.viewUnknownError;
      View viewUnknownError = ViewBindings.findChildViewById(rootView, id);
      if (viewUnknownError == null) {
        break missingId;
      }
      NoNetworkBinding binding_viewUnknownError = NoNetworkBinding.bind(viewUnknownError);

      return new InsurancePdfBinding((LinearLayout) rootView, btnDownload, llRoot,
          binding_titleBar, binding_viewLoading, binding_viewUnknownError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
