/*
 * Wraps the view tree inflated from activity_dvr_m8_settings and exposes its rows, labels and
 * switches as typed final fields, so callers do not repeat lookups. A caller either inflates
 * through one of the two inflate overloads, which both end in bind, or passes an already inflated
 * root to bind directly. bind looks up every required child by resource id in a fixed order and
 * builds the nested TitleBarBinding for the title bar. Only then does it call the constructor. If
 * any lookup returns null it throws a NullPointerException naming that id instead of returning a
 * partial binding, and the stored references never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class DvrSettingsBinding implements ViewBinding {

    /**
     * Top-level view of the layout; bind casts the root it is given to LinearLayout after all
     * child lookups succeed, so a root of another type fails there with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Bound from auto_save_time; like every field here it is non-null only because bind throws
     * rather than construct the binding when a lookup fails.
     */
    @NonNull
    public final TextView autoSaveTime;

    /**
     * Bound from ll_format_sdcard and typed LinearLayout, so the layout must use a LinearLayout at
     * that id or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout formatSdcardLayout;

    /**
     * Bound from mute_div; field names are taken from the ids, so a renamed id must also be
     * changed in the matching lookup in bind.
     */
    @NonNull
    public final TextView muteDiv;

    /**
     * Bound from mute_record, which bind looks up right after mute_div.
     */
    @NonNull
    public final TextView muteRecord;

    /**
     * Bound from record_resolution; recordResolutionTitle below comes from the separate id
     * record_resolution_title.
     */
    @NonNull
    public final TextView recordResolution;

    @NonNull
    public final TextView recordResolutionTitle;

    /**
     * Bound from rl_auto_save_time, not auto_save_time; field names differ from ids, so search the
     * lookups in bind, not the field names, when changing the layout.
     */
    @NonNull
    public final RelativeLayout autoSaveTimeLayout;

    /**
     * Bound from rl_record_resolution, the RelativeLayout row, as distinct from the
     * recordResolution text view.
     */
    @NonNull
    public final RelativeLayout recordResolutionLayout;

    /**
     * Bound from save_time_title.
     */
    @NonNull
    public final TextView saveTimeTitle;

    /**
     * Bound from sdcard_size; sdcardTitle comes from sdcard_title and is looked up immediately
     * after it.
     */
    @NonNull
    public final TextView sdcardSize;

    @NonNull
    public final TextView sdcardTitle;

    /**
     * First of nine Switch fields, each bound from a switch_ id; bind resolves them in
     * alphabetical order of id, from switch_altitude to switch_time.
     */
    @NonNull
    public final Switch altitudeSwitch;

    @NonNull
    public final Switch dipAngleSwitch;

    @NonNull
    public final Switch directionSwitch;

    @NonNull
    public final Switch locationSwitch;

    @NonNull
    public final Switch mirrorFreedomSwitch;

    @NonNull
    public final Switch mirrorFrontSwitch;

    @NonNull
    public final Switch mirrorRearSwitch;

    @NonNull
    public final Switch muteSwitch;

    @NonNull
    public final Switch timeSwitch;

    /**
     * Not a raw view but the nested binding that TitleBarBinding.bind builds over the view found
     * at title_bar, so the title bar's children are reached through this object.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    /**
     * Bound from version_detail, one of the three version_ ids that bind resolves last.
     */
    @NonNull
    public final TextView versionDetail;

    /**
     * Bound from version_layout as a RelativeLayout; versionDetail and versionTitle are separate
     * lookups, not read from this layout.
     */
    @NonNull
    public final RelativeLayout versionLayout;

    @NonNull
    public final TextView versionTitle;

    /**
     * Stores already resolved views without checking them; callers other than bind must pass
     * non-null views themselves, since the NonNull annotations do nothing at run time.
     */
    public DvrSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView autoSaveTime,
                              @NonNull LinearLayout formatSdcardLayout, @NonNull TextView muteDiv,
                              @NonNull TextView muteRecord, @NonNull TextView recordResolution,
                              @NonNull TextView recordResolutionTitle,
                              @NonNull RelativeLayout autoSaveTimeLayout,
                              @NonNull RelativeLayout recordResolutionLayout,
                              @NonNull TextView saveTimeTitle, @NonNull TextView sdcardSize,
                              @NonNull TextView sdcardTitle, @NonNull Switch altitudeSwitch,
                              @NonNull Switch dipAngleSwitch, @NonNull Switch directionSwitch,
                              @NonNull Switch locationSwitch,
                              @NonNull Switch mirrorFreedomSwitch,
                              @NonNull Switch mirrorFrontSwitch, @NonNull Switch mirrorRearSwitch,
                              @NonNull Switch muteSwitch, @NonNull Switch timeSwitch,
                              @NonNull TitleBarBinding titleBar,
                              @NonNull TextView versionDetail,
                              @NonNull RelativeLayout versionLayout,
                              @NonNull TextView versionTitle) {
        this.rootView = rootView;
        this.autoSaveTime = autoSaveTime;
        this.formatSdcardLayout = formatSdcardLayout;
        this.muteDiv = muteDiv;
        this.muteRecord = muteRecord;
        this.recordResolution = recordResolution;
        this.recordResolutionTitle = recordResolutionTitle;
        this.autoSaveTimeLayout = autoSaveTimeLayout;
        this.recordResolutionLayout = recordResolutionLayout;
        this.saveTimeTitle = saveTimeTitle;
        this.sdcardSize = sdcardSize;
        this.sdcardTitle = sdcardTitle;
        this.altitudeSwitch = altitudeSwitch;
        this.dipAngleSwitch = dipAngleSwitch;
        this.directionSwitch = directionSwitch;
        this.locationSwitch = locationSwitch;
        this.mirrorFreedomSwitch = mirrorFreedomSwitch;
        this.mirrorFrontSwitch = mirrorFrontSwitch;
        this.mirrorRearSwitch = mirrorRearSwitch;
        this.muteSwitch = muteSwitch;
        this.timeSwitch = timeSwitch;
        this.titleBar = titleBar;
        this.versionDetail = versionDetail;
        this.versionLayout = versionLayout;
        this.versionTitle = versionTitle;
    }

    /**
     * Satisfies ViewBinding with the covariant LinearLayout return type, so callers get the
     * concrete root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attaching, so the root gets no layout params from a container and
     * the caller must add it somewhere itself.
     */
    @NonNull
    public static DvrSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root afterwards, so bind receives the
     * layout's own root rather than parent; when given, parent still supplies layout params.
     * parent must be non-null whenever attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static DvrSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dvr_m8_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DvrSettingsBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // lookup just failed.
        int id;
        // Every null lookup breaks out of this block; reaching the return at its end is the only
        // way to obtain a binding.
        missingId:
        {
            // Lookups run in alphabetical id order and stop at the first miss, so if both mute_div
            // and version_title are absent only mute_div is reported.
            id = R.id.auto_save_time;
            // ViewBindings.findChildViewById searches below rootView, and its generic result is
            // cast to TextView at this assignment.
            TextView autoSaveTime = ViewBindings.findChildViewById(rootView, id);
            if (autoSaveTime == null) {
                break missingId;
            }

            id = R.id.ll_format_sdcard;
            LinearLayout formatSdcardLayout = ViewBindings.findChildViewById(rootView, id);
            if (formatSdcardLayout == null) {
                break missingId;
            }

            id = R.id.mute_div;
            TextView muteDiv = ViewBindings.findChildViewById(rootView, id);
            if (muteDiv == null) {
                break missingId;
            }

            id = R.id.mute_record;
            TextView muteRecord = ViewBindings.findChildViewById(rootView, id);
            if (muteRecord == null) {
                break missingId;
            }

            id = R.id.record_resolution;
            TextView recordResolution = ViewBindings.findChildViewById(rootView, id);
            if (recordResolution == null) {
                break missingId;
            }

            id = R.id.record_resolution_title;
            TextView recordResolutionTitle = ViewBindings.findChildViewById(rootView, id);
            if (recordResolutionTitle == null) {
                break missingId;
            }

            id = R.id.rl_auto_save_time;
            RelativeLayout autoSaveTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (autoSaveTimeLayout == null) {
                break missingId;
            }

            id = R.id.rl_record_resolution;
            RelativeLayout recordResolutionLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordResolutionLayout == null) {
                break missingId;
            }

            id = R.id.save_time_title;
            TextView saveTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (saveTimeTitle == null) {
                break missingId;
            }

            id = R.id.sdcard_size;
            TextView sdcardSize = ViewBindings.findChildViewById(rootView, id);
            if (sdcardSize == null) {
                break missingId;
            }

            id = R.id.sdcard_title;
            TextView sdcardTitle = ViewBindings.findChildViewById(rootView, id);
            if (sdcardTitle == null) {
                break missingId;
            }

            id = R.id.switch_altitude;
            Switch altitudeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (altitudeSwitch == null) {
                break missingId;
            }

            id = R.id.switch_dip_angle;
            Switch dipAngleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dipAngleSwitch == null) {
                break missingId;
            }

            id = R.id.switch_direction;
            Switch directionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (directionSwitch == null) {
                break missingId;
            }

            id = R.id.switch_location;
            Switch locationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (locationSwitch == null) {
                break missingId;
            }

            id = R.id.switch_mirror_freedom;
            Switch mirrorFreedomSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mirrorFreedomSwitch == null) {
                break missingId;
            }

            id = R.id.switch_mirror_front;
            Switch mirrorFrontSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mirrorFrontSwitch == null) {
                break missingId;
            }

            id = R.id.switch_mirror_rear;
            Switch mirrorRearSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mirrorRearSwitch == null) {
                break missingId;
            }

            id = R.id.switch_mute;
            Switch muteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteSwitch == null) {
                break missingId;
            }

            id = R.id.switch_time;
            Switch timeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (timeSwitch == null) {
                break missingId;
            }

            // Fetched as a plain View because it is handed to TitleBarBinding.bind rather than
            // stored directly.
            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Runs only after the null check above, so TitleBarBinding.bind is never given null
            // from here.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            id = R.id.version_detail;
            TextView versionDetail = ViewBindings.findChildViewById(rootView, id);
            if (versionDetail == null) {
                break missingId;
            }

            id = R.id.version_layout;
            RelativeLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
            if (versionLayout == null) {
                break missingId;
            }

            id = R.id.version_title;
            TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
            if (versionTitle == null) {
                break missingId;
            }

            // Reached only when all 24 child lookups succeeded; the cast of rootView to
            // LinearLayout is the last step that can fail.
            return new DvrSettingsBinding((LinearLayout) rootView, autoSaveTime, formatSdcardLayout,
                    muteDiv, muteRecord, recordResolution, recordResolutionTitle,
                    autoSaveTimeLayout, recordResolutionLayout, saveTimeTitle, sdcardSize,
                    sdcardTitle, altitudeSwitch, dipAngleSwitch, directionSwitch, locationSwitch,
                    mirrorFreedomSwitch, mirrorFrontSwitch, mirrorRearSwitch, muteSwitch,
                    timeSwitch, binding_titleBar, versionDetail, versionLayout, versionTitle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so a missing
        // version_title gives a message ending in id/version_title.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps the NonNull contract of bind and of both
        // inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
