/*
 * Binds the WebView screen layout, an inner LinearLayout container and a title bar under a
 * LinearLayout root. inflate loads the layout and passes the root to bind. bind finds both
 * children by id, wraps the title bar in a nested TitleBarBinding and throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the WebView activity.
 */
public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Both this field and root are LinearLayouts, but container is the child with id container, not
   * the root itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TitleBarBinding titleBar;

  public WebViewBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull TitleBarBinding titleBar) {
    this.root = root;
    this.container = container;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached. Attaching below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This screen wraps its title bar in TitleBarBinding, not TitleBarBinding.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root must also be a LinearLayout, or this cast throws ClassCastException.
      return new WebViewBinding((LinearLayout) rootView, container, binding_titleBar);
    }
    // With container found but title_bar missing, id still holds title_bar, so the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
