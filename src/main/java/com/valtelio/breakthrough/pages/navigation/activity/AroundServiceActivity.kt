/*
 * Shows nearby-service categories in two four-column grids, a main one with titles and icons and a
 * second with titles only, and opens SearchPoiActivity with the tapped category's title. Each grid
 * is backed by a lazily built list and its adapter; initViews wires both grids, and each click
 * handler reads the title back from its list by the clicked position, so list order and cell order
 * must match.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.AroundServiceBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.ItemInfo
import util.DensityUtils
import statusbar.StatusBarHelper
import ui.widget.SpaceItemDecoration

class AroundServiceActivity : BaseActivity<AroundServiceBinding>() {
    override fun getViewBing(): AroundServiceBinding = AroundServiceBinding.inflate(layoutInflater)
    /**
     * Lazy, so the getString lookups run on first use, when setupMainGrid reaches mainAdapter, not
     * while the activity object is constructed; eight entries fill two rows of four.
     */
    private val mainItems: ArrayList<ItemInfo> by lazy {
        arrayListOf(
            ItemInfo(
                getString(R.string.around_toilet),
                R.mipmap.map_around_toilet,
            ),
            ItemInfo(
                getString(R.string.around_gas_station),
                R.mipmap.map_around_gas_station,
            ),
            ItemInfo(
                getString(R.string.around_parking),
                R.mipmap.map_around_parking,
            ),
            ItemInfo(
                getString(R.string.around_food),
                R.mipmap.map_around_food,
            ),
            ItemInfo(
                getString(R.string.around_hotel),
                R.mipmap.map_around_hotel,
            ),
            ItemInfo(
                getString(R.string.around_wash_car),
                R.mipmap.map_around_wash_car,
            ),
            ItemInfo(
                getString(R.string.around_bank),
                R.mipmap.map_around_bank,
            ),
            ItemInfo(
                getString(R.string.around_shopping),
                R.mipmap.map_around_shopping,
            )
        )
    }
    /**
     * Binds each mainItems entry into item_around_search with its title and icon.
     */
    private val mainAdapter: BaseQuickAdapter<ItemInfo, BaseViewHolder> by lazy { AroundServiceAdapter(R.layout.item_around_search, mainItems) }
    /**
     * Six entries in four columns give a full first row and a second row of two; reordering here
     * also changes which title a tap sends.
     */
    private val subItems: ArrayList<ItemInfo> by lazy {
        arrayListOf(
            ItemInfo(getString(R.string.around_gas_station)),
            ItemInfo(getString(R.string.around_wash_car)),
            ItemInfo(getString(R.string.around_motor_maintain)),
            ItemInfo(getString(R.string.around_service_area)),
            ItemInfo(getString(R.string.around_train_station)),
            ItemInfo(getString(R.string.around_airport))
        )
    }

    override fun initData() {
    }

    private val subAdapter: BaseQuickAdapter<ItemInfo, BaseViewHolder> by lazy {
        AroundServiceSubAdapter(
            R.layout.item_around_search,
            subItems
        )
    }


    private fun setupSubGrid() {
        // Four columns, the same span count passed to SpaceItemDecoration below, so the two values
        // should change together.
        var gridLayoutManager = GridLayoutManager(this, 4)
        viewBinding.journeyList.layoutManager = gridLayoutManager
        // The 10 dp gap is converted to pixels by DensityUtils before reaching the decoration.
        viewBinding.journeyList.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(10.0f), 4))
        viewBinding.journeyList.adapter = subAdapter
        // Position 2, for example, sends the motor-maintenance title as intent_title.
        subAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, SearchPoiActivity::class.java).apply {
                putExtra("intent_title", subItems[position].title)
            }
            startActivity(intent)
        }
    }

    private fun setupMainGrid() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.around_services)
        var gridLayoutManager = GridLayoutManager(this, 4)
        viewBinding.useFrequentlyList.layoutManager = gridLayoutManager
        viewBinding.useFrequentlyList.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(10.0f), 4))
        viewBinding.useFrequentlyList.adapter = mainAdapter
        // Tapping position 0 sends the toilet title to SearchPoiActivity.
        mainAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, SearchPoiActivity::class.java).apply {
                putExtra("intent_title", mainItems[position].title)
            }
            startActivity(intent)
        }
    }

    /**
     * Status bar mode first, then the main grid, then the sub grid, which decides which lazy list
     * is built first.
     */
    override fun initViews() {
        StatusBarHelper.setStatusBarMode(this, true)
        setupMainGrid()
        setupSubGrid()
    }

    override fun addEvents() {
    }


}
