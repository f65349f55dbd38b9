/*
 * Binds the fragment_m1s_main layout to fourteen typed view fields under a FrameLayout root: four
 * buttons, three image views, three text views, two linear layouts, a preview FrameLayout and an
 * IjkVideoView. The inflate overloads create the tree and pass it to bind; bind can also wrap a
 * tree inflated elsewhere. bind resolves ids in a fixed order, holding the current id so that the
 * first one absent can be reported in a NullPointerException. The constructor runs only after
 * every lookup succeeds, so every field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtelio.breakthrough.R;
import com.valtelio.ijkplayer.IjkVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainM1sBinding implements ViewBinding {
    /**
     * Root of the tree; bind casts the supplied view to FrameLayout, so a layout with another root
     * class fails there.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutContent;

    /**
     * The four Button fields share a type and are distinguished only by argument position in the
     * constructor call in bind.
     */
    @NonNull
    public final Button mainBtnLocalMedia;

    @NonNull
    public final Button mainBtnMore;

    @NonNull
    public final Button mainBtnRemoteMedia;

    @NonNull
    public final Button mainBtnSettings;

    @NonNull
    public final FrameLayout mainFlPreview;

    @NonNull
    public final ImageView mainIvBg;

    @NonNull
    public final ImageView mainIvBtnCapture;

    @NonNull
    public final ImageView mainIvBtnStartStop;

    @NonNull
    public final LinearLayout mainLlControl;

    @NonNull
    public final TextView tvCameraSwitch;

    @NonNull
    public final TextView tvCarInfo;

    @NonNull
    public final TextView tvRecordStatus;

    /**
     * Requires the view under view_video to be an IjkVideoView; a different class fails with
     * ClassCastException during bind.
     */
    @NonNull
    public final IjkVideoView viewVideo;

    /**
     * Stores each argument as is; a caller that builds an instance directly, bypassing bind, is
     * responsible for passing the matching views.
     */
    public MainM1sBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutContent,
            @NonNull Button mainBtnLocalMedia, @NonNull Button mainBtnMore,
            @NonNull Button mainBtnRemoteMedia, @NonNull Button mainBtnSettings,
            @NonNull FrameLayout mainFlPreview, @NonNull ImageView mainIvBg,
            @NonNull ImageView mainIvBtnCapture, @NonNull ImageView mainIvBtnStartStop,
            @NonNull LinearLayout mainLlControl, @NonNull TextView tvCameraSwitch,
            @NonNull TextView tvCarInfo, @NonNull TextView tvRecordStatus,
            @NonNull IjkVideoView viewVideo) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.mainBtnLocalMedia = mainBtnLocalMedia;
        this.mainBtnMore = mainBtnMore;
        this.mainBtnRemoteMedia = mainBtnRemoteMedia;
        this.mainBtnSettings = mainBtnSettings;
        this.mainFlPreview = mainFlPreview;
        this.mainIvBg = mainIvBg;
        this.mainIvBtnCapture = mainIvBtnCapture;
        this.mainIvBtnStartStop = mainIvBtnStartStop;
        this.mainLlControl = mainLlControl;
        this.tvCameraSwitch = tvCameraSwitch;
        this.tvCarInfo = tvCarInfo;
        this.tvRecordStatus = tvRecordStatus;
        this.viewVideo = viewVideo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainM1sBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root starts without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainM1sBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false so the returned view is the layout root; parent is used
        // only to compute layout params.
        View root = inflater.inflate(R.layout.fragment_m1s_main, parent, false);
        // Attaching here requires parent to be non-null; a null parent with attachToParent true
        // throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainM1sBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves it set to the first missing view;
        // later ids are not examined.
        missingId: {
            id = R.id.layoutContent;
            // The type of each lookup comes from its variable. A view of a different class under
            // the id throws ClassCastException rather than being treated as missing.
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.main_btn_local_media;
            Button mainBtnLocalMedia = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnLocalMedia == null) {
                break missingId;
            }

            id = R.id.main_btn_more;
            Button mainBtnMore = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnMore == null) {
                break missingId;
            }

            id = R.id.main_btn_remote_media;
            Button mainBtnRemoteMedia = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnRemoteMedia == null) {
                break missingId;
            }

            id = R.id.main_btn_settings;
            Button mainBtnSettings = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnSettings == null) {
                break missingId;
            }

            id = R.id.main_fl_preview;
            FrameLayout mainFlPreview = ViewBindings.findChildViewById(rootView, id);
            if (mainFlPreview == null) {
                break missingId;
            }

            id = R.id.main_iv_bg;
            ImageView mainIvBg = ViewBindings.findChildViewById(rootView, id);
            if (mainIvBg == null) {
                break missingId;
            }

            id = R.id.main_iv_btn_capture;
            ImageView mainIvBtnCapture = ViewBindings.findChildViewById(rootView, id);
            if (mainIvBtnCapture == null) {
                break missingId;
            }

            id = R.id.main_iv_btn_start_stop;
            ImageView mainIvBtnStartStop = ViewBindings.findChildViewById(rootView, id);
            if (mainIvBtnStartStop == null) {
                break missingId;
            }

            id = R.id.main_ll_control;
            LinearLayout mainLlControl = ViewBindings.findChildViewById(rootView, id);
            if (mainLlControl == null) {
                break missingId;
            }

            // Ids are looked up in the same order as the fields are declared. The first absent one
            // in this order is the one reported, even if several are missing.
            id = R.id.tv_camera_switch;
            TextView tvCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraSwitch == null) {
                break missingId;
            }

            id = R.id.tvCarInfo;
            TextView tvCarInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCarInfo == null) {
                break missingId;
            }

            id = R.id.tv_record_status;
            TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordStatus == null) {
                break missingId;
            }

            id = R.id.view_video;
            IjkVideoView viewVideo = ViewBindings.findChildViewById(rootView, id);
            if (viewVideo == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly, since
            // same-typed views such as the Buttons and ImageViews could be swapped without a
            // compile error.
            return new MainM1sBinding((FrameLayout) rootView, layoutContent, mainBtnLocalMedia,
                    mainBtnMore, mainBtnRemoteMedia, mainBtnSettings, mainFlPreview, mainIvBg,
                    mainIvBtnCapture, mainIvBtnStartStop, mainLlControl, tvCameraSwitch, tvCarInfo,
                    tvRecordStatus, viewVideo);
        }
        // Only reachable through a break. The id is expanded to its full resource name so the
        // thrown message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
