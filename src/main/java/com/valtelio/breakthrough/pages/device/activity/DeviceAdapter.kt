/*
 * Binds each row of the device switch list from a MyCarDevice: a car label, the device serial
 * number, the brand logo loaded with Glide, and a check mark shown only on the row whose device id
 * matches the device held in BreakthroughApp.appState. The row's unbind button is hidden in every
 * bound row.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.MyCarDevice

class DeviceAdapter(val activity: SwitchDeviceActivity, layoutResId: Int, data: MutableList<MyCarDevice>) :
    BaseQuickAdapter<MyCarDevice, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyCarDevice) {
        bindItem(holder, item)
    }

    fun bindItem(holder: BaseViewHolder, item: MyCarDevice) {
        val brandLogo = holder.getView<ImageView>(R.id.ivBrand)
        val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
        val tvCarInfo = holder.getView<TextView>(R.id.tvCarInfo)
        val tvDeviceId = holder.getView<TextView>(R.id.tvDeviceId)
        val btnUnbind: View = holder.getView<TextView>(R.id.unbind_btn)
        val appState = BreakthroughApp.appState
        ivSelected.setImageResource(R.mipmap.ic_device_selected)
        btnUnbind.visibility = View.GONE

        // Brand and series are added only when non-null, each followed by a space. A car with only
        // license "AB123" shows "AB123", and one with all three shows "Brand Series AB123".
        val car = StringBuilder()
        if (item.carInfo.carBrandName != null) car.append(item.carInfo.carBrandName).append(" ")
        if (item.carInfo.carSeriesName != null) car.append(item.carInfo.carSeriesName).append(" ")
        car.append(item.carInfo.license)
        tvCarInfo.text = car.toString()
        tvDeviceId.text = String.format(activity.getString(R.string.my_device_id), item.device.serialNumber)// 设备id
        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
        // shift when the selection moves.
        ivSelected.visibility = if (appState.deviceInfo != null && appState.deviceInfo?.id == item.device.id) View.VISIBLE else View.INVISIBLE
        Glide.with(holder.itemView)
            .load(item.carInfo.carBrandLogoUrl)
            .error(R.mipmap.img_placeholder)
            .placeholder(R.mipmap.img_placeholder)
            .centerInside()
            .into(brandLogo)

    }

}
