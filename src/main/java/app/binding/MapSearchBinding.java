/*
 * Binds the view_map_search layout: a BLConstraintLayout root with two TextViews for the
 * locations, four ImageViews, a RadioGroup, three RadioButtons and another TextView. Only the
 * three-argument inflate is provided; it inflates the layout and delegates to bind. bind resolves
 * the eleven children one at a time and either returns a binding holding all of them or throws for
 * the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.valtelio.breakthrough.R;

public final class MapSearchBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  @NonNull
  public final TextView etDestinationLocation;

  @NonNull
  public final TextView etMyLocation;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPointGreen;

  @NonNull
  public final ImageView ivPointRed;

  /**
   * Each radio button is found directly from the root by its own ID, not through rgType.
   */
  @NonNull
  public final RadioButton rbCar;

  @NonNull
  public final RadioButton rbFoot;

  @NonNull
  public final RadioButton rbMoto;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public final TextView tvPoint;

  public MapSearchBinding(@NonNull BLConstraintLayout rootView,
      @NonNull TextView etDestinationLocation, @NonNull TextView etMyLocation,
      @NonNull ImageView ivAdd, @NonNull ImageView ivBack, @NonNull ImageView ivPointGreen,
      @NonNull ImageView ivPointRed, @NonNull RadioButton rbCar, @NonNull RadioButton rbFoot,
      @NonNull RadioButton rbMoto, @NonNull RadioGroup rgType, @NonNull TextView tvPoint) {
    this.rootView = rootView;
    this.etDestinationLocation = etDestinationLocation;
    this.etMyLocation = etMyLocation;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivPointGreen = ivPointGreen;
    this.ivPointRed = ivPointRed;
    this.rbCar = rbCar;
    this.rbFoot = rbFoot;
    this.rbMoto = rbMoto;
    this.rgType = rgType;
    this.tvPoint = tvPoint;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists; callers wanting a detached view pass null and false.
   */
  @NonNull
  public static MapSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment, if requested, is done by
    // addView below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_map_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSearchBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress; e.g. if rg_type is missing, rb_car, rb_foot and rb_moto
    // have already been found, but id holds R.id.rg_type when the block is left, so that name goes
    // into the message.
    missingId: {
      id = R.id.et_destination_location;
      TextView etDestinationLocation = ViewBindings.findChildViewById(rootView, id);
      if (etDestinationLocation == null) {
        break missingId;
      }

      id = R.id.et_my_location;
      TextView etMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (etMyLocation == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_point_green;
      ImageView ivPointGreen = ViewBindings.findChildViewById(rootView, id);
      if (ivPointGreen == null) {
        break missingId;
      }

      id = R.id.iv_point_red;
      ImageView ivPointRed = ViewBindings.findChildViewById(rootView, id);
      if (ivPointRed == null) {
        break missingId;
      }

      id = R.id.rb_car;
      // The found view is cast to RadioButton, so a view of another class with ID rb_car causes a
      // ClassCastException, not a missing-view error.
      RadioButton rbCar = ViewBindings.findChildViewById(rootView, id);
      if (rbCar == null) {
        break missingId;
      }

      id = R.id.rb_foot;
      RadioButton rbFoot = ViewBindings.findChildViewById(rootView, id);
      if (rbFoot == null) {
        break missingId;
      }

      id = R.id.rb_moto;
      RadioButton rbMoto = ViewBindings.findChildViewById(rootView, id);
      if (rbMoto == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      // The cast requires the root to be a BLConstraintLayout; any other root class throws
      // ClassCastException.
      return new MapSearchBinding((BLConstraintLayout) rootView, etDestinationLocation, etMyLocation,
          ivAdd, ivBack, ivPointGreen, ivPointRed, rbCar, rbFoot, rbMoto, rgType, tvPoint);
    }
    // Builds the message from the full resource name of the first ID that was not found and throws
    // it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
