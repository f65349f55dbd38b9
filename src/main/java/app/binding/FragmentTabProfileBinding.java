/*
 * Gives typed access to the fragment_tab_profile layout's ivSetting, layoutTop, recyclerView and
 * tvPhone views under a LinearLayout root. inflate builds the tree, and bind resolves the four ids
 * in that order. bind returns a binding whose fields are all non-null or throws a
 * NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTabProfileBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView ivSetting;

  public final LinearLayout layoutTop;

  public final RecyclerView recyclerView;

  public final TextView tvPhone;

  public FragmentTabProfileBinding(LinearLayout rootView,
      ImageView ivSetting, LinearLayout layoutTop,
      RecyclerView recyclerView, TextView tvPhone) {
    this.rootView = rootView;
    this.ivSetting = ivSetting;
    this.layoutTop = layoutTop;
    this.recyclerView = recyclerView;
    this.tvPhone = tvPhone;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTabProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTabProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false only applies its layout params. The root joins
    // parent solely through addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabProfileBinding bind(View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // If ivSetting is found but layoutTop is not, the break leaves id at R.id.layoutTop, and the
      // recyclerView and tvPhone lookups are skipped.
      id = R.id.ivSetting;
      ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // The rootView cast assumes a LinearLayout root, matching getRoot's return type.
      return new FragmentTabProfileBinding((LinearLayout) rootView, ivSetting, layoutTop,
          recyclerView, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
