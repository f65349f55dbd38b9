/*
 * Binds a LinearLayout that holds one EditText with ID etPhone. It offers bind only, with no
 * inflate methods, and LoginBinding uses it for its included layoutCode block.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class PhoneLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText phoneInput;

    public PhoneLayoutBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.phoneInput = editText;
    }

    public static PhoneLayoutBinding bind(View view) {
        int i = R.id.etPhone;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
        if (editText != null) {
            // The passed view is itself the root, so it must be a LinearLayout; etPhone is
            // searched for beneath it.
            return new PhoneLayoutBinding((LinearLayout) view, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
