/*
 * Gives typed access to the sixteen required views of fragment_m15_record under a FrameLayout
 * root: a preview player, a FrameLayout, two LinearLayouts, four Buttons, five ImageViews and
 * three TextViews. inflate creates the layout without attaching, adds it to parent only when
 * asked, and hands it to bind. bind resolves the ids one after another in the same order as the
 * constructor's parameters, then calls the seventeen-argument constructor. One absent id stops the
 * whole bind with a NullPointerException, so no partly filled binding is returned.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.pelnotix.libmediacomponent.components.media.PreviewPlayerView;

public final class FragmentRecordBinding implements ViewBinding {
  /**
   * Bound from layoutContent; the field order differs from both the constructor parameters and the
   * lookup order, so match fields by the assignments in the constructor, not by position.
   */
  public final LinearLayout contentLayout;

  public final ImageView backgroundImage;

  public final Button localMediaButton;

  public final ImageView modeButton;

  public final Button moreButton;

  public final Button remoteMediaButton;

  public final Button settingsButton;

  public final FrameLayout previewLayout;

  public final ImageView startStopButton;

  public final LinearLayout controlLayout;

  /**
   * Filled from preview_player_view and kept apart from previewLayout, which holds the
   * main_fl_preview FrameLayout.
   */
  public final PreviewPlayerView previewPlayer;

  public final TextView carInfoText;

  public final TextView recordStatusText;

  public final ImageView captureButton;

  /**
   * Comes from main_iv_btn_zoom; it is an ImageView, not a Button like the four main_btn_ views.
   */
  public  final ImageView zoomButton;

  public final TextView weatherInfoText;

  public final FrameLayout root;

  /**
   * Five ImageView parameters and four Button parameters sit next to each other with matching
   * types, so swapping two of them here or in bind still compiles but wires the wrong view to a
   * field.
   */
  public FragmentRecordBinding(FrameLayout rootView, LinearLayout layoutContent,
      Button mainBtnLocalMedia, Button mainBtnMore, Button mainBtnRemoteMedia,
      Button mainBtnSettings, FrameLayout mainFlPreview, ImageView mainIvBg,
      ImageView mainIvBtnCapture, ImageView mainIvBtnMode, ImageView mainIvBtnStartStop,
      ImageView mainIvBtnZoom, LinearLayout mainLlControl, PreviewPlayerView previewPlayerView,
      TextView tvCarInfo, TextView tvRecordStatus, TextView tvWeatherInfo) {
    this.root = rootView;
    this.contentLayout = layoutContent;
    this.localMediaButton = mainBtnLocalMedia;
    this.moreButton = mainBtnMore;
    this.remoteMediaButton = mainBtnRemoteMedia;
    this.settingsButton = mainBtnSettings;
    this.previewLayout = mainFlPreview;
    this.backgroundImage = mainIvBg;
    this.captureButton = mainIvBtnCapture;
    this.modeButton = mainIvBtnMode;
    this.startStopButton = mainIvBtnStartStop;
    this.zoomButton = mainIvBtnZoom;
    this.controlLayout = mainLlControl;
    this.previewPlayer = previewPlayerView;
    this.carInfoText = tvCarInfo;
    this.recordStatusText = tvRecordStatus;
    this.weatherInfoText = tvWeatherInfo;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment_m15_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecordBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.main_btn_local_media;
      Button mainBtnLocalMedia = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnLocalMedia == null) {
        break missingId;
      }

      // Example: if main_btn_more is the only absent id, bind stops here after two successful
      // lookups with id at R.id.main_btn_more, and the thirteen later lookups never run.
      id = R.id.main_btn_more;
      Button mainBtnMore = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnMore == null) {
        break missingId;
      }

      id = R.id.main_btn_remote_media;
      Button mainBtnRemoteMedia = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnRemoteMedia == null) {
        break missingId;
      }

      id = R.id.main_btn_settings;
      Button mainBtnSettings = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnSettings == null) {
        break missingId;
      }

      id = R.id.main_fl_preview;
      FrameLayout mainFlPreview = ViewBindings.findChildViewById(rootView, id);
      if (mainFlPreview == null) {
        break missingId;
      }

      id = R.id.main_iv_bg;
      ImageView mainIvBg = ViewBindings.findChildViewById(rootView, id);
      if (mainIvBg == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_capture;
      ImageView mainIvBtnCapture = ViewBindings.findChildViewById(rootView, id);
      if (mainIvBtnCapture == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_mode;
      ImageView mainIvBtnMode = ViewBindings.findChildViewById(rootView, id);
      if (mainIvBtnMode == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_start_stop;
      ImageView mainIvBtnStartStop = ViewBindings.findChildViewById(rootView, id);
      if (mainIvBtnStartStop == null) {
        break missingId;
      }

      id = R.id.main_iv_btn_zoom;
      ImageView mainIvBtnZoom = ViewBindings.findChildViewById(rootView, id);
      if (mainIvBtnZoom == null) {
        break missingId;
      }

      id = R.id.main_ll_control;
      LinearLayout mainLlControl = ViewBindings.findChildViewById(rootView, id);
      if (mainLlControl == null) {
        break missingId;
      }

      id = R.id.preview_player_view;
      PreviewPlayerView previewPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayerView == null) {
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

      // Last lookup; getting past it means all sixteen ids resolved, and the root cast to
      // FrameLayout is the only step left that can fail.
      id = R.id.tvWeatherInfo;
      TextView tvWeatherInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherInfo == null) {
        break missingId;
      }

      return new FragmentRecordBinding((FrameLayout) rootView, layoutContent, mainBtnLocalMedia,
          mainBtnMore, mainBtnRemoteMedia, mainBtnSettings, mainFlPreview, mainIvBg,
          mainIvBtnCapture, mainIvBtnMode, mainIvBtnStartStop, mainIvBtnZoom, mainLlControl,
          previewPlayerView, tvCarInfo, tvRecordStatus, tvWeatherInfo);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
