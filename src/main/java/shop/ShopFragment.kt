/*
 * Shows a shop page with a banner of top goods above a two-column, paged goods grid. Loading
 * starts in refreshData, which resets the paging info and asks the presenter for banners and a
 * page of goods. The presenter answers through showTopGoods, showGoodsList or
 * requestResponseError. The two adapters are built over the fragment's own topGoods and goods
 * lists, so each callback edits those lists and then notifies the adapter. Tapping a banner or a
 * grid item opens that item either in the Taobao app or in WebActivity.
 */
package shop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ShopFragmentBinding
import app.mvp.view.DeviceSelectView
import app.presenter.GoodsPresenter
import app.settings2.ToolbarHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseLoadingFragment
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pojo.ShopItem
import com.valtelio.breakthrough.pojo.ShopPageInfo
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import shopbanner.GoodsAdapter
import shopbanner.ShopBannerAdapter

class ShopFragment : BaseLoadingFragment<ShopFragmentBinding>(), DeviceSelectView {


    companion object {

        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }


    /**
     * Holds the paging offset and page size; offSize is moved to the row count after each page
     * arrives.
     */
    private val pageInfo by lazy { ShopPageInfo() }
    private val topGoods = ArrayList<ShopItem>()
    private val goods = ArrayList<ShopItem?>()
    private val titleBuilder = StringBuilder()


    /**
     * Both adapters read straight from topGoods and goods, so changing those lists and then
     * notifying is how new data reaches the screen.
     */
    private val bannerAdapter = ShopBannerAdapter(topGoods)
    private val goodsAdapter = GoodsAdapter(goods)


    /**
     * The getter builds a new GoodsPresenter on every access rather than keeping one.
     */
    override val mPresenter: GoodsPresenter
        get() = GoodsPresenter(this)

    fun loadBanners() {
        mPresenter.loadTopGoods()
    }

    private fun loadGoods() {
        // Asks for pageSize rows starting at offSize; right after a reset this is the first page.
        mPresenter.loadGoodsList(pageInfo.offSize, pageInfo.pageSize)
    }

    override fun getViewBing(): ShopFragmentBinding =
        ShopFragmentBinding.inflate(layoutInflater)


    override fun showTopGoods(topGoodsList: ArrayList<ShopItem>) {
        // An empty or null result keeps the banners already shown, but the refresh spinner is
        // still stopped below.
        if (!topGoodsList.isNullOrEmpty()) {
            topGoods.clear()

            topGoods.forEach {
                LogUtils.i("xuan", "------轮播图商品: $it")
            }

            topGoods.addAll(topGoodsList)

            viewBinding.banner.setDatas(topGoods)
        }

        viewBinding.swipeRefresh.isRefreshing = false
    }

