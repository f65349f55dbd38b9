/*
 * Resolves the views of the after-sale supports screen into typed fields and exposes the layout
 * root through ViewBinding. Callers use inflate or inflateWithAttach, which both end in bind, or
 * they call bind on a view they already have. bind looks up the container first and then the
 * included title bar. It either returns a fully populated instance or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Views of activity_after_sale_supports. The title bar is an included layout exposed as
 * TitleBarBinding, not as a raw view.
 */
public final class AfterSaleSupportsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout container;
    public final TitleBarBinding titleBar;

    public AfterSaleSupportsBinding(LinearLayout linearLayout, FrameLayout frameLayout, TitleBarBinding titleBarBinding2) {
        this.rootView = linearLayout;
        this.container = frameLayout;
        this.titleBar = titleBarBinding2;
    }

    public static AfterSaleSupportsBinding bind(View view) {
        int i = R.id.ll_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        // Each failed lookup drops out of the nested ifs to the shared throw while i still holds
        // the ID just searched, so the message names the first missing view.
        if (frameLayout != null) {
            i = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(view, i);
            if (titleBarView != null) {
                // TitleBarBinding.bind runs only after both lookups succeed, so a missing
                // ll_container is reported first.
                return new AfterSaleSupportsBinding((LinearLayout) view, frameLayout, TitleBarBinding.bind(titleBarView));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static AfterSaleSupportsBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static AfterSaleSupportsBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed with attachToRoot false so it can supply layout params for the
        // root. Attaching is then done by hand below, and attachToParent true needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_after_sale_supports, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
