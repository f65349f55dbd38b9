/*
 * Binds a ConstraintLayout panel holding btBind, btExit, ivTop and tvTips. It offers no inflate,
 * so callers build it from an existing view, as ActivityMainBinding does for viewNoDevice. bind
 * checks the four ids in order and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoDeviceBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button btBind;

  public final Button btExit;

  public final ImageView ivTop;

  public final TextView tvTips;

  public NoDeviceBinding(ConstraintLayout rootView, Button btBind,
      Button btExit, ImageView ivTop, TextView tvTips) {
    this.rootView = rootView;
    this.btBind = btBind;
    this.btExit = btExit;
    this.ivTop = ivTop;
    this.tvTips = tvTips;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoDeviceBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches below the view passed in, so these ids must sit inside this
      // panel rather than elsewhere in the enclosing layout.
      id = R.id.btBind;
      Button btBind = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btBind == null) {
        break missingId;
      }

      id = R.id.btExit;
      Button btExit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btExit == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or the cast throws ClassCastException.
      return new NoDeviceBinding((ConstraintLayout) rootView, btBind, btExit, ivTop, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
