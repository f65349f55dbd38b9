/*
 * Binds the album screen, which holds a pinch-zoom image view and an included title bar under a
 * LinearLayout root. bind looks up pinchImageView and then title_bar, and it throws on the first
 * one that is missing. inflate and inflateWithAttach inflate activity_m11_album and send the
 * result through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.PinchImageView;

public final class M11AlbumBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final PinchImageView pinchImageView;
    public final TitleBarBinding titleBar;

    public M11AlbumBinding(LinearLayout linearLayout, PinchImageView pinchImageView, TitleBarBinding titleBarBinding2) {
        this.rootView = linearLayout;
        this.pinchImageView = pinchImageView;
        this.titleBar = titleBarBinding2;
    }

    public static M11AlbumBinding bind(View view) {
        int i = R.id.pinchImageView;
        // The cast requires the layout to declare PinchImageView, or a subclass of it, for this
        // ID. Otherwise a ClassCastException is raised instead of the missing-view message.
        PinchImageView pinchImageView = (PinchImageView) ViewBindings.findChildViewById(view, i);
        if (pinchImageView != null) {
            i = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(view, i);
            if (titleBarView != null) {
                // TitleBarBinding resolves the included bar only after the image view was found.
                // The root must be a LinearLayout.
                return new M11AlbumBinding((LinearLayout) view, pinchImageView, TitleBarBinding.bind(titleBarView));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static M11AlbumBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static M11AlbumBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here. The addView below is the only attachment
        // step, and it requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_m11_album, viewGroup, false);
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
