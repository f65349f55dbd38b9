package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * The type Fragment control tips binding.
 */
public final class FragmentControlTipsBinding implements ViewBinding {

    
    /**
     * Views of fragment_control_tips. The fields are only set through bind, once all three
     * children are present.
     */
    public final LinearLayout root;

    
    public final AppCompatButton btCancel;

    
    public final AppCompatButton btConfirm;

    
    public final TextView tvContent;

    public FragmentControlTipsBinding(LinearLayout root, AppCompatButton btCancel,
            AppCompatButton btConfirm, TextView tvContent) {
        this.root = root;
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.tvContent = tvContent;
    }
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind fragment control tips binding.
     *
     * @param rootView the root view
     * @return the fragment control tips binding
     */
    public static FragmentControlTipsBinding bind(View rootView) {
        int id;
        // Each lookup assigns id first. Breaking out carries the failing id down to the error
        // message below.
        missingId:
        {
            id = R.id.btCancel;
            // The found view is cast to AppCompatButton on assignment. A layout using an unrelated
            // class under this id fails with ClassCastException.
            AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
            if (btCancel == null) {
                break missingId;
            }

            id = R.id.btConfirm;
            AppCompatButton btConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentControlTipsBinding((LinearLayout) rootView, btCancel, btConfirm,
                    tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate fragment control tips binding.
     *
     * @param inflater the inflater
     * @return the fragment control tips binding
     */
    public static FragmentControlTipsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate fragment control tips binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the fragment control tips binding
     */
    public static FragmentControlTipsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated without attaching, so bind receives the layout's own root. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_control_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
