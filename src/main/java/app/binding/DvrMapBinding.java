/*
 * Binds the DVR map view layout, which holds a MapView, two ImageViews and two TextViews under a
 * ConstraintLayout root. inflate needs a parent and passes the inflated root to bind, which looks
 * up the five children in order and casts the root. No child is wrapped in a nested binding, and
 * the first missing id ends binding with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * Simple binding class for the DVR map view.
 */
public final class DvrMapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivCarLoc;

  @NonNull
  public final ImageView ivMyLoc;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvGpsDate;

  @NonNull
  public final TextView tvGpsSpeed;

  public DvrMapBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivCarLoc,
      @NonNull ImageView ivMyLoc, @NonNull MapView mapView, @NonNull TextView tvGpsDate,
      @NonNull TextView tvGpsSpeed) {
    this.root = root;
    this.ivCarLoc = ivCarLoc;
    this.ivMyLoc = ivMyLoc;
    this.mapView = mapView;
    this.tvGpsDate = tvGpsDate;
    this.tvGpsSpeed = tvGpsSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Unlike the other bindings here, there is no parentless overload and parent is marked non-null,
   * so callers give a container for layout params.
   */
  @NonNull
  public static DvrMapBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // The layout is created detached, and the flag below decides whether it is added to parent.
    View root = inflater.inflate(R.layout.view_dvr_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCarLoc;
      ImageView ivCarLoc = ViewBindings.findChildViewById(rootView, id);
      if (ivCarLoc == null) {
        break missingId;
      }

      id = R.id.ivMyLoc;
      ImageView ivMyLoc = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLoc == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tvGpsDate;
      TextView tvGpsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDate == null) {
        break missingId;
      }

      id = R.id.tvGpsSpeed;
      TextView tvGpsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSpeed == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new DvrMapBinding((ConstraintLayout) rootView, ivCarLoc, ivMyLoc, mapView, tvGpsDate,
          tvGpsSpeed);
    }
    // After a break, id is the last id assigned. If ivCarLoc and ivMyLoc resolve but mapView does
    // not, the message names mapView and the two text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
