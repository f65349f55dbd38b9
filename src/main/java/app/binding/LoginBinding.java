/*
 * Binds the login screen under a LinearLayout root: a login button, a terms checkbox, a logo, two
 * included input layouts, a terms row and four text views. bind walks ten IDs in a fixed order.
 * For each of the two included layouts, it calls that layout's own bind right after finding it,
 * before it searches for the next ID. Any missing view, whether in this layout or in an included
 * one, ends the chain with a NullPointerException naming that view. inflate and inflateWithAttach
 * inflate activity_login and pass the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

public final class LoginBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button loginButton;
    public final CheckBox termsCheckBox;
    public final ImageView logo;
    /**
     * Holds the typed binding of the included layoutCode block, built by PhoneLayoutBinding.bind,
     * rather than the raw view.
     */
    public final PhoneLayoutBinding codeLayout;
    public final LoginBinding2 passwordLayout;
    public final LinearLayout termsLayout;
    public final TextView loginModeText;
    public final TextView policyText;
    public final TextView registerText;
    public final TextView termsText;

    /**
     * Arguments map by position, not by type. The four TextViews must therefore come in
     * tvLoginMode, tvPolicy, tv_register, tvTerms order; swapping two of them still compiles but
     * mislabels the fields.
     */
    public LoginBinding(LinearLayout linearLayout, Button button, CheckBox checkBox, ImageView imageView, PhoneLayoutBinding phoneLayoutBinding, LoginBinding2 loginBinding2, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.loginButton = button;
        this.termsCheckBox = checkBox;
        this.logo = imageView;
        this.codeLayout = phoneLayoutBinding;
        this.passwordLayout = loginBinding2;
        this.termsLayout = linearLayout2;
        this.loginModeText = textView;
        this.policyText = textView2;
        this.registerText = textView3;
        this.termsText = textView4;
    }

    public static LoginBinding bind(View view) {
        int i = R.id.btLogin;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = R.id.cbTerms;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, i);
            if (checkBox != null) {
                i = R.id.ivLogo;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.layoutCode;
                    View codeView = ViewBindings.findChildViewById(view, i);
                    if (codeView != null) {
                        // The included layout is bound before layoutPassword is looked up. A
                        // missing etPhone inside it is therefore reported, by PhoneLayoutBinding
                        // and naming etPhone, even if later IDs such as tvTerms are also missing.
                        PhoneLayoutBinding codeBinding = PhoneLayoutBinding.bind(codeView);
                        i = R.id.layoutPassword;
                        View passwordView = ViewBindings.findChildViewById(view, i);
                        if (passwordView != null) {
                            // Any exception from LoginBinding2.bind propagates out of this bind
                            // unchanged, and no LoginBinding is created.
                            LoginBinding2 passwordBinding = LoginBinding2.bind(passwordView);
                            i = R.id.termsLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                i = R.id.tvLoginMode;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    i = R.id.tvPolicy;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = R.id.tv_register;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            i = R.id.tvTerms;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView4 != null) {
                                                return new LoginBinding((LinearLayout) view, button, checkBox, imageView, codeBinding, passwordBinding, linearLayout, textView, textView2, textView3, textView4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if btLogin, cbTerms and ivLogo are present but layoutCode is absent, i is
        // R.id.layoutCode here, and neither included layout has been bound.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static LoginBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, null, false);
    }

    public static LoginBinding inflateWithAttach(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_login, viewGroup, false);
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
