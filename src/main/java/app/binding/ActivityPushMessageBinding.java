/*
 * Wraps the activity_push_message layout, whose root is a ConstraintLayout with no child looked up
 * by id. inflate creates the tree, and bind only checks the root for null and casts it. The
 * binding's sole use is reaching the root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtelio.breakthrough.R;

public final class ActivityPushMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityPushMessageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushMessageBinding bind(@NonNull View rootView) {
    // With no children to find there is no labelled block. The explicit check still throws a
    // NullPointerException, here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root other than a ConstraintLayout throws ClassCastException here.
    return new ActivityPushMessageBinding((ConstraintLayout) rootView);
  }
}
