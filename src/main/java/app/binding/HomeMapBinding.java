/*
 * Collects the home map screen's views, including two included layouts that come back as their own
 * bindings: mapLayer as MapLayerBinding and titleBar as SearchBarBinding. inflate builds the
 * layout and passes its root to bind. bind searches for each child in declaration order, binds an
 * include as soon as its root is found, and builds the HomeMapBinding only when all eight are
 * present. Any absent view ends the search with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.MapPointView;

/**
 * Views of activity_home_map: the map, its search bar and layer switches, the point card and the
 * route plan and team buttons. titleBar and mapLayer are included layouts.
 */
public final class HomeMapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRoutePlan;

  @NonNull
  public final TextView btnTeam;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final MapLayerBinding mapLayer;

  @NonNull
  public final MapPointView mapPointView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final SearchBarBinding titleBar;

  @NonNull
  public final TextView tvCopyright;

  public HomeMapBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRoutePlan,
      @NonNull TextView btnTeam, @NonNull ImageView ivLocation, @NonNull MapLayerBinding mapLayer,
      @NonNull MapPointView mapPointView, @NonNull MapView mapView,
      @NonNull SearchBarBinding titleBar, @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.btnRoutePlan = btnRoutePlan;
    this.btnTeam = btnTeam;
    this.ivLocation = ivLocation;
    this.mapLayer = mapLayer;
    this.mapPointView = mapPointView;
    this.mapView = mapView;
    this.titleBar = titleBar;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params, so
    // callers placing the view in a container should pass it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMapBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and read only after a break, so it always names the
    // view whose search failed.
    missingId: {
      id = R.id.btn_route_plan;
      TextView btnRoutePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnRoutePlan == null) {
        break missingId;
      }

      id = R.id.btn_team;
      TextView btnTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnTeam == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.map_layer;
      View mapLayer = ViewBindings.findChildViewById(rootView, id);
      if (mapLayer == null) {
        break missingId;
      }
      // Binding the include right after finding it means the nested binding is built before
      // map_point_view and the later views are looked up. The nested bind receives the include's
      // root, not rootView.
      MapLayerBinding binding_mapLayer = MapLayerBinding.bind(mapLayer);

      id = R.id.map_point_view;
      MapPointView mapPointView = ViewBindings.findChildViewById(rootView, id);
      if (mapPointView == null) {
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
      // The search bar include follows the same pattern, and titleBar holds the nested binding
      // rather than the raw view.
      SearchBarBinding binding_titleBar = SearchBarBinding.bind(titleBar);

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Passing the root of another
      // layout to bind throws ClassCastException here, once all children were found.
      return new HomeMapBinding((ConstraintLayout) rootView, btnRoutePlan, btnTeam, ivLocation,
          binding_mapLayer, mapPointView, mapView, binding_titleBar, tvCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
