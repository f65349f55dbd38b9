/*
 * Binds four LinearLayout panels of the mask fragment beneath a ConstraintLayout root. bind
 * resolves ll_navi, ll_not_device, ll_not_navi and ll_not_sign in that order. The first absent ID
 * stops the chain and is named in the thrown exception. inflateWithAttach inflates the layout,
 * optionally adds it to the given parent and then binds it, while inflate does the same with no
 * parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Four panels of fragment_galdera_mask. All must be present in the layout whether or not they are
 * visible, since presence is what bind checks.
 */
public final class GalderaMaskBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout naviLayout;
    public final LinearLayout notDeviceLayout;
    public final LinearLayout notNaviLayout;
    public final LinearLayout notSignLayout;

    public GalderaMaskBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4) {
        this.rootView = constraintLayout;
        this.naviLayout = linearLayout;
        this.notDeviceLayout = linearLayout2;
        this.notNaviLayout = linearLayout3;
        this.notSignLayout = linearLayout4;
    }

    public static GalderaMaskBinding bind(View view) {
        // IDs are searched only below the given root, so ll_navi here and the same ID in another
        // layout resolve independently.
        int i = R.id.ll_navi;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.ll_not_device;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout2 != null) {
                i = R.id.ll_not_navi;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout3 != null) {
                    i = R.id.ll_not_sign;
                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout4 != null) {
                        return new GalderaMaskBinding((ConstraintLayout) view, linearLayout, linearLayout2, linearLayout3, linearLayout4);
                    }
                }
            }
        }
        // i is always one of the R.id constants assigned above, so getResourceName is given a real
        // ID of this app when it builds the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static GalderaMaskBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static GalderaMaskBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_galdera_mask, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the same ConstraintLayout that was passed to bind; for inflate, that is the root of
     * fragment_galdera_mask.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
