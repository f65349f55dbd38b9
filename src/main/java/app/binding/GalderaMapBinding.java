/*
 * Binds the map fragment layout: a search button, the map, a container for a search fragment and a
 * tip label under a ConstraintLayout root. bind searches for iv_search, mapView, search_container
 * and tv_tip in that order and stops at the first one that is absent. It reports that view's
 * resource name in a NullPointerException. inflate and inflateWithAttach differ only in whether
 * the inflated root is added to a parent before bind runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.valtelio.breakthrough.R;

/**
 * References into fragment_galdera_map. Once bind returns, all four children are non-null.
 */
public final class GalderaMapBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView searchButton;
    public final MapView mapView;
    public final FragmentContainerView searchContainer;
    public final TextView tipText;

    public GalderaMapBinding(ConstraintLayout constraintLayout, ImageView imageView, MapView mapView, FragmentContainerView fragmentContainerView, TextView textView) {
        this.rootView = constraintLayout;
        this.searchButton = imageView;
        this.mapView = mapView;
        this.searchContainer = fragmentContainerView;
        this.tipText = textView;
    }

    public static GalderaMapBinding bind(View view) {
        int i = R.id.iv_search;
        // Each cast is checked only at run time. A view that has this ID but a different class
        // fails with ClassCastException rather than the missing-view exception.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.mapView;
            MapView mapView = (MapView) ViewBindings.findChildViewById(view, i);
            if (mapView != null) {
                i = R.id.search_container;
                FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, i);
                if (fragmentContainerView != null) {
                    i = R.id.tv_tip;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        return new GalderaMapBinding((ConstraintLayout) view, imageView, mapView, fragmentContainerView, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalderaMapBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static GalderaMapBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // bind runs after any addView. If a lookup fails while attachToParent is true, the
        // inflated view has already been added to viewGroup when the exception is thrown.
        View inflate = layoutInflater.inflate(R.layout.fragment_galdera_map, viewGroup, false);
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
