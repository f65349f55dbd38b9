/*
 * Wraps the fragment_restrict_dialog layout: a LinearLayoutCompat root holding a SlidingTabLayout
 * and a ViewPager. Both inflate overloads end in bind, which resolves stl_main and then vp_main.
 * If either is absent, bind throws a NullPointerException naming that id instead of building the
 * binding. The binding only hands out the two views and does not connect the tabs to the pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class RestrictDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootView;

    /**
     * Bound from stl_main, the first id bind resolves, so its absence is reported even when
     * vp_main is also missing.
     */
    @NonNull
    public final SlidingTabLayout tabLayout;

    /**
     * Bound from vp_main; linking it to tabLayout is not done here.
     */
    @NonNull
    public final ViewPager viewPager;

    public RestrictDialogBinding(@NonNull LinearLayoutCompat rootView,
                                 @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static RestrictDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Adds the root to parent itself after inflating with attachToRoot false, so bind always
     * receives the LinearLayoutCompat root; parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static RestrictDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_restrict_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RestrictDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup breaks out of the block on null, leaving id set to the id that failed.
            id = R.id.stl_main;
            SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.vp_main;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast to LinearLayoutCompat only after both lookups succeed.
            return new RestrictDialogBinding((LinearLayoutCompat) rootView, tabLayout, viewPager);
        }
        // getResourceName gives the full name of the missing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
