/*
 * Binds activity_book_service, whose content is two included layouts. bind finds the title bar and
 * viewAddBook by id and passes each to its own binding, TitleBarBinding and SubmitFormBinding, and
 * inflate builds the tree and sends it through bind. A missing id at this level raises a
 * NullPointerException naming it, while ids inside the included layouts are checked by their own
 * bind methods.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class BookServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final SubmitFormBinding viewAddBook;

  /**
   * The constructor takes the nested bindings, not raw views, so the form's fields are reached
   * through viewAddBook.
   */
  public BookServiceBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding titleBar,
      @NonNull SubmitFormBinding viewAddBook) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.viewAddBook = viewAddBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_book_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookServiceBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the missing id.
    int id;
    missingId: {
      // title_bar is checked and bound first, so if both included views are missing, the error
      // names title_bar.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.viewAddBook;
      View viewAddBook = ViewBindings.findChildViewById(rootView, id);
      if (viewAddBook == null) {
        break missingId;
      }
      // SubmitFormBinding.bind resolves the children of the included view and may throw for its own
      // missing ids.
      SubmitFormBinding binding_viewAddBook = SubmitFormBinding.bind(viewAddBook);

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new BookServiceBinding((LinearLayout) rootView, binding_titleBar, binding_viewAddBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
