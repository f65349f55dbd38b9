/*
 * Binds the view_map_info layout: eighteen required children under a root LinearLayout, including
 * a RecyclerView, seven RelativeLayouts named suggestion*, a BLGridLayout, a BLImageView and
 * several plain and BL text views. inflate, offered only in its three-argument form, builds the
 * tree and passes the root to bind. bind looks up each child by id in a fixed order, keeping the
 * current id so a failure can report it. It constructs the binding only after all eighteen are
 * found; the first missing one raises a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLGridLayout;
import com.noober.background.view.BLImageView;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;

/**
 * Holds only references; it adds no listeners and creates no views, so all behavior lives with
 * whoever reads these fields.
 */
public final class ViewMapInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BLImageView ivFreshen;

  @NonNull
  public final BLGridLayout linePreference;

  @NonNull
  public final LinearLayout llRestriction;

  @NonNull
  public final RecyclerView ryPlan;

  @NonNull
  public final RelativeLayout suggestionAvoidJam;

  @NonNull
  public final RelativeLayout suggestionDefault;

  @NonNull
  public final RelativeLayout suggestionDistance;

  @NonNull
  public final RelativeLayout suggestionHighWay;

  @NonNull
  public final RelativeLayout suggestionNoToll;

  @NonNull
  public final RelativeLayout suggestionNormalWay;

  @NonNull
  public final RelativeLayout suggestionTime;

  @NonNull
  public final TextView tvCarNumber;

  @NonNull
  public final BLTextView tvGaldera;

  @NonNull
  public final BLTextView tvHandcart;

  @NonNull
  public final BLTextView tvMobile;

  @NonNull
  public final BLTextView tvPreference;

  @NonNull
  public final TextView tvRestriction;

  @NonNull
  public final BLTextView tvVehicleMachine;

  /**
   * Nineteen parameters, seven of them RelativeLayout and five BLTextView, are matched purely by
   * position; reordering fields means changing the constructor and the call in bind together.
   */
  public ViewMapInfoBinding(@NonNull LinearLayout rootView, @NonNull BLImageView ivFreshen,
      @NonNull BLGridLayout linePreference, @NonNull LinearLayout llRestriction,
      @NonNull RecyclerView ryPlan, @NonNull RelativeLayout suggestionAvoidJam,
      @NonNull RelativeLayout suggestionDefault, @NonNull RelativeLayout suggestionDistance,
      @NonNull RelativeLayout suggestionHighWay, @NonNull RelativeLayout suggestionNoToll,
      @NonNull RelativeLayout suggestionNormalWay, @NonNull RelativeLayout suggestionTime,
      @NonNull TextView tvCarNumber, @NonNull BLTextView tvGaldera, @NonNull BLTextView tvHandcart,
      @NonNull BLTextView tvMobile, @NonNull BLTextView tvPreference,
      @NonNull TextView tvRestriction, @NonNull BLTextView tvVehicleMachine) {
    this.rootView = rootView;
    this.ivFreshen = ivFreshen;
    this.linePreference = linePreference;
    this.llRestriction = llRestriction;
    this.ryPlan = ryPlan;
    this.suggestionAvoidJam = suggestionAvoidJam;
    this.suggestionDefault = suggestionDefault;
    this.suggestionDistance = suggestionDistance;
    this.suggestionHighWay = suggestionHighWay;
    this.suggestionNoToll = suggestionNoToll;
    this.suggestionNormalWay = suggestionNormalWay;
    this.suggestionTime = suggestionTime;
    this.tvCarNumber = tvCarNumber;
    this.tvGaldera = tvGaldera;
    this.tvHandcart = tvHandcart;
    this.tvMobile = tvMobile;
    this.tvPreference = tvPreference;
    this.tvRestriction = tvRestriction;
    this.tvVehicleMachine = tvVehicleMachine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No one-argument overload exists, so every caller chooses parent and attachToParent; passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_map_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Each id is set just before its lookup, so when several views are missing the message names
    // the earliest in this sequence, which starts with iv_freshen and ends with
    // tv_vehicle_machine.
    missingId: {
      id = R.id.iv_freshen;
      // BLImageView and the other BL types come from a library; the assignment throws
      // ClassCastException if the view under this id is of another class.
      BLImageView ivFreshen = ViewBindings.findChildViewById(rootView, id);
      if (ivFreshen == null) {
        break missingId;
      }

      id = R.id.linePreference;
      BLGridLayout linePreference = ViewBindings.findChildViewById(rootView, id);
      if (linePreference == null) {
        break missingId;
      }

      id = R.id.ll_restriction;
      LinearLayout llRestriction = ViewBindings.findChildViewById(rootView, id);
      if (llRestriction == null) {
        break missingId;
      }

      // The RecyclerView is only located here; its adapter and layout manager are not set by this
      // class.
      id = R.id.ry_plan;
      RecyclerView ryPlan = ViewBindings.findChildViewById(rootView, id);
      if (ryPlan == null) {
        break missingId;
      }

      // The seven suggestion RelativeLayouts are each required; removing one from the layout makes
      // bind throw, naming e.g. suggestionAvoidJam if that is the first gone.
      id = R.id.suggestionAvoidJam;
      RelativeLayout suggestionAvoidJam = ViewBindings.findChildViewById(rootView, id);
      if (suggestionAvoidJam == null) {
        break missingId;
      }

      id = R.id.suggestionDefault;
      RelativeLayout suggestionDefault = ViewBindings.findChildViewById(rootView, id);
      if (suggestionDefault == null) {
        break missingId;
      }

      id = R.id.suggestionDistance;
      RelativeLayout suggestionDistance = ViewBindings.findChildViewById(rootView, id);
      if (suggestionDistance == null) {
        break missingId;
      }

      id = R.id.suggestionHighWay;
      RelativeLayout suggestionHighWay = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHighWay == null) {
        break missingId;
      }

      id = R.id.suggestionNoToll;
      RelativeLayout suggestionNoToll = ViewBindings.findChildViewById(rootView, id);
      if (suggestionNoToll == null) {
        break missingId;
      }

      id = R.id.suggestionNormalWay;
      RelativeLayout suggestionNormalWay = ViewBindings.findChildViewById(rootView, id);
      if (suggestionNormalWay == null) {
        break missingId;
      }

      id = R.id.suggestionTime;
      RelativeLayout suggestionTime = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTime == null) {
        break missingId;
      }

      // tv_car_number and tv_restriction are plain TextViews while their neighbors are
      // BLTextViews, so their field types differ even though the lookups look alike.
      id = R.id.tv_car_number;
      TextView tvCarNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCarNumber == null) {
        break missingId;
      }

      id = R.id.tv_galdera;
      BLTextView tvGaldera = ViewBindings.findChildViewById(rootView, id);
      if (tvGaldera == null) {
        break missingId;
      }

      id = R.id.tv_handcart;
      BLTextView tvHandcart = ViewBindings.findChildViewById(rootView, id);
      if (tvHandcart == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      BLTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_preference;
      BLTextView tvPreference = ViewBindings.findChildViewById(rootView, id);
      if (tvPreference == null) {
        break missingId;
      }

      id = R.id.tv_restriction;
      TextView tvRestriction = ViewBindings.findChildViewById(rootView, id);
      if (tvRestriction == null) {
        break missingId;
      }

      // tv_vehicle_machine is the last lookup; passing it means all eighteen children exist and
      // the block returns.
      id = R.id.tv_vehicle_machine;
      BLTextView tvVehicleMachine = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleMachine == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every child is found, so a wrong root
      // type surfaces as ClassCastException rather than the missing-id message.
      return new ViewMapInfoBinding((LinearLayout) rootView, ivFreshen, linePreference,
          llRestriction, ryPlan, suggestionAvoidJam, suggestionDefault, suggestionDistance,
          suggestionHighWay, suggestionNoToll, suggestionNormalWay, suggestionTime, tvCarNumber,
          tvGaldera, tvHandcart, tvMobile, tvPreference, tvRestriction, tvVehicleMachine);
    }
    // Reached only through a break; id then holds the failed lookup's id, and getResourceName
    // gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
