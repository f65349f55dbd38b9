/*
 * Holds typed references to the views of the activity_check_in_setting layout so callers need no
 * findViewById calls of their own. Construction runs one way: inflate builds the view tree, bind
 * looks up each required child by id, and only then is the constructor called, which just stores
 * what bind found. A missing child stops bind with a NullPointerException naming that resource. An
 * instance therefore exists only when all sixteen looked-up children, the nested title bar among
 * them, were found. The root must be a LinearLayout because bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class ActivityCheckInSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; it is the same object passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * One of seven check boxes, checkBoxWeek1 to checkBoxWeek7, each bound from the id of the same
   * name.
   */
  @NonNull
  public final CheckBox checkBoxWeek1;

  @NonNull
  public final CheckBox checkBoxWeek2;

  @NonNull
  public final CheckBox checkBoxWeek3;

  @NonNull
  public final CheckBox checkBoxWeek4;

  @NonNull
  public final CheckBox checkBoxWeek5;

  @NonNull
  public final CheckBox checkBoxWeek6;

  @NonNull
  public final CheckBox checkBoxWeek7;

  @NonNull
  public final LinearLayout llAlarmClockMode;

  @NonNull
  public final LinearLayout llWeekMode;

  @NonNull
  public final Spinner spinnerMode;

  /**
   * Binding for the included title bar rather than a raw view. bind finds the view by
   * R.id.title_bar and wraps it with ActivitySettingsBinding.bind, so the title bar's members are
   * reached through this object.
   */
  @NonNull
  public final ActivitySettingsBinding titleBar;

  @NonNull
  public final TextView tvAlarmClock1;

  @NonNull
  public final TextView tvAlarmClock2;

  @NonNull
  public final TextView tvAlarmClock3;

  @NonNull
  public final TextView tvAlarmClock4;

  @NonNull
  public final TextView tvTime;

  /**
   * Only stores references and checks nothing. A caller that builds an instance outside bind must
   * supply non-null views itself, in the positional order of these seventeen parameters.
   */
  public ActivityCheckInSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxWeek1, @NonNull CheckBox checkBoxWeek2,
      @NonNull CheckBox checkBoxWeek3, @NonNull CheckBox checkBoxWeek4,
      @NonNull CheckBox checkBoxWeek5, @NonNull CheckBox checkBoxWeek6,
      @NonNull CheckBox checkBoxWeek7, @NonNull LinearLayout llAlarmClockMode,
      @NonNull LinearLayout llWeekMode, @NonNull Spinner spinnerMode,
      @NonNull ActivitySettingsBinding titleBar, @NonNull TextView tvAlarmClock1,
      @NonNull TextView tvAlarmClock2, @NonNull TextView tvAlarmClock3, @NonNull TextView tvAlarmClock4,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.checkBoxWeek1 = checkBoxWeek1;
    this.checkBoxWeek2 = checkBoxWeek2;
    this.checkBoxWeek3 = checkBoxWeek3;
    this.checkBoxWeek4 = checkBoxWeek4;
    this.checkBoxWeek5 = checkBoxWeek5;
    this.checkBoxWeek6 = checkBoxWeek6;
    this.checkBoxWeek7 = checkBoxWeek7;
    this.llAlarmClockMode = llAlarmClockMode;
    this.llWeekMode = llWeekMode;
    this.spinnerMode = spinnerMode;
    this.titleBar = titleBar;
    this.tvAlarmClock1 = tvAlarmClock1;
    this.tvAlarmClock2 = tvAlarmClock2;
    this.tvAlarmClock3 = tvAlarmClock3;
    this.tvAlarmClock4 = tvAlarmClock4;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container; same as the
   * three-argument form with null and false.
   */
  @NonNull
  public static ActivityCheckInSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false and the view is attached by hand below. This lets parent still supply
    // layout parameters while bind runs on the new root, instead of on the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_check_in_setting, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if the layout lacks checkBoxWeek3, the first two lookups succeed and id is left
    // at R.id.checkBoxWeek3. The break then skips the constructor, and the message ends in
    // ":id/checkBoxWeek3". When several children are missing, the order of these lookups decides
    // which id is reported.
    missingId: {
      id = R.id.checkBoxWeek1;
      CheckBox checkBoxWeek1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek1 == null) {
        break missingId;
      }

      id = R.id.checkBoxWeek2;
      CheckBox checkBoxWeek2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek2 == null) {
        break missingId;
      }

      id = R.id.checkBoxWeek3;
      CheckBox checkBoxWeek3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek3 == null) {
        break missingId;
      }

      id = R.id.checkBoxWeek4;
      CheckBox checkBoxWeek4 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek4 == null) {
        break missingId;
      }

      id = R.id.checkBoxWeek5;
      CheckBox checkBoxWeek5 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek5 == null) {
        break missingId;
      }

      id = R.id.checkBoxWeek6;
      CheckBox checkBoxWeek6 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek6 == null) {
        break missingId;
      }

      id = R.id.checkBoxWeek7;
      CheckBox checkBoxWeek7 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWeek7 == null) {
        break missingId;
      }

      id = R.id.llAlarmClockMode;
      LinearLayout llAlarmClockMode = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmClockMode == null) {
        break missingId;
      }

      id = R.id.llWeekMode;
      LinearLayout llWeekMode = ViewBindings.findChildViewById(rootView, id);
      if (llWeekMode == null) {
        break missingId;
      }

      id = R.id.spinnerMode;
      Spinner spinnerMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding made next.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ActivitySettingsBinding binding_titleBar = ActivitySettingsBinding.bind(titleBar);

      id = R.id.tvAlarmClock1;
      TextView tvAlarmClock1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmClock1 == null) {
        break missingId;
      }

      id = R.id.tvAlarmClock2;
      TextView tvAlarmClock2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmClock2 == null) {
        break missingId;
      }

      id = R.id.tvAlarmClock3;
      TextView tvAlarmClock3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmClock3 == null) {
        break missingId;
      }

      id = R.id.tvAlarmClock4;
      TextView tvAlarmClock4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmClock4 == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. A root that is not a LinearLayout fails
      // here with a ClassCastException, not the missing-view exception.
      return new ActivityCheckInSettingBinding((LinearLayout) rootView, checkBoxWeek1, checkBoxWeek2,
          checkBoxWeek3, checkBoxWeek4, checkBoxWeek5, checkBoxWeek6, checkBoxWeek7,
          llAlarmClockMode, llWeekMode, spinnerMode, binding_titleBar, tvAlarmClock1, tvAlarmClock2,
          tvAlarmClock3, tvAlarmClock4, tvTime);
    }
    // Turns the id of the failed lookup into its full resource name for the message. id holds the
    // last id tried because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
