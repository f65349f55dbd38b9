/*
 * Binds the activity_track_replay layout, whose CoordinatorLayout root holds a map view, a title
 * bar and two included sections exposed as their own bindings: a playback panel and a map layer
 * control. bind finds each required child in turn, wraps included sections by calling their bind
 * methods, and throws with the resource name of the first one missing. inflate just creates the
 * tree and calls bind.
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
 * The type Activity track replay binding.
 */
public final class ActivityTrackReplayBinding implements ViewBinding {

    
    public final CoordinatorLayout root;

    
    /**
     * The bottomSheet view wrapped in a PlaybackPanelBinding; the same id in the tracking layout
     * is wrapped in a MapInfoBinding instead.
     */
    public final PlaybackPanelBinding bottomSheet;

    
    public final MapLayerBinding mapControl;

    
    public final MapView mapView;

    
    public final TitleBarBinding titleBar;

    public ActivityTrackReplayBinding(CoordinatorLayout root, PlaybackPanelBinding bottomSheet,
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
     * Bind activity track replay binding.
     *
     * @param rootView the root view
     * @return the activity track replay binding
     */
    public static ActivityTrackReplayBinding bind(View rootView) {
        int id;
        // Lookups run bottomSheet, map_control, mapView, title_bar; id is reassigned before each,
        // so a break leaves it holding the one that failed.
        missingId:
        {
            id = R.id.bottomSheet;
            View bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }
            // The nested bind is called as soon as its view is found, before the later views here
            // are checked, and only after the null check, so it never receives null.
            PlaybackPanelBinding binding_bottomSheet = PlaybackPanelBinding.bind(bottomSheet);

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

            // The root is cast to CoordinatorLayout, so this binding only accepts a layout whose
            // root is that class.
            return new ActivityTrackReplayBinding((CoordinatorLayout) rootView, binding_bottomSheet,
                    binding_mapControl, mapView, binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity track replay binding.
     *
     * @param inflater the inflater
     * @return the activity track replay binding
     */
    public static ActivityTrackReplayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity track replay binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity track replay binding
     */
    public static ActivityTrackReplayBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching. When attachToParent is true the root is
        // added below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_track_replay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
