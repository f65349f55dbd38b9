/*
 * Binds the fragment_galdera_render layout to typed fields for the map, destination, service list,
 * altitude, temperature, unit and warning views. inflate produces the root, and bind finds nine
 * children in a fixed order. Each lookup must succeed before the next runs, and the first absent
 * view ends bind with a NullPointerException carrying that view's resource name. When every lookup
 * succeeds, the root is cast to ConstraintLayout and all views go into final fields through the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.navi.AMapNaviView;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.MapDestinationView;

/**
 * Binding for fragment_galdera_render. Its root is a ConstraintLayout, not a LinearLayout.
 */
public final class GalderaRenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutAltitude;

  @NonNull
  public final ConstraintLayout layoutTemp;

  /**
   * Resolved from the id map_destination; the field name is a camel-case form of that id.
   */
  @NonNull
  public final MapDestinationView mapDestination;

  @NonNull
  public final AMapNaviView mapView;

  /**
   * Comes from the view with id ry_service; the field and the id use different prefixes, so search
   * by id when tracing it in the layout.
   */
  @NonNull
  public final RecyclerView rvService;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvTemp;

  /**
   * The three text fields here and tvWarning come from tv_unit, tvTemp, tv_altitude and
   * tv_warning, so the ids mix underscore and camel-case styles.
   */
  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final BLTextView tvWarning;

  public GalderaRenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAltitude, @NonNull ConstraintLayout layoutTemp,
      @NonNull MapDestinationView mapDestination, @NonNull AMapNaviView mapView,
      @NonNull RecyclerView rvService, @NonNull TextView tvAltitude, @NonNull TextView tvTemp,
      @NonNull TextView tvUnit, @NonNull BLTextView tvWarning) {
    this.rootView = rootView;
    this.layoutAltitude = layoutAltitude;
    this.layoutTemp = layoutTemp;
    this.mapDestination = mapDestination;
    this.mapView = mapView;
    this.rvService = rvService;
    this.tvAltitude = tvAltitude;
    this.tvTemp = tvTemp;
    this.tvUnit = tvUnit;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalderaRenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is not attached to anything and
    // its own layout attributes have no parent to be read against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalderaRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout params. Attaching is
    // left to the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_galdera_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalderaRenderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break from any failed lookup skips the return and falls through to the throw. id then
    // holds the last id assigned. Example: if layoutAltitude and layoutTemp are found but
    // map_destination is not, the message reports map_destination.
    missingId: {
      id = R.id.layoutAltitude;
      ConstraintLayout layoutAltitude = ViewBindings.findChildViewById(rootView, id);
      if (layoutAltitude == null) {
        break missingId;
      }

      id = R.id.layoutTemp;
      ConstraintLayout layoutTemp = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemp == null) {
        break missingId;
      }

      id = R.id.map_destination;
      MapDestinationView mapDestination = ViewBindings.findChildViewById(rootView, id);
      if (mapDestination == null) {
        break missingId;
      }

      id = R.id.mapView;
      AMapNaviView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.ry_service;
      RecyclerView rvService = ViewBindings.findChildViewById(rootView, id);
      if (rvService == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tvTemp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      BLTextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even after all
      // nine children were found.
      return new GalderaRenderBinding((ConstraintLayout) rootView, layoutAltitude, layoutTemp,
          mapDestination, mapView, rvService, tvAltitude, tvTemp, tvUnit, tvWarning);
    }
    // Converts the recorded int id into its resource name so the exception text identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
