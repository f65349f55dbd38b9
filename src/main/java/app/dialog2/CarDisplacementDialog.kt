/*
 * Edits the car's engine displacement and shows the stored licence plate, both kept in `prefs2`
 * under `car_license` and `car_displacement`. The licence is not edited here: tapping it opens
 * `LicenseEditActivity`, and `onResume` reloads both values when the dialog comes back into view.
 * Saving needs a stored licence and a non-empty displacement. On success it writes the
 * displacement, notifies the optional listener, and then dismisses.
 */
package app.dialog2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.DisplacementBinding
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BaseDialogFragment
import com.valtelio.breakthrough.pages.navigation.activity.LicenseEditActivity
import util.ViewUtils

class CarDisplacementDialog : BaseDialogFragment<DisplacementBinding>() {
    private var listener: SaveListener? = null

    override fun createBinding(): DisplacementBinding {
        return DisplacementBinding.inflate(layoutInflater)
    }

    override fun initViews() {

    }

    override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.carLicense) { onLicenseEditClick(it) }
        ViewUtils.setOnClick(viewBinding.btConfirm) { onSaveClick(it) }
    }

    /**
     * Both fields are reloaded each time the dialog comes back into view. This picks up a licence
     * changed in the editor, but it also replaces any displacement typed and not yet saved with
     * the stored value.
     */
    override fun onResume() {
        super.onResume()
        val license = BreakthroughApp.appState.prefs2.getString("car_license", "")
        viewBinding.carLicense.text = license
        var displacement = BreakthroughApp.appState.prefs2.getString("car_displacement", "")
        viewBinding.etDisplacement.setText(displacement)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(true)
    }

    fun setSaveListener(listener: SaveListener) {
        this.listener = listener
    }

    private fun onLicenseEditClick(view: View) {
        startActivity(Intent(context, LicenseEditActivity::class.java))
    }

    private fun onSaveClick(view: View) {
        val state = BreakthroughApp.appState
        val carLicense = state.prefs2.getString("car_license", "")
        val displacement = viewBinding
            .etDisplacement.text.toString()

        // The licence is checked in prefs, not in the label, so only a saved plate counts. When
        // none is stored, a toast is shown and nothing is written.
        if (carLicense.isNullOrEmpty()) {
            ToastUtils.showShort("请输入车牌号码")
            return
        }

        if (displacement.isEmpty()) {
            ToastUtils.showShort("请输入汽车排量")
            return
        }

        state.prefs2.edit().putString("car_displacement", displacement).apply()

        // The value is stored even when no listener was set. In that case nobody is told about the
        // save.
        listener?.onSaved()
        dismiss()
    }

    interface SaveListener {
        fun onSaved()
    }
}
