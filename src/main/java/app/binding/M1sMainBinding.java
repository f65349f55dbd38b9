/*
 * Binds the activity_m1s_main layout, whose FrameLayout root is the only bound view, so bind
 * performs no child lookups and both fields end up holding that same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class M1sMainBinding implements ViewBinding { // ViewBinding

    @NonNull
    public final FrameLayout rootView;

    /**
     * Always the same object as rootView, because bind passes the one root for both constructor
     * parameters.
     */
    @NonNull
    public final FrameLayout rootFrame;

    public M1sMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootFrame) {
        this.rootView = rootView;
        this.rootFrame = rootFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static M1sMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is only read when given; attachToParent true with a null parent fails at addView.
     */
    @NonNull
    public static M1sMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_m1s_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static M1sMainBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast unchanged and be stored in both
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root view itself is the only bound view
        FrameLayout _rootView = (FrameLayout) rootView;
        // A root that is not a FrameLayout fails at the cast above with ClassCastException before
        // this constructor runs.
        return new M1sMainBinding(_rootView, _rootView);
    }
}
