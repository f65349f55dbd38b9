/*
 * Binds the activity_team_create layout: a commit button, five text-entry fields, an image view, a
 * destination text view and a nested title bar binding. Either inflate overload builds the tree
 * without attaching and then calls bind. bind resolves nine IDs in field order and wraps title_bar
 * in TitleBarBinding. It returns an instance only when all nine are present; any gap throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class TeamCreateBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button btnTeamCreateCommit;

  /**
   * Five EditText fields follow, all looked up and cast the same way. None is optional, and a view
   * of another class under one of these IDs makes bind throw ClassCastException.
   */
  public final EditText etTeamCreateLagDistance;

  public final EditText etTeamCreateMembersDistance;

  public final EditText etTeamCreateNickName;

  public final EditText etTeamCreateTeamName;

  public final EditText etTeamCreateWatchword;

  public final ImageView ivTeamCreateDestinationSelect;

  /**
   * Holds a nested binding rather than a view. Its inner views come from TitleBarBinding.bind,
   * which runs only after title_bar is found.
   */
  public final TitleBarBinding titleBar;

  public final TextView tvTeamCreateDestination;

  /**
   * Parameter order matters here. With five consecutive EditText parameters, a reordered call
   * still compiles while wiring the wrong field, so calls must follow the field order bind uses.
   */
  public TeamCreateBinding(LinearLayout rootView, Button btnTeamCreateCommit,
      EditText etTeamCreateLagDistance, EditText etTeamCreateMembersDistance,
      EditText etTeamCreateNickName, EditText etTeamCreateTeamName,
      EditText etTeamCreateWatchword, ImageView ivTeamCreateDestinationSelect,
      TitleBarBinding titleBar, TextView tvTeamCreateDestination) {
    this.rootView = rootView;
    this.btnTeamCreateCommit = btnTeamCreateCommit;
    this.etTeamCreateLagDistance = etTeamCreateLagDistance;
    this.etTeamCreateMembersDistance = etTeamCreateMembersDistance;
    this.etTeamCreateNickName = etTeamCreateNickName;
    this.etTeamCreateTeamName = etTeamCreateTeamName;
    this.etTeamCreateWatchword = etTeamCreateWatchword;
    this.ivTeamCreateDestinationSelect = ivTeamCreateDestinationSelect;
    this.titleBar = titleBar;
    this.tvTeamCreateDestination = tvTeamCreateDestination;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TeamCreateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TeamCreateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the inflated root rather than the parent; the parent
    // still lends its LayoutParams. Attaching by hand below keeps bind working on the right view.
    View root = inflater.inflate(R.layout.activity_team_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeamCreateBinding bind(View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if
    // ivTeamCreateDestinationSelect and tvTeamCreateDestination were both absent, id holds
    // R.id.ivTeamCreateDestinationSelect at the break and only that name appears in the message.
    missingId: {
      id = R.id.btnTeamCreateCommit;
      Button btnTeamCreateCommit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTeamCreateCommit == null) {
        break missingId;
      }

      id = R.id.etTeamCreateLagDistance;
      EditText etTeamCreateLagDistance = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTeamCreateLagDistance == null) {
        break missingId;
      }

      id = R.id.etTeamCreateMembersDistance;
      EditText etTeamCreateMembersDistance = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTeamCreateMembersDistance == null) {
        break missingId;
      }

      id = R.id.etTeamCreateNickName;
      EditText etTeamCreateNickName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTeamCreateNickName == null) {
        break missingId;
      }

      id = R.id.etTeamCreateTeamName;
      EditText etTeamCreateTeamName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTeamCreateTeamName == null) {
        break missingId;
      }

      id = R.id.etTeamCreateWatchword;
      EditText etTeamCreateWatchword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTeamCreateWatchword == null) {
        break missingId;
      }

      id = R.id.ivTeamCreateDestinationSelect;
      ImageView ivTeamCreateDestinationSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTeamCreateDestinationSelect == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.tvTeamCreateDestination;
      TextView tvTeamCreateDestination = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTeamCreateDestination == null) {
        break missingId;
      }

      // This is reached only after all nine checks pass, so no field of the new instance is null.
      return new TeamCreateBinding((LinearLayout) rootView, btnTeamCreateCommit,
          etTeamCreateLagDistance, etTeamCreateMembersDistance, etTeamCreateNickName,
          etTeamCreateTeamName, etTeamCreateWatchword, ivTeamCreateDestinationSelect,
          binding_titleBar, tvTeamCreateDestination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
