package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.flyco.tablayout.CommonTabLayout;
import com.valtelio.breakthrough.R;

/**
 * The type Activity around search binding.
 */
public final class ActivityAroundSearchBinding implements ViewBinding {

    
    /**
     * tabLayout is a flyco CommonTabLayout, not the Material TabLayout used by other bindings, and
     * the layout must declare that class.
     */
    public final LinearLayout root;

    
    public final MapView mapView;

    
    public final CommonTabLayout tabLayout;

    
    public final TitleBarBinding titleBar;

    public ActivityAroundSearchBinding(LinearLayout root, MapView mapView,
            CommonTabLayout tabLayout, TitleBarBinding titleBar) {
        this.root = root;
        this.mapView = mapView;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
    }
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind activity around search binding.
     *
     * @param rootView the root view
     * @return the activity around search binding
     */
    public static ActivityAroundSearchBinding bind(View rootView) {
        int id;
        // The lookup order is mapView, tabLayout, then title_bar. id is set before each lookup, so
        // the thrown message names the first one absent.
        missingId:
        {
            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The included title bar is wrapped in its own binding, whose bind can throw for views
            // missing within it.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityAroundSearchBinding((LinearLayout) rootView, mapView, tabLayout,
                    binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity around search binding.
     *
     * @param inflater the inflater
     * @return the activity around search binding
     */
    public static ActivityAroundSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity around search binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity around search binding
     */
    public static ActivityAroundSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that bind gets the layout root. Passing attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_around_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
