/*
 * Binds the activity_register layout to twelve typed view fields under a LinearLayout root: a
 * TextView, two Buttons, a CheckBox, five EditTexts, an ImageView, a Spinner and a nested title
 * bar binding. inflate builds the tree and passes it to bind; bind can also wrap a tree that
 * already exists. bind looks up every id in order, wraps the title_bar view in a TitleBarBinding,
 * and throws on the first id it cannot find. Once an instance exists, every field is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegisterBinding implements ViewBinding {
    /**
     * Root view of the layout; bind's cast requires it to be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView birthday;

    @NonNull
    public final Button btConfirm;

    @NonNull
    public final Button btnCode;

    @NonNull
    public final CheckBox cbSt;

    /**
     * Five EditText fields share one type: etAccount, etCode, etResult, name and password. Only
     * their positions in the constructor call keep them apart.
     */
    @NonNull
    public final EditText etAccount;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etResult;

    @NonNull
    public final ImageView ivResult;

    @NonNull
    public final EditText name;

    @NonNull
    public final EditText password;

    @NonNull
    public final Spinner spinner;

    /**
     * Created in bind from the view with id title_bar rather than stored as that View.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    /**
     * Assigns every argument unchanged; a direct caller must pass each view in its matching slot,
     * since mixing the EditTexts would still compile.
     */
    public RegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView birthday,
            @NonNull Button btConfirm, @NonNull Button btnCode, @NonNull CheckBox cbSt,
            @NonNull EditText etAccount, @NonNull EditText etCode, @NonNull EditText etResult,
            @NonNull ImageView ivResult, @NonNull EditText name, @NonNull EditText password,
            @NonNull Spinner spinner, @NonNull TitleBarBinding titleBar) {
        this.rootView = rootView;
        this.birthday = birthday;
        this.btConfirm = btConfirm;
        this.btnCode = btnCode;
        this.cbSt = cbSt;
        this.etAccount = etAccount;
        this.etCode = etCode;
        this.etResult = etResult;
        this.ivResult = ivResult;
        this.name = name;
        this.password = password;
        this.spinner = spinner;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the new root has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the result is the layout's root; parent only informs its layout
        // params.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        // Attaching needs a non-null parent; addView on a null parent throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterBinding bind(@NonNull View rootView) {
        int id;
        // Every break leaves id equal to the lookup that failed. For example, if etCode is
        // missing, birthday through etAccount were found and the message names etCode.
        missingId: {
            id = R.id.birthday;
            // The declared variable type sets the class findChildViewById returns, so a mismatched
            // view under an id throws ClassCastException rather than being treated as missing.
            TextView birthday = ViewBindings.findChildViewById(rootView, id);
            if (birthday == null) {
                break missingId;
            }

            id = R.id.btConfirm;
            Button btConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.btnCode;
            Button btnCode = ViewBindings.findChildViewById(rootView, id);
            if (btnCode == null) {
                break missingId;
            }

            id = R.id.cbSt;
            CheckBox cbSt = ViewBindings.findChildViewById(rootView, id);
            if (cbSt == null) {
                break missingId;
            }

            id = R.id.etAccount;
            EditText etAccount = ViewBindings.findChildViewById(rootView, id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.etResult;
            EditText etResult = ViewBindings.findChildViewById(rootView, id);
            if (etResult == null) {
                break missingId;
            }

            id = R.id.ivResult;
            ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
            if (ivResult == null) {
                break missingId;
            }

            id = R.id.name;
            EditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // title_bar is fetched as a plain View because it is only passed to
            // TitleBarBinding.bind, not used directly.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            // Arguments must follow the constructor's parameter order. Swapping same-typed views
            // such as the EditTexts or the two Buttons would compile and silently bind the wrong
            // views.
            return new RegisterBinding((LinearLayout) rootView, birthday, btConfirm, btnCode, cbSt,
                    etAccount, etCode, etResult, ivResult, name, password, spinner,
                    binding_titleBar);
        }
        // The numeric id is expanded to its package:type/entry name so the NullPointerException
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
