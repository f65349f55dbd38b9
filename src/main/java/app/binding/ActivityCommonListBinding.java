/*
 * Gives typed access to the activity_common_list layout: a RecyclerView and an included title bar
 * under a LinearLayout root. inflate creates the tree and hands its root to bind. bind looks up
 * both children, wraps the title bar in ActivitySettingsBinding and builds the instance. A missing
 * child raises a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class ActivityCommonListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding made from the view with id title_bar, not the raw view itself.
   */
  @NonNull
  public final ActivitySettingsBinding titleBar;

  public ActivityCommonListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ActivitySettingsBinding titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards so bind receives the new root, not the parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The recycler view is checked first, so when both children are missing the message names
    // recyclerView.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping happens only after the title bar view was found, so the nested bind always
      // receives a non-null view.
      ActivitySettingsBinding binding_titleBar = ActivitySettingsBinding.bind(titleBar);

      // The root is cast to LinearLayout; another root type throws ClassCastException rather than
      // the missing-view exception.
      return new ActivityCommonListBinding((LinearLayout) rootView, recyclerView, binding_titleBar);
    }
    // id still holds the id whose lookup came back null, which getResourceName turns into the full
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
