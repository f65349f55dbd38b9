/*
 * Holds the views of the point-picking map screen, with the included toolbar wrapped as a
 * ToolbarTitleBinding. Creation always ends in bind, which checks btn_save, map_view, title_bar,
 * tv_address, tv_distance and tv_district in that order and returns a binding only if none is
 * missing. The fields are final, so a binding always points at the views it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * Views of activity_map_get_point: the map on which a point is picked, its address, district and
 * distance, and the save button.
 */
public final class MapGetPointBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ToolbarTitleBinding titleBar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistrict;

  public MapGetPointBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull MapView mapView, @NonNull ToolbarTitleBinding titleBar, @NonNull TextView tvAddress,
      @NonNull TextView tvDistance, @NonNull TextView tvDistrict) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.mapView = mapView;
    this.titleBar = titleBar;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvDistrict = tvDistrict;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapGetPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapGetPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and when attachToParent is true it is added to parent
    // afterwards. Either way, bind gets the same root.
    View root = inflater.inflate(R.layout.activity_map_get_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapGetPointBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out here with id already set to the view being searched. For
    // example, a missing tv_distance leaves id equal to R.id.tv_distance after btn_save through
    // tv_address were found.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The toolbar include is found by its include id and bound as a whole, so titleBar holds
      // that nested binding rather than the raw view.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_district;
      TextView tvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrict == null) {
        break missingId;
      }

      return new MapGetPointBinding((ConstraintLayout) rootView, btnSave, mapView, binding_titleBar,
          tvAddress, tvDistance, tvDistrict);
    }
    // getResourceName gives the id's full resource name for the message, and the exception type is
    // NullPointerException, as in the other bindings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
