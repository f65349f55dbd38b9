/*
 * Binds activity_search_poi, a ConstraintLayout screen holding a back icon, an AMap MapView and
 * two custom map widgets. inflate inflates the layout unattached and calls bind, which finds the
 * four children in order and throws with the first missing id. The binding only stores references
 * and calls no method on the map views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.MapPointView;
import com.valtelio.breakthrough.widgets.MapScreenView;

public final class SearchPoiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MapPointView mapPointView;

  @NonNull
  public final MapScreenView mapScreenView;

  /**
   * The AMap MapView, stored as found; nothing in this class calls into it.
   */
  @NonNull
  public final MapView mapView;

  public SearchPoiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull MapPointView mapPointView, @NonNull MapScreenView mapScreenView,
      @NonNull MapView mapView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mapPointView = mapPointView;
    this.mapScreenView = mapScreenView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root rather than parent, which bind needs for
    // its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.activity_search_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPoiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // iv_back is also the id SearchHeaderBinding looks up; each bind searches only below the
      // root it is given, so the two do not clash.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mapPointView;
      MapPointView mapPointView = ViewBindings.findChildViewById(rootView, id);
      if (mapPointView == null) {
        break missingId;
      }

      id = R.id.mapScreenView;
      MapScreenView mapScreenView = ViewBindings.findChildViewById(rootView, id);
      if (mapScreenView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast comes after all four views are found.
      return new SearchPoiBinding((ConstraintLayout) rootView, ivBack, mapPointView, mapScreenView,
          mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
