/*
 * Maps the activity_m1s_local_file layout onto typed fields: a RecyclerView, a TabLayout, the
 * TextView tvEmpty and a nested TitleBarBinding, all under a root LinearLayout. inflate creates
 * the tree and always ends in bind, so both entry points apply the same checks. bind walks the ids
 * in a fixed order and stops at the first absent one, throwing a NullPointerException with its
 * resource name. No views are created here beyond the inflation; the binding only keeps
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.valtelio.breakthrough.R;

public final class ActivityM1sLocalFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvEmpty;

  public ActivityM1sLocalFileBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabs,
      @NonNull TitleBarBinding titleBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabs = tabs;
    this.titleBar = titleBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityM1sLocalFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityM1sLocalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps one path for both cases, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_m1s_local_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityM1sLocalFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Order of checks: recyclerView, tabs, title_bar, tvEmpty; the first null breaks out with id
    // still holding that view's id.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is handed on to its own binding only after it is known to exist.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ActivityM1sLocalFileBinding((LinearLayout) rootView, recyclerView, tabs,
          binding_titleBar, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
