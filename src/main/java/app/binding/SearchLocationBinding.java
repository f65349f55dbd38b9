/*
 * Binds the activity_search_location layout: a LinearLayout root containing two AppCompatEditText
 * location fields, seven ImageViews, two BLConstraintLayouts, a ConstraintLayout, a FrameLayout, a
 * MaxHeightRecycler and two text views. Both inflate overloads produce the view tree and delegate
 * to bind, which resolves all sixteen children in one pass. The result is all-or-nothing: either
 * the constructor sets every field or bind throws before any binding object exists, naming the
 * first ID that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.MaxHeightRecycler;

public final class SearchLocationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAddPoints;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed as AppCompatEditText here, while MapScreenBinding and MapSearchBinding type the same ID
   * et_destination_location as TextView; each binding only requires the view in its own layout to
   * match its own declared type.
   */
  @NonNull
  public final AppCompatEditText etDestinationLocation;

  @NonNull
  public final AppCompatEditText etMyLocation;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAddPoint;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackAdd;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivPointGreen;

  @NonNull
  public final ImageView ivPointRed;

  /**
   * The lookup casts to BLConstraintLayout, so the view with ID ll_add_point must be that class or
   * a subclass.
   */
  @NonNull
  public final BLConstraintLayout llAddPoint;

  @NonNull
  public final BLConstraintLayout llSearch;

  /**
   * Must be a MaxHeightRecycler or subclass; a plain RecyclerView with ID ry_point would fail the
   * cast in bind.
   */
  @NonNull
  public final MaxHeightRecycler ryPoint;

  @NonNull
  public final BLTextView tvComplete;

  @NonNull
  public final TextView tvCount;

  public SearchLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAddPoints, @NonNull FrameLayout container,
      @NonNull AppCompatEditText etDestinationLocation,
      @NonNull AppCompatEditText etMyLocation, @NonNull ImageView ivAdd,
      @NonNull ImageView ivAddPoint, @NonNull ImageView ivBack, @NonNull ImageView ivBackAdd,
      @NonNull ImageView ivChange, @NonNull ImageView ivPointGreen, @NonNull ImageView ivPointRed,
      @NonNull BLConstraintLayout llAddPoint, @NonNull BLConstraintLayout llSearch,
      @NonNull MaxHeightRecycler ryPoint, @NonNull BLTextView tvComplete,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.clAddPoints = clAddPoints;
    this.container = container;
    this.etDestinationLocation = etDestinationLocation;
    this.etMyLocation = etMyLocation;
    this.ivAdd = ivAdd;
    this.ivAddPoint = ivAddPoint;
    this.ivBack = ivBack;
    this.ivBackAdd = ivBackAdd;
    this.ivChange = ivChange;
    this.ivPointGreen = ivPointGreen;
    this.ivPointRed = ivPointRed;
    this.llAddPoint = llAddPoint;
    this.llSearch = llSearch;
    this.ryPoint = ryPoint;
    this.tvComplete = tvComplete;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only generates matching layout params; attaching is a separate
    // addView call below that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLocationBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress; e.g. if both iv_back and tv_count are missing,
    // iv_back is reached first, so it alone appears in the message and tv_count is never looked
    // up.
    missingId: {
      id = R.id.cl_add_points;
      ConstraintLayout clAddPoints = ViewBindings.findChildViewById(rootView, id);
      if (clAddPoints == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.et_destination_location;
      // The result is cast to AppCompatEditText; a view of an unrelated class with this ID throws
      // ClassCastException instead of reaching the missing-view branch.
      AppCompatEditText etDestinationLocation = ViewBindings.findChildViewById(rootView, id);
      if (etDestinationLocation == null) {
        break missingId;
      }

      id = R.id.et_my_location;
      AppCompatEditText etMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (etMyLocation == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_add_point;
      ImageView ivAddPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivAddPoint == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_add;
      ImageView ivBackAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivBackAdd == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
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

      id = R.id.ll_add_point;
      BLConstraintLayout llAddPoint = ViewBindings.findChildViewById(rootView, id);
      if (llAddPoint == null) {
        break missingId;
      }

      id = R.id.ll_search;
      BLConstraintLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ry_point;
      MaxHeightRecycler ryPoint = ViewBindings.findChildViewById(rootView, id);
      if (ryPoint == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      BLTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SearchLocationBinding((LinearLayout) rootView, clAddPoints, container,
          etDestinationLocation, etMyLocation, ivAdd, ivAddPoint, ivBack, ivBackAdd, ivChange,
          ivPointGreen, ivPointRed, llAddPoint, llSearch, ryPoint, tvComplete, tvCount);
    }
    // Converts the numeric ID to its full resource name so the exception identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
