/*
 * Collects a device's serial number and password, plus an optional car brand, series and plate,
 * and passes them to CarBindPresenter. CarBrandActivity and CarSeriesActivity return the brand and
 * series through activity-result launchers. They are kept as ids, where 0 means none. The
 * presenter reports success through onDeviceBound, and the screen then closes with RESULT_OK.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.BindCarDeviceBinding
import app.dialog2.TipDialog
import app.mvp.view.DeviceInfoView
import app.presenter.CarBindPresenter
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.profile.activity.CarBrandActivity
import com.valtelio.breakthrough.pages.profile.activity.CarSeriesActivity
import com.valtelio.breakthrough.pojo.CarBrand
import com.valtelio.breakthrough.pojo.CarSeries
import com.valtelio.breakthrough.pojo.DeviceInfo

/**
 * 绑定设备：输入设备号和密码，可选车辆品牌、车系和车牌
 */
class BindCarDeviceActivity : MvpActivity<BindCarDeviceBinding>(), DeviceInfoView {

    /** 0 means not chosen, as for the devices that have no car info. */
    private var carBrandId = 0
    private var carSeriesId = 0

    override val mPresenter: CarBindPresenter = CarBindPresenter(this)

    override fun getViewBing(): BindCarDeviceBinding = BindCarDeviceBinding.inflate(layoutInflater)

    /**
     * Registered as property initializers, before the activity starts, as
     * registerForActivityResult requires.
     */
    private val brandLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBrandResult(it) }

    private val seriesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSeriesResult(it) }

    override fun initViews() {}

    override fun initData() {}

    override fun loadData() {}

    override fun addEvents() {
        viewBinding.trCarBrand.setOnClickListener {
            brandLauncher.launch(Intent(this, CarBrandActivity::class.java))
        }
        viewBinding.trCarSeries.setOnClickListener {
            // The series list is per brand and gets the brand id as "brand_id", so it can't open
            // before a brand is chosen.
            if (carBrandId == 0) {
                ToastUtils.showShort(R.string.tips_car_brand)
            } else {
                seriesLauncher.launch(Intent(this, CarSeriesActivity::class.java).putExtra("brand_id", carBrandId))
            }
        }
        viewBinding.btConfirm.setOnClickListener { submit() }
    }

    private fun onBrandResult(result: ActivityResult) {
        val brand = result.data?.getParcelableExtra<CarBrand>("car_brand")
        // A canceled pick, missing data or the brand already chosen changes nothing: picking brand
        // 5 again while brand 5 is set keeps its series.
        if (result.resultCode != RESULT_OK || brand == null || brand.id == carBrandId) return
        carBrandId = brand.id
        viewBinding.tvCarBrand.text = brand.brandName
        // A new brand needs its own series.
        carSeriesId = 0
        viewBinding.tvCarSeries.text = getString(R.string.tips_car_series)
    }

    private fun onSeriesResult(result: ActivityResult) {
        val series = result.data?.getParcelableExtra<CarSeries>("car_series")
        // A canceled pick keeps the current series.
        if (result.resultCode != RESULT_OK || series == null) return
        carSeriesId = series.id
        viewBinding.tvCarSeries.text = series.name
    }

    private fun submit() {
        // Both fields are trimmed, so input of spaces only counts as empty.
        val serialNumber = viewBinding.etDeviceId.text.toString().trim()
        val password = viewBinding.etDevicePassword.text.toString().trim()
        if (serialNumber.isEmpty()) {
            ToastUtils.showShort(R.string.tips_device_id_empty)
            return
        }
        if (password.isEmpty()) {
            ToastUtils.showShort(R.string.tips_device_password_empty)
            return
        }
        // A brand without a series is refused. No brand and no series (0 and 0) passes, and the
        // device is bound without car info.
        if (carBrandId != 0 && carSeriesId == 0) {
            ToastUtils.showShort(R.string.tips_car_series)
            return
        }
        val license = viewBinding.etCarLicense.text.toString().trim()
        // A blank plate is sent as null rather than as an empty string.
        mPresenter.bindCarDevice(carBrandId, carSeriesId, serialNumber, password, license.ifEmpty { null })
    }

    override fun onDeviceBound(deviceInfo: DeviceInfo?) {
        // Confirming returns RESULT_OK, so the device list reloads.
        TipDialog(getString(R.string.bind_success), object : TipDialog.TipListener {
            override fun onConfirm() {
                setResult(RESULT_OK)
                finish()
            }
        }).showAllowingStateLoss(supportFragmentManager, TipDialog::class.java.simpleName)
    }

    override fun onBindFailed() {}
}
