/*
 * Binds the check-in history details layout to typed fields. inflate loads the layout, bind looks
 * up each required child by id, and the constructor stores them. Three of the four children are
 * wrapped in their own nested bindings, while the map is kept as the raw MapView. The order of
 * lookups in bind matters only for error reporting, because the first missing id is the one named
 * in the thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the check-in history details activity.
 */
public final class CheckInHistoryDetailsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  /**
   * Holds the nested binding built from the bottomSheet child, so its inner views are reached
   * through this object rather than by id.
   */
  @NonNull
  public final MapInfoBinding bottomSheet;

  @NonNull
  public final MapLayerBinding mapControl;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TitleBarBinding titleBar;

  public CheckInHistoryDetailsBinding(@NonNull CoordinatorLayout root,
      @NonNull MapInfoBinding bottomSheet, @NonNull MapLayerBinding mapControl,
      @NonNull MapView mapView, @NonNull TitleBarBinding titleBar) {
    this.root = root;
    this.bottomSheet = bottomSheet;
    this.mapControl = mapControl;
    this.mapView = mapView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CheckInHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckInHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag fixed to false lets parent supply layout params while
    // attaching is done separately below. A true attachToParent needs a non-null parent, or
    // addView fails.
    View root = inflater.inflate(R.layout.activity_check_in_history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInHistoryDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      MapInfoBinding binding_bottomSheet = MapInfoBinding.bind(bottomSheet);

      id = R.id.map_control;
      View mapControl = ViewBindings.findChildViewById(rootView, id);
      if (mapControl == null) {
        break missingId;
      }
      MapLayerBinding binding_mapControl = MapLayerBinding.bind(mapControl);

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root is cast to CoordinatorLayout, so binding a view whose root is another type throws
      // ClassCastException.
      return new CheckInHistoryDetailsBinding((CoordinatorLayout) rootView, binding_bottomSheet,
          binding_mapControl, mapView, binding_titleBar);
    }
    // Reached only after a break, when id still holds the last id tried. For example, if
    // bottomSheet and map_control are found but mapView is not, the message names mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
