/*
 * Hosts a scan-kit RemoteView that reads one QR or DataMatrix code. The first result with a
 * non-empty value is saved to myPreferences under device_name, and the screen then returns
 * RESULT_OK and closes. The view is built and added in onCreate, and each later lifecycle callback
 * is forwarded to it. The back button closes without a result, and the torch button toggles the
 * light.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BaseActivity
import app.binding.ScanCodeBinding
import app.settings2.DeviceModels
import util.setOnClick

class ScanCodeActivity : BaseActivity<ScanCodeBinding>() {

    private var remoteView: RemoteView? = null

    override fun getViewBing(): ScanCodeBinding {
        return ScanCodeBinding.inflate(layoutInflater)
    }

    override fun addEvents() {

        viewBinding.backButton.setOnClick {
            finish()
        }

        viewBinding.torchButton.setOnClick {
            remoteView?.switchLight()
        }
    }

    override fun initViews() {
        // The tip naming the device model is set only when BreakthroughApp.deviceInfo is present;
        // otherwise the text is left unchanged.
        BreakthroughApp.deviceInfo?.let {
            viewBinding.scanTipView.text =
                "请打开突破者${DeviceModels.modelName(it.type)}设备，点击主页\"手机互联\"图标\n然后选择\"突破者导航\"选项，扫描二维码"
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val container = viewBinding.container
        val density = resources.displayMetrics.density
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels

        val rect = Rect()

        // The scan box is a 500dp square centred on the screen: with density 2 and a 1080x1920
        // screen, cameraWidth is 1000 and the box spans 40 to 1040 across and 460 to 1460 down.
        val cameraWidth = (500 * density).toInt()

        rect.left = screenWidth / 2 - cameraWidth / 2
        rect.right = screenWidth / 2 + cameraWidth / 2
        rect.top = screenHeight / 2 - cameraWidth / 2
        rect.bottom = screenHeight / 2 + cameraWidth / 2

        // Continuous scanning is off, so scanning stops after one result is delivered.
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
            .setContinuouslyScan(false)
            .setFormat(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).build()

        // The view receives onCreate with the saved state before it is attached and before the
        // forwarded onStart and onResume calls.
        remoteView?.onCreate(savedInstanceState)

        // 识别结果回调的监听
        remoteView?.setOnResultCallback(object : OnResultCallback {
            override fun onResult(result: Array<out HmsScan>?) {
                if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(
                        result[0].originalValue
                    )
                ) {
                    //扫码成功
                    val originalValue = result[0].originalValue

                    LogUtils.d("=========================================${originalValue}")
                    // No data is put into the result intent; the caller reads the scanned value
                    // from myPreferences.
                    myPreferences.edit().putString("device_name", originalValue)
                        .apply()
                    setResult(RESULT_OK)
                    finish()
                }
            }
        })

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(remoteView, params)
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }
}
