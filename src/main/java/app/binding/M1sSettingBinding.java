/*
 * Binds the activity_m1s_setting layout: a ProgressBar, a RecyclerView and a nested title bar
 * binding under a LinearLayout root. inflate builds the view tree and passes its root to bind.
 * bind resolves pbLoading, recyclerView and title_bar in that order and throws a
 * NullPointerException with the resource name of the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M1sSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * bind only stores this view and sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBarBinding titleBar;

  public M1sSettingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView recyclerView, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M1sSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M1sSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params; the view is attached by addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_m1s_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M1sSettingBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // A pbLoading view that is not a ProgressBar or subclass fails at this cast with
      // ClassCastException instead of the missing-view message.
      id = R.id.pbLoading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Only a null check on the title bar view itself here. Its children are handled by
      // TitleBarBinding.bind on the next line.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root is cast to LinearLayout only once every child has been found.
      return new M1sSettingBinding((LinearLayout) rootView, pbLoading, recyclerView,
          binding_titleBar);
    }
    // For a missing recyclerView the message ends in id/recyclerView, taken from the
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
