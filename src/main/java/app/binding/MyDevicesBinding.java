/*
 * Binds the device list screen: a RecyclerView, a SwipeRefreshLayout and an included title bar
 * under a LinearLayout root. bind resolves recyclerView, refreshLayout and title_bar in that
 * order. It returns only when all three exist; otherwise it throws with the name of the first
 * missing ID. Screens get an instance through inflate or inflateWithAttach, which both end in
 * bind.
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

public final class MyDevicesBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final TitleBarBinding titleBar;

    public MyDevicesBinding(LinearLayout linearLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TitleBarBinding titleBarBinding2) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.titleBar = titleBarBinding2;
    }

    public static MyDevicesBinding bind(View view) {
        int i = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            // Each view is found by its own ID under the root, so the list and the refresh layout
            // are resolved independently of how they are nested.
            i = R.id.refreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, i);
            if (swipeRefreshLayout != null) {
                i = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, i);
                if (titleBarView != null) {
                    return new MyDevicesBinding((LinearLayout) view, recyclerView, swipeRefreshLayout, TitleBarBinding.bind(titleBarView));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static MyDevicesBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static MyDevicesBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_my_devices, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // The binding's rootView is the inflated view itself, which is the same object added to
        // viewGroup when attachToParent is true.
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
