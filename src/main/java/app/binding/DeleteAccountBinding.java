/*
 * Gives typed, non-null handles to the views of the activity_delete_account layout: a Button, a
 * CheckBox, an EditText and a nested title bar binding. Callers either inflate the layout with an
 * inflate overload, which hands the new tree to bind, or pass a tree they already have straight to
 * bind. bind looks up each required id in a fixed order. It either returns a fully populated
 * instance or throws, so once an instance exists none of its fields is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeleteAccountBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept so getRoot can hand it to whoever sets the content view.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btConfirm;

    @NonNull
    public final CheckBox cbPassword;

    @NonNull
    public final EditText etPwd;

    /**
     * Held as a TitleBarBinding that bind builds from the view with id title_bar, not as the raw
     * View.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    public DeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
            @NonNull CheckBox cbPassword, @NonNull EditText etPwd,
            @NonNull TitleBarBinding titleBar) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.cbPassword = cbPassword;
        this.etPwd = etPwd;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot to false lets the inflater give the root
        // layout params that suit parent without adding it; attaching, if requested, is done
        // separately below. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteAccountBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so breaking out of the block leaves it naming
        // the first view that was not found; ids after that one are never checked.
        missingId: {
            id = R.id.btConfirm;
            Button btConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.cbPassword;
            CheckBox cbPassword = ViewBindings.findChildViewById(rootView, id);
            if (cbPassword == null) {
                break missingId;
            }

            id = R.id.etPwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with ClassCastException.
            return new DeleteAccountBinding((LinearLayout) rootView, btConfirm, cbPassword, etPwd,
                    binding_titleBar);
        }
        // getResourceName turns the numeric id into its package:type/entry form so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
