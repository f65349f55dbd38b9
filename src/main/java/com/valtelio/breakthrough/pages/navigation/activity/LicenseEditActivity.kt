/*
 * Lets the user enter a license as one province character picked from a grid, followed by up to
 * six characters from a keypad grid. Both grids use one four-column RecyclerView, and its backing
 * list `items` is swapped between provinceItems and keyItems. provinceMode records which set is
 * showing, and LicenseItemAdapter reads it along with selectedProvince to highlight the chosen
 * province. At start, a saved seven-character value from SP2 "car_license" is split back into
 * province and remainder. On completion the two texts are joined and saved, and "travel_switch" is
 * set too when the launching intent asked for it.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import androidx.recyclerview.widget.GridLayoutManager
import app.binding.LicenseEditBinding
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.ItemInfo
import ui.widget.GridSpacingDecoration
import util.ViewUtils

class LicenseEditActivity: BaseActivity<LicenseEditBinding>(){

    /**
     * Read from the "need_save_config" extra in initViews; false when the extra is absent, so only
     * "car_license" is written.
     */
    private var needSaveConfig = false//保存时是否同时打开出行开关
    /**
     * Read by LicenseItemAdapter on every bind to decide whether to apply the selection highlight;
     * changed only by showKeyItems and showProvinceItems.
     */
    var provinceMode = true//省份、关键字输入两种模式间切换
    /**
     * Index into provinceItems, not into keyItems. Its default of 0 means the first province is
     * highlighted when nothing was restored.
     */
    var selectedProvince = 0
    /**
     * Thirty-one entries; a grid position in province mode equals the index here, and
     * restoreSavedLicense matches titles against the saved first character.
     */
    private val provinceItems by lazy{//省份
        arrayListOf(
            ItemInfo(getString(R.string.province_1)),
            ItemInfo(getString(R.string.province_2)),
            ItemInfo(getString(R.string.province_3)),
            ItemInfo(getString(R.string.province_4)),
            ItemInfo(getString(R.string.province_5)),
            ItemInfo(getString(R.string.province_6)),
            ItemInfo(getString(R.string.province_7)),
            ItemInfo(getString(R.string.province_8)),
            ItemInfo(getString(R.string.province_9)),
            ItemInfo(getString(R.string.province_10)),
            ItemInfo(getString(R.string.province_11)),
            ItemInfo(getString(R.string.province_12)),
            ItemInfo(getString(R.string.province_13)),
            ItemInfo(getString(R.string.province_14)),
            ItemInfo(getString(R.string.province_15)),
            ItemInfo(getString(R.string.province_16)),
            ItemInfo(getString(R.string.province_17)),
            ItemInfo(getString(R.string.province_18)),
            ItemInfo(getString(R.string.province_19)),
            ItemInfo(getString(R.string.province_20)),
            ItemInfo(getString(R.string.province_21)),
            ItemInfo(getString(R.string.province_22)),
            ItemInfo(getString(R.string.province_23)),
            ItemInfo(getString(R.string.province_24)),
            ItemInfo(getString(R.string.province_25)),
            ItemInfo(getString(R.string.province_26)),
            ItemInfo(getString(R.string.province_27)),
            ItemInfo(getString(R.string.province_28)),
            ItemInfo(getString(R.string.province_29)),
            ItemInfo(getString(R.string.province_30)),
            ItemInfo(getString(R.string.province_31)),
        )
    }
    /**
     * Thirty-five entries: the letter resources, then ten digits, then R.string.back, whose title
     * the click handler compares against to treat that cell as delete.
     */
    private val keyItems by lazy{//关键字
        arrayListOf(
            ItemInfo(getString(R.string.a)),
            ItemInfo(getString(R.string.b)),
            ItemInfo(getString(R.string.c)),
            ItemInfo(getString(R.string.d)),
            ItemInfo(getString(R.string.e)),
            ItemInfo(getString(R.string.f)),
            ItemInfo(getString(R.string.g)),
            ItemInfo(getString(R.string.h)),
            ItemInfo(getString(R.string.j)),
            ItemInfo(getString(R.string.k)),
            ItemInfo(getString(R.string.l)),
            ItemInfo(getString(R.string.m)),
            ItemInfo(getString(R.string.n)),
            ItemInfo(getString(R.string.p)),
            ItemInfo(getString(R.string.q)),
            ItemInfo(getString(R.string.r)),
            ItemInfo(getString(R.string.s)),
            ItemInfo(getString(R.string.t)),
            ItemInfo(getString(R.string.u)),
            ItemInfo(getString(R.string.v)),
            ItemInfo(getString(R.string.w)),
            ItemInfo(getString(R.string.x)),
            ItemInfo(getString(R.string.y)),
            ItemInfo(getString(R.string.z)),
            ItemInfo(getString(R.string.zero)),
            ItemInfo(getString(R.string.one)),
            ItemInfo(getString(R.string.two)),
            ItemInfo(getString(R.string.three)),
            ItemInfo(getString(R.string.four)),
            ItemInfo(getString(R.string.five)),
            ItemInfo(getString(R.string.six)),
            ItemInfo(getString(R.string.seven)),
            ItemInfo(getString(R.string.eight)),
            ItemInfo(getString(R.string.nine)),
            ItemInfo(getString(R.string.back)),
        )
    }
    /**
     * The one list given to the adapter; it is changed in place, so each change must be followed
     * by a notify call.
     */
    private val items = arrayListOf<ItemInfo>()
    private val adapter by lazy{
        LicenseItemAdapter(this@LicenseEditActivity, R.layout.item_province_header, items)
    }

    override fun getViewBing() = LicenseEditBinding.inflate(layoutInflater)

    override fun initViews(){
        needSaveConfig = intent.getBooleanExtra("need_save_config", false)
        // Must run before setupRecyclerView so selectedProvince is already set when the province
        // grid first binds.
        restoreSavedLicense()
        setupRecyclerView()
    }

    override fun initData(){
    }

    override fun addEvents(){
        ViewUtils.setOnClick(viewBinding.btnBack){
            finish()
        }
        ViewUtils.setOnClick(viewBinding.province){
            //切换到省份模式以编辑省份
            if(!provinceMode){
                showProvinceItems()
            }
        }
        ViewUtils.setOnClick(viewBinding.licenseInput){
            //切换到关键字模式以编辑车牌号
            if(provinceMode){
                showKeyItems()
            }
        }
        ViewUtils.setOnClick(viewBinding.btnComplete){
            val provinceStr = viewBinding.province.text.toString()
            val licenseStr = viewBinding.licenseInput.text.toString()
            // Totals from 2 to 6 are rejected. 0 (both empty) and 1 (province only) are saved as
            // they are, and 7 is a full plate: province plus six keypad characters, which is the
            // most the keypad allows.
            val count = provinceStr.length + licenseStr.length
            if(count > 1 && count < 7){
                ToastUtils.showShort(R.string.tip_car_license_invalid)
            }else{
                // Saved as a plain concatenation; restoreSavedLicense only reads it back when it
                // is exactly seven characters, so shorter accepted values are not restored.
                BreakthroughApp.SP2.edit()
                    .putString("car_license", "$provinceStr$licenseStr")
                    .apply()
                if(needSaveConfig){//同时打开出行开关
                    BreakthroughApp.SP2.edit()
                        .putBoolean("travel_switch", true)
                        .apply()
                }
                finish()
            }
        }
    }

    /**
     * @description 切换到keyItems
     * @return Unit
     */
    private fun showKeyItems(){
        provinceMode = false
        // The removal is notified with the old size before clearing, and the insertion with the
        // new size after adding. Swapping this order would report wrong ranges (35 versus 31
        // items).
        adapter.notifyItemRangeRemoved(0, items.size)
        items.clear()
        items.addAll(keyItems)
        adapter.notifyItemRangeInserted(0, items.size)
    }

    /**
     * @description 切换到provinceItems
     * @return Unit
     */
    private fun showProvinceItems(){
        provinceMode = true
        adapter.notifyItemRangeRemoved(0, items.size)
        items.clear()
        items.addAll(provinceItems)
        adapter.notifyItemRangeInserted(0, items.size)
    }

    /**
     * @description 回显保存的车牌号和省份
     * @return Unit
     */
    private fun restoreSavedLicense(){
        // An empty default means a missing key behaves like no saved license.
        val savedLicense = BreakthroughApp.SP2.getString("car_license", "")
        if(!savedLicense.isNullOrEmpty() && savedLicense.length == 7){
            // Characters 2 through 7 go to the keypad field; the first character is handled as the
            // province below.
            viewBinding.licenseInput.setText(savedLicense.substring(1, savedLicense.length))
            val savedProvince = savedLicense.first().toString()
            // Every province is checked. If none matches the first character, the province field
            // stays blank but the rest is still shown.
            provinceItems.forEachIndexed{index, province ->
                when(savedProvince){
                    province.title -> {
                        selectedProvince = index
                        viewBinding.province.setText(savedProvince)
                    }
                }
            }
        }
        // The selected state follows whether the field has text, here and after every keypad
        // click.
        viewBinding.licenseInput.isSelected = viewBinding.licenseInput.text.isNotEmpty()
    }

    private fun setupRecyclerView(){
        // Starts with provinces, matching provinceMode's initial true.
        items.addAll(provinceItems)
        //四列
        val gridLayoutManager = GridLayoutManager(this@LicenseEditActivity, 4)
        viewBinding.recyclerView.layoutManager = gridLayoutManager
        viewBinding.recyclerView.addItemDecoration(GridSpacingDecoration(4))
        viewBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if(provinceMode){
                // In this mode items holds provinceItems, so position is also the provinceItems
                // index.
                selectedProvince = position
                viewBinding.province.setText(items[position].title)
                //切换到关键词
                showKeyItems()
            }else{
                val oldText = viewBinding.licenseInput.text.toString()
                val item = items[position].title
                // Delete removes the last character and does nothing on an empty field.
                if(item == getString(R.string.back)){
                    if(oldText.isNotEmpty()){
                        viewBinding.licenseInput.setText(oldText.substring(0, oldText.length - 1))//删一位
                    }
                }else{
                    // Limits the keypad part to six characters, so with one province character the
                    // total is at most seven.
                    if(oldText.length >= 6){
                        return@setOnItemClickListener
                    }
                    viewBinding.licenseInput.setText(oldText+item)
                }
                viewBinding.licenseInput.isSelected = viewBinding.licenseInput.text.isNotEmpty()
            }
        }
    }
}
