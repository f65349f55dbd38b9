/*
 * Binds the team details screen under a ConstraintLayout root: a destination panel, close and
 * share buttons, a bottom toolbar of four action rows, an included search header, the map and
 * three destination text views. bind checks thirteen IDs one after another in a fixed order and
 * keeps the ID being checked in i. The constructor is reached only when every lookup succeeds. The
 * included header is bound with SearchHeaderBinding.bind as soon as it is found, before mapView
 * and the text views are checked. inflate and inflateWithAttach inflate activity_team_details and
 * pass the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;

public final class TeamDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The BL-prefixed types come from the imported background library, and the casts in bind
     * require the layout to declare exactly those classes for these IDs.
     */
    public final BLConstraintLayout destinationTool;
    public final ImageView closeButton;
    public final ImageView shareButton;
    public final LinearLayout bottomTool;
    public final BLLinearLayout deleteLayout;
    public final BLLinearLayout locationShareLayout;
    public final BLLinearLayout naviLayout;
    public final BLLinearLayout setDestinationLayout;
    /**
     * Holds the typed binding of the included map_team_toolbar block, produced by
     * SearchHeaderBinding.bind, rather than the raw view.
     */
    public final SearchHeaderBinding mapTeamToolbar;
    public final MapView mapView;
    public final BLTextView destinationText;
    public final TextView destinationDistance;
    public final TextView destinationName;

    /**
     * All parameters are assigned by position. The four BLLinearLayout arguments must come in
     * ll_delete, ll_location_share, ll_navi, ll_set_destination order, and the two plain TextViews
     * in distance-then-name order, because a swap between matching types still compiles.
     */
    public TeamDetailsBinding(ConstraintLayout constraintLayout, BLConstraintLayout bLConstraintLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, BLLinearLayout bLLinearLayout, BLLinearLayout bLLinearLayout2, BLLinearLayout bLLinearLayout3, BLLinearLayout bLLinearLayout4, SearchHeaderBinding searchHeaderBinding, MapView mapView, BLTextView bLTextView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.destinationTool = bLConstraintLayout;
        this.closeButton = imageView;
        this.shareButton = imageView2;
        this.bottomTool = linearLayout;
        this.deleteLayout = bLLinearLayout;
        this.locationShareLayout = bLLinearLayout2;
        this.naviLayout = bLLinearLayout3;
        this.setDestinationLayout = bLLinearLayout4;
        this.mapTeamToolbar = searchHeaderBinding;
        this.mapView = mapView;
        this.destinationText = bLTextView;
        this.destinationDistance = textView;
        this.destinationName = textView2;
    }

    public static TeamDetailsBinding bind(View view) {
        int i = R.id.cl_destination_tool;
        BLConstraintLayout bLConstraintLayout = (BLConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (bLConstraintLayout != null) {
            i = R.id.iv_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.iv_share;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.ll_bottom_tool;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.ll_delete;
                        BLLinearLayout bLLinearLayout = (BLLinearLayout) ViewBindings.findChildViewById(view, i);
                        if (bLLinearLayout != null) {
                            i = R.id.ll_location_share;
                            BLLinearLayout bLLinearLayout2 = (BLLinearLayout) ViewBindings.findChildViewById(view, i);
                            if (bLLinearLayout2 != null) {
                                // ll_navi is also used in the mask fragment, but lookups are
                                // confined to this root, so the two do not interfere.
                                i = R.id.ll_navi;
                                BLLinearLayout bLLinearLayout3 = (BLLinearLayout) ViewBindings.findChildViewById(view, i);
                                if (bLLinearLayout3 != null) {
                                    i = R.id.ll_set_destination;
                                    BLLinearLayout bLLinearLayout4 = (BLLinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (bLLinearLayout4 != null) {
                                        i = R.id.map_team_toolbar;
                                        View toolbarView = ViewBindings.findChildViewById(view, i);
                                        if (toolbarView != null) {
                                            // Binding the header here means that an exception from
                                            // SearchHeaderBinding.bind leaves this method before
                                            // mapView is looked up. An error inside the header is
                                            // therefore reported ahead of a missing map.
                                            SearchHeaderBinding toolbarBinding = SearchHeaderBinding.bind(toolbarView);
                                            i = R.id.mapView;
                                            // Worked case: if every view up to map_team_toolbar
                                            // exists but mapView does not, the chain falls out
                                            // with i equal to R.id.mapView, and the exception
                                            // names it. The header binding already built is
                                            // discarded.
                                            MapView mapView = (MapView) ViewBindings.findChildViewById(view, i);
                                            if (mapView != null) {
                                                i = R.id.tv_destination;
                                                BLTextView bLTextView = (BLTextView) ViewBindings.findChildViewById(view, i);
                                                if (bLTextView != null) {
                                                    i = R.id.tv_destination_distance;
                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView != null) {
                                                        i = R.id.tv_destination_name;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView2 != null) {
                                                            return new TeamDetailsBinding((ConstraintLayout) view, bLConstraintLayout, imageView, imageView2, linearLayout, bLLinearLayout, bLLinearLayout2, bLLinearLayout3, bLLinearLayout4, toolbarBinding, mapView, bLTextView, textView, textView2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into a readable name, e.g.
        // "com.valtelio.breakthrough:id/iv_close".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static TeamDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static TeamDetailsBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the parent build the ConstraintLayout's
        // layout params without attaching it. inflateWithAttach then adds the view itself when
        // asked, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_team_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
