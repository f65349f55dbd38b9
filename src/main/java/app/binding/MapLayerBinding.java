/*
 * Wraps an already inflated view tree with a LinearLayout root and two TextViews, map_satellite
 * and map_traffic. The class offers bind only and no inflate method, so the caller must supply the
 * root view. bind resolves both ids in order and throws naming the first one absent; otherwise it
 * returns an instance with both views set.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapLayerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView mapSatellite;

    @NonNull
    public final TextView mapTraffic;

    public MapLayerBinding(@NonNull LinearLayout rootView, @NonNull TextView mapSatellite,
            @NonNull TextView mapTraffic) {
        this.rootView = rootView;
        this.mapSatellite = mapSatellite;
        this.mapTraffic = mapTraffic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The only factory here; rootView must already contain both ids and must be a LinearLayout.
     */
    @NonNull
    public static MapLayerBinding bind(@NonNull View rootView) {
        int id;
        // If map_satellite is absent, the break leaves id set to it and map_traffic is never
        // looked up.
        missingId: {
            id = R.id.map_satellite;
            TextView mapSatellite = ViewBindings.findChildViewById(rootView, id);
            if (mapSatellite == null) {
                break missingId;
            }

            id = R.id.map_traffic;
            TextView mapTraffic = ViewBindings.findChildViewById(rootView, id);
            if (mapTraffic == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when rootView is not a LinearLayout, even if
            // both text views were found.
            return new MapLayerBinding((LinearLayout) rootView, mapSatellite, mapTraffic);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resolved resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
