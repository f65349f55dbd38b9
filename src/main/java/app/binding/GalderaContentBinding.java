/*
 * Wraps the fragment_galdera_content layout, whose root FrameLayout is itself the only exposed
 * view, so bind does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.valtelio.breakthrough.R;

public final class GalderaContentBinding implements ViewBinding {
  public final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns both fields from the one root view.
   */
  public final FrameLayout content;

  public GalderaContentBinding(FrameLayout rootView, FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static GalderaContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GalderaContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galdera_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GalderaContentBinding bind(View rootView) {
    // There is no child lookup that could fail, so this explicit check is the only guard. A null
    // root raises NullPointerException here rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout content = (FrameLayout) rootView;

    return new GalderaContentBinding((FrameLayout) rootView, content);
  }
}