    private fun setupGoodsList() {
        // Two columns, scrolling vertically.
        val layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        viewBinding.rvGoods.layoutManager = layoutManager
        viewBinding.rvGoods.adapter = goodsAdapter

        goodsAdapter.setEmptyView(R.layout.view_empty)
        goodsAdapter.loadMoreModule.isEnableLoadMore = true
        // Load-more is not offered while the first page does not fill the screen.
        goodsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun showGoodsList(goodsList: ArrayList<ShopItem>) {
        // New rows go after the existing ones; for example, with 20 rows shown and 10 received,
        // insertion starts at 20.
        var insertIndex = if (!goods.isNullOrEmpty()) {
            goods.size
        } else
            0

        // On a refresh the old rows are dropped first, so the new page replaces the list instead
        // of extending it.
        if (pageInfo.isRefreshing()) {
            goodsAdapter.notifyItemRangeRemoved(0, goods.size)
            goods.clear()
            insertIndex = 0
        }

        goodsList.forEach {
            LogUtils.i("xuan", "------商品列表: $it")
        }

        goods.addAll(goodsList)

        // Rows that take the empty view's place change the whole list, as BaseQuickAdapter.addData
        // has it.
        if (goods.size == goodsList.size) goodsAdapter.notifyDataSetChanged()
        else goodsAdapter.notifyItemRangeInserted(insertIndex, goodsList.size)
        viewBinding.swipeRefresh.isRefreshing = false

        goodsAdapter.loadMoreModule.isEnableLoadMore = true //允许加载更多
        // A short page means there is no more data: with pageSize 10 and 7 rows received,
        // loadMoreEnd marks the end of the list, while a full page lets the next scroll load
        // again.
        if (goodsList.size < pageInfo.pageSize) {
            goodsAdapter.loadMoreModule.loadMoreEnd()
        } else
            goodsAdapter.loadMoreModule.loadMoreComplete()

        // offSize follows the row count, so the next loadGoods asks for the rows after the last
        // one shown.
        if (!goods.isNullOrEmpty())
            pageInfo.offSize = goods.size
    }


    /**
     * The list and position must come from the same source: goods for the grid and topGoods for
     * the banner.
     */
    private fun openGoodsDetail(list: List<ShopItem?>, position: Int) {
        val shopInfo = list[position]
        val taobaoUrl = shopInfo?.taobaoUrl
        //已安装淘宝则直接打开商品详情页
        if (AppUtils.isAppInstalled("com.taobao.taobao")) {
            val intent =
                activity?.packageManager?.getLaunchIntentForPackage("com.taobao.taobao")
            intent?.action = Intent.ACTION_VIEW
            intent?.setClassName(
                "com.taobao.taobao",
                "com.taobao.tao.detail.activity.DetailActivity"
            )
            intent?.data = Uri.parse(taobaoUrl)
            startActivity(intent)
        } else {
            //跳到h5
            val bundle = Bundle()
            bundle.putParcelable("shop", shopInfo)
            bundle.putString("web_url", taobaoUrl)

            // The builder is shared across calls, so it is emptied before each title is built.
            titleBuilder.setLength(0)
            startActivity(
                WebActivity::class.java,
                titleBuilder.append(shopInfo?.title).append("商品详情").toString(),
                bundle
            )
        }

    }


    //下拉刷新
    private fun refreshData() {
        // The reset comes first so that the goods request below uses the reset offset.
        pageInfo.reset()

        //停止
        goodsAdapter.loadMoreModule.isEnableLoadMore = false
        loadBanners()
        loadGoods()
    }

    //滑动到最底部自动加载
    private fun loadMore() {
        loadGoods()
    }

    override fun addEvents() {
        viewBinding.swipeRefresh.setOnRefreshListener {
            refreshData()
        }

        goodsAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }

        // Positions index goods directly, since goods is the adapter's own data list.
        goodsAdapter.setOnItemClickListener { _, _, position ->
            openGoodsDetail(goods, position)
        }

        viewBinding.banner
            .setAdapter(bannerAdapter)
            .setOnBannerListener { data, position ->
                openGoodsDetail(topGoods, position)
            }
            .setIndicatorSelectedWidth(BannerUtils.dp2px(15F))
            .setIndicator(CircleIndicator(context))
    }

    override fun initViews() {

        ToolbarHelper.addStatusBarPadding(
            requireContext(),
            viewBinding.toolbar.root
        )

        viewBinding.toolbar.tvTitle.text = getString(R.string.tab_shop)
        viewBinding.toolbar.root.navigationIcon = null

        setupGoodsList()
    }

    override fun loadData() {
        // The first load takes the same path as a pull-to-refresh.
        refreshData()
    }

    /**
     * The refresh spinner is stopped and load-more is turned back on in its failed state.
     */
    override fun requestResponseError() {
        viewBinding.swipeRefresh.isRefreshing = false
        goodsAdapter.loadMoreModule.isEnableLoadMore = true
        goodsAdapter.loadMoreModule.loadMoreFail()
    }


}
