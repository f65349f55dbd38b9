/*
 * Binds the team join form under a LinearLayout root: a commit button, three text inputs for
 * nickname, team ID and watchword, and an included title bar. bind resolves btnTeamJoinCommit,
 * etTeamJoinNickName, etTeamJoinTeamID, etTeamJoinWatchword and title_bar in that order. It throws
 * on the first one that is missing. inflate and inflateWithAttach inflate activity_team_join and
 * send the root through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class TeamJoinBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button joinButton;
    public final EditText nickNameInput;
    public final EditText teamIdInput;
    public final EditText watchwordInput;
    public final TitleBarBinding titleBar;

    /**
     * The three EditText parameters share a type, so their order (nickname, team ID, watchword) is
     * the only thing tying each one to its field.
     */
    public TeamJoinBinding(LinearLayout linearLayout, Button button, EditText editText, EditText editText2, EditText editText3, TitleBarBinding titleBarBinding2) {
        this.rootView = linearLayout;
        this.joinButton = button;
        this.nickNameInput = editText;
        this.teamIdInput = editText2;
        this.watchwordInput = editText3;
        this.titleBar = titleBarBinding2;
    }

    public static TeamJoinBinding bind(View view) {
        int i = R.id.btnTeamJoinCommit;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = R.id.etTeamJoinNickName;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
            if (editText != null) {
                i = R.id.etTeamJoinTeamID;
                EditText editText2 = (EditText) ViewBindings.findChildViewById(view, i);
                if (editText2 != null) {
                    i = R.id.etTeamJoinWatchword;
                    EditText editText3 = (EditText) ViewBindings.findChildViewById(view, i);
                    if (editText3 != null) {
                        i = R.id.title_bar;
                        View titleBarView = ViewBindings.findChildViewById(view, i);
                        if (titleBarView != null) {
                            // The title bar is bound only in this last step, so
                            // TitleBarBinding.bind runs after all four form views are known to
                            // exist.
                            return new TeamJoinBinding((LinearLayout) view, button, editText, editText2, editText3, TitleBarBinding.bind(titleBarView));
                        }
                    }
                }
            }
        }
        // Worked case: when the nickname input is missing, i is R.id.etTeamJoinNickName here. The
        // button has already been found, but the inputs after it are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static TeamJoinBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static TeamJoinBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_team_join, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
