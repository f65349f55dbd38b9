/*
 * Lists the user's past service bookings in a pull-to-refresh list. loadData asks BookPresenter
 * for the list, which comes back through showBookList, while requestResponseError only stops the
 * refresh spinner. Rows live in bookList, the list the adapter was built over; updates change this
 * list and then call notifyDataSetChanged instead of handing the adapter a new list.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.BookService
import app.mvp.view.BookListView
import app.binding.ActivityRefreshListBinding
import app.presenter.BookPresenter

class BookHistoryActivity : MvpActivity<ActivityRefreshListBinding>(), BookListView {

    override fun getViewBing(): ActivityRefreshListBinding = ActivityRefreshListBinding.inflate(layoutInflater)

    private var bookList: ArrayList<BookService> = arrayListOf()
    private val adapter by lazy { BookHistoryAdapter(this@BookHistoryActivity, R.layout.item_book_service, bookList) }
    override val mPresenter: BookPresenter get() = BookPresenter(this)

    override fun initData() {

    }

    override fun initViews() {
        setContainer(viewBinding.contentFrame)
        setupRecycler()
    }

    override fun loadData() {
        // A pull-to-refresh calls this same method, so the first load and a refresh reach the
        // presenter the same way.
        mPresenter.loadBookList()
    }

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    fun setupRecycler() {
        viewBinding.apply {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(this@BookHistoryActivity)
            recyclerView.adapter = adapter
            adapter.setEmptyView(R.layout.view_empty)
        }
    }

    override fun showBookList(list: List<BookService>) {
        viewBinding.apply {
            // A pull-to-refresh replaces the current list
            if (refreshLayout.isRefreshing) {
                bookList.clear()
            }
            // Outside a refresh, as on the first load, rows are appended; for example, a refresh
            // returning 4 items after 3 were shown leaves 4 rows.
            bookList.addAll(list)
            adapter.notifyDataSetChanged()
            refreshLayout.setRefreshing(false)
        }
    }

    override fun onBookAdded() {
        super<BookListView>.onBookAdded()
    }

    override fun requestResponseError() {
        viewBinding.apply {
            // On error the rows already shown stay as they were.
            refreshLayout.setRefreshing(false)
        }
    }

    /**
     * The activity is passed in so row labels can be resolved from string resources.
     */
    class BookHistoryAdapter(private val activity: BookHistoryActivity, layoutId: Int, data: java.util.ArrayList<BookService>) :
        BaseQuickAdapter<BookService, BaseViewHolder>(layoutId, data) {

        override fun convert(holder: BaseViewHolder, item: BookService) {
            bindItem(holder, item)
        }

        fun bindItem(holder: BaseViewHolder, item: BookService) {
            val tvServiceDate = holder.getView<TextView>(R.id.tvServiceDate)
            val tvType = holder.getView<TextView>(R.id.tvType)
            val tvMark = holder.getView<TextView>(R.id.tvMark)
            val tvCreateDate = holder.getView<TextView>(R.id.tvCreateDate)

            // Each labelled field is written as "label: value", while the creation date is shown
            // on its own.
            tvServiceDate.text = "${activity.getString(R.string.book_time)}: ${item.bookDate}"
            // Type 0 reads as maintenance and any other value as repair, so an unexpected type of
            // 2 still shows as repair.
            val serviceType = if (item.type == 0) activity.getString(R.string.service_type_maintain) else activity.getString(R.string.service_type_repair)
            tvType.text = "${activity.getString(R.string.service_type)}: ${serviceType}"
            tvMark.text = "${activity.getString(R.string.service_mark)}: ${item.content}"
            tvCreateDate.text = item.createDate
        }
    }
}
