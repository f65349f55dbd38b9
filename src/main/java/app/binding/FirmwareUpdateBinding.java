/*
 * Binds the activity_m2_fireware_update layout: check, download and send buttons, plus the
 * included title bar wrapped in a TitleBarBinding. inflate inflates that layout, adds it to a
 * parent when asked, and hands the root to bind. bind looks up each view in order and throws a
 * NullPointerException naming the first absent id. Only when every lookup succeeds is the root
 * cast to LinearLayout and the binding built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class FirmwareUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button checkButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TitleBarBinding titleBar;

  public FirmwareUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button checkButton,
      @NonNull Button downloadButton, @NonNull Button sendButton,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.downloadButton = downloadButton;
    this.sendButton = sendButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching is requested, so the returned view is
    // the layout root bind expects; addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_m2_fireware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmwareUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The button lookups come before the title bar, so a missing button is reported even when
      // title_bar is also absent.
      id = R.id.btnCheck;
      Button checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Found as a plain View and wrapped in TitleBarBinding, the same way as in the other
      // screens that include title_bar.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Argument order matches the constructor: the three buttons first, then the nested title bar
      // binding.
      return new FirmwareUpdateBinding((LinearLayout) rootView, checkButton, downloadButton,
          sendButton, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
