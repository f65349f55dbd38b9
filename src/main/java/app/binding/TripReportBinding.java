/*
 * Binds an already inflated trip report view with a LinearLayout root and twelve TextViews for
 * date, duration, mileage, speed figures, event counts and a score. There is no inflate method, so
 * the caller supplies the view to bind. bind looks up the twelve ids in alphabetical order of
 * their names, stops at the first one that is absent and throws a NullPointerException naming it.
 * Only when all twelve are found is the root cast and the binding built.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class TripReportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView averageSpeedText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView maxSpeedText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView sharpTurnTimesText;

  @NonNull
  public final TextView speedDownTimesText;

  @NonNull
  public final TextView speedOverDurationText;

  @NonNull
  public final TextView speedOverMileageText;

  @NonNull
  public final TextView speedOverTimesText;

  @NonNull
  public final TextView speedUpTimesText;

  @NonNull
  public final TextView totalMileageText;

  /**
   * The twelve TextView parameters follow the same alphabetical order as the fields; since all
   * share one type, swapping two still compiles and only shows up as text in the wrong place.
   */
  public TripReportBinding(@NonNull LinearLayout rootView, @NonNull TextView averageSpeedText,
      @NonNull TextView dateText, @NonNull TextView durationText, @NonNull TextView maxSpeedText,
      @NonNull TextView scoreText, @NonNull TextView sharpTurnTimesText,
      @NonNull TextView speedDownTimesText, @NonNull TextView speedOverDurationText,
      @NonNull TextView speedOverMileageText, @NonNull TextView speedOverTimesText,
      @NonNull TextView speedUpTimesText, @NonNull TextView totalMileageText) {
    this.rootView = rootView;
    this.averageSpeedText = averageSpeedText;
    this.dateText = dateText;
    this.durationText = durationText;
    this.maxSpeedText = maxSpeedText;
    this.scoreText = scoreText;
    this.sharpTurnTimesText = sharpTurnTimesText;
    this.speedDownTimesText = speedDownTimesText;
    this.speedOverDurationText = speedOverDurationText;
    this.speedOverMileageText = speedOverMileageText;
    this.speedOverTimesText = speedOverTimesText;
    this.speedUpTimesText = speedUpTimesText;
    this.totalMileageText = totalMileageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must pass a view whose root is a LinearLayout containing all twelve ids; every view
   * is required.
   */
  @NonNull
  public static TripReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if tvMaxSpeed and tvScore are both missing, the block exits at tvMaxSpeed, tvScore
    // is never looked up, and only tvMaxSpeed appears in the message.
    missingId: {
      id = R.id.tvAverageSpeed;
      TextView averageSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeedText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed;
      TextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.tvSharpTurnTimes;
      TextView sharpTurnTimesText = ViewBindings.findChildViewById(rootView, id);
      if (sharpTurnTimesText == null) {
        break missingId;
      }

      id = R.id.tvSpeedDownTimes;
      TextView speedDownTimesText = ViewBindings.findChildViewById(rootView, id);
      if (speedDownTimesText == null) {
        break missingId;
      }

      id = R.id.tvSpeedOverDuration;
      TextView speedOverDurationText = ViewBindings.findChildViewById(rootView, id);
      if (speedOverDurationText == null) {
        break missingId;
      }

      id = R.id.tvSpeedOverMileage;
      TextView speedOverMileageText = ViewBindings.findChildViewById(rootView, id);
      if (speedOverMileageText == null) {
        break missingId;
      }

      id = R.id.tvSpeedOverTimes;
      TextView speedOverTimesText = ViewBindings.findChildViewById(rootView, id);
      if (speedOverTimesText == null) {
        break missingId;
      }

      id = R.id.tvSpeedUpTimes;
      TextView speedUpTimesText = ViewBindings.findChildViewById(rootView, id);
      if (speedUpTimesText == null) {
        break missingId;
      }

      id = R.id.tvTotalMileage;
      TextView totalMileageText = ViewBindings.findChildViewById(rootView, id);
      if (totalMileageText == null) {
        break missingId;
      }

      // Reaching this line means every lookup returned a view, so each field of the binding is
      // set.
      return new TripReportBinding((LinearLayout) rootView, averageSpeedText, dateText,
          durationText, maxSpeedText, scoreText, sharpTurnTimesText, speedDownTimesText,
          speedOverDurationText, speedOverMileageText, speedOverTimesText, speedUpTimesText,
          totalMileageText);
    }
    // The resource name has the form package:id/tvDate, which ties the exception message to the id
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
