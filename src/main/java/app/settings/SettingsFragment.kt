/*
 * Shows a header text, a settings button and a list of three entries, each of which can open
 * another activity when tapped. The list comes from a lazily built settingItems list that feeds a
 * ClickableListAdapter. The adapter binds each row through bindSettingItem and sends taps back to
 * this fragment's onItemClick. A tap checks BreakthroughApp.deviceInfo at that moment, then either
 * shows a toast or starts the entry's activity with its title text. The header text is set from
 * the device serial number in initViews and replaced by the stored login account in onResume.
 */
package app.settings

import adapter.ClickableListAdapter
import adapter.ClickableListAdapter.OnItemClickListener
import adapter.ClickableListAdapter.SparseViewHolder
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentTabProfileBinding
import app.settings2.ToolbarHelper
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.device.activity.MyDevicesActivity
import com.valtelio.breakthrough.pages.profile.activity.MyInsurancesActivity
import com.valtelio.breakthrough.pages.profile.activity.ProfileSettingActivity
import com.valtelio.breakthrough.pages.profile.activity.RechargeHistoriesActivity
import com.valtelio.breakthrough.pojo.DeviceInfo
import com.valtelio.breakthrough.pojo.m2.SettingItem
import util.ViewUtils

class SettingsFragment : BaseFragment<FragmentTabProfileBinding>(), OnItemClickListener {

    companion object Factory {
        fun createInstance(): SettingsFragment {
            val fragment = SettingsFragment()
            // The empty Bundle gives the fragment non-null arguments, though nothing is put in it.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getViewBing(): FragmentTabProfileBinding {
        return FragmentTabProfileBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        ToolbarHelper.addStatusBarPadding(requireContext(), viewBinding.layoutTop)
        val deviceInfo = BreakthroughApp.deviceInfo
        // A null deviceInfo sets the text to null, which shows as empty.
        viewBinding.tvPhone.text = deviceInfo?.serialNumber
        setupRecycler()
    }

    override fun addEvents() {
        // A click on ivSetting opens ProfileSettingActivity, passing the setting string as its
        // title.
        ViewUtils.setOnClick(viewBinding.ivSetting, this::openProfileSetting)
    }

    private fun openProfileSetting(view: View) {
        startActivity(
            ProfileSettingActivity::class.java,
            getString(R.string.setting)
        )
    }

    private fun setupRecycler() {
        // Tells RecyclerView that content changes won't change its own size, so it can skip
        // re-measuring itself; the list here holds a fixed set of entries.
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Reading settingItems here triggers the lazy build if it has not run yet.
        val adapter = object : ClickableListAdapter(settingItems) {
            override fun convertItem(holder: SparseViewHolder, item: Any, position: Int) {
                // The cast holds because the adapter is only given settingItems, whose elements
                // are all SettingItem.
                bindSettingItem(holder, item as SettingItem, position)
            }

            override fun getLayoutId(type: Int): Int {
                // Every row uses the same layout, whatever the view type.
                return R.layout.item_common_setting
            }

            override fun getItemClickListener(): OnItemClickListener {
                return this@SettingsFragment
            }

            private fun bindSettingItem(
                holder: SparseViewHolder, data: SettingItem, position: Int
            ) {
                val tvTitle = holder.getTextView(R.id.tvTitle)
                val tvContent = holder.getTextView(R.id.tvContent)
                tvTitle?.text = getString(data.titleTextId)
                tvContent?.text = data.contentText
                // A null titleDrawableId skips the left icon.
                data.titleDrawableId?.let {
                    var titleDrawable: Drawable? =
                        ContextCompat.getDrawable(requireContext(), it)
                    if (titleDrawable != null) {
                        // setCompoundDrawables draws a drawable within its current bounds, so
                        // these are set to 0,0,minimumWidth,minimumHeight first; with empty bounds
                        // the icon would not show.
                        titleDrawable.setBounds(
                            0, 0, titleDrawable.minimumWidth,
                            titleDrawable.minimumHeight
                        )
                        tvTitle?.setCompoundDrawables(titleDrawable, null, null, null)
                    }
                }
                var arrowRight: Drawable? =
                    ContextCompat.getDrawable(requireContext(), R.mipmap.arrow_right_grey)
                if (arrowRight != null) {
                    arrowRight.setBounds(
                        0,
                        0,
                        arrowRight.minimumWidth,
                        arrowRight.minimumHeight
                    )
                    // Every row gets the grey arrow on the right of its content text.
                    tvContent?.setCompoundDrawables(null, null, arrowRight, null)
                }
            }
        }
        viewBinding.recyclerView.adapter = adapter
    }

    // Entries only open when a device is bound
    override fun onItemClick(view: View, position: Int) {
        // deviceInfo is read at tap time, so binding a device later enables the entries without
        // rebuilding the list.
        val current: DeviceInfo? = BreakthroughApp.deviceInfo
        if (current == null) {
            ToastUtils.showShort(R.string.tips_device_bound)
        } else {
            // An entry with a null cls does nothing on tap; the same position picks both the
            // activity class and its title.
            settingItems[position].cls?.let {
                startActivity(
                    it,
                    getString(settingItems[position].titleTextId)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing key yields "". This runs on every resume, so it replaces the serial number set
        // in initViews.
        val account = myPreferences.getString("login_account", "")
        viewBinding.tvPhone.text = account
    }

    /**
     * Implements the function type () -> ArrayList<SettingItem>, so the object can be passed
     * straight to lazy as its initializer.
     */
    private object SettingItemsProvider : () -> ArrayList<SettingItem> {
        override fun invoke(): ArrayList<SettingItem> {
            // Each entry has empty content text, so a row shows only its title, icon and arrow.
            return arrayListOf(
                SettingItem(
                    R.string.my_insurances, R.mipmap.ic_profile_insurance, "",
                    cls = MyInsurancesActivity::class.java
                ),
                SettingItem(
                    R.string.recharge_histories, R.mipmap.ic_profile_recharge, "",
                    cls = RechargeHistoriesActivity::class.java
                ),
                SettingItem(
                    R.string.my_devices, R.mipmap.ic_profile_device, "",
                    cls = MyDevicesActivity::class.java
                )
            )
        }
    }

    /**
     * lazy in its default synchronized mode builds the list once per fragment instance; the
     * adapter and the click handler then share that same list.
     */
    private val settingItems: List<SettingItem> by lazy(SettingItemsProvider)
}
