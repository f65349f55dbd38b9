/*
 * Binds the activity_team_setting layout to typed fields: an exit button, a row of setting
 * containers with their text values, a member list, a scroller, a location sharing switch and an
 * included title bar. inflate creates the root and passes it to bind. bind looks up every view by
 * id in a fixed order and ends with a NullPointerException naming the first absent one. The title
 * bar is wrapped by TitleBarBinding.bind partway through, and the finished set of views is stored
 * in final fields by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.noober.background.view.BLButton;
import com.valtelio.breakthrough.R;

public final class TeamSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from the id exit_team, which does not follow the llTeamSetting or tvTeamSetting
   * naming used by most other ids here.
   */
  @NonNull
  public final BLButton btnExitTeam;

  /**
   * The seven LinearLayout fields come from llTeamSetting ids whose suffix matches the field name,
   * with llId taken from llTeamSettingID in upper case.
   */
  @NonNull
  public final LinearLayout llDestination;

  @NonNull
  public final LinearLayout llId;

  @NonNull
  public final LinearLayout llLagDistance;

  @NonNull
  public final LinearLayout llMembersDistance;

  @NonNull
  public final LinearLayout llMyNickName;

  @NonNull
  public final LinearLayout llTeamName;

  @NonNull
  public final LinearLayout llWatchword;

  /**
   * Filled from rvTeamSettingMembers; the scroller field that follows comes from the id
   * scrollerLayout, which has no TeamSetting prefix.
   */
  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final ConsecutiveScrollerLayout scrollerLayout;

  /**
   * Resolved from switchTeamLocationSharing and typed as the platform Switch widget, so the layout
   * must hold that type or a subclass of it.
   */
  @NonNull
  public final Switch switchLocationSharing;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * The text fields come from tvTeamSetting ids and mostly pair with a same-named container above.
   * tvMoreMembers has no matching container, and tvNickName pairs with llMyNickName.
   */
  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLagDistance;

  @NonNull
  public final TextView tvMembersDistance;

  @NonNull
  public final TextView tvMoreMembers;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTeamName;

  @NonNull
  public final TextView tvWatchword;

  /**
   * Stores the given views as they are. titleBar arrives already bound as TitleBarBinding, not as
   * a raw View.
   */
  public TeamSettingBinding(@NonNull LinearLayout rootView, @NonNull BLButton btnExitTeam,
      @NonNull LinearLayout llDestination, @NonNull LinearLayout llId,
      @NonNull LinearLayout llLagDistance, @NonNull LinearLayout llMembersDistance,
      @NonNull LinearLayout llMyNickName, @NonNull LinearLayout llTeamName,
      @NonNull LinearLayout llWatchword, @NonNull RecyclerView rvMembers,
      @NonNull ConsecutiveScrollerLayout scrollerLayout, @NonNull Switch switchLocationSharing,
      @NonNull TitleBarBinding titleBar, @NonNull TextView tvDestination, @NonNull TextView tvId,
      @NonNull TextView tvLagDistance, @NonNull TextView tvMembersDistance,
      @NonNull TextView tvMoreMembers, @NonNull TextView tvNickName, @NonNull TextView tvTeamName,
      @NonNull TextView tvWatchword) {
    // Argument order in bind must follow this parameter list. Runs of LinearLayout and TextView
    // parameters mean that a swapped pair still compiles and silently mislabels the fields.
    this.rootView = rootView;
    this.btnExitTeam = btnExitTeam;
    this.llDestination = llDestination;
    this.llId = llId;
    this.llLagDistance = llLagDistance;
    this.llMembersDistance = llMembersDistance;
    this.llMyNickName = llMyNickName;
    this.llTeamName = llTeamName;
    this.llWatchword = llWatchword;
    this.rvMembers = rvMembers;
    this.scrollerLayout = scrollerLayout;
    this.switchLocationSharing = switchLocationSharing;
    this.titleBar = titleBar;
    this.tvDestination = tvDestination;
    this.tvId = tvId;
    this.tvLagDistance = tvLagDistance;
    this.tvMembersDistance = tvMembersDistance;
    this.tvMoreMembers = tvMoreMembers;
    this.tvNickName = tvNickName;
    this.tvTeamName = tvTeamName;
    this.tvWatchword = tvWatchword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller receives a detached root to attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens below by hand, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_team_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Failed lookups break out of this block to the throw after it, with id holding the last id
    // assigned. Example: if every container is found but switchTeamLocationSharing is absent, the
    // message names that switch and the title bar is never bound.
    missingId: {
      id = R.id.exit_team;
      BLButton btnExitTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnExitTeam == null) {
        break missingId;
      }

      id = R.id.llTeamSettingDestination;
      LinearLayout llDestination = ViewBindings.findChildViewById(rootView, id);
      if (llDestination == null) {
        break missingId;
      }

      id = R.id.llTeamSettingID;
      LinearLayout llId = ViewBindings.findChildViewById(rootView, id);
      if (llId == null) {
        break missingId;
      }

      id = R.id.llTeamSettingLagDistance;
      LinearLayout llLagDistance = ViewBindings.findChildViewById(rootView, id);
      if (llLagDistance == null) {
        break missingId;
      }

      id = R.id.llTeamSettingMembersDistance;
      LinearLayout llMembersDistance = ViewBindings.findChildViewById(rootView, id);
      if (llMembersDistance == null) {
        break missingId;
      }

      id = R.id.llTeamSettingMyNickName;
      LinearLayout llMyNickName = ViewBindings.findChildViewById(rootView, id);
      if (llMyNickName == null) {
        break missingId;
      }

      id = R.id.llTeamSettingTeamName;
      LinearLayout llTeamName = ViewBindings.findChildViewById(rootView, id);
      if (llTeamName == null) {
        break missingId;
      }

      id = R.id.llTeamSettingWatchword;
      LinearLayout llWatchword = ViewBindings.findChildViewById(rootView, id);
      if (llWatchword == null) {
        break missingId;
      }

      id = R.id.rvTeamSettingMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.scrollerLayout;
      ConsecutiveScrollerLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollerLayout == null) {
        break missingId;
      }

      id = R.id.switchTeamLocationSharing;
      Switch switchLocationSharing = ViewBindings.findChildViewById(rootView, id);
      if (switchLocationSharing == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is bound in the middle of the sequence. Whatever TitleBarBinding.bind does
      // on failure therefore happens before the later text views are checked.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built before the eight text views are checked. If one of those is
      // then absent, this result is dropped and the exception reports the text view's id.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tvTeamSettingDestination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingID;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingLagDistance;
      TextView tvLagDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLagDistance == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingMembersDistance;
      TextView tvMembersDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersDistance == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingMoreMembers;
      TextView tvMoreMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreMembers == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingTeamName;
      TextView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      id = R.id.tvTeamSettingWatchword;
      TextView tvWatchword = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchword == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws even though all children were
      // found. binding_titleBar goes in the position of the TitleBarBinding parameter, between the
      // switch and the text views.
      return new TeamSettingBinding((LinearLayout) rootView, btnExitTeam, llDestination, llId,
          llLagDistance, llMembersDistance, llMyNickName, llTeamName, llWatchword, rvMembers,
          scrollerLayout, switchLocationSharing, binding_titleBar, tvDestination, tvId, tvLagDistance,
          tvMembersDistance, tvMoreMembers, tvNickName, tvTeamName, tvWatchword);
    }
    // Turns the recorded int id into its resource name so the exception states which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
