/*
 * A paged list. A refresh resets the cursor and fetches the first page, load-more fetches the page
 * after the last message shown, and the presenter answers through showPage or
 * requestResponseError. The adapter is built over the fragment's own messages list, so showPage
 * edits that list in place and only notifies. Load-more is switched off while a first page is
 * requested and switched back on by each page that arrives.
 */
package ui.message

import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentMessageListBinding
import app.mvp.view.PageListView
import app.presenter.MessagePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseLoadingFragment
import com.valtelio.breakthrough.pojo.GeneralMessage
import com.valtelio.breakthrough.pojo.PageInfo

/**
 * 消息页（首页第二个 tab）：推送消息列表，下拉刷新，上拉加载下一页
 */
class MessageListFragment : BaseLoadingFragment<FragmentMessageListBinding>(), PageListView {

    companion object {
        fun newInstance() = MessageListFragment()
    }

    /** The last loaded message (id and date) is the cursor of the next page. */
    private val pageInfo = PageInfo()
    /**
     * The adapter wraps this very list. Assigning a new list instead of editing this one would
     * leave the adapter showing the old data.
     */
    private val messages = mutableListOf<GeneralMessage>()
    private val adapter = MessageAdapter(messages)

    override val mPresenter: MessagePresenter = MessagePresenter(this)

    override fun getViewBing() = FragmentMessageListBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.tvTitle.text = getString(R.string.tab_message)
        setParentView(viewBinding.contentFrame)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
        // Once the user scrolls to the end, the next page is requested without a tap on the
        // footer.
        adapter.loadMoreModule.isAutoLoadMore = true
    }

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener { refresh(false) }
        // Later pages never show the full-screen loading view.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchPage(false) }
    }

    override fun loadData() {
        // Only the first load shows the loading view. Pull-to-refresh passes false because the
        // refresh layout already shows its own spinner.
        refresh(true)
    }

    private fun refresh(showLoading: Boolean) {
        pageInfo.reset()
        // No next page may be asked for while the first one is reloaded.
        adapter.loadMoreModule.isEnableLoadMore = false
        fetchPage(showLoading)
    }

    private fun fetchPage(showLoading: Boolean) {
        mPresenter.getMessageList(pageInfo.size, pageInfo.lastItemId, pageInfo.lastItemDay, showLoading)
    }

    override fun showPage(list: List<*>) {
        // The list arrives untyped, so any element that is not a GeneralMessage is dropped.
        val page = list.filterIsInstance<GeneralMessage>()
        // A reset cursor means this is the first page.
        if (pageInfo.lastItemId == null) {
            messages.clear()
        }
        messages.addAll(page)
        adapter.notifyDataSetChanged()
        // The cursor comes from all loaded messages, so an empty later page keeps the previous
        // cursor and an empty first page leaves it unset.
        messages.lastOrNull()?.let {
            pageInfo.lastItemId = it.id
            pageInfo.lastItemDay = it.createDate
        }
        viewBinding.refreshLayout.isRefreshing = false
        adapter.loadMoreModule.isEnableLoadMore = true
        // A short page means there are no more pages: with a page size of 20, a page of 12 ends
        // load-more, while a page of exactly 20 allows another request.
        if (page.size < pageInfo.size) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun requestResponseError() {
        viewBinding.refreshLayout.isRefreshing = false
        // This also stops the pull-to-refresh spinner when the failed request was a refresh.
        adapter.loadMoreModule.loadMoreFail()
    }

    private class MessageAdapter(data: MutableList<GeneralMessage>) :
        BaseQuickAdapter<GeneralMessage, BaseViewHolder>(R.layout.item_message, data), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: GeneralMessage) {
            holder.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvDate, item.createDate)
                .setText(R.id.tvContent, item.content)
        }
    }
}
