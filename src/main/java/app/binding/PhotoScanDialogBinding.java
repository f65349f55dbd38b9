/*
 * Wraps the dialog_photo_scan layout: a ConstraintLayout root holding a PinchImageView and two
 * ImageView controls. Both inflate overloads lead to bind. bind resolves imageView, ivClose and
 * iv_save in that order and throws a NullPointerException naming the first id it cannot find, so a
 * built binding always has all three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.PinchImageView;

/**
 * View Binding
 */
public final class PhotoScanDialogBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from the id imageView but typed PinchImageView, so the layout must declare that class
     * there or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PinchImageView pinchImageView;

    /**
     * Bound from ivClose, while saveButton comes from iv_save; the two ids follow different naming
     * styles, so match them exactly when editing the layout.
     */
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView saveButton;

    public PhotoScanDialogBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull PinchImageView pinchImageView,
                                  @NonNull ImageView closeButton, @NonNull ImageView saveButton) {
        this.rootView = rootView;
        this.pinchImageView = pinchImageView;
        this.closeButton = closeButton;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until the caller
     * adds it.
     */
    @NonNull
    public static PhotoScanDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses attachToRoot false and then addView, so bind gets the layout's own root; attachToParent
     * true requires a non-null parent.
     */
    @NonNull
    public static PhotoScanDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_photo_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoScanDialogBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the failing id is still available after the
        // break.
        int id;
        missingId:
        {
            id = R.id.imageView;
            PinchImageView pinchImageView = ViewBindings.findChildViewById(rootView, id);
            if (pinchImageView == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.iv_save;
            ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // Reached only with all three views found; a root that is not a ConstraintLayout fails
            // at this cast.
            return new PhotoScanDialogBinding((ConstraintLayout) rootView, pinchImageView,
                    closeButton, saveButton);
        }
        // Names the missing view by its full resource name, for example one ending in id/iv_save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
