/*
 * Binds the activity_electric_fence layout: a switch, a radius row, its text, and an included
 * title bar. The title bar is wrapped in its own TitleBarBinding, so callers reach its children
 * through titleBar. inflate inflates the layout and passes the root to bind. bind resolves each
 * view in a fixed order and throws on the first one that is absent, naming its resource id. The
 * root must be a LinearLayout, since bind casts it before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.valtelio.breakthrough.R;

public final class ElectricFenceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final LinearLayout radiusLayout;

  /**
   * Holds a nested binding rather than a view; the root of that binding is the included view found
   * under title_bar.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView radiusText;

  public ElectricFenceBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton switchButton,
      @NonNull LinearLayout radiusLayout, @NonNull TitleBarBinding titleBar,
      @NonNull TextView radiusText) {
    this.rootView = rootView;
    this.switchButton = switchButton;
    this.radiusLayout = radiusLayout;
    this.titleBar = titleBar;
    this.radiusText = radiusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectricFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElectricFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the call below is addView on null, so callers
    // that attach must pass a parent.
    View root = inflater.inflate(R.layout.activity_electric_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElectricFenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field is named switchButton but the layout id is btSwitch, so a missing switch is
      // reported under btSwitch.
      id = R.id.btSwitch;
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.radiusLayout;
      LinearLayout radiusLayout = ViewBindings.findChildViewById(rootView, id);
      if (radiusLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The included title bar is found as a plain View. TitleBarBinding then binds its children.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapping happens before tvRadius is looked up. Anything thrown by TitleBarBinding.bind
      // comes before a missing tvRadius is reported.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tvRadius;
      TextView radiusText = ViewBindings.findChildViewById(rootView, id);
      if (radiusText == null) {
        break missingId;
      }

      // Every argument here has passed its null check, so the @NonNull fields hold real views.
      return new ElectricFenceBinding((LinearLayout) rootView, switchButton, radiusLayout,
          binding_titleBar, radiusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
