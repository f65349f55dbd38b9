/*
 * Binds the activity_set_address layout: a LinearLayout root holding a container frame, an
 * ImageView ivBack and an AppCompatEditText named tvSearch. inflate produces the root, and bind
 * looks up the three children in order. bind returns a binding only if all three exist and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySetAddressBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout container;

  public final ImageView ivBack;

  public final AppCompatEditText tvSearch;

  public ActivitySetAddressBinding(LinearLayout rootView,
      FrameLayout container, ImageView ivBack,
      AppCompatEditText tvSearch) {
    this.rootView = rootView;
    this.container = container;
    this.ivBack = ivBack;
    this.tvSearch = tvSearch;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySetAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySetAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params during inflation; adding to it
    // happens solely through the addView below.
    View root = inflater.inflate(R.layout.activity_set_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySetAddressBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_search;
      // The view with id tv_search must be an AppCompatEditText; any other class fails the cast
      // with ClassCastException.
      AppCompatEditText tvSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      return new ActivitySetAddressBinding((LinearLayout) rootView, container, ivBack, tvSearch);
    }
    // Reached only via break, with id still holding the failed lookup, e.g. R.id.iv_back if only
    // that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
