/*
 * Binds the activity_my_footprints layout to typed fields: a button, groups of selectable
 * containers, start and stop date and time rows, and an included title bar. inflate creates the
 * root and passes it to bind. bind resolves twenty-one views plus the title bar in a fixed order,
 * then hands them to the constructor, which stores each in a final field. The first view that
 * cannot be found ends bind with a NullPointerException naming its id. The title bar is resolved
 * last and wrapped by TitleBarBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class MyFootprintsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from myFootprintsBtnNext. Every id in this layout carries the myFootprints prefix,
   * which the field names drop, so a field is found in the layout by adding that prefix back.
   */
  @NonNull
  public final Button btnNext;

  /**
   * llDark, llDarkBox and llDarkSelected come from three separate ids and are three distinct
   * views, not one view under three names.
   */
  @NonNull
  public final LinearLayout llDark;

  @NonNull
  public final LinearLayout llDarkBox;

  @NonNull
  public final LinearLayout llDarkSelected;

  /**
   * The light group has two sets, llLight, llLightBox and llLightSelected plus the same three
   * names ending in 2. Each of the six has its own id with a matching suffix.
   */
  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final LinearLayout llLight2;

  @NonNull
  public final LinearLayout llLightBox;

  @NonNull
  public final LinearLayout llLightBox2;

  @NonNull
  public final LinearLayout llLightSelected;

  @NonNull
  public final LinearLayout llLightSelected2;

  /**
   * The satellite group repeats the same three-part pattern as the dark group, using ids ending in
   * Satellite, SatelliteBox and SatelliteSelected.
   */
  @NonNull
  public final LinearLayout llSatellite;

  @NonNull
  public final LinearLayout llSatelliteBox;

  @NonNull
  public final LinearLayout llSatelliteSelected;

  /**
   * llStartDate, llStartTime, llStopDate and llStopTime are the containers, and each pairs by name
   * with one of the four text fields that follow.
   */
  @NonNull
  public final LinearLayout llStartDate;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llStopDate;

  @NonNull
  public final LinearLayout llStopTime;

  /**
   * The four text fields come from the myFootprintsTv ids with the matching Start or Stop, Date or
   * Time suffix.
   */
  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStopDate;

  @NonNull
  public final TextView tvStopTime;

  /**
   * Holds the nested binding returned by TitleBarBinding.bind for the included title bar, rather
   * than the raw included View.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * The parameters are positional, and seventeen LinearLayouts sit in a row. A call that swaps two
   * of them still compiles, so the argument order in bind must match this list exactly.
   */
  public MyFootprintsBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull LinearLayout llDark, @NonNull LinearLayout llDarkBox,
      @NonNull LinearLayout llDarkSelected, @NonNull LinearLayout llLight,
      @NonNull LinearLayout llLight2, @NonNull LinearLayout llLightBox,
      @NonNull LinearLayout llLightBox2, @NonNull LinearLayout llLightSelected,
      @NonNull LinearLayout llLightSelected2, @NonNull LinearLayout llSatellite,
      @NonNull LinearLayout llSatelliteBox, @NonNull LinearLayout llSatelliteSelected,
      @NonNull LinearLayout llStartDate, @NonNull LinearLayout llStartTime,
      @NonNull LinearLayout llStopDate, @NonNull LinearLayout llStopTime,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartTime, @NonNull TextView tvStopDate,
      @NonNull TextView tvStopTime, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llDark = llDark;
    this.llDarkBox = llDarkBox;
    this.llDarkSelected = llDarkSelected;
    this.llLight = llLight;
    this.llLight2 = llLight2;
    this.llLightBox = llLightBox;
    this.llLightBox2 = llLightBox2;
    this.llLightSelected = llLightSelected;
    this.llLightSelected2 = llLightSelected2;
    this.llSatellite = llSatellite;
    this.llSatelliteBox = llSatelliteBox;
    this.llSatelliteSelected = llSatelliteSelected;
    this.llStartDate = llStartDate;
    this.llStartTime = llStartTime;
    this.llStopDate = llStopDate;
    this.llStopTime = llStopTime;
    this.tvStartDate = tvStartDate;
    this.tvStartTime = tvStartTime;
    this.tvStopDate = tvStopDate;
    this.tvStopTime = tvStopTime;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFootprintsBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root comes back detached and the caller must add it to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFootprintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the layout params. The view is attached by the addView
    // call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_footprints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFootprintsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each failed lookup breaks to the throw after this block, and only a full run reaches the
    // return inside it. The first absent view wins. For example, if myFootprintsLlDark exists but
    // myFootprintsLlDarkBox does not, id holds the DarkBox id, and no later lookup runs.
    missingId: {
      id = R.id.myFootprintsBtnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlDark;
      LinearLayout llDark = ViewBindings.findChildViewById(rootView, id);
      if (llDark == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlDarkBox;
      LinearLayout llDarkBox = ViewBindings.findChildViewById(rootView, id);
      if (llDarkBox == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlDarkSelected;
      LinearLayout llDarkSelected = ViewBindings.findChildViewById(rootView, id);
      if (llDarkSelected == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlLight;
      LinearLayout llLight = ViewBindings.findChildViewById(rootView, id);
      if (llLight == null) {
        break missingId;
      }

      // Looked up separately from myFootprintsLlLight. A layout that holds only one of the two
      // still ends bind with an exception.
      id = R.id.myFootprintsLlLight2;
      LinearLayout llLight2 = ViewBindings.findChildViewById(rootView, id);
      if (llLight2 == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlLightBox;
      LinearLayout llLightBox = ViewBindings.findChildViewById(rootView, id);
      if (llLightBox == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlLightBox2;
      LinearLayout llLightBox2 = ViewBindings.findChildViewById(rootView, id);
      if (llLightBox2 == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlLightSelected;
      LinearLayout llLightSelected = ViewBindings.findChildViewById(rootView, id);
      if (llLightSelected == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlLightSelected2;
      LinearLayout llLightSelected2 = ViewBindings.findChildViewById(rootView, id);
      if (llLightSelected2 == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlSatellite;
      LinearLayout llSatellite = ViewBindings.findChildViewById(rootView, id);
      if (llSatellite == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlSatelliteBox;
      LinearLayout llSatelliteBox = ViewBindings.findChildViewById(rootView, id);
      if (llSatelliteBox == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlSatelliteSelected;
      LinearLayout llSatelliteSelected = ViewBindings.findChildViewById(rootView, id);
      if (llSatelliteSelected == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlStartDate;
      LinearLayout llStartDate = ViewBindings.findChildViewById(rootView, id);
      if (llStartDate == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlStartTime;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlStopDate;
      LinearLayout llStopDate = ViewBindings.findChildViewById(rootView, id);
      if (llStopDate == null) {
        break missingId;
      }

      id = R.id.myFootprintsLlStopTime;
      LinearLayout llStopTime = ViewBindings.findChildViewById(rootView, id);
      if (llStopTime == null) {
        break missingId;
      }

      // The text fields are looked up only after all sixteen containers are found, so a missing
      // text view is reported only when every container exists.
      id = R.id.myFootprintsTvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.myFootprintsTvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.myFootprintsTvStopDate;
      TextView tvStopDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStopDate == null) {
        break missingId;
      }

      id = R.id.myFootprintsTvStopTime;
      TextView tvStopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTime == null) {
        break missingId;
      }

      // Only the included title bar's root is checked here. Its own children are resolved by
      // TitleBarBinding.bind, which runs after every view above was found.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root must be a LinearLayout or the cast throws. Arguments follow the constructor's
      // parameter order, with binding_titleBar last.
      return new MyFootprintsBinding((LinearLayout) rootView, btnNext, llDark, llDarkBox,
          llDarkSelected, llLight, llLight2, llLightBox, llLightBox2, llLightSelected,
          llLightSelected2, llSatellite, llSatelliteBox, llSatelliteSelected, llStartDate,
          llStartTime, llStopDate, llStopTime, tvStartDate, tvStartTime, tvStopDate, tvStopTime,
          binding_titleBar);
    }
    // Converts the recorded id into its resource name, such as one ending in
    // id/myFootprintsLlStopTime, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
