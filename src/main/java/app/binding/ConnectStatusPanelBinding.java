/*
 * Wraps an already inflated status panel whose LinearLayout root holds seven text views for
 * connection, electricity, id, location, period, switch and voltage status. Only bind is provided,
 * so the caller supplies a view from an existing tree and bind resolves each text view beneath it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtelio.breakthrough.R;

/**
 * The type Connect status panel binding.
 */
public final class ConnectStatusPanelBinding implements ViewBinding {

    
    /**
     * The view given to bind, cast to LinearLayout; a panel with another root type fails with
     * ClassCastException.
     */
    public final LinearLayout root;

    
    public final TextView tvConnectStatus;

    
    public final TextView tvElectricityStatus;

    
    public final TextView tvId;

    
    public final TextView tvLocationStatus;

    
    public final TextView tvPeriod;

    
    public final TextView tvSwitchStatus;

    
    public final TextView tvVoltageStatus;

    public ConnectStatusPanelBinding(LinearLayout root, TextView tvConnectStatus,
            TextView tvElectricityStatus, TextView tvId, TextView tvLocationStatus,
            TextView tvPeriod, TextView tvSwitchStatus, TextView tvVoltageStatus) {
        this.root = root;
        this.tvConnectStatus = tvConnectStatus;
        this.tvElectricityStatus = tvElectricityStatus;
        this.tvId = tvId;
        this.tvLocationStatus = tvLocationStatus;
        this.tvPeriod = tvPeriod;
        this.tvSwitchStatus = tvSwitchStatus;
        this.tvVoltageStatus = tvVoltageStatus;
    }
    /**
     * Returns the root the constructor stored, so no lookup happens on each call.
     */
    @Override
    
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Bind connect status panel binding.
     *
     * @param rootView the root view
     * @return the connect status panel binding
     */
    public static ConnectStatusPanelBinding bind(View rootView) {
        int id;
        // Seven lookups share one failure path: each sets id before searching, so a break reports
        // exactly the first absent text view in this order.
        missingId:
        {
            id = R.id.tvConnectStatus;
            TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectStatus == null) {
                break missingId;
            }

            id = R.id.tvElectricityStatus;
            TextView tvElectricityStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvElectricityStatus == null) {
                break missingId;
            }

            id = R.id.tvId;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tvLocationStatus;
            TextView tvLocationStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationStatus == null) {
                break missingId;
            }

            id = R.id.tv_period;
            TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriod == null) {
                break missingId;
            }

            id = R.id.tvSwitchStatus;
            TextView tvSwitchStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchStatus == null) {
                break missingId;
            }

            id = R.id.tvVoltageStatus;
            TextView tvVoltageStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvVoltageStatus == null) {
                break missingId;
            }

            // Constructed only when all seven views were found, so no field of the binding is ever
            // null.
            return new ConnectStatusPanelBinding((LinearLayout) rootView, tvConnectStatus,
                    tvElectricityStatus, tvId, tvLocationStatus, tvPeriod, tvSwitchStatus,
                    tvVoltageStatus);
        }
        // The id left from the failed lookup is turned into a resource name and appended to a
        // fixed prefix to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
