package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valtelio.breakthrough.R;

/**
 * The type Activity m 11 file binding.
 */
public final class ActivityM11FileBinding implements ViewBinding {

    
    /**
     * Holds the views of activity_m11_file. bind only builds an instance after all three children
     * are found, so no field is ever null.
     */
    public final LinearLayout root;

    
    public final TabLayout tabLayout;

    
    public final TitleBarBinding titleBar;

    
    public final ViewPager viewPager;

    public ActivityM11FileBinding(LinearLayout root, TabLayout tabLayout, TitleBarBinding titleBar, ViewPager viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind activity m 11 file binding.
     *
     * @param rootView the root view
     * @return the activity m 11 file binding
     */
    public static ActivityM11FileBinding bind(View rootView) {
        int id;
        // id is assigned before each lookup. When a lookup returns null, the break leaves id at
        // that view, so the exception names the first missing view in this order.
        missingId:
        {
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // title_bar is an included layout, so it is wrapped in its own binding. That bind can
            // throw for a view missing inside the title bar.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityM11FileBinding((LinearLayout) rootView, tabLayout, binding_titleBar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity m 11 file binding.
     *
     * @param inflater the inflater
     * @return the activity m 11 file binding
     */
    public static ActivityM11FileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity m 11 file binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity m 11 file binding
     */
    public static ActivityM11FileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated with false and attached with addView afterwards, so bind always
        // receives the layout's own root. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_m11_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
