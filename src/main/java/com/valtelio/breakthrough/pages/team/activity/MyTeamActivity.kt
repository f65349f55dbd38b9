/*
 * Shows the user's teams as a paged, pull-to-refresh list and opens the create, join and detail
 * screens. Every fetch goes through mPresenter.loadTeamList with the shared pageInfo. Replies come
 * back in showTeamList, which fills teams, moves pageInfo.lastTeamNumber forward and tells the
 * load-more module whether another page may follow. refresh starts over from a reset pageInfo,
 * while loadPage continues from the stored cursor. onResume calls refresh, so coming back from the
 * create or join screen reloads the list.
 */
package com.valtelio.breakthrough.pages.team.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.TeamPageInfo
import com.valtelio.breakthrough.pojo.TeamsInfo
import app.binding.ActivityMyTeamBinding
import app.mvp.view.TeamView
import app.presenter.TeamPresenter

class MyTeamActivity : MvpActivity<ActivityMyTeamBinding>(), TeamView {

    /**
     * Shared with TeamListAdapter, which clears and refills it for each row's ID and member-count
     * text.
     */
    val textBuilder = StringBuilder()

    /**
     * Paging cursor shared by every request: refresh resets it, showTeamList writes lastTeamNumber
     * into it, and its pageSize decides when the list has ended.
     */
    private val pageInfo by lazy { TeamPageInfo() }

    /**
     * The same list instance backs the adapter, so changing it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private val teams = ArrayList<TeamsInfo?>()

    private val adapter by lazy {
        TeamListAdapter(
            this,
            R.layout.item_team_list,
            teams
        )
    }

    /**
     * 组队相关
     */

    // 用户所属的队伍列表
    @SuppressLint("NotifyDataSetChanged")
    override fun showTeamList(teamList: ArrayList<*>) {
        LogUtils.i("rowan", "------群组列表: $teamList")
        // A running spinner means this reply answers refresh (pulled or started in onResume), so
        // old rows are dropped; otherwise it is a load-more page and is appended.
        if (viewBinding!!.refreshLayout.isRefreshing) {
            teams.clear()
        }
        // Elements that are not TeamsInfo are skipped.
        teams.addAll(teamList.filterIsInstance<TeamsInfo>())
        if (teamList.isNotEmpty()) {
            // The last element's teamNumber becomes the cursor for the next page; for example,
            // 1057 is stored as "1057".
            pageInfo.lastTeamNumber = (teamList.last() as TeamsInfo).teamNumber.toString()
        }
        viewBinding!!.refreshLayout.setRefreshing(false)
        // Turns load-more back on after refresh switched it off.
        adapter.loadMoreModule.isEnableLoadMore = true
        // A short page marks the end. With pageSize 10, a reply of 7 calls loadMoreEnd and stops
        // further loads, while a reply of 10 calls loadMoreComplete so scrolling can ask again.
        if (teamList.size < pageInfo.pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()
    }

    //隐藏加载框
    override fun requestResponseError() {
        // On failure the spinner stops and a pending load-more is marked failed (a tap retries it);
        // the rows and cursor already loaded stay as they were.
        viewBinding!!.refreshLayout.setRefreshing(false)
        adapter.loadMoreModule.loadMoreFail()
    }

    override fun onResume() {
        // The spinner is set before refresh so that showTeamList treats the reply as a first page
        // and clears the old rows.
        viewBinding!!.refreshLayout.isRefreshing = true // 自动刷新
        refresh()
        super.onResume()
    }

    /**
     * 显示群组列表
     */
    override fun initViews() {
        viewBinding!!.titleBar.titleBar.tvTitle.text = getString(R.string.team_my_team)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        viewBinding!!.rvTeamHomeTeamList.layoutManager = manager
        viewBinding!!.rvTeamHomeTeamList.adapter = adapter
        // Shown while teams is empty.
        adapter.setEmptyView(R.layout.view_empty)
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            onTeamItemClick(baseAdapter, position)
        }
        // Loads the next page when the end of the list is reached, even if the first page does not
        // fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
    }

    /**
     * 创建组队
     */
    private fun onCreateTeamClick(view: View) {
        startActivity(TeamCreateActivity::class.java)
    }

    /**
     * 加入组队
     */
    private fun onJoinTeamClick(view: View) {
        startActivity(TeamJoinActivity::class.java)
    }

    /**
     * 点击群组页条目
     */
    private fun onTeamItemClick(baseAdapter: BaseQuickAdapter<*, *>, position: Int) {
        // 创建一个Intent对象，准备跳转到新的页面
        val intent = Intent(this@MyTeamActivity, TeamDetailsActivity::class.java)
        // 携带点击的条目信息
        val info = teams[position]
        // A null row sends a null team ID.
        intent.putExtra("intent_team_id", info?.teamNumber)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
    }

    override fun loadData() {}

    /**
     * 创建用户行为事件
     */
    override fun addEvents() {
        viewBinding!!.llTeamHomeCreate.setOnClickListener { v: View ->
            onCreateTeamClick(
                v
            )
        }
        viewBinding!!.llTeamHomeJoin.setOnClickListener { v: View ->
            onJoinTeamClick(
                v
            )
        }
        viewBinding!!.refreshLayout.setOnRefreshListener {
            refresh()
        }
        // Load-more goes through loadPage, which keeps the cursor, unlike refresh.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
    }

    fun refresh() {
        pageInfo.reset()
        // Load-more stays off until showTeamList handles this request, so no page request runs
        // against the freshly reset cursor.
        adapter.loadMoreModule.isEnableLoadMore = false
        mPresenter.loadTeamList(pageInfo)
    }

    fun loadPage() {
        mPresenter.loadTeamList(pageInfo)
    }

    /**
     * 创建presenter
     */
    override val mPresenter: TeamPresenter
        get() = TeamPresenter(this)

    /**
     * 获取ViewBinding
     */
    override fun getViewBing(): ActivityMyTeamBinding {
        return ActivityMyTeamBinding.inflate(layoutInflater)
    }
}
