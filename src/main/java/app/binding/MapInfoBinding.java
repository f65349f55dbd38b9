/*
 * Binds an already inflated view with a ConstraintLayout root and exposes three ImageViews, a
 * divider, two LinearLayouts, a TableRow and eight TextViews. Only bind exists, so the caller
 * inflates the layout and passes in the root. bind looks up all fifteen ids in the constructor's
 * parameter order and casts the root to ConstraintLayout only after every lookup succeeds. The
 * first absent id ends in a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class MapInfoBinding implements ViewBinding {
  public final ImageView carLocationIcon;

  public final ImageView expandIcon;

  public final ImageView myLocationIcon;

  public final TextView addressText;

  /**
   * TableRow is a LinearLayout subclass, and the trButton view must be a TableRow or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  public final TableRow buttonRow;

  public final TextView dateText;

  /**
   * Typed as plain View, so the divider id may belong to any view class without a cast failure.
   */
  public final View divider;

  public final TextView errorRangeText;

  public final TextView fenceText;

  public final LinearLayout infoLayout;

  public final TextView navText;

  public final TextView replayText;

  public final TextView speedText;

  public final LinearLayout topLayout;

  public final TextView titleText;

  public final ConstraintLayout root;

  /**
   * Eight TextView parameters run one after another, so reordering any of them here or in bind
   * still compiles but binds text to the wrong field; keep the two in step.
   */
  public MapInfoBinding(ConstraintLayout rootView, View divider, ImageView ivCarLoc,
      ImageView ivExpand, ImageView ivMyLoc, LinearLayout layoutInfo, LinearLayout topLayout,
      TableRow trButton, TextView tvAddress, TextView tvDate, TextView tvErrorRange,
      TextView tvFence, TextView tvNav, TextView tvReplay, TextView tvSpeed, TextView tvTitle) {
    this.root = rootView;
    this.carLocationIcon = ivCarLoc;
    this.expandIcon = ivExpand;
    this.myLocationIcon = ivMyLoc;
    this.addressText = tvAddress;
    this.buttonRow = trButton;
    this.dateText = tvDate;
    this.divider = divider;
    this.errorRangeText = tvErrorRange;
    this.fenceText = tvFence;
    this.infoLayout = layoutInfo;
    this.navText = tvNav;
    this.replayText = tvReplay;
    this.speedText = tvSpeed;
    // The parameter shares the field's name, so the this. prefix is what stores it; without it the
    // final field would stay unassigned and the class would not compile.
    this.topLayout = topLayout;
    this.titleText = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static MapInfoBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: a layout lacking divider fails at this first lookup, so even if tvTitle is also
      // absent the message names only divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivCarLoc;
      ImageView ivCarLoc = ViewBindings.findChildViewById(rootView, id);
      if (ivCarLoc == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivMyLoc;
      ImageView ivMyLoc = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLoc == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.trButton;
      TableRow trButton = ViewBindings.findChildViewById(rootView, id);
      if (trButton == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvErrorRange;
      TextView tvErrorRange = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorRange == null) {
        break missingId;
      }

      id = R.id.tvFence;
      TextView tvFence = ViewBindings.findChildViewById(rootView, id);
      if (tvFence == null) {
        break missingId;
      }

      id = R.id.tvNav;
      TextView tvNav = ViewBindings.findChildViewById(rootView, id);
      if (tvNav == null) {
        break missingId;
      }

      id = R.id.tvReplay;
      TextView tvReplay = ViewBindings.findChildViewById(rootView, id);
      if (tvReplay == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, so a root of another type throws
      // ClassCastException only once every id is present.
      return new MapInfoBinding((ConstraintLayout) rootView, divider, ivCarLoc, ivExpand, ivMyLoc,
          layoutInfo, topLayout, trButton, tvAddress, tvDate, tvErrorRange, tvFence, tvNav,
          tvReplay, tvSpeed, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
