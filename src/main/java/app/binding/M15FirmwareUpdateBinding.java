/*
 * Binds the firmware update screen layout: two buttons, a title bar and a version text view under
 * a LinearLayout root. inflate loads the layout and passes the root to bind, which looks up each
 * child by id in a fixed order. bind wraps the title bar in a nested TitleBarBinding and leaves
 * the buttons and text view as plain widgets. Binding stops at the first absent child with a
 * NullPointerException that names its id.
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
 * Simple binding class for the activity to update device firmware.
 */
public final class M15FirmwareUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnUpgrade;

  /**
   * A nested binding rather than a view, so the title bar's own children are reached through it.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvCurrentVersion;

  public M15FirmwareUpdateBinding(@NonNull LinearLayout root, @NonNull Button btnDownload,
      @NonNull Button btnUpgrade, @NonNull TitleBarBinding titleBar,
      @NonNull TextView tvCurrentVersion) {
    this.root = root;
    this.btnDownload = btnDownload;
    this.btnUpgrade = btnUpgrade;
    this.titleBar = titleBar;
    this.tvCurrentVersion = tvCurrentVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static M15FirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M15FirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Only the flag below attaches it, and a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_m15_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M15FirmwareUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is wrapped only after its lookup succeeds, so the nested bind never receives
      // null.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new M15FirmwareUpdateBinding((LinearLayout) rootView, btnDownload, btnUpgrade,
          binding_titleBar, tvCurrentVersion);
    }
    // id holds the lookup that broke out. With both buttons and title_bar found but
    // tv_current_version missing, the message names tv_current_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
