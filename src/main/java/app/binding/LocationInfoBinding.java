/*
 * Gives typed access to a location info view: a FrameLayout root containing a location
 * LinearLayout, a map view and text views for address and date. There are no inflate methods, so
 * bind is the only way to build it, from a view tree created elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * The type Location info binding.
 */
public final class LocationInfoBinding implements ViewBinding {

    
    /**
     * Must be a FrameLayout, because bind casts the passed view to that type.
     */
    public final FrameLayout root;

    
    public final LinearLayout locView;

    
    public final MapView mapView;

    
    public final TextView tvAddress;

    
    public final TextView tvDate;

    public LocationInfoBinding(FrameLayout root, LinearLayout locView, MapView mapView,
            TextView tvAddress, TextView tvDate) {
        this.root = root;
        this.locView = locView;
        this.mapView = mapView;
        this.tvAddress = tvAddress;
        this.tvDate = tvDate;
    }

    @Override
    
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Bind location info binding.
     *
     * @param rootView the root view
     * @return the location info binding
     */
    public static LocationInfoBinding bind(View rootView) {
        int id;
        // Each null lookup jumps past the return to the error lines, which report the id last
        // assigned.
        missingId:
        {
            id = R.id.loc_view;
            LinearLayout locView = ViewBindings.findChildViewById(rootView, id);
            if (locView == null) {
                break missingId;
            }

            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.tvAddress;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            // Reached only when all four children exist, so every field is non-null.
            return new LocationInfoBinding((FrameLayout) rootView, locView, mapView, tvAddress,
                    tvDate);
        }
        // Builds the exception message from the resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
