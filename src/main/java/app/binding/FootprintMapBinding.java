/*
 * Gives the footprint map screen typed access to its map, the trip figure texts and the share
 * controls. Both inflate overloads end in bind, which looks up the eight children in a fixed order
 * and throws a NullPointerException naming the first one it can't find. The binding only holds
 * mapView and forwards none of the map's lifecycle calls, so the screen that owns it must do that.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * Views of activity_footprint_map: shareView holds the map and the trip figures (mapViewLl) that a
 * shared screenshot shows; shareBtn takes it.
 */
public final class FootprintMapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView avgSpeedText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout mapViewLl;

  @NonNull
  public final TextView maxSpeedText;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final FrameLayout shareView;

  @NonNull
  public final TextView timeText;

  public FootprintMapBinding(@NonNull LinearLayout rootView, @NonNull TextView avgSpeedText,
      @NonNull TextView distanceText, @NonNull MapView mapView, @NonNull LinearLayout mapViewLl,
      @NonNull TextView maxSpeedText, @NonNull Button shareBtn, @NonNull FrameLayout shareView,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avgSpeedText = avgSpeedText;
    this.distanceText = distanceText;
    this.mapView = mapView;
    this.mapViewLl = mapViewLl;
    this.maxSpeedText = maxSpeedText;
    this.shareBtn = shareBtn;
    this.shareView = shareView;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FootprintMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no container to be resolved against. Use
    // the three-argument form when the view goes into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FootprintMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_footprint_map, parent, false);
    // The layout is attached here rather than by inflate, so bind receives the same root in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FootprintMapBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the constructor and reaches the error below. The
    // block can't fall through, because it ends in return.
    missingId: {
      id = R.id.avg_speed_text;
      TextView avgSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedText == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_view_ll;
      LinearLayout mapViewLl = ViewBindings.findChildViewById(rootView, id);
      if (mapViewLl == null) {
        break missingId;
      }

      id = R.id.max_speed_text;
      TextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.share_btn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.share_view;
      FrameLayout shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException even when all eight children were found.
      return new FootprintMapBinding((LinearLayout) rootView, avgSpeedText, distanceText, mapView,
          mapViewLl, maxSpeedText, shareBtn, shareView, timeText);
    }
    // getResourceName turns the stored id into its full resource name. For a layout lacking
    // time_text, all seven earlier lookups pass and the message ends with the name of
    // R.id.time_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
