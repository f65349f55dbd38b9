/*
 * Turns the device's electric fence on or off and picks its radius from six fixed values through
 * the settings presenter. Switching it on opens a single-choice dialog whose confirm button sends
 * the fence on with the chosen radius; switching it off sends it off with no radius. selectedIndex
 * is shared state: showSetting sets it from the stored radius, the dialog changes it, and the
 * radius text is drawn from it after a load and after a save.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.binding.ElectricFenceBinding
import app.mvp.view.SettingView
import app.presenter.DeviceSettingsPresenter
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.DeviceSetting

class ElectricFenceActivity : MvpActivity<ElectricFenceBinding>(), SettingView {

    /**
     * Index into radiusOptions; it starts at 1 (100 m) until showSetting finds the stored radius.
     */
    private var selectedIndex = 1
    private val radiusOptions = arrayListOf(50, 100, 200, 300, 500, 1000)

    override val mPresenter: DeviceSettingsPresenter
        get() = DeviceSettingsPresenter(this)

    override fun initData() {
    }

    override fun initViews() {
    }

    override fun getViewBing(): ElectricFenceBinding {
        return ElectricFenceBinding.inflate(layoutInflater)
    }

    override fun loadData() {
       mPresenter.loadSettings()
    }

    override fun addEvents() {
        viewBinding.switchButton.setOnClickListener {
            if (viewBinding.switchButton.isChecked) {
                // The switch is already checked when this runs, so the dialog opens from the on
                // state.
                showRadiusDialog(selectedIndex)
            } else {
                disableFence()
            }
        }
    }

    private fun showRadiusDialog(selectedIndex: Int) {
        val items = ArrayList<CharSequence>()
        for (radius in radiusOptions) {
            items.add("$radius ${getString(R.string.meter)}")
        }
        // Choices write selectedIndex immediately, but nothing is sent until confirm. Cancel flips
        // the switch back off.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.fence_radius)
            .setPositiveButton(R.string.confirm) { _, _ -> applyRadius() }
            .setNegativeButton(R.string.cancel) { _, _ ->
                viewBinding.switchButton.isChecked = !viewBinding.switchButton.isChecked
            }
            .setSingleChoiceItems(items.toTypedArray(), selectedIndex) { _, which ->
                this.selectedIndex = which
            }
            .create()
        dialog.show()
    }

    private fun disableFence() {
        mPresenter.setFenceStatus(false, null)
    }

    private fun applyRadius() {
        // selectedIndex always comes from the dialog's list or showSetting's match, so it stays
        // within the six options.
        mPresenter.setFenceStatus(true, radiusOptions[selectedIndex])
    }

    override fun showSetting(status: DeviceSetting) {
        status.defenseStatus?.let {
            viewBinding.switchButton.isChecked = it
            viewBinding.radiusLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        status.defenseRadius?.let {
            // A stored radius that matches no option leaves selectedIndex unchanged, so the text
            // shows the earlier choice.
            for ((index, radius) in radiusOptions.withIndex()) {
                if (radius == it.toInt()) {
                    selectedIndex = index
                }
            }
        }
        viewBinding.radiusText.text = "${radiusOptions[selectedIndex]} ${getString(R.string.meter)}"
    }

    /**
     * Runs after a save and reflects the switch's current state rather than any value from the
     * reply.
     */
    override fun onFenceStatusSaved() {
        viewBinding.radiusLayout.visibility =
            if (viewBinding.switchButton.isChecked) View.VISIBLE else View.GONE
        viewBinding.radiusText.text = "${radiusOptions[selectedIndex]} ${getString(R.string.meter)}"
    }
}
