/*
 * Gives typed access to the view_dvr_setting layout: two LinearLayout children, fileLayout and
 * settingLayout, inside a LinearLayout root. The three-argument inflate, the only one, inflates
 * and passes the root to bind. bind finds both children and constructs the binding, or throws a
 * NullPointerException with the missing resource name.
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

public final class ViewDvrSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout fileLayout;

  @NonNull
  public final LinearLayout settingLayout;

  public ViewDvrSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fileLayout,
      @NonNull LinearLayout settingLayout) {
    this.rootView = rootView;
    this.fileLayout = fileLayout;
    this.settingLayout = settingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDvrSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand so bind receives the new root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_dvr_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDvrSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // fileLayout is checked before settingLayout, so it is the one reported if both are missing.
    missingId: {
      id = R.id.fileLayout;
      LinearLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.settingLayout;
      LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException instead of
      // the missing-view exception.
      return new ViewDvrSettingBinding((LinearLayout) rootView, fileLayout, settingLayout);
    }
    // id still holds the failed lookup's id, e.g. a name ending in ":id/settingLayout" when only
    // that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
