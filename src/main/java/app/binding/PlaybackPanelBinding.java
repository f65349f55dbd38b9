/*
 * Binds an already inflated playback panel whose root is a ConstraintLayout. There is no inflate
 * method, so the caller supplies the view. bind looks up eleven children in order, then calls the
 * constructor, which stores them. They include a ViewStub, the CheckBox cbPlayPause, a
 * ProgressBar, and begin and end image and text views. The first missing child ends bind with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class PlaybackPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ViewStub removes itself from its parent when inflated. This field therefore keeps the stub,
   * not the view it produces, and bind only finds it while the stub is still uninflated.
   */
  @NonNull
  public final ViewStub behavior;

  @NonNull
  public final CheckBox cbPlayPause;

  @NonNull
  public final ImageView ivBegin;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView tvBeginAddress;

  @NonNull
  public final TextView tvBeginDate;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndDate;

  /**
   * Stores the eleven children and the root as given; no checks happen here, so instances built
   * outside bind carry no guarantee that the views are present.
   */
  public PlaybackPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub behavior,
      @NonNull CheckBox cbPlayPause, @NonNull ImageView ivBegin, @NonNull ImageView ivEnd,
      @NonNull ImageView ivExpand, @NonNull ImageView ivLine, @NonNull ProgressBar progressView,
      @NonNull TextView tvBeginAddress, @NonNull TextView tvBeginDate,
      @NonNull TextView tvEndAddress, @NonNull TextView tvEndDate) {
    this.rootView = rootView;
    this.behavior = behavior;
    this.cbPlayPause = cbPlayPause;
    this.ivBegin = ivBegin;
    this.ivEnd = ivEnd;
    this.ivExpand = ivExpand;
    this.ivLine = ivLine;
    this.progressView = progressView;
    this.tvBeginAddress = tvBeginAddress;
    this.tvBeginDate = tvBeginDate;
    this.tvEndAddress = tvEndAddress;
    this.tvEndDate = tvEndDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory: rootView must already be the panel's ConstraintLayout root, since it is cast
   * to that type after the lookups.
   */
  @NonNull
  public static PlaybackPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if ivExpand is absent, behavior, cbPlayPause, ivBegin and ivEnd are found
    // first, id is left at R.id.ivExpand, and the message ends in ":id/ivExpand".
    missingId: {
      id = R.id.behavior;
      ViewStub behavior = ViewBindings.findChildViewById(rootView, id);
      if (behavior == null) {
        break missingId;
      }

      id = R.id.cbPlayPause;
      CheckBox cbPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (cbPlayPause == null) {
        break missingId;
      }

      id = R.id.ivBegin;
      ImageView ivBegin = ViewBindings.findChildViewById(rootView, id);
      if (ivBegin == null) {
        break missingId;
      }

      id = R.id.ivEnd;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvBeginAddress;
      TextView tvBeginAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginAddress == null) {
        break missingId;
      }

      id = R.id.tvBeginDate;
      TextView tvBeginDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginDate == null) {
        break missingId;
      }

      id = R.id.tvEndAddress;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null.
      return new PlaybackPanelBinding((ConstraintLayout) rootView, behavior, cbPlayPause, ivBegin,
          ivEnd, ivExpand, ivLine, progressView, tvBeginAddress, tvBeginDate, tvEndAddress,
          tvEndDate);
    }
    // Converts the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
