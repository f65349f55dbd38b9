/*
 * Binds the view_map_screen layout, whose BLConstraintLayout root holds two location TextViews,
 * two ImageViews, three BLTextViews and one more TextView. Like MapSearchBinding it offers only
 * the three-argument inflate, so callers state a parent, which may be null, and whether to attach;
 * that method inflates and then calls bind. bind checks the eight children in declaration order,
 * throws on the first one it cannot find, and otherwise passes all of them to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;

public final class MapScreenBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  /**
   * Declared as TextView, so any TextView or subclass with ID et_destination_location satisfies
   * the lookup.
   */
  @NonNull
  public final TextView etDestinationLocation;

  @NonNull
  public final TextView etMyLocation;

  @NonNull
  public final ImageView ivPointGreen;

  @NonNull
  public final ImageView ivPointRed;

  @NonNull
  public final BLTextView tvExit;

  @NonNull
  public final BLTextView tvExitRoute;

  @NonNull
  public final BLTextView tvScan;

  @NonNull
  public final TextView tvScreenNavi;

  public MapScreenBinding(@NonNull BLConstraintLayout rootView,
      @NonNull TextView etDestinationLocation, @NonNull TextView etMyLocation,
      @NonNull ImageView ivPointGreen, @NonNull ImageView ivPointRed, @NonNull BLTextView tvExit,
      @NonNull BLTextView tvExitRoute, @NonNull BLTextView tvScan,
      @NonNull TextView tvScreenNavi) {
    this.rootView = rootView;
    this.etDestinationLocation = etDestinationLocation;
    this.etMyLocation = etMyLocation;
    this.ivPointGreen = ivPointGreen;
    this.ivPointRed = ivPointRed;
    this.tvExit = tvExit;
    this.tvExitRoute = tvExitRoute;
    this.tvScan = tvScan;
    this.tvScreenNavi = tvScreenNavi;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload; pass null and false to get a root that is not attached
   * to any container.
   */
  @NonNull
  public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate the root's layout params; attaching is done below with
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_map_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving the block keeps the first missing ID; e.g. if
    // tv_exit and tv_scan are both absent, the message names tv_exit because it is checked first.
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

      id = R.id.tv_exit;
      // findChildViewById's result is cast to the declared type, so a view with this ID that is
      // not a BLTextView fails with ClassCastException rather than a null.
      BLTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_route;
      BLTextView tvExitRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvExitRoute == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      BLTextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_screen_navi;
      TextView tvScreenNavi = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenNavi == null) {
        break missingId;
      }

      // The root must be a BLConstraintLayout or this cast throws ClassCastException.
      return new MapScreenBinding((BLConstraintLayout) rootView, etDestinationLocation,
          etMyLocation, ivPointGreen, ivPointRed, tvExit, tvExitRoute, tvScan, tvScreenNavi);
    }
    // The numeric ID is turned into its full resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
