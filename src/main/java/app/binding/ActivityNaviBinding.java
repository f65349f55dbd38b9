/*
 * Holds typed references to the views of the activity_navi layout: a navigation map view, a
 * destination view, a service RecyclerView and several text views for altitude, temperature, unit
 * and warning. inflate creates the tree under an optional parent and delegates to bind. bind
 * resolves every required child id in a fixed order and fails with the name of the first missing
 * one. Unlike the title-bar layouts, this one has no nested bindings, so every field is a plain
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.navi.AMapNaviView;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.MapDestinationView;

/**
 * The type Activity navi binding.
 */
public final class ActivityNaviBinding implements ViewBinding {

    
    /**
     * The layout root itself; bind casts the passed view, so the root must be a ConstraintLayout
     * or bind throws ClassCastException.
     */
    public final ConstraintLayout root;

    
    public final ConstraintLayout layoutAltitude;

    
    public final ConstraintLayout layoutTemp;

    
    public final MapDestinationView mapDestination;

    
    public final AMapNaviView mapView;

    
    public final RecyclerView ryService;

    
    public final TextView tvAltitude;

    
    public final TextView tvTemp;

    
    public final TextView tvUnit;

    
    /**
     * The element with id tv_warning must be a BLTextView, because the generic lookup's result is
     * cast when it is assigned to this type.
     */
    public final BLTextView tvWarning;

    public ActivityNaviBinding(ConstraintLayout root, ConstraintLayout layoutAltitude,
            ConstraintLayout layoutTemp, MapDestinationView mapDestination, AMapNaviView mapView,
            RecyclerView ryService, TextView tvAltitude, TextView tvTemp, TextView tvUnit,
            BLTextView tvWarning) {
        this.root = root;
        this.layoutAltitude = layoutAltitude;
        this.layoutTemp = layoutTemp;
        this.mapDestination = mapDestination;
        this.mapView = mapView;
        this.ryService = ryService;
        this.tvAltitude = tvAltitude;
        this.tvTemp = tvTemp;
        this.tvUnit = tvUnit;
        this.tvWarning = tvWarning;
    }
    @Override
    
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Bind activity navi binding.
     *
     * @param rootView the root view
     * @return the activity navi binding
     */
    public static ActivityNaviBinding bind(View rootView) {
        int id;
        // Every lookup below sets id first, so after a break it still names the view that was not
        // found. With nine required views, the check order decides which one is reported when
        // several are absent.
        missingId:
        {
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

            // Looked up within rootView only, so a mapView elsewhere in the window is not picked
            // up.
            id = R.id.mapView;
            AMapNaviView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.ry_service;
            RecyclerView ryService = ViewBindings.findChildViewById(rootView, id);
            if (ryService == null) {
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

            // All nine lookups succeeded; the root is passed through the cast and stored, not
            // looked up.
            return new ActivityNaviBinding((ConstraintLayout) rootView, layoutAltitude, layoutTemp,
                    mapDestination, mapView, ryService, tvAltitude, tvTemp, tvUnit, tvWarning);
        }
        // Converts the numeric id left by the failed lookup into its resource name so the
        // exception text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity navi binding.
     *
     * @param inflater the inflater
     * @return the activity navi binding
     */
    public static ActivityNaviBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so no layout params come from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity navi binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity navi binding
     */
    public static ActivityNaviBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is honoured by addView below, not by the inflater, so bind always
        // receives the inflated root rather than the parent. A true flag with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.activity_navi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
