/*
 * Wraps the fragment_restrict layout: a FrameLayout root holding a LoadingView from the
 * com.amap.api.navi.view package and a RecyclerView. Both inflate overloads end in bind. bind
 * resolves mapLoading and then rv_restriction_info, throwing a NullPointerException naming the
 * first missing id, so a built binding always holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.navi.view.LoadingView;
import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class RestrictionBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    /**
     * Bound from mapLoading and typed com.amap.api.navi.view.LoadingView, so the layout must use
     * exactly that class there or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LoadingView loadingView;

    /**
     * Bound from rv_restriction_info; the binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView restrictionList;

    public RestrictionBinding(@NonNull FrameLayout rootView,
                              @NonNull LoadingView loadingView,
                              @NonNull RecyclerView restrictionList) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.restrictionList = restrictionList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RestrictionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root itself, keeping the FrameLayout as the
     * view passed to bind; attachToParent true needs a non-null parent.
     */
    @NonNull
    public static RestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_restrict, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RestrictionBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // mapLoading is resolved first, so when both ids are missing the message names
            // mapLoading.
            id = R.id.mapLoading;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.rv_restriction_info;
            RecyclerView restrictionList = ViewBindings.findChildViewById(rootView, id);
            if (restrictionList == null) {
                break missingId;
            }

            // Reached only after both children were found; a root that is not a FrameLayout fails
            // at this cast.
            return new RestrictionBinding((FrameLayout) rootView, loadingView, restrictionList);
        }
        // Turns the failing numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
