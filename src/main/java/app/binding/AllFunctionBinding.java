/*
 * Wraps the activity_all_function layout in typed fields. inflate builds the view tree and hands
 * its root to bind. bind finds each required child by id and passes the results to the
 * constructor, which stores them in final fields for callers to read. Views are looked up in a
 * fixed order, and the first absent one stops the search with a NullPointerException naming that
 * id. The included title bar is passed through TitleBarBinding.bind, and the binding keeps that
 * nested result rather than a raw View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.widgets.GridViewForScrollView;

public final class AllFunctionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GridViewForScrollView gridApplication;

  @NonNull
  public final GridViewForScrollView gridCar;

  @NonNull
  public final GridViewForScrollView gridSteward;

  /**
   * Filled from the view whose id is llApplication; the constructor parameter keeps that id's name
   * but the field does not.
   */
  @NonNull
  public final LinearLayout applicationLayout;

  @NonNull
  public final LinearLayout carLayout;

  @NonNull
  public final LinearLayout stewardLayout;

  /**
   * Nested binding for the included title bar, so the title bar's children are reached through
   * this object rather than through a View lookup.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  public AllFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull GridViewForScrollView gridApplication, @NonNull GridViewForScrollView gridCar,
      @NonNull GridViewForScrollView gridSteward, @NonNull LinearLayout llApplication,
      @NonNull LinearLayout carLayout, @NonNull LinearLayout stewardLayout,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.gridApplication = gridApplication;
    this.gridCar = gridCar;
    this.gridSteward = gridSteward;
    this.applicationLayout = llApplication;
    this.carLayout = carLayout;
    this.stewardLayout = stewardLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and the
    // returned root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater create layout params that suit
    // parent. Attaching is done by hand just below, so when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_all_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllFunctionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The labeled block gives every failure a single exit. Each break lands on the throw below,
    // and full success returns from inside the block. Example: if gvApplication is found but gvCar
    // is not, id still holds R.id.gvCar when the break runs, so that is the id reported.
    missingId: {
      id = R.id.gvApplication;
      GridViewForScrollView gridApplication = ViewBindings.findChildViewById(rootView, id);
      if (gridApplication == null) {
        break missingId;
      }

      id = R.id.gvCar;
      GridViewForScrollView gridCar = ViewBindings.findChildViewById(rootView, id);
      if (gridCar == null) {
        break missingId;
      }

      id = R.id.gvSteward;
      GridViewForScrollView gridSteward = ViewBindings.findChildViewById(rootView, id);
      if (gridSteward == null) {
        break missingId;
      }

      id = R.id.llApplication;
      LinearLayout llApplication = ViewBindings.findChildViewById(rootView, id);
      if (llApplication == null) {
        break missingId;
      }

      id = R.id.llCar;
      LinearLayout carLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.llSteward;
      LinearLayout stewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (stewardLayout == null) {
        break missingId;
      }

      // Only the include's root is checked here. TitleBarBinding.bind resolves its children, and
      // it runs last.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The cast requires the root to be a LinearLayout. Any other root type fails here with a
      // ClassCastException, even when every child was found.
      return new AllFunctionBinding((LinearLayout) rootView, gridApplication, gridCar, gridSteward,
          llApplication, carLayout, stewardLayout, binding_titleBar);
    }
    // getResourceName turns the recorded int into the full resource name, ending in id/gvCar in
    // the example above, so the message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
