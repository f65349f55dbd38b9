/*
 * Wraps the activity_route_plan layout: a ConstraintLayout root holding a MapView from the
 * com.amap.api.maps package plus three views from the app's widgets package. Both inflate
 * overloads end in bind. bind resolves mapScreenView, mapView, miv_layout and msv_layout in that
 * order and throws a NullPointerException naming the first missing id. The binding only holds the
 * references and forwards no lifecycle calls to the map.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.MapInfoView;
import com.valtelio.breakthrough.widgets.MapScreenView;
import com.valtelio.breakthrough.widgets.MapSearchView;

/**
 * View Binding
 */
public final class RoutePlanBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from mapScreenView and typed MapScreenView, so the layout must declare that class at
     * that id.
     */
    @NonNull
    public final MapScreenView mapScreenView;

    /**
     * Bound from mapView; this binding calls none of the MapView lifecycle methods, so any such
     * calls are up to its user.
     */
    @NonNull
    public final MapView mapView;

    /**
     * Field name comes from the class, not the id: this is the view at miv_layout, and
     * mapSearchView is the one at msv_layout.
     */
    @NonNull
    public final MapInfoView mapInfoView;

    @NonNull
    public final MapSearchView mapSearchView;

    public RoutePlanBinding(@NonNull ConstraintLayout rootView,
                            @NonNull MapScreenView mapScreenView, @NonNull MapView mapView,
                            @NonNull MapInfoView mapInfoView, @NonNull MapSearchView mapSearchView) {
        this.rootView = rootView;
        this.mapScreenView = mapScreenView;
        this.mapView = mapView;
        this.mapInfoView = mapInfoView;
        this.mapSearchView = mapSearchView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoutePlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and calls addView itself, so bind receives the
     * ConstraintLayout root; parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static RoutePlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_route_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoutePlanBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so the id of the failed lookup survives the break.
        int id;
        missingId:
        {
            // Order matters only for reporting: if mapScreenView and msv_layout are both absent,
            // the message names mapScreenView.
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

            id = R.id.miv_layout;
            MapInfoView mapInfoView = ViewBindings.findChildViewById(rootView, id);
            if (mapInfoView == null) {
                break missingId;
            }

            id = R.id.msv_layout;
            MapSearchView mapSearchView = ViewBindings.findChildViewById(rootView, id);
            if (mapSearchView == null) {
                break missingId;
            }

            // All four views were found; the cast of the root to ConstraintLayout is the last step
            // that can fail.
            return new RoutePlanBinding((ConstraintLayout) rootView, mapScreenView, mapView,
                    mapInfoView, mapSearchView);
        }
        // getResourceName gives the full name of the failed id, for example one ending in
        // id/msv_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
