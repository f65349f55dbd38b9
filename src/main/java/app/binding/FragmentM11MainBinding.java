/*
 * Collects the fifteen child views of the fragment_m11_main layout under a FrameLayout root:
 * buttons, image views, text views, containers and an IjkVideoView. inflate produces the tree,
 * bind finds each child by id in a fixed order, and the constructor only stores what bind found.
 * Several field names do not follow their ids, e.g. llContent from layoutContent and ivMainBg from
 * main_iv_bg, so the id-to-field mapping must be read from bind. Any missing child stops bind with
 * a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.ijkplayer.IjkVideoView;

public final class FragmentM11MainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound from R.id.layoutContent; the field name does not match the id.
   */
  @NonNull
  public final LinearLayout llContent;

  /**
   * The four buttons come from ids with a main_btn_ prefix, which the field names drop, e.g.
   * main_btn_local_media becomes btnLocalMedia.
   */
  @NonNull
  public final Button btnLocalMedia;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final Button btnRemoteMedia;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final FrameLayout flPreview;

  /**
   * Bound from R.id.main_iv_bg, with the word order changed in the field name.
   */
  @NonNull
  public final ImageView ivMainBg;

  @NonNull
  public final ImageView ivBtnCapture;

  @NonNull
  public final ImageView ivBtnStartStop;

  @NonNull
  public final ImageView ivBtnZoom;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final TextView tvCarInfo;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvWeatherInfo;

  /**
   * Bound from R.id.view_video. The lookup's result is assigned to an IjkVideoView, so a layout
   * declaring another class under this id throws ClassCastException at that assignment.
   */
  @NonNull
  public final IjkVideoView viewVideo;

  /**
   * Only stores the references in parameter order; no checks are made, which is why bind does all
   * null checks before calling it.
   */
  public FragmentM11MainBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContent,
      @NonNull Button btnLocalMedia, @NonNull Button btnMore, @NonNull Button btnRemoteMedia,
      @NonNull Button btnSettings, @NonNull FrameLayout flPreview, @NonNull ImageView ivMainBg,
      @NonNull ImageView ivBtnCapture, @NonNull ImageView ivBtnStartStop,
      @NonNull ImageView ivBtnZoom, @NonNull LinearLayout llControl, @NonNull TextView tvCarInfo,
      @NonNull TextView tvRecordStatus, @NonNull TextView tvWeatherInfo,
      @NonNull IjkVideoView viewVideo) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.btnLocalMedia = btnLocalMedia;
    this.btnMore = btnMore;
    this.btnRemoteMedia = btnRemoteMedia;
    this.btnSettings = btnSettings;
    this.flPreview = flPreview;
    this.ivMainBg = ivMainBg;
    this.ivBtnCapture = ivBtnCapture;
    this.ivBtnStartStop = ivBtnStartStop;
    this.ivBtnZoom = ivBtnZoom;
    this.llControl = llControl;
    this.tvCarInfo = tvCarInfo;
    this.tvRecordStatus = tvRecordStatus;
    this.tvWeatherInfo = tvWeatherInfo;
    this.viewVideo = viewVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM11MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentM11MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand so that bind sees the new root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m11_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM11MainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if main_btn_more is absent, layoutContent and main_btn_local_media are found
    // first, id stays at R.id.main_btn_more, and the message ends in ":id/main_btn_more". Children
    // later in the order are then never searched.
    missingId: {
      id = R.id.layoutContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.main_btn_local_media;
      Button btnLocalMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalMedia == null) {
        break missingId;
      }

      id = R.id.main_btn_more;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.main_btn_remote_media;
      Button btnRemoteMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteMedia == null) {
        break missingId;
      }

      id = R.id.main_btn_settings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.main_fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.main_iv_bg;
      ImageView ivMainBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMainBg == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_capture;
      ImageView ivBtnCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCapture == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_start_stop;
      ImageView ivBtnStartStop = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnStartStop == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_zoom;
      ImageView ivBtnZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnZoom == null) {
        break missingId;
      }

      id = R.id.main_ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.tvCarInfo;
      TextView tvCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCarInfo == null) {
        break missingId;
      }

      id = R.id.tv_record_status;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tvWeatherInfo;
      TextView tvWeatherInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherInfo == null) {
        break missingId;
      }

      id = R.id.view_video;
      IjkVideoView viewVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewVideo == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeeded; the root must be a FrameLayout or this
      // cast throws ClassCastException.
      return new FragmentM11MainBinding((FrameLayout) rootView, llContent, btnLocalMedia, btnMore,
          btnRemoteMedia, btnSettings, flPreview, ivMainBg, ivBtnCapture, ivBtnStartStop,
          ivBtnZoom, llControl, tvCarInfo, tvRecordStatus, tvWeatherInfo, viewVideo);
    }
    // The resource name comes from the last id assigned, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
