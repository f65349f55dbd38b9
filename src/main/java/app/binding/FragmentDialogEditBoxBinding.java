package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * The type Fragment dialog edit box binding.
 */
public final class FragmentDialogEditBoxBinding implements ViewBinding {

    
    /**
     * Views of fragment_dialog_edit_box. Every field is non-null after bind, since bind throws
     * before construction if any child is absent.
     */
    public final LinearLayout root;

    
    public final Button btConfirm;

    
    public final EditText dialogEditBoxEt;

    
    public final TextView dialogEditBoxTv;

    public FragmentDialogEditBoxBinding(LinearLayout root, Button btConfirm,
            EditText dialogEditBoxEt, TextView dialogEditBoxTv) {
        this.root = root;
        this.btConfirm = btConfirm;
        this.dialogEditBoxEt = dialogEditBoxEt;
        this.dialogEditBoxTv = dialogEditBoxTv;
    }
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind fragment dialog edit box binding.
     *
     * @param rootView the root view
     * @return the fragment dialog edit box binding
     */
    public static FragmentDialogEditBoxBinding bind(View rootView) {
        int id;
        // Each lookup assigns id first, so a break carries the missing view's id into the
        // exception. Only the first missing view in this order is named.
        missingId:
        {
            id = R.id.btConfirm;
            // Declared as Button, so any Button subclass in the layout passes the cast.
            Button btConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.dialogEditBoxEt;
            EditText dialogEditBoxEt = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditBoxEt == null) {
                break missingId;
            }

            id = R.id.dialogEditBoxTv;
            TextView dialogEditBoxTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogEditBoxTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentDialogEditBoxBinding((LinearLayout) rootView, btConfirm,
                    dialogEditBoxEt, dialogEditBoxTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate fragment dialog edit box binding.
     *
     * @param inflater the inflater
     * @return the fragment dialog edit box binding
     */
    public static FragmentDialogEditBoxBinding inflate(LayoutInflater inflater) {
        // With no parent, layout_ attributes on the XML root are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate fragment dialog edit box binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the fragment dialog edit box binding
     */
    public static FragmentDialogEditBoxBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that bind gets the layout root. attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_dialog_edit_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
