/*
 * Shows two menu grids: one holding only the firmware-update entry, and one built from
 * ApplicationMenuSource's first, second and third menus. Tapping the firmware entry opens
 * M1SFirmwareUpdateActivity; tapping a steward entry opens that menu's cls with its title, and an
 * entry without a cls does nothing.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import adapter.HomeMenuAdapter
import android.content.Intent
import menu.ApplicationMenuSource
import app.binding.M1sMoreBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.IconMenu

class M1SMoreActivity : BaseActivity<M1sMoreBinding>() {
    private val firmwareMenu = IconMenu(
        R.string.menu_firmware,
        R.mipmap.ic_menu_firmware,
        cls = M1SFirmwareUpdateActivity::class.java
    )
    /**
     * Both lists are lazy, so they are built on first use in initViews.
     */
    private val firmwareMenus by lazy { listOf(firmwareMenu) }
    /**
     * The list order fixes grid positions: 0 is firstMenu, 1 secondMenu, 2 thirdMenu.
     */
    private val moreMenus by lazy { ApplicationMenuSource.let { listOf(it.firstMenu(), it.secondMenu(), it.thirdMenu()) } }
    override fun getViewBing(): M1sMoreBinding {
        return M1sMoreBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.more_title)
        val adapter = HomeMenuAdapter(this, firmwareMenus)
        viewBinding.gvApplication.adapter = adapter
        viewBinding.gvApplication.setOnItemClickListener { _, _, position, _ ->
            if (firmwareMenus.getOrNull(position) != null) {
                startActivity(Intent(this, M1SFirmwareUpdateActivity::class.java))
            }
        }
        viewBinding.gvSteward.adapter = HomeMenuAdapter(this, moreMenus)
        viewBinding.gvSteward.setOnItemClickListener { _, _, position, _ ->
            val menu = moreMenus.getOrNull(position) ?: return@setOnItemClickListener
            val cls = menu.cls ?: return@setOnItemClickListener
            // The title passed along is the resolved string of the same menu checked above.
            startActivity(cls, getString(moreMenus[position].titleId))
        }
    }

    override fun addEvents() = Unit

    override fun initData() = Unit
}
