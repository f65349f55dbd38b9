/*
 * Wraps an existing view whose ConstraintLayout root holds a RecyclerView and a text view, and
 * finds both by id. There is no inflate, only bind, so the caller must already hold the view. A
 * missing id raises a NullPointerException with its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class MenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView menuView;

  @NonNull
  public final TextView tvAll;

  public MenuBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView menuView,
      @NonNull TextView tvAll) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.tvAll = tvAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      // menuView is checked before tvAll, so when both are missing, the error names menuView.
      id = R.id.menuView;
      RecyclerView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; another root type throws ClassCastException.
      return new MenuBinding((ConstraintLayout) rootView, menuView, tvAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
