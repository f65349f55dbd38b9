/*
 * Binds the activity_around_service layout to typed fields. inflate builds the view tree and
 * passes it to bind, which finds two RecyclerViews and the title bar by id and wraps the title bar
 * in a ToolbarTitleBinding. A missing id ends bind with a NullPointerException that names that id,
 * so any binding it returns has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class AroundServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView journeyList;

  @NonNull
  public final ToolbarTitleBinding titleBar;

  @NonNull
  public final RecyclerView useFrequentlyList;

  public AroundServiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView journeyList,
      @NonNull ToolbarTitleBinding titleBar, @NonNull RecyclerView useFrequentlyList) {
    this.rootView = rootView;
    this.journeyList = journeyList;
    this.titleBar = titleBar;
    this.useFrequentlyList = useFrequentlyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AroundServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AroundServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params from parent without adding
    // the view; the view is added below only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_around_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AroundServiceBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      id = R.id.journeyList;
      RecyclerView journeyList = ViewBindings.findChildViewById(rootView, id);
      if (journeyList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its children are resolved by ToolbarTitleBinding.bind,
      // whose own lookups can also throw.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      // This is the last lookup. If journeyList and title_bar are found but this id is not, id
      // still holds R.id.useFrequentlyList at the break, and the message names it.
      id = R.id.useFrequentlyList;
      RecyclerView useFrequentlyList = ViewBindings.findChildViewById(rootView, id);
      if (useFrequentlyList == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-id error, if the layout root is not a
      // LinearLayout.
      return new AroundServiceBinding((LinearLayout) rootView, journeyList, binding_titleBar,
          useFrequentlyList);
    }
    // getResourceName turns the int id back into its resource name for the message. id holds the
    // lookup that failed, because each lookup sets it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
