/*
 * Binds the fragment_m2_main layout to twenty-one typed view fields under a FrameLayout root:
 * buttons, image views, text views, layouts, a ScrollingTextView and an IjkVideoView. A caller
 * gets an instance either from inflate, which inflates the layout and delegates to bind, or from
 * bind on a tree it already holds. bind walks the required ids one after another, keeping the
 * current id in a local. On the first id it cannot find, it leaves the labelled block and throws
 * with that id's resource name. Only when all lookups succeed does it cast the root and call the
 * constructor, so every field of a returned instance is non-null.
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
import com.valtelio.breakthrough.widgets.ScrollingTextView;
import com.valtelio.ijkplayer.IjkVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M2MainBinding implements ViewBinding {
    /**
     * Root view of the layout; bind casts the supplied view to FrameLayout, so any other root
     * class fails there.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Each field below holds the view found under the matching id during bind; none is looked up
     * again later.
     */
    @NonNull
    public final ImageView ivCloseAnnouncement;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout llAnnouncement;

    /**
     * Four fields of the same Button type; only the order of the constructor arguments tells them
     * apart.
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

    /**
     * Four ImageView fields in a row; like the Buttons, they are told apart only by position when
     * constructed.
     */
    @NonNull
    public final ImageView mainIvBg;

    @NonNull
    public final ImageView mainIvBtnCapture;

    @NonNull
    public final ImageView mainIvBtnStartStop;

    @NonNull
    public final ImageView mainIvBtnZoom;

    @NonNull
    public final LinearLayout mainLlBtnChange;

    @NonNull
    public final LinearLayout mainLlControl;

    @NonNull
    public final TextView mainTvAfter;

    @NonNull
    public final TextView mainTvFront;

    @NonNull
    public final TextView mainTvTime;

    /**
     * Typed as ScrollingTextView, so the view under tvAnnouncement must be that class or a
     * subclass.
     */
    @NonNull
    public final ScrollingTextView tvAnnouncement;

    @NonNull
    public final TextView tvCarInfo;

    @NonNull
    public final TextView tvWeatherInfo;

    /**
     * Typed as IjkVideoView; bind requires the view under view_video to be of that class.
     */
    @NonNull
    public final IjkVideoView viewVideo;

    /**
     * Every parameter is required and stored as given; there is no validation here, so direct
     * callers must pass the right view for each slot.
     */
    public M2MainBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCloseAnnouncement,
            @NonNull LinearLayout layoutContent, @NonNull LinearLayout llAnnouncement,
            @NonNull Button mainBtnLocalMedia, @NonNull Button mainBtnMore,
            @NonNull Button mainBtnRemoteMedia, @NonNull Button mainBtnSettings,
            @NonNull FrameLayout mainFlPreview, @NonNull ImageView mainIvBg,
            @NonNull ImageView mainIvBtnCapture, @NonNull ImageView mainIvBtnStartStop,
            @NonNull ImageView mainIvBtnZoom, @NonNull LinearLayout mainLlBtnChange,
            @NonNull LinearLayout mainLlControl, @NonNull TextView mainTvAfter,
            @NonNull TextView mainTvFront, @NonNull TextView mainTvTime,
            @NonNull ScrollingTextView tvAnnouncement, @NonNull TextView tvCarInfo,
            @NonNull TextView tvWeatherInfo, @NonNull IjkVideoView viewVideo) {
        this.rootView = rootView;
        this.ivCloseAnnouncement = ivCloseAnnouncement;
        this.layoutContent = layoutContent;
        this.llAnnouncement = llAnnouncement;
        this.mainBtnLocalMedia = mainBtnLocalMedia;
        this.mainBtnMore = mainBtnMore;
        this.mainBtnRemoteMedia = mainBtnRemoteMedia;
        this.mainBtnSettings = mainBtnSettings;
        this.mainFlPreview = mainFlPreview;
        this.mainIvBg = mainIvBg;
        this.mainIvBtnCapture = mainIvBtnCapture;
        this.mainIvBtnStartStop = mainIvBtnStartStop;
        this.mainIvBtnZoom = mainIvBtnZoom;
        this.mainLlBtnChange = mainLlBtnChange;
        this.mainLlControl = mainLlControl;
        this.mainTvAfter = mainTvAfter;
        this.mainTvFront = mainTvFront;
        this.mainTvTime = mainTvTime;
        this.tvAnnouncement = tvAnnouncement;
        this.tvCarInfo = tvCarInfo;
        this.tvWeatherInfo = tvWeatherInfo;
        this.viewVideo = viewVideo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static M2MainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static M2MainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false yields the layout's own root, sized for
        // parent but not yet added.
        View root = inflater.inflate(R.layout.fragment_m2_main, parent, false);
        if (attachToParent) {
            // Adding by hand keeps the return value the layout root; this line requires parent to
            // be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static M2MainBinding bind(@NonNull View rootView) {
        int id;
        // Every break below leaves id naming the lookup that just failed. For example, if
        // main_btn_more is absent, the three lookups before it have succeeded and the message
        // names main_btn_more.
        missingId: {
            id = R.id.ivCloseAnnouncement;
            // findChildViewById takes its result type from the variable, so a view of the wrong
            // class under an id throws ClassCastException here instead of producing a null.
            ImageView ivCloseAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseAnnouncement == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.llAnnouncement;
            LinearLayout llAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (llAnnouncement == null) {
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

            id = R.id.main_iv_btn_zoom;
            ImageView mainIvBtnZoom = ViewBindings.findChildViewById(rootView, id);
            if (mainIvBtnZoom == null) {
                break missingId;
            }

            id = R.id.main_ll_btn_change;
            LinearLayout mainLlBtnChange = ViewBindings.findChildViewById(rootView, id);
            if (mainLlBtnChange == null) {
                break missingId;
            }

            id = R.id.main_ll_control;
            LinearLayout mainLlControl = ViewBindings.findChildViewById(rootView, id);
            if (mainLlControl == null) {
                break missingId;
            }

            id = R.id.main_tv_after;
            TextView mainTvAfter = ViewBindings.findChildViewById(rootView, id);
            if (mainTvAfter == null) {
                break missingId;
            }

            id = R.id.main_tv_front;
            TextView mainTvFront = ViewBindings.findChildViewById(rootView, id);
            if (mainTvFront == null) {
                break missingId;
            }

            id = R.id.main_tv_time;
            TextView mainTvTime = ViewBindings.findChildViewById(rootView, id);
            if (mainTvTime == null) {
                break missingId;
            }

            id = R.id.tvAnnouncement;
            // The view under tvAnnouncement must be a ScrollingTextView, not a plain TextView, or
            // this assignment throws.
            ScrollingTextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (tvAnnouncement == null) {
                break missingId;
            }

            id = R.id.tvCarInfo;
            TextView tvCarInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCarInfo == null) {
                break missingId;
            }

            id = R.id.tvWeatherInfo;
            TextView tvWeatherInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherInfo == null) {
                break missingId;
            }

            id = R.id.view_video;
            IjkVideoView viewVideo = ViewBindings.findChildViewById(rootView, id);
            if (viewVideo == null) {
                break missingId;
            }

            // Several parameters share a type, such as four Buttons and five ImageViews, so
            // swapping two of them here would still compile; the argument order must match the
            // constructor exactly.
            return new M2MainBinding((FrameLayout) rootView, ivCloseAnnouncement, layoutContent,
                    llAnnouncement, mainBtnLocalMedia, mainBtnMore, mainBtnRemoteMedia,
                    mainBtnSettings, mainFlPreview, mainIvBg, mainIvBtnCapture, mainIvBtnStartStop,
                    mainIvBtnZoom, mainLlBtnChange, mainLlControl, mainTvAfter, mainTvFront,
                    mainTvTime, tvAnnouncement, tvCarInfo, tvWeatherInfo, viewVideo);
        }
        // Reached only by a break; id is the first missing view and getResourceName expands it to
        // package:type/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
