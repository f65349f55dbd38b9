/*
 * Wraps the view_map_point layout: a BLConstraintLayout root holding name, address and distance
 * TextViews plus two BLTextView views bound from tv_collect and tv_route. The single inflate
 * overload inflates without attaching, optionally adds the root to parent, and hands it to bind.
 * bind finds the five children in alphabetical id order and throws a NullPointerException naming
 * the first missing id, so a binding always holds all five.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class MapPointBinding implements ViewBinding {

    @NonNull
    public final com.noober.background.view.BLConstraintLayout rootView;

    /**
     * Typed BLTextView rather than TextView; the layout must use that class at tv_collect or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final BLTextView collectView;

    /**
     * Bound from tv_map_address; the three plain text fields use tv_map_ ids while the two
     * BLTextView fields do not.
     */
    @NonNull
    public final TextView addressView;

    @NonNull
    public final TextView distanceView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final BLTextView routeView;

    public MapPointBinding(@NonNull com.noober.background.view.BLConstraintLayout rootView,
                           @NonNull BLTextView collectView, @NonNull TextView addressView,
                           @NonNull TextView distanceView, @NonNull TextView nameView,
                           @NonNull BLTextView routeView) {
        this.rootView = rootView;
        this.collectView = collectView;
        this.addressView = addressView;
        this.distanceView = distanceView;
        this.nameView = nameView;
        this.routeView = routeView;
    }

    @Override
    @NonNull
    public com.noober.background.view.BLConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false and adds the root itself, so bind always receives the
     * BLConstraintLayout root; parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static MapPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_map_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapPointBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the exception can name whichever one was missing.
        int id;
        missingId:
        {
            // Lookups go in alphabetical id order, so if tv_collect and tv_route are both absent
            // only tv_collect is reported.
            id = R.id.tv_collect;
            BLTextView collectView = ViewBindings.findChildViewById(rootView, id);
            if (collectView == null) {
                break missingId;
            }

            id = R.id.tv_map_address;
            TextView addressView = ViewBindings.findChildViewById(rootView, id);
            if (addressView == null) {
                break missingId;
            }

            id = R.id.tv_map_distance;
            TextView distanceView = ViewBindings.findChildViewById(rootView, id);
            if (distanceView == null) {
                break missingId;
            }

            id = R.id.tv_map_name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.tv_route;
            BLTextView routeView = ViewBindings.findChildViewById(rootView, id);
            if (routeView == null) {
                break missingId;
            }

            // The root is cast to BLConstraintLayout, so a layout whose root is a plain
            // ConstraintLayout fails here with ClassCastException.
            return new MapPointBinding((com.noober.background.view.BLConstraintLayout) rootView,
                    collectView, addressView, distanceView, nameView, routeView);
        }
        // Converts the id of the failed lookup into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
