/*
 * Binds the fragment_replay_date layout: seven WheelView widgets, a RadioGroup rgSpeed with three
 * RadioButtons, a Button and a TextView, all found under a root LinearLayout. inflate turns the
 * layout into views and passes the root to bind. bind resolves thirteen children by id and stores
 * them in final fields through the constructor. The first child not found stops binding with a
 * NullPointerException naming its id, so a partially built binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.valtelio.breakthrough.R;

/**
 * Instances are made by bind, or directly with the public constructor when the views already
 * exist.
 */
public final class FragmentReplayDateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WheelView beginHour;

  @NonNull
  public final WheelView beginMin;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final WheelView endHour;

  @NonNull
  public final WheelView endMin;

  @NonNull
  public final RadioButton rbFast;

  @NonNull
  public final RadioButton rbMid;

  @NonNull
  public final RadioButton rbSlow;

  @NonNull
  public final WheelView replayDay;

  @NonNull
  public final WheelView replayMonth;

  @NonNull
  public final WheelView replayYear;

  @NonNull
  public final RadioGroup rgSpeed;

  @NonNull
  public final TextView title;

  /**
   * Seven parameters share the type WheelView, so swapped positions would still compile; callers
   * must keep the order that matches the fields.
   */
  public FragmentReplayDateBinding(@NonNull LinearLayout rootView,
      @NonNull WheelView beginHour, @NonNull WheelView beginMin, @NonNull Button btConfirm,
      @NonNull WheelView endHour, @NonNull WheelView endMin, @NonNull RadioButton rbFast,
      @NonNull RadioButton rbMid, @NonNull RadioButton rbSlow, @NonNull WheelView replayDay,
      @NonNull WheelView replayMonth, @NonNull WheelView replayYear, @NonNull RadioGroup rgSpeed,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.beginHour = beginHour;
    this.beginMin = beginMin;
    this.btConfirm = btConfirm;
    this.endHour = endHour;
    this.endMin = endMin;
    this.rbFast = rbFast;
    this.rbMid = rbMid;
    this.rbSlow = rbSlow;
    this.replayDay = replayDay;
    this.replayMonth = replayMonth;
    this.replayYear = replayYear;
    this.rgSpeed = rgSpeed;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplayDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplayDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false, then adding only if asked, lets parent still provide layout
    // params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_replay_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplayDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Checks run in the order the fields are declared; e.g. if both end_min and title are missing,
    // the message names end_min because it is looked up first.
    missingId: {
      id = R.id.begin_hour;
      // WheelView comes from a library; a view under begin_hour of another class throws
      // ClassCastException at this assignment.
      WheelView beginHour = ViewBindings.findChildViewById(rootView, id);
      if (beginHour == null) {
        break missingId;
      }

      id = R.id.begin_min;
      WheelView beginMin = ViewBindings.findChildViewById(rootView, id);
      if (beginMin == null) {
        break missingId;
      }

      id = R.id.btConfirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.end_hour;
      WheelView endHour = ViewBindings.findChildViewById(rootView, id);
      if (endHour == null) {
        break missingId;
      }

      id = R.id.end_min;
      WheelView endMin = ViewBindings.findChildViewById(rootView, id);
      if (endMin == null) {
        break missingId;
      }

      // rbFast, rbMid and rbSlow are bound as separate fields from rgSpeed, which is resolved
      // later; all four must exist.
      id = R.id.rbFast;
      RadioButton rbFast = ViewBindings.findChildViewById(rootView, id);
      if (rbFast == null) {
        break missingId;
      }

      id = R.id.rbMid;
      RadioButton rbMid = ViewBindings.findChildViewById(rootView, id);
      if (rbMid == null) {
        break missingId;
      }

      id = R.id.rbSlow;
      RadioButton rbSlow = ViewBindings.findChildViewById(rootView, id);
      if (rbSlow == null) {
        break missingId;
      }

      id = R.id.replay_day;
      WheelView replayDay = ViewBindings.findChildViewById(rootView, id);
      if (replayDay == null) {
        break missingId;
      }

      id = R.id.replay_month;
      WheelView replayMonth = ViewBindings.findChildViewById(rootView, id);
      if (replayMonth == null) {
        break missingId;
      }

      id = R.id.replay_year;
      WheelView replayYear = ViewBindings.findChildViewById(rootView, id);
      if (replayYear == null) {
        break missingId;
      }

      id = R.id.rgSpeed;
      RadioGroup rgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rgSpeed == null) {
        break missingId;
      }

      // title is the last required lookup; once it succeeds the block returns and the error code
      // below is skipped.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentReplayDateBinding((LinearLayout) rootView, beginHour, beginMin, btConfirm,
          endHour, endMin, rbFast, rbMid, rbSlow, replayDay, replayMonth, replayYear, rgSpeed,
          title);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
