/*
 * Gives typed access to the fragment_general_tips layout, a LinearLayout with a TextView and an
 * AppCompatButton. inflate creates the tree, optionally attaches it to a parent, then calls bind.
 * bind looks up both children once and throws as soon as either is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class GeneralTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btConfirm;

  @NonNull
  public final TextView tvContent;

  public GeneralTipsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btConfirm, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_general_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btConfirm;
      // The variable's type drives the unchecked cast inside findChildViewById, so a view under
      // btConfirm that is not an AppCompatButton fails here with ClassCastException rather than
      // with the missing-view error.
      AppCompatButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new GeneralTipsBinding((LinearLayout) rootView, btConfirm, tvContent);
    }
    // Reached only through a break; getResourceName turns the failing integer ID into its readable
    // name, for example "...:id/tvContent" when only the button exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
