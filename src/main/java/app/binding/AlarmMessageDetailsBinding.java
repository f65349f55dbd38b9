/*
 * Binds the alarm message details layout, which holds a map, a list and an included title bar
 * under a LinearLayout root. inflate and inflateWithAttach inflate the layout and hand the result
 * to bind. bind checks mapView, recyclerView and title_bar in that order and throws on the first
 * one that is absent. The returned fields are set once in the constructor and are final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

public final class AlarmMessageDetailsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MapView mapView;
    public final RecyclerView recyclerView;
    public final TitleBarBinding titleBar;

    public AlarmMessageDetailsBinding(LinearLayout linearLayout, MapView mapView, RecyclerView recyclerView, TitleBarBinding titleBarBinding2) {
        this.rootView = linearLayout;
        this.mapView = mapView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBarBinding2;
    }

    /**
     * Worked case: if mapView is found but recyclerView is not, i equals R.id.recyclerView when
     * control reaches the throw. The message then names recyclerView, and title_bar is never
     * searched.
     */
    public static AlarmMessageDetailsBinding bind(View view) {
        int i = R.id.mapView;
        MapView mapView = (MapView) ViewBindings.findChildViewById(view, i);
        if (mapView != null) {
            i = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, i);
                if (titleBarView != null) {
                    return new AlarmMessageDetailsBinding((LinearLayout) view, mapView, recyclerView, TitleBarBinding.bind(titleBarView));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static AlarmMessageDetailsBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, no layout params are built from the root's XML layout attributes.
        // The caller's container supplies them when the root is added later.
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static AlarmMessageDetailsBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_alarm_message_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
