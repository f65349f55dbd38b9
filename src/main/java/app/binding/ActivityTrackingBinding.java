/*
 * Binds the activity_tracking layout: a CoordinatorLayout root with a map view, a title bar, a map
 * info bottom sheet and a map layer control, the last three wrapped in their own binding classes.
 * The lookup order and error path match the track replay binding; the only difference is that
 * bottomSheet is wrapped with MapInfoBinding. The two screens therefore share the map control and
 * title bar binding types but not the sheet type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * The type Activity tracking binding.
 */
public final class ActivityTrackingBinding implements ViewBinding {

    
    public final CoordinatorLayout root;

    
    /**
     * Built by MapInfoBinding.bind from the bottomSheet view, so its fields reach into that
     * included section.
     */
    public final MapInfoBinding bottomSheet;

    
    public final MapLayerBinding mapControl;

    
    public final MapView mapView;

    
    public final TitleBarBinding titleBar;

    public ActivityTrackingBinding(CoordinatorLayout root, MapInfoBinding bottomSheet,
            MapLayerBinding mapControl, MapView mapView, TitleBarBinding titleBar) {
        this.root = root;
        this.bottomSheet = bottomSheet;
        this.mapControl = mapControl;
        this.mapView = mapView;
        this.titleBar = titleBar;
    }
    @Override
    
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Bind activity tracking binding.
     *
     * @param rootView the root view
     * @return the activity tracking binding
     */
    public static ActivityTrackingBinding bind(View rootView) {
        int id;
        // A null lookup breaks here with id still set to the view just sought. For example, if
        // map_control is missing, bottomSheet has already been bound and the error names
        // map_control.
        missingId:
        {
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
            // Wrapped only after the null check, so MapLayerBinding.bind always receives a view
            // that was found.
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

            return new ActivityTrackingBinding((CoordinatorLayout) rootView, binding_bottomSheet,
                    binding_mapControl, mapView, binding_titleBar);
        }
        // Only reached via break, never after the return above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity tracking binding.
     *
     * @param inflater the inflater
     * @return the activity tracking binding
     */
    public static ActivityTrackingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity tracking binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity tracking binding
     */
    public static ActivityTrackingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout params; bind then
        // receives the new root whether or not it was attached.
        View root = inflater.inflate(R.layout.activity_tracking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
