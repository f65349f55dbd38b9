/*
 * Binds the video player's map panel: the map, three location buttons and the time and speed
 * texts. With no inflate, the screen finds the panel's root itself and calls bind on it. bind
 * checks the seven children in order and throws a NullPointerException naming the first absent
 * one. mapView is only held here, so its lifecycle calls must come from the screen.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * Map panel under the player of activity_video_play (mapLayout): the track map, the recording time and
 * speed, and the buttons that centre it. Only bind is offered; the panel comes in through an include.
 */
public final class MapLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnCarLocation;

  @NonNull
  public final ImageView btnDeviceLocation;

  @NonNull
  public final ImageView btnMyLocation;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvSpeed;

  public MapLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCarLocation,
      @NonNull ImageView btnDeviceLocation, @NonNull ImageView btnMyLocation,
      @NonNull MapView mapView, @NonNull TextView tvCreateTime, @NonNull TextView tvRecordTime,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.btnCarLocation = btnCarLocation;
    this.btnDeviceLocation = btnDeviceLocation;
    this.btnMyLocation = btnMyLocation;
    this.mapView = mapView;
    this.tvCreateTime = tvCreateTime;
    this.tvRecordTime = tvRecordTime;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so on a break it names the missing view. A panel lacking
    // btn_my_location fails at the third check, after both other buttons were found.
    missingId: {
      id = R.id.btn_car_location;
      ImageView btnCarLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnCarLocation == null) {
        break missingId;
      }

      id = R.id.btn_device_location;
      ImageView btnDeviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceLocation == null) {
        break missingId;
      }

      id = R.id.btn_my_location;
      ImageView btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.map_view;
      // The element type is inferred from the variable, so a view with id map_view that isn't this
      // MapView class throws ClassCastException instead of the missing-view error.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The root passed to bind is cast to FrameLayout, so it must be the panel's own root rather
      // than an ancestor of another type.
      return new MapLayoutBinding((FrameLayout) rootView, btnCarLocation, btnDeviceLocation,
          btnMyLocation, mapView, tvCreateTime, tvRecordTime, tvSpeed);
    }
    // Reached only through break, and the message ends with the resource name of the view whose
    // lookup last set id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
