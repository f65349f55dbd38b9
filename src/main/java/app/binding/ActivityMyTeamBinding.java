/*
 * Gives typed access to the views of the activity_my_team layout: two LinearLayouts, a
 * SwipeRefreshLayout, a RecyclerView and a nested title bar binding. Either inflate overload
 * creates the view tree and hands it to bind. bind looks up each required id beneath the root and
 * builds the holder, and it can also be called directly on a tree inflated elsewhere. Every field
 * is final and set once in the constructor, so a binding never changes after creation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * The type Activity my team binding.
 */
public final class ActivityMyTeamBinding implements ViewBinding {

    
    /**
     * Same object as the view passed to bind; bind casts it, so the layout root must be a
     * LinearLayout.
     */
    public final LinearLayout root;

    
    public final LinearLayout llTeamHomeCreate;

    
    public final LinearLayout llTeamHomeJoin;

    
    public final SwipeRefreshLayout refreshLayout;

    
    public final RecyclerView rvTeamHomeTeamList;

    
    /**
     * The included title bar's view is wrapped in its own binding rather than exposed as a raw
     * view.
     */
    public final TitleBarBinding titleBar;

    public ActivityMyTeamBinding(LinearLayout root, LinearLayout llTeamHomeCreate,
            LinearLayout llTeamHomeJoin, SwipeRefreshLayout refreshLayout,
            RecyclerView rvTeamHomeTeamList, TitleBarBinding titleBar) {
        this.root = root;
        this.llTeamHomeCreate = llTeamHomeCreate;
        this.llTeamHomeJoin = llTeamHomeJoin;
        this.refreshLayout = refreshLayout;
        this.rvTeamHomeTeamList = rvTeamHomeTeamList;
        this.titleBar = titleBar;
    }
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind activity my team binding.
     *
     * @param rootView the root view
     * @return the activity my team binding
     */
    public static ActivityMyTeamBinding bind(View rootView) {
        int id;
        // Labeled block: each lookup that comes back null breaks out to the error path below, and
        // id still holds the id that failed, so the message names the first missing view in lookup
        // order.
        missingId:
        {
            id = R.id.llTeamHomeCreate;
            LinearLayout llTeamHomeCreate = ViewBindings.findChildViewById(rootView, id);
            if (llTeamHomeCreate == null) {
                break missingId;
            }

            id = R.id.llTeamHomeJoin;
            LinearLayout llTeamHomeJoin = ViewBindings.findChildViewById(rootView, id);
            if (llTeamHomeJoin == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rvTeamHomeTeamList;
            RecyclerView rvTeamHomeTeamList = ViewBindings.findChildViewById(rootView, id);
            if (rvTeamHomeTeamList == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The nested bind runs only after the title bar view has been found, so it is never
            // handed null.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            return new ActivityMyTeamBinding((LinearLayout) rootView, llTeamHomeCreate,
                    llTeamHomeJoin, refreshLayout, rvTeamHomeTeamList, binding_titleBar);
        }
        // Reached only from a break; turns the failing numeric id into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity my team binding.
     *
     * @param inflater the inflater
     * @return the activity my team binding
     */
    public static ActivityMyTeamBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity my team binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity my team binding
     */
    public static ActivityMyTeamBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes parent but false, so the inflater can build layout params from parent without
        // attaching. Attaching is done explicitly below, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_my_team, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
