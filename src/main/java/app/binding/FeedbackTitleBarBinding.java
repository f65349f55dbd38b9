/*
 * Binds a Toolbar that contains an AppCompatTextView with id tv_title. It has no inflate, so it is
 * built from a view already in a tree, as ActivityMainBinding's sibling ActivityFeedBackBinding
 * does for its title_bar. bind throws a NullPointerException naming tv_title when that child is
 * absent.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackTitleBarBinding implements ViewBinding {
  public final Toolbar rootView;

  public final AppCompatTextView tvTitle;

  public FeedbackTitleBarBinding(Toolbar rootView, AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static FeedbackTitleBarBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root passed in must itself be a Toolbar, or this cast throws ClassCastException.
      return new FeedbackTitleBarBinding((Toolbar) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
