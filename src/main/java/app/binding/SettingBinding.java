/*
 * Gives typed access to the activity_m11_setting layout: four RelativeLayout rows, two
 * SwitchButton toggles, five TextViews and an included title bar under a LinearLayout root.
 * inflate creates the tree, attaches it only on request and passes it to bind. bind resolves all
 * twelve children one by one. It either returns a holder with every field set or throws for the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.valtelio.breakthrough.R;

public final class SettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout factorySettings;

  @NonNull
  public final RelativeLayout rlCycle;

  @NonNull
  public final RelativeLayout rlResolution;

  @NonNull
  public final RelativeLayout sdFormat;

  @NonNull
  public final SwitchButton swhDat;

  @NonNull
  public final SwitchButton swhTime;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvCycle;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvSd;

  @NonNull
  public final TextView tvSsid;

  @NonNull
  public final TextView tvVersion;

  public SettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout factorySettings, @NonNull RelativeLayout rlCycle,
      @NonNull RelativeLayout rlResolution, @NonNull RelativeLayout sdFormat,
      @NonNull SwitchButton swhDat, @NonNull SwitchButton swhTime,
      @NonNull TitleBarBinding titleBar, @NonNull TextView tvCycle, @NonNull TextView tvResolution,
      @NonNull TextView tvSd, @NonNull TextView tvSsid, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.factorySettings = factorySettings;
    this.rlCycle = rlCycle;
    this.rlResolution = rlResolution;
    this.sdFormat = sdFormat;
    this.swhDat = swhDat;
    this.swhTime = swhTime;
    this.titleBar = titleBar;
    this.tvCycle = tvCycle;
    this.tvResolution = tvResolution;
    this.tvSd = tvSd;
    this.tvSsid = tvSsid;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout inflated is activity_m11_setting; any view ID renamed there must be renamed in
    // the lookups in bind, or bind throws.
    View root = inflater.inflate(R.layout.activity_m11_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups share one exit: a break from any of them skips the constructor and falls
    // through to the throw after this block.
    missingId: {
      id = R.id.factory_settings;
      RelativeLayout factorySettings = ViewBindings.findChildViewById(rootView, id);
      if (factorySettings == null) {
        break missingId;
      }

      id = R.id.rl_cycle;
      RelativeLayout rlCycle = ViewBindings.findChildViewById(rootView, id);
      if (rlCycle == null) {
        break missingId;
      }

      id = R.id.rl_resolution;
      RelativeLayout rlResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlResolution == null) {
        break missingId;
      }

      id = R.id.sd_format;
      RelativeLayout sdFormat = ViewBindings.findChildViewById(rootView, id);
      if (sdFormat == null) {
        break missingId;
      }

      // Both switches are typed SwitchButton; a view with this ID of any other class fails at this
      // assignment with ClassCastException rather than with the missing-view message.
      id = R.id.swh_dat;
      SwitchButton swhDat = ViewBindings.findChildViewById(rootView, id);
      if (swhDat == null) {
        break missingId;
      }

      id = R.id.swh_time;
      SwitchButton swhTime = ViewBindings.findChildViewById(rootView, id);
      if (swhTime == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar is checked in the middle of the sequence, so a missing title bar is
      // reported before any missing TextView.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tv_cycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_sd;
      TextView tvSd = ViewBindings.findChildViewById(rootView, id);
      if (tvSd == null) {
        break missingId;
      }

      id = R.id.tv_ssid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the constructor receives the nested
      // TitleBarBinding, not the title bar's View.
      return new SettingBinding((LinearLayout) rootView, factorySettings, rlCycle, rlResolution,
          sdFormat, swhDat, swhTime, binding_titleBar, tvCycle, tvResolution, tvSd, tvSsid,
          tvVersion);
    }
    // Example: if the seven views up to title_bar exist and tv_cycle is the first absent one, id
    // equals R.id.tv_cycle here and the message ends with ":id/tv_cycle"; tv_resolution through
    // tv_version are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
