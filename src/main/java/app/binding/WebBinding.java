/*
 * Binds the web screen layout, a FrameLayout container and a title bar under a LinearLayout root.
 * inflate loads the layout and passes its root to bind. bind finds both children by id, wraps the
 * title bar in a nested TitleBarBinding and throws a NullPointerException naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the web activity.
 */
public final class WebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Holds the FrameLayout found by id ll_container.
   */
  @NonNull
  public final FrameLayout llContainer;

  @NonNull
  public final TitleBarBinding titleBar;

  public WebBinding(@NonNull LinearLayout root, @NonNull FrameLayout llContainer,
      @NonNull TitleBarBinding titleBar) {
    this.root = root;
    this.llContainer = llContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached. The flag below attaches it and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_container;
      FrameLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Casting to LinearLayout throws ClassCastException for any other root type.
      return new WebBinding((LinearLayout) rootView, llContainer, binding_titleBar);
    }
    // If ll_container resolves but title_bar does not, id still holds title_bar and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
