/*
 * Binds the activity_m1s_more layout: a LinearLayout root holding two GridViewForScrollView grids,
 * two LinearLayouts and an included title bar wrapped in a nested TitleBarBinding. The inflate
 * overloads build the view tree and pass it to bind. bind resolves the five required children in a
 * fixed order and either returns a populated binding or throws, naming the first ID it could not
 * find. Each field is final and set once, in the constructor.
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

public final class M1sMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GridViewForScrollView gvApplication;

  @NonNull
  public final GridViewForScrollView gvSteward;

  @NonNull
  public final LinearLayout llApplication;

  @NonNull
  public final LinearLayout llSteward;

  /**
   * Nested binding made from the title_bar view, so the title bar's own children are reached
   * through it.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  public M1sMoreBinding(@NonNull LinearLayout rootView,
      @NonNull GridViewForScrollView gvApplication, @NonNull GridViewForScrollView gvSteward,
      @NonNull LinearLayout llApplication, @NonNull LinearLayout llSteward,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.gvApplication = gvApplication;
    this.gvSteward = gvSteward;
    this.llApplication = llApplication;
    this.llSteward = llSteward;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M1sMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M1sMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_m1s_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M1sMoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order gvApplication, gvSteward, llApplication, llSteward, title_bar; if
    // both llSteward and title_bar are missing, id still holds R.id.llSteward when the block is
    // left, so only that one is reported.
    missingId: {
      id = R.id.gvApplication;
      GridViewForScrollView gvApplication = ViewBindings.findChildViewById(rootView, id);
      if (gvApplication == null) {
        break missingId;
      }

      id = R.id.gvSteward;
      GridViewForScrollView gvSteward = ViewBindings.findChildViewById(rootView, id);
      if (gvSteward == null) {
        break missingId;
      }

      id = R.id.llApplication;
      LinearLayout llApplication = ViewBindings.findChildViewById(rootView, id);
      if (llApplication == null) {
        break missingId;
      }

      id = R.id.llSteward;
      LinearLayout llSteward = ViewBindings.findChildViewById(rootView, id);
      if (llSteward == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view reaches TitleBarBinding.bind only after each earlier check has passed.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new M1sMoreBinding((LinearLayout) rootView, gvApplication, gvSteward, llApplication,
          llSteward, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
