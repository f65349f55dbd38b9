/*
 * Binds activity_use_manual: a content container and an included title bar under a LinearLayout
 * root. inflate builds the tree and hands it to bind, which finds the container and then the title
 * bar by id and wraps the title bar in a TitleBarBinding. The first missing id raises a
 * NullPointerException with its resource name.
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

public final class UseManualBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The ll prefix does not match the type: the field is typed and looked up as a FrameLayout, so
   * changing the widget in the layout must change this type too.
   */
  @NonNull
  public final FrameLayout llContainer;

  @NonNull
  public final TitleBarBinding titleBar;

  public UseManualBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout llContainer,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UseManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UseManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_use_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UseManualBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      // ll_container is checked before title_bar, so if both are missing, the error names
      // ll_container.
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

      // The root is cast to LinearLayout after both lookups pass.
      return new UseManualBinding((LinearLayout) rootView, llContainer, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
