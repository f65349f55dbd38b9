/*
 * Lets the user pick a car brand from a list grouped by initial letter and returns it to the
 * caller as an activity result. The presenter delivers brands to showItems, which rebuilds
 * sections with a header before each new letter. Pull to refresh requests the same load again. A
 * tap on a non-header row finishes the screen with the chosen brand.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.ActivityRefreshListBinding
import app.mvp.view.ItemListView
import app.presenter.CarBrandPresenter
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.CarBrand
import com.valtelio.breakthrough.pojo.CarBrandSection

class CarBrandActivity : MvpActivity<ActivityRefreshListBinding>(), ItemListView {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val sections = ArrayList<CarBrandSection>()

    private val adapter by lazy {
        BrandAdapter(R.layout.header_dvr_file, R.layout.item_car_brand, sections)
    }

    override fun getViewBing(): ActivityRefreshListBinding {
        return ActivityRefreshListBinding.inflate(layoutInflater)
    }

    override val mPresenter: CarBrandPresenter get() = CarBrandPresenter(this)

    override fun initData() {}

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = manager
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
    }

    override fun loadData() {
        mPresenter.loadCarBrands()
    }

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener {
            refreshBrands()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            onBrandClick(adapter, position)
        }
    }

    override fun initViews() {
        setContainer(viewBinding.contentFrame)
        setBarTitle(getString(R.string.tips_car_brand))
        initRecyclerView()
    }

    private fun refreshBrands() {
        mPresenter.loadCarBrands()
    }

    override fun showItems(brandList: List<CarBrand>) {
        viewBinding.refreshLayout.isRefreshing = false
        // An empty result leaves the sections already on screen untouched, though the refresh
        // spinner is still stopped.
        if (brandList.isEmpty()) return
        sections.clear()
        // A header section starts each new initial letter
        var lastLetter = ""
        // For brands with letters A, A, B this yields header A, item, item, header B, item, which
        // is five entries.
        for (item in brandList) {
            if (lastLetter != item.beginLetter) {
                sections.add(CarBrandSection(true, item))
                lastLetter = item.beginLetter ?: ""
            }
            sections.add(CarBrandSection(false, item))
        }
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        viewBinding.refreshLayout.isRefreshing = false
    }

    private fun onBrandClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Positions count header rows too, so the index matches sections directly, and tapping a
        // letter header does nothing.
        if (sections[position].isHeader)
            return
        val intent = Intent()
        // The brand is returned under "car_brand" with RESULT_OK just before the screen closes.
        intent.putExtra("car_brand", sections[position].brand)
        setResult(RESULT_OK, intent)
        finish()
    }
}
