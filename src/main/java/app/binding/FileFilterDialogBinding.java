/*
 * Wraps the dialog_m15_file_filter layout, exposing its two buttons, six radio buttons and the
 * RadioGroup as final typed fields. The single inflate overload takes an optional parent and
 * delegates to bind. bind looks up the nine child ids in alphabetical order and throws a
 * NullPointerException naming the first id that is absent. The root must be a LinearLayout,
 * because bind casts it once all lookups have succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * View Binding
 */
public final class FileFilterDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    /**
     * Bound from btn_confirm, the first id bind looks up.
     */
    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button resetButton;

    /**
     * Bound from rb_3_days; each radio button is stored on its own next to filterTypeGroup, and
     * the binding records neither which one is checked nor how they relate to the group.
     */
    @NonNull
    public final RadioButton threeDaysRadio;

    @NonNull
    public final RadioButton allRadio;

    @NonNull
    public final RadioButton halfYearRadio;

    @NonNull
    public final RadioButton monthRadio;

    @NonNull
    public final RadioButton todayRadio;

    @NonNull
    public final RadioButton weekRadio;

    /**
     * Bound from rg_filter_type, the last lookup in bind, so its absence is reported only when
     * every earlier view was found.
     */
    @NonNull
    public final RadioGroup filterTypeGroup;

    public FileFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
                                   @NonNull Button resetButton, @NonNull RadioButton threeDaysRadio,
                                   @NonNull RadioButton allRadio, @NonNull RadioButton halfYearRadio,
                                   @NonNull RadioButton monthRadio, @NonNull RadioButton todayRadio,
                                   @NonNull RadioButton weekRadio,
                                   @NonNull RadioGroup filterTypeGroup) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.resetButton = resetButton;
        this.threeDaysRadio = threeDaysRadio;
        this.allRadio = allRadio;
        this.halfYearRadio = halfYearRadio;
        this.monthRadio = monthRadio;
        this.todayRadio = todayRadio;
        this.weekRadio = weekRadio;
        this.filterTypeGroup = filterTypeGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflating entry point; passing attachToRoot false and then calling addView keeps
     * the returned root the layout's own LinearLayout. parent may be null only when attachToParent
     * is false.
     */
    @NonNull
    public static FileFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_m15_file_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileFilterDialogBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so the failing id survives the break and can be named in
        // the exception.
        int id;
        missingId:
        {
            // Ids are resolved in alphabetical order, so with btn_reset and rb_week both absent
            // the message names btn_reset.
            id = R.id.btn_confirm;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.btn_reset;
            Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.rb_3_days;
            RadioButton threeDaysRadio = ViewBindings.findChildViewById(rootView, id);
            if (threeDaysRadio == null) {
                break missingId;
            }

            id = R.id.rb_all;
            RadioButton allRadio = ViewBindings.findChildViewById(rootView, id);
            if (allRadio == null) {
                break missingId;
            }

            id = R.id.rb_half_year;
            RadioButton halfYearRadio = ViewBindings.findChildViewById(rootView, id);
            if (halfYearRadio == null) {
                break missingId;
            }

            id = R.id.rb_month;
            RadioButton monthRadio = ViewBindings.findChildViewById(rootView, id);
            if (monthRadio == null) {
                break missingId;
            }

            id = R.id.rb_today;
            RadioButton todayRadio = ViewBindings.findChildViewById(rootView, id);
            if (todayRadio == null) {
                break missingId;
            }

            id = R.id.rb_week;
            RadioButton weekRadio = ViewBindings.findChildViewById(rootView, id);
            if (weekRadio == null) {
                break missingId;
            }

            id = R.id.rg_filter_type;
            RadioGroup filterTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (filterTypeGroup == null) {
                break missingId;
            }

            // All nine children were found; the cast of the root to LinearLayout is the only
            // remaining failure point.
            return new FileFilterDialogBinding((LinearLayout) rootView, confirmButton, resetButton,
                    threeDaysRadio, allRadio, halfYearRadio, monthRadio, todayRadio, weekRadio,
                    filterTypeGroup);
        }
        // getResourceName yields the full name, for example one ending in id/rg_filter_type when
        // the group is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
