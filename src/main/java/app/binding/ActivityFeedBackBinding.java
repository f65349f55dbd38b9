/*
 * Holds typed references to the views of the activity_feed_back layout. Callers either inflate the
 * layout, which hands the new root to bind, or call bind on a view already inflated. bind finds
 * each required child in a fixed order, wraps the title bar in a FeedbackTitleBarBinding, and
 * builds an instance whose final fields then stay tied to those views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFeedBackBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button btConfirm;

  public final EditText etContact;

  public final EditText etDes;

  public final FeedbackTitleBarBinding titleBar;

  public final TextView tvNumber;

  public ActivityFeedBackBinding(LinearLayout rootView, Button btConfirm,
      EditText etContact, EditText etDes, FeedbackTitleBarBinding titleBar,
      TextView tvNumber) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etContact = etContact;
    this.etDes = etDes;
    this.titleBar = titleBar;
    this.tvNumber = tvNumber;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFeedBackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFeedBackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent without adding the view. Attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFeedBackBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // A break leaves this labeled block only when a lookup returns null; success returns from
    // inside it, so the lines after the block run only for a missing view. With etDes absent, the
    // message ends with a name of the form package:id/etDes.
    missingId: {
      id = R.id.btConfirm;
      Button btConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.etContact;
      EditText etContact = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.etDes;
      EditText etDes = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etDes == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is bound right after it is found, so a title bar lacking its own child
      // throws from FeedbackTitleBarBinding.bind before tvNumber is looked up.
      FeedbackTitleBarBinding binding_titleBar = FeedbackTitleBarBinding.bind(titleBar);

      id = R.id.tvNumber;
      TextView tvNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root is cast unchecked; a root that is not a LinearLayout throws ClassCastException
      // here.
      return new ActivityFeedBackBinding((LinearLayout) rootView, btConfirm, etContact, etDes,
          binding_titleBar, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
