/*
 * Lets the user edit a car record passed in through the intent: choose a brand and a series on two
 * result-returning selector screens, type a license, then send the update to the presenter. The
 * record is held in carInfo, which every handler reads and writes, and initData must fill it
 * before initViews copies its brand, series and license into the views. Each selector result
 * updates both carInfo and the visible text, and a brand change resets the series id to -1, which
 * submitCarInfo treats as not chosen. After a successful update onCarInfoUpdated shows a dialog
 * and finishes with RESULT_OK.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.profile.activity.CarBrandActivity
import com.valtelio.breakthrough.pages.profile.activity.CarSeriesActivity
import com.valtelio.breakthrough.pojo.CarBrand
import com.valtelio.breakthrough.pojo.CarInfo
import com.valtelio.breakthrough.pojo.CarSeries
import app.binding.CarInfoBinding
import app.mvp.view.ProgressView
import app.presenter.CarDeviceUpdatePresenter
import app.dialog2.TipDialog
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartForResultContract
import transition.ActivityTransitionUtils
import util.setOnClick

class CarInfoActivity : MvpActivity<CarInfoBinding>(), ProgressView {
    override fun getViewBing(): CarInfoBinding  = CarInfoBinding.inflate(layoutInflater)
    
    /**
     * Stays null when the intent has no "car_info" extra; the safe calls then make most handlers
     * do nothing, and the series selector shows a toast instead.
     */
    private var carInfo: CarInfo? = null

    override fun initData() {
        carInfo = intent.getParcelableExtra("car_info")
    }

    override fun initViews() {
        viewBinding.tvCarBrand.text = carInfo?.carBrandName
        viewBinding.tvCarSeries.text = carInfo?.carSeriesName
        viewBinding.etCarLicense.setText(carInfo?.license)
    }

    override fun loadData() {}

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val brandLauncher = registerForActivityResult(StartForResultContract()) {
        onBrandResult(it)
    }

    private fun openBrandSelector(view : View) {
        val options = ActivityTransitionUtils.makeOptions(this@CarInfoActivity)
        brandLauncher.launch(Intent(this, CarBrandActivity::class.java), options)
    }

    private fun onBrandResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            LogUtils.i("brand select: $data")
            val brand = data?.getParcelableExtra<CarBrand>("car_brand")
            brand?.let {
                // Picking the brand already set returns early, so the current series is kept.
                if (it.id == carInfo?.carBrandId) {
                    return@let
                }
                carInfo?.carBrandId = it.id
                carInfo?.carBrandName = it.brandName
                viewBinding.tvCarBrand.text = it.brandName
                // A different brand invalidates the previously chosen series
                viewBinding.tvCarSeries.text = getString(R.string.tips_car_series)
                carInfo?.carSeriesId = -1
            }
        }
    }

    private val seriesLauncher = registerForActivityResult(StartForResultContract()) {
        onSeriesResult(it)
    }

    private fun openSeriesSelector(view : View) {
        // Launches only when a record is loaded and sends its current brand id as "brand_id"; with
        // no record, a toast asks for a brand instead.
        carInfo?.let {
            val intent = Intent(this@CarInfoActivity, CarSeriesActivity::class.java)
            intent.putExtra("brand_id", it.carBrandId)
            val options = ActivityTransitionUtils.makeOptions(this@CarInfoActivity)
            seriesLauncher.launch(intent, options)
        } ?: run {
            ToastUtils.showShort(R.string.tips_car_brand)
        }
    }

    private fun onSeriesResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val series = data?.getParcelableExtra<CarSeries>("car_series")
            // A cancelled result or a missing "car_series" extra leaves the current series
            // unchanged.
            series?.let {
                carInfo?.carSeriesId = series.id
                carInfo?.carSeriesName = series.name
                viewBinding.tvCarSeries.text = series.name
            }
        }
    }

    override fun addEvents() {
        viewBinding.tvCarBrand.setOnClick(::openBrandSelector)
        viewBinding.tvCarSeries.setOnClick(::openSeriesSelector)
        viewBinding.btConfirm.setOnClick(::onSubmitClick)
    }

    private fun onSubmitClick(view : View) {
        submitCarInfo()
    }

    private fun submitCarInfo() {
        // Checks run in order, series then license, and the first failure shows a toast and stops.
        // For example, right after switching brands the series id is -1, so only the series tip
        // appears, even if a license is typed.
        carInfo?.run {
            val brandId = carBrandId
            val series = carSeriesId
            val license = viewBinding.etCarLicense.text.toString()
            if (series == -1) {
                ToastUtils.showShort(R.string.tips_car_series)
                return
            }
            if (license.isEmpty()) {
                ToastUtils.showShort(R.string.hint_enter_car_license)
                viewBinding.etCarLicense.requestFocus()
                return
            }
            // Inside run, id, carBrandId and carSeriesId resolve on the carInfo receiver, so the
            // record's own id is sent.
            mPresenter.updateCarDevice(id, brandId, series, license)
        }
    }

    // A new presenter is created on each access
    override val mPresenter: CarDeviceUpdatePresenter
        get() = CarDeviceUpdatePresenter(this)

    override fun onCarInfoUpdated() {
        val tipDialog = TipDialog(getString(R.string.update_success), object : TipDialog.TipListener {
            override fun onConfirm() {
                // The empty Intent carries no extras, so the caller learns only that the result
                // was RESULT_OK.
                setResult(RESULT_OK, Intent())
                finish()
            }
        })
        // showAllowingStateLoss lets the dialog show even after the activity's state has been
        // saved.
        tipDialog.showAllowingStateLoss(supportFragmentManager, TipDialog::class.java.simpleName)
    }
}
