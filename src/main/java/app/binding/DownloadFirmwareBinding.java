/*
 * Binds the dialog_download_fireware layout to typed fields: a cancel TextView, a
 * NumberProgressBar and a title TextView under a LinearLayout root. The inflate overloads inflate
 * the layout and pass the root to bind. bind resolves the three ids in order and fails fast on the
 * first one absent, so a returned instance always holds all three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadFirmwareBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final NumberProgressBar progressBar;

    @NonNull
    public final TextView tvTitle;

    public DownloadFirmwareBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull NumberProgressBar progressBar, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.progressBar = progressBar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadFirmwareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to compute layout params here; adding to it is left to the
        // attachToParent branch, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_download_fireware, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadFirmwareBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the lookup that failed. For example, if progress_bar is
        // missing, btn_cancel has already been found, and the message names progress_bar.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // findChildViewById infers its return type from this assignment, so a view of another
            // class under progress_bar fails with ClassCastException rather than returning null.
            NumberProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded; the root must be a LinearLayout or
            // the cast throws.
            return new DownloadFirmwareBinding((LinearLayout) rootView, btnCancel, progressBar,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
