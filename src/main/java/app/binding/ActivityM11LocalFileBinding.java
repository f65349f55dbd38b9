package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.valtelio.breakthrough.R;

/**
 * The type Activity m 11 local file binding.
 */
public final class ActivityM11LocalFileBinding implements ViewBinding {

    
    /**
     * Views of activity_m11_local_file. Every field is non-null once bind returns.
     */
    public final LinearLayout root;

    
    public final RecyclerView ryFile;

    
    public final TabLayout tabs;

    
    public final TitleBarBinding titleBar;

    public ActivityM11LocalFileBinding(LinearLayout root, RecyclerView ryFile, TabLayout tabs,
            TitleBarBinding titleBar) {
        this.root = root;
        this.ryFile = ryFile;
        this.tabs = tabs;
        this.titleBar = titleBar;
    }
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind activity m 11 local file binding.
     *
     * @param rootView the root view
     * @return the activity m 11 local file binding
     */
    public static ActivityM11LocalFileBinding bind(View rootView) {
        int id;
        // id tracks the current lookup, so a break reports the exact missing id. ry_file is
        // checked first, then tabs, then title_bar.
        missingId:
        {
            id = R.id.ry_file;
            // The child is cast to RecyclerView on assignment. A different class under this id
            // fails with ClassCastException.
            RecyclerView ryFile = ViewBindings.findChildViewById(rootView, id);
            if (ryFile == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityM11LocalFileBinding((LinearLayout) rootView, ryFile, tabs,
                    binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate activity m 11 local file binding.
     *
     * @param inflater the inflater
     * @return the activity m 11 local file binding
     */
    public static ActivityM11LocalFileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity m 11 local file binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the activity m 11 local file binding
     */
    public static ActivityM11LocalFileBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that bind receives the layout root. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_m11_local_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
