/*
 * Binds the activity_dvr_settings layout to typed fields: text rows, relative and linear layouts,
 * four switches, a volume seek bar and a nested title bar binding. Both inflate overloads lead
 * into bind, which fetches every child in alphabetical id order. At the first null it leaves the
 * labelled block and throws a NullPointerException naming that id. On success it passes every
 * view, in field declaration order, to the constructor, which only stores them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DvrSettingsBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView apConfig;

  /**
   * Held as a TextView, like lockDiv, muteDiv and wakeupDiv. bind casts each of these to TextView,
   * so changing the layout element to an unrelated class makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView gpsDiv;

  @NonNull
  public final RelativeLayout gpsLayout;

  @NonNull
  public final TextView gpsWatermark;

  @NonNull
  public final TextView gsensorLock;

  @NonNull
  public final TextView gsensorWakeup;

  @NonNull
  public final TextView gsensorWakeupConfig;

  @NonNull
  public final TextView lockConfig;

  @NonNull
  public final TextView lockDiv;

  @NonNull
  public final RelativeLayout lockLayout;

  @NonNull
  public final LinearLayout modifyPwd;

  @NonNull
  public final TextView muteDiv;

  @NonNull
  public final RelativeLayout muteLayout;

  @NonNull
  public final TextView muteRecord;

  @NonNull
  public final LinearLayout restartLayout;

  @NonNull
  public final TextView restartTitle;

  @NonNull
  public final TextView savetimeConfig;

  @NonNull
  public final LinearLayout savetimeLayout;

  @NonNull
  public final LinearLayout sdcardExist;

  @NonNull
  public final TextView sdcardSize;

  @NonNull
  public final TextView sdcardTitle;

  @NonNull
  public final SeekBar settingVolume;

  @NonNull
  public final Switch switchGlock;

  @NonNull
  public final Switch switchGps;

  @NonNull
  public final Switch switchGsensorWakeup;

  @NonNull
  public final Switch switchMute;

  /**
   * Held as its own binding rather than as a View, so the title bar's children have already been
   * through TitleBarBinding.bind.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView versionDetail;

  @NonNull
  public final RelativeLayout versionLayout;

  @NonNull
  public final TextView versionTitle;

  @NonNull
  public final TextView wakeupDiv;

  @NonNull
  public final RelativeLayout wakeupLayout;

  /**
   * Stores its 33 arguments unchanged. Many of them share the TextView type, so swapping two at a
   * call site still compiles and silently puts a view in the wrong field. The call in bind passes
   * them in field declaration order.
   */
  public DvrSettingsBinding2(@NonNull LinearLayout rootView, @NonNull TextView apConfig,
      @NonNull TextView gpsDiv, @NonNull RelativeLayout gpsLayout,
      @NonNull TextView gpsWatermark, @NonNull TextView gsensorLock,
      @NonNull TextView gsensorWakeup, @NonNull TextView gsensorWakeupConfig,
      @NonNull TextView lockConfig, @NonNull TextView lockDiv,
      @NonNull RelativeLayout lockLayout, @NonNull LinearLayout modifyPwd,
      @NonNull TextView muteDiv, @NonNull RelativeLayout muteLayout,
      @NonNull TextView muteRecord, @NonNull LinearLayout restartLayout,
      @NonNull TextView restartTitle, @NonNull TextView savetimeConfig,
      @NonNull LinearLayout savetimeLayout, @NonNull LinearLayout sdcardExist,
      @NonNull TextView sdcardSize, @NonNull TextView sdcardTitle,
      @NonNull SeekBar settingVolume, @NonNull Switch switchGlock, @NonNull Switch switchGps,
      @NonNull Switch switchGsensorWakeup, @NonNull Switch switchMute,
      @NonNull TitleBarBinding titleBar, @NonNull TextView versionDetail,
      @NonNull RelativeLayout versionLayout, @NonNull TextView versionTitle,
      @NonNull TextView wakeupDiv, @NonNull RelativeLayout wakeupLayout) {
    this.rootView = rootView;
    this.apConfig = apConfig;
    this.gpsDiv = gpsDiv;
    this.gpsLayout = gpsLayout;
    this.gpsWatermark = gpsWatermark;
    this.gsensorLock = gsensorLock;
    this.gsensorWakeup = gsensorWakeup;
    this.gsensorWakeupConfig = gsensorWakeupConfig;
    this.lockConfig = lockConfig;
    this.lockDiv = lockDiv;
    this.lockLayout = lockLayout;
    this.modifyPwd = modifyPwd;
    this.muteDiv = muteDiv;
    this.muteLayout = muteLayout;
    this.muteRecord = muteRecord;
    this.restartLayout = restartLayout;
    this.restartTitle = restartTitle;
    this.savetimeConfig = savetimeConfig;
    this.savetimeLayout = savetimeLayout;
    this.sdcardExist = sdcardExist;
    this.sdcardSize = sdcardSize;
    this.sdcardTitle = sdcardTitle;
    this.settingVolume = settingVolume;
    this.switchGlock = switchGlock;
    this.switchGps = switchGps;
    this.switchGsensorWakeup = switchGsensorWakeup;
    this.switchMute = switchMute;
    this.titleBar = titleBar;
    this.versionDetail = versionDetail;
    this.versionLayout = versionLayout;
    this.versionTitle = versionTitle;
    this.wakeupDiv = wakeupDiv;
    this.wakeupLayout = wakeupLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrSettingsBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrSettingsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to create layout params. Attaching is left to addView below so it
    // happens once. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_dvr_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrSettingsBinding2 bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    // The block is exited by break only on failure; the success path returns from inside it.
    // Reaching the lines after it therefore means id holds the id of a view that was not found.
    missingId: {
      // Lookups run in alphabetical id order, which decides what is reported when several views
      // are absent: with both sdcard_size and wakeup_layout missing, the message names
      // sdcard_size.
      id = R.id.ap_config;
      TextView apConfig = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apConfig == null) {
        break missingId;
      }

      // A view that has the right id but a different class fails at its cast with
      // ClassCastException, not with the missing-view message.
      id = R.id.gps_div;
      TextView gpsDiv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gpsDiv == null) {
        break missingId;
      }

      id = R.id.gps_layout;
      RelativeLayout gpsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_watermark;
      TextView gpsWatermark = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gpsWatermark == null) {
        break missingId;
      }

      id = R.id.gsensor_lock;
      TextView gsensorLock = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gsensorLock == null) {
        break missingId;
      }

      id = R.id.gsensor_wakeup;
      TextView gsensorWakeup = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gsensorWakeup == null) {
        break missingId;
      }

      // gsensor_wakeup_config is a different id from gsensor_wakeup; each must be present, and the
      // shorter name is checked first.
      id = R.id.gsensor_wakeup_config;
      TextView gsensorWakeupConfig = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gsensorWakeupConfig == null) {
        break missingId;
      }

      id = R.id.lock_config;
      TextView lockConfig = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockConfig == null) {
        break missingId;
      }

      id = R.id.lock_div;
      TextView lockDiv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockDiv == null) {
        break missingId;
      }

      id = R.id.lock_layout;
      RelativeLayout lockLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      // modify_pwd is bound as a LinearLayout container, so the layout element must remain a
      // LinearLayout or a subclass of it.
      id = R.id.modify_pwd;
      LinearLayout modifyPwd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (modifyPwd == null) {
        break missingId;
      }

      id = R.id.mute_div;
      TextView muteDiv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (muteDiv == null) {
        break missingId;
      }

      id = R.id.mute_layout;
      RelativeLayout muteLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (muteLayout == null) {
        break missingId;
      }

      id = R.id.mute_record;
      TextView muteRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (muteRecord == null) {
        break missingId;
      }

      id = R.id.restart_layout;
      LinearLayout restartLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (restartLayout == null) {
        break missingId;
      }

      id = R.id.restart_title;
      TextView restartTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (restartTitle == null) {
        break missingId;
      }

      id = R.id.savetime_config;
      TextView savetimeConfig = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (savetimeConfig == null) {
        break missingId;
      }

      id = R.id.savetime_layout;
      LinearLayout savetimeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (savetimeLayout == null) {
        break missingId;
      }

      // sdcard_exist is required like every other view here: if the layout leaves it out, bind
      // throws instead of storing a null field.
      id = R.id.sdcard_exist;
      LinearLayout sdcardExist = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sdcardExist == null) {
        break missingId;
      }

      id = R.id.sdcard_size;
      TextView sdcardSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sdcardSize == null) {
        break missingId;
      }

      id = R.id.sdcard_title;
      TextView sdcardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sdcardTitle == null) {
        break missingId;
      }

      // setting_volume must be a SeekBar or a subclass for this cast to succeed.
      id = R.id.setting_volume;
      SeekBar settingVolume = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (settingVolume == null) {
        break missingId;
      }

      id = R.id.switch_glock;
      Switch switchGlock = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchGlock == null) {
        break missingId;
      }

      id = R.id.switch_gps;
      Switch switchGps = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchGps == null) {
        break missingId;
      }

      id = R.id.switch_gsensor_wakeup;
      Switch switchGsensorWakeup = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchGsensorWakeup == null) {
        break missingId;
      }

      id = R.id.switch_mute;
      Switch switchMute = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchMute == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Any failure inside TitleBarBinding.bind surfaces here, before version_detail and the
      // later ids are checked.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // After the nested title bar bind, the alphabetical lookups resume with the version ids and
      // end with the wakeup ids.
      id = R.id.version_detail;
      TextView versionDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionDetail == null) {
        break missingId;
      }

      id = R.id.version_layout;
      RelativeLayout versionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.version_title;
      TextView versionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionTitle == null) {
        break missingId;
      }

      id = R.id.wakeup_div;
      TextView wakeupDiv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wakeupDiv == null) {
        break missingId;
      }

      id = R.id.wakeup_layout;
      RelativeLayout wakeupLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (wakeupLayout == null) {
        break missingId;
      }

      // Arguments follow the field declaration order, with binding_titleBar in titleBar's slot
      // between switchMute and versionDetail. The LinearLayout root cast is the last check made.
      return new DvrSettingsBinding2((LinearLayout) rootView, apConfig, gpsDiv, gpsLayout,
          gpsWatermark, gsensorLock, gsensorWakeup, gsensorWakeupConfig, lockConfig, lockDiv,
          lockLayout, modifyPwd, muteDiv, muteLayout, muteRecord, restartLayout, restartTitle,
          savetimeConfig, savetimeLayout, sdcardExist, sdcardSize, sdcardTitle, settingVolume,
          switchGlock, switchGps, switchGsensorWakeup, switchMute, binding_titleBar, versionDetail,
          versionLayout, versionTitle, wakeupDiv, wakeupLayout);
    }
    // getResourceName returns package:type/entry, so a missing lock_div gives a message ending in
    // id/lock_div. NullPointerException is unchecked, so callers need no throws clause to use
    // bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
