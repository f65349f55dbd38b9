/*
 * Binds a Toolbar whose descendant AppCompatTextView has id tv_title, the same shape
 * FeedbackTitleBarBinding binds. With no inflate method, it is created from an existing view by
 * bind. bind throws a NullPointerException naming tv_title when that child is absent.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarTitleBinding implements ViewBinding {
  public final Toolbar rootView;

  public final AppCompatTextView tvTitle;

  public ToolbarTitleBinding(Toolbar rootView, AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static ToolbarTitleBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a Toolbar fails this cast with ClassCastException.
      return new ToolbarTitleBinding((Toolbar) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
