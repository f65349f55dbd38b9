/*
 * Wraps activity_refresh_list: a title bar, a FrameLayout, a RecyclerView and a SwipeRefreshLayout
 * under a LinearLayout root. Callers either use an inflate overload or pass an already inflated
 * view to bind, and both paths end in bind. bind resolves the four ids in constructor order and
 * builds the nested TitleBarBinding only once title_bar is found. A failure yields a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * Binding for activity_refresh_list. contentFrame is bound from the frameLayout id, and the title
 * bar uses TitleBarBinding.
 */
public final class ActivityRefreshListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout contentFrame;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final TitleBarBinding titleBar;

  /**
   * Arguments are stored positionally as given; the constructor checks nothing, so only bind
   * guarantees non-null fields.
   */
  public ActivityRefreshListBinding(LinearLayout rootView,
      FrameLayout frameLayout, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.contentFrame = frameLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not applied until the caller
   * adds it to a container.
   */
  public static ActivityRefreshListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRefreshListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRefreshListBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: if frameLayout and recyclerView are both absent, the break here leaves id at
      // R.id.frameLayout, so only frameLayout is named in the exception.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This can also throw if the title bar layout lacks the views TitleBarBinding requires.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root cast runs last, after every lookup, so a root that is not a LinearLayout fails
      // with ClassCastException only when all four ids exist.
      return new ActivityRefreshListBinding((LinearLayout) rootView, frameLayout, recyclerView,
          refreshLayout, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
