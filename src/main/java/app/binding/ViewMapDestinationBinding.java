/*
 * Binds the view_map_destination layout, whose root is a BLConstraintLayout holding a title
 * TextView and two BLTextView children, tv_cancel and tv_sure. inflate builds the tree and
 * delegates to bind. bind checks the three ids in order and returns the binding or throws a
 * NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.valtelio.breakthrough.R;

/**
 * getRoot returns the BLConstraintLayout type rather than a plain View, so callers get the library
 * layout without casting.
 */
public final class ViewMapDestinationBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  @NonNull
  public final BLTextView tvCancel;

  @NonNull
  public final TextView tvDestinationTitle;

  @NonNull
  public final BLTextView tvSure;

  public ViewMapDestinationBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLTextView tvCancel, @NonNull TextView tvDestinationTitle,
      @NonNull BLTextView tvSure) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDestinationTitle = tvDestinationTitle;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists here; a caller without a parent passes null and false.
   */
  @NonNull
  public static ViewMapDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_map_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapDestinationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Order: tv_cancel, tv_destination_title, tv_sure; the id variable holds the one whose lookup
    // just failed.
    missingId: {
      id = R.id.tv_cancel;
      BLTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_destination_title;
      TextView tvDestinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinationTitle == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      BLTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The root is cast to BLConstraintLayout, so a layout with another root type fails with
      // ClassCastException.
      return new ViewMapDestinationBinding((BLConstraintLayout) rootView, tvCancel,
          tvDestinationTitle, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
