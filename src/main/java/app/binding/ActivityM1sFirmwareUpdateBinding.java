/*
 * Binds the activity_m1s_firmware_update layout: a root LinearLayout with two buttons, a version
 * TextView and an included title bar wrapped in TitleBarBinding. Either inflate overload builds
 * the tree and passes its root to bind, which resolves each child by id and constructs the
 * binding. The first id not found is turned into a NullPointerException carrying its resource
 * name. The fields are final and set once in the constructor, so a binding stays tied to the one
 * view tree it was made from.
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

public final class ActivityM1sFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvCurrentVersion;

  public ActivityM1sFirmwareUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDownload, @NonNull Button btnUpgrade, @NonNull TitleBarBinding titleBar,
      @NonNull TextView tvCurrentVersion) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnUpgrade = btnUpgrade;
    this.titleBar = titleBar;
    this.tvCurrentVersion = tvCurrentVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityM1sFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityM1sFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate reaches here with a null parent and false, so the root comes back
    // detached.
    View root = inflater.inflate(R.layout.activity_m1s_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityM1sFirmwareUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // id is reassigned before every lookup so the error below reports the view that was actually
    // missing, checked in the order btn_download, btn_upgrade, title_bar, tv_current_version.
    missingId: {
      id = R.id.btn_download;
      // The generic lookup is assigned straight to Button, so a view of another type under this id
      // throws ClassCastException rather than returning null.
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
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      return new ActivityM1sFirmwareUpdateBinding((LinearLayout) rootView, btnDownload, btnUpgrade,
          binding_titleBar, tvCurrentVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
