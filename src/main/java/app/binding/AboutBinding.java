/*
 * Holds the views of the about page so callers reach them as fields instead of looking them up.
 * inflate builds the layout and hands its root to bind, which finds each child by id and wraps the
 * included title bar in its own TitleBarBinding. Either path fails at once if the layout lacks a
 * required view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Views of activity_about (the M2 about page): the version and the button that checks for or
 * downloads a newer one. titleBarLayout is an included title bar.
 */
public final class AboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final TitleBarBinding titleBarLayout;

  @NonNull
  public final TextView versionText;

  public AboutBinding(@NonNull LinearLayout rootView, @NonNull Button downloadButton,
      @NonNull TitleBarBinding titleBarLayout, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.titleBarLayout = titleBarLayout;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the root take layout params from
    // parent, while the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view's
    // id. For example, a layout without version_text breaks at the third check with id equal to
    // R.id.version_text.
    missingId: {
      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      View titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }
      // The include's root is handed to TitleBarBinding.bind, and titleBarLayout holds the nested
      // binding that comes back.
      TitleBarBinding binding_titleBarLayout = TitleBarBinding.bind(titleBarLayout);

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new AboutBinding((LinearLayout) rootView, downloadButton, binding_titleBarLayout,
          versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
