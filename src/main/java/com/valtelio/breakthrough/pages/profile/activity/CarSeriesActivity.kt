/*
 * Shows the car series of one brand and returns the tapped series to the caller. The brand id
 * comes from the "brand_id" intent extra and defaults to 0. The first load is requested from
 * addEvents rather than loadData, and pull to refresh repeats it. Results from the presenter
 * replace seriesList, which the adapter displays directly.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.ActivityRefreshListBinding
import app.mvp.view.AlarmListView
import app.presenter.CarSeriesPresenter
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.CarSeries

class CarSeriesActivity : MvpActivity<ActivityRefreshListBinding>(), AlarmListView {

    private var brandId = 0

    private val seriesList = ArrayList<CarSeries>()

    private val adapter by lazy {
        SeriesAdapter(R.layout.item_common_setting, seriesList)
    }

    override fun getViewBing(): ActivityRefreshListBinding {
        return ActivityRefreshListBinding.inflate(layoutInflater)
    }

    override val mPresenter: CarSeriesPresenter get() = CarSeriesPresenter(this)

    override fun initData() {
        brandId = intent.getIntExtra("brand_id", 0)
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = manager
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
    }

    override fun loadData() {}

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener {
            refreshSeries()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            onSeriesClick(adapter, position)
        }
        // If initData has not set brandId by this point, the series for id 0 are requested.
        mPresenter.loadCarSeriesList(brandId)
    }

    override fun initViews() {
        setContainer(viewBinding.contentFrame)
        setBarTitle(getString(R.string.tips_car_series))
        initRecyclerView()
    }

    private fun refreshSeries() {
        mPresenter.loadCarSeriesList(brandId)
    }

    override fun showCarSeriesList(carSeries: List<CarSeries>) {
        viewBinding.refreshLayout.isRefreshing = false
        // The list is cleared and refilled in place because the adapter holds this same list; an
        // empty result empties the screen and shows the empty view.
        seriesList.clear()
        seriesList.addAll(carSeries)
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        viewBinding.refreshLayout.isRefreshing = false
    }

    private fun onSeriesClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val intent = Intent()
        // The chosen series is returned under "car_series" with RESULT_OK.
        intent.putExtra("car_series", seriesList[position])
        setResult(RESULT_OK, intent)
        finish()
    }
}
