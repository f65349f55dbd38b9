/*
 * Inflates or wraps the activity_connect_guide layout and returns typed references to its Wi-Fi
 * settings button, its image and its title bar. Both inflate overloads end in bind. bind looks up
 * each required id under the root in a fixed order, wraps the title bar view in its own
 * TitleBarBinding and casts the root to LinearLayout. Callers get either a binding with every
 * field set or an exception, never a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Binding for activity_connect_guide. Its title bar is bound with TitleBarBinding, not
 * TitleBarBinding, and the layout must match that class.
 */
public final class ActivityConnectGuideBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; the cast in bind throws ClassCastException if the layout's
   * root is not a LinearLayout.
   */
  public final LinearLayout rootView;

  public final Button btnWifiSettings;

  public final TitleBarBinding titleBar;

  public final ImageView viewImg;

  public ActivityConnectGuideBinding(LinearLayout rootView,
      Button btnWifiSettings, TitleBarBinding titleBar,
      ImageView viewImg) {
    this.rootView = rootView;
    this.btnWifiSettings = btnWifiSettings;
    this.titleBar = titleBar;
    this.viewImg = viewImg;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityConnectGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityConnectGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout params; attaching happens by hand below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_connect_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityConnectGuideBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_wifi_settings;
      Button btnWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnWifiSettings == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind receives the title bar view, not rootView, and runs before view_img is
      // looked up, so any exception from it surfaces first.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.view_img;
      ImageView viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      return new ActivityConnectGuideBinding((LinearLayout) rootView, btnWifiSettings,
          binding_titleBar, viewImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
