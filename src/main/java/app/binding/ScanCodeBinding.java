/*
 * Wraps the activity_scan_code layout. Its ConstraintLayout root holds a FrameLayout, back and
 * torch ImageViews, a LinearLayout and a tip TextView. Both inflate overloads end in bind. bind
 * resolves container, iv_back, iv_torch, ll_container and tv_scan_tip in that order and throws a
 * NullPointerException naming the first missing id. The constructor is called only when all five
 * are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class ScanCodeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from the id container as a FrameLayout; not to be confused with containerLayout, the
     * LinearLayout bound from ll_container.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * Bound from iv_back; torchButton comes from iv_torch, the lookup right after it.
     */
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView torchButton;

    /**
     * Bound from ll_container; its LinearLayout type must match the layout or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Bound from tv_scan_tip, the last lookup in bind.
     */
    @NonNull
    public final TextView scanTipView;

    public ScanCodeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
                           @NonNull ImageView backButton, @NonNull ImageView torchButton,
                           @NonNull LinearLayout containerLayout, @NonNull TextView scanTipView) {
        this.rootView = rootView;
        this.container = container;
        this.backButton = backButton;
        this.torchButton = torchButton;
        this.containerLayout = containerLayout;
        this.scanTipView = scanTipView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root carries no layout params from a container until the
     * caller adds it.
     */
    @NonNull
    public static ScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses attachToRoot false and then addView, so bind always receives the layout's own root;
     * attachToParent true requires a non-null parent.
     */
    @NonNull
    public static ScanCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scan_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanCodeBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up so the exception can name the one that failed.
        int id;
        missingId:
        {
            // If container and tv_scan_tip are both missing, only container is reported, because
            // lookups stop at the first miss.
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_torch;
            ImageView torchButton = ViewBindings.findChildViewById(rootView, id);
            if (torchButton == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.tv_scan_tip;
            TextView scanTipView = ViewBindings.findChildViewById(rootView, id);
            if (scanTipView == null) {
                break missingId;
            }

            // Reached only with all five children found; a root that is not a ConstraintLayout
            // fails at this cast.
            return new ScanCodeBinding((ConstraintLayout) rootView, container, backButton,
                    torchButton, containerLayout, scanTipView);
        }
        // getResourceName gives the full resource name of the failed id, such as one ending in
        // id/iv_torch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
