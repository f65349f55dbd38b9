/*
 * Binds the activity_map_setting layout into thirty typed child fields plus the root. The children
 * are radio groups and buttons, check boxes, a text entry, a license row, seven suggestion rows, a
 * grid and a toolbar-style title bar. inflate produces the tree and passes its root to bind. bind
 * resolves thirty IDs in sequence and wraps title_bar through ToolbarTitleBinding. It then either
 * returns an instance in which no child field is null, or throws naming the first ID it could not
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.noober.background.view.BLEditText;
import com.noober.background.view.BLGridLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class MapSettingBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Each radio button is looked up by its own ID anywhere under the root, separately from the
   * RadioGroup that holds it. The binding records no link between a button and its group.
   */
  public final RadioButton auto;

  public final RadioButton broadcastDetail;

  public final RadioGroup broadcastGroup;

  public final RadioButton broadcastLeast;

  public final RadioButton broadcastSimple;

  public final BLTextView btnReset;

  public final TextView carLicense;

  public final RadioButton day;

  /**
   * BLEditText, BLLinearLayout, BLGridLayout and BLTextView are classes from the
   * com.noober.background library. The matching casts in bind require the layout to use those
   * classes, or subclasses, for these IDs.
   */
  public final BLEditText etDisplacement;

  public final RadioButton head;

  public final BLLinearLayout layoutLicense;

  /**
   * limitDrive and trafficLights are CheckBoxes, bound independently of the radio groups.
   * tvTrafficLights is a separate TextView bound from tv_trafficLights.
   */
  public final CheckBox limitDrive;

  /**
   * This grid is bound as one view; the seven suggestion RelativeLayouts are bound by their own
   * IDs, not reached through it.
   */
  public final BLGridLayout linePreference;

  public final RadioButton lowerVoice;

  public final RadioGroup modeGroup;

  public final RadioGroup modeNavi;

  public final RadioGroup musicMode;

  public final RadioButton night;

  public final RadioButton north;

  public final RadioButton pauseMusic;

  /**
   * These are seven suggestion rows, each a RelativeLayout found by its own ID. All seven are
   * required, so removing any one from the layout makes bind throw.
   */
  public final RelativeLayout suggestionAvoidJam;

  public final RelativeLayout suggestionDefault;

  public final RelativeLayout suggestionDistance;

  public final RelativeLayout suggestionHighWay;

  public final RelativeLayout suggestionNoToll;

  public final RelativeLayout suggestionNormalWay;

  public final RelativeLayout suggestionTime;

  public final ToolbarTitleBinding titleBar;

  public final CheckBox trafficLights;

  public final TextView tvTrafficLights;

  /**
   * Takes the root followed by the thirty children in the same order bind resolves them, and bind
   * passes only non-null views.
   */
  public MapSettingBinding(LinearLayout rootView, RadioButton auto,
      RadioButton broadcastDetail, RadioGroup broadcastGroup,
      RadioButton broadcastLeast, RadioButton broadcastSimple,
      BLTextView btnReset, TextView carLicense, RadioButton day,
      BLEditText etDisplacement, RadioButton head,
      BLLinearLayout layoutLicense, CheckBox limitDrive,
      BLGridLayout linePreference, RadioButton lowerVoice,
      RadioGroup modeGroup, RadioGroup modeNavi, RadioGroup musicMode,
      RadioButton night, RadioButton north, RadioButton pauseMusic,
      RelativeLayout suggestionAvoidJam, RelativeLayout suggestionDefault,
      RelativeLayout suggestionDistance, RelativeLayout suggestionHighWay,
      RelativeLayout suggestionNoToll, RelativeLayout suggestionNormalWay,
      RelativeLayout suggestionTime, ToolbarTitleBinding titleBar,
      CheckBox trafficLights, TextView tvTrafficLights) {
    this.rootView = rootView;
    this.auto = auto;
    this.broadcastDetail = broadcastDetail;
    this.broadcastGroup = broadcastGroup;
    this.broadcastLeast = broadcastLeast;
    this.broadcastSimple = broadcastSimple;
    this.btnReset = btnReset;
    this.carLicense = carLicense;
    this.day = day;
    this.etDisplacement = etDisplacement;
    this.head = head;
    this.layoutLicense = layoutLicense;
    this.limitDrive = limitDrive;
    this.linePreference = linePreference;
    this.lowerVoice = lowerVoice;
    this.modeGroup = modeGroup;
    this.modeNavi = modeNavi;
    this.musicMode = musicMode;
    this.night = night;
    this.north = north;
    this.pauseMusic = pauseMusic;
    this.suggestionAvoidJam = suggestionAvoidJam;
    this.suggestionDefault = suggestionDefault;
    this.suggestionDistance = suggestionDistance;
    this.suggestionHighWay = suggestionHighWay;
    this.suggestionNoToll = suggestionNoToll;
    this.suggestionNormalWay = suggestionNormalWay;
    this.suggestionTime = suggestionTime;
    this.titleBar = titleBar;
    this.trafficLights = trafficLights;
    this.tvTrafficLights = tvTrafficLights;
  }

  /**
   * Returns the same LinearLayout that bind cast from the view it was given.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the root is left detached and without parent LayoutParams.
   */
  public static MapSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MapSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own root, as the
    // LinearLayout cast in bind needs. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_map_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MapSettingBinding bind(View rootView) {
    int id;
    // Each lookup assigns id first and breaks on null, so the block has one exit per ID plus the
    // final return. Whichever ID causes the break is the one the exception names.
    missingId: {
      id = R.id.auto;
      RadioButton auto = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      // The ID uses underscores (broadcast_detail) while the field is camel case. The same mapping
      // applies to broadcast_least, broadcast_simple, et_displacement and tv_trafficLights.
      id = R.id.broadcast_detail;
      RadioButton broadcastDetail = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (broadcastDetail == null) {
        break missingId;
      }

      id = R.id.broadcastGroup;
      RadioGroup broadcastGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (broadcastGroup == null) {
        break missingId;
      }

      id = R.id.broadcast_least;
      RadioButton broadcastLeast = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (broadcastLeast == null) {
        break missingId;
      }

      id = R.id.broadcast_simple;
      RadioButton broadcastSimple = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (broadcastSimple == null) {
        break missingId;
      }

      id = R.id.btnReset;
      BLTextView btnReset = (BLTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.carLicense;
      TextView carLicense = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (carLicense == null) {
        break missingId;
      }

      id = R.id.day;
      RadioButton day = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // This is cast to BLEditText, the only text-entry field in this binding, so a plain EditText
      // under this ID would make the cast throw ClassCastException.
      id = R.id.et_displacement;
      BLEditText etDisplacement = (BLEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDisplacement == null) {
        break missingId;
      }

      id = R.id.head;
      RadioButton head = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      BLLinearLayout layoutLicense = (BLLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      id = R.id.limitDrive;
      CheckBox limitDrive = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (limitDrive == null) {
        break missingId;
      }

      id = R.id.linePreference;
      BLGridLayout linePreference = (BLGridLayout) ViewBindings.findChildViewById(rootView, id);
      if (linePreference == null) {
        break missingId;
      }

      id = R.id.lowerVoice;
      RadioButton lowerVoice = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (lowerVoice == null) {
        break missingId;
      }

      id = R.id.modeGroup;
      RadioGroup modeGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (modeGroup == null) {
        break missingId;
      }

      id = R.id.modeNavi;
      RadioGroup modeNavi = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (modeNavi == null) {
        break missingId;
      }

      id = R.id.musicMode;
      RadioGroup musicMode = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (musicMode == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the field names. If night and north are both
      // missing, the break happens at night and the message names night, not north.
      id = R.id.night;
      RadioButton night = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (night == null) {
        break missingId;
      }

      id = R.id.north;
      RadioButton north = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (north == null) {
        break missingId;
      }

      id = R.id.pauseMusic;
      RadioButton pauseMusic = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (pauseMusic == null) {
        break missingId;
      }

      id = R.id.suggestionAvoidJam;
      RelativeLayout suggestionAvoidJam = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionAvoidJam == null) {
        break missingId;
      }

      id = R.id.suggestionDefault;
      RelativeLayout suggestionDefault = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionDefault == null) {
        break missingId;
      }

      id = R.id.suggestionDistance;
      RelativeLayout suggestionDistance = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionDistance == null) {
        break missingId;
      }

      id = R.id.suggestionHighWay;
      RelativeLayout suggestionHighWay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionHighWay == null) {
        break missingId;
      }

      id = R.id.suggestionNoToll;
      RelativeLayout suggestionNoToll = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionNoToll == null) {
        break missingId;
      }

      id = R.id.suggestionNormalWay;
      RelativeLayout suggestionNormalWay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionNormalWay == null) {
        break missingId;
      }

      id = R.id.suggestionTime;
      RelativeLayout suggestionTime = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestionTime == null) {
        break missingId;
      }

      // Here title_bar is bound through ToolbarTitleBinding, unlike the TitleBarBinding used
      // for the same ID in the other layouts. The nested bind runs only after the null check.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      id = R.id.trafficLights;
      CheckBox trafficLights = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (trafficLights == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all thirty IDs were found.
      id = R.id.tv_trafficLights;
      TextView tvTrafficLights = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrafficLights == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Several
      // neighbours share a type (RadioButton, RadioGroup, RelativeLayout), so a swap would still
      // compile but bind the wrong views to fields.
      return new MapSettingBinding((LinearLayout) rootView, auto, broadcastDetail, broadcastGroup,
          broadcastLeast, broadcastSimple, btnReset, carLicense, day, etDisplacement, head,
          layoutLicense, limitDrive, linePreference, lowerVoice, modeGroup, modeNavi, musicMode,
          night, north, pauseMusic, suggestionAvoidJam, suggestionDefault, suggestionDistance,
          suggestionHighWay, suggestionNoToll, suggestionNormalWay, suggestionTime,
          binding_titleBar, trafficLights, tvTrafficLights);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name so the message is
    // readable. This line is reached only through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by NullPointerException rather than a null return, so callers never get
    // a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
