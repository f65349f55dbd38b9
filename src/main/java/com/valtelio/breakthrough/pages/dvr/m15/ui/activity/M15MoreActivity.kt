/*
 * Shows a grid of extra menu entries and opens the screen for the one that is tapped. initMenus
 * gives one list to the adapter and also uses it to look up clicks, so a grid position is an index
 * into that list. The firmware entry starts M15FirmwareUpdateActivity with a plain Intent. Every
 * other entry goes through the base class's startActivity with its class, its title and an empty
 * Bundle.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import adapter.HomeMenuAdapter
import app.binding.ActivityMoreBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m15.base.BaseActivity
import com.valtelio.breakthrough.pojo.IconMenu
import menu.ApplicationMenuSource

class M15MoreActivity:BaseActivity<ActivityMoreBinding>() {
    private val applicationMenuList: ArrayList<IconMenu> by lazy {
        // Holds exactly one entry: the IconMenu that moreMenuItem returns. It is built the first
        // time initMenus reads it.
        arrayListOf(ApplicationMenuSource.MenuItemsHolder.moreMenuItem())
    }

    override val titleBar: Toolbar
        get() = viewBinding.titleBar.root as Toolbar

    override fun getTitleText(): String {
        return getString(R.string.more_title)
    }

    override fun initView() {
        viewBinding.titleBar.titleBar.tvTitle.text = getTitleText()
        initMenus()
    }

    override fun addEvent() {
    }

    override fun initData() {
    }

    override fun getViewBing(): ActivityMoreBinding {
        return ActivityMoreBinding.inflate(layoutInflater)
    }

    private fun initMenus() {
        val adapter = HomeMenuAdapter(this, applicationMenuList)
        viewBinding.applicationGrid.adapter = adapter
        viewBinding.applicationGrid.setOnItemClickListener { _, _, position, _ ->
            val menu = applicationMenuList[position]
            // Matched by title string id; an entry whose cls is null does nothing when tapped.
            when (menu.titleId) {
                R.string.menu_firmware -> startActivity(Intent(this, M15FirmwareUpdateActivity::class.java))
                else -> menu.cls?.let { startActivity(it, getString(menu.titleId), Bundle()) }
            }
        }
    }
}
