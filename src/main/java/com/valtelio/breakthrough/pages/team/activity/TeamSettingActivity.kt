/*
 * Shows and edits one team's settings. loadData asks the presenter for the settings of the team id
 * in the intent, and showTeamSetting fills the title, the member grid and each setting row from
 * the reply. Tapping a row opens a text dialog whose listener writes the new value into that row's
 * label and then calls refreshSettings, which reads every label plus the stored coordinates and
 * sends the full set back through the presenter. The destination row instead opens a map search,
 * whose result sets the label and coordinates before the same refresh. The sharing switch and the
 * exit button call the presenter directly, and both need the loaded settings for the team number.
 */
package com.valtelio.breakthrough.pages.team.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchMapActivity
import com.valtelio.breakthrough.pojo.TeamMember
import com.valtelio.breakthrough.pojo.TeamSettingInfo
import app.binding.TeamSettingBinding
import dialog.AlertDialog2
import app.dialog2.TextInputDialog
import app.mvp.view.TeamView
import app.presenter.TeamPresenter
import util.onClick

class TeamSettingActivity : MvpActivity<TeamSettingBinding>(), TeamView {
    private var tip: Tip? = null
    /**
     * Coordinates from the last loaded settings or map pick; refreshSettings sends 0.0F for either
     * one that is still null.
     */
    private var latitude: Float? = null
    private var longitude: Float? = null
    private var teamSettingInfo: TeamSettingInfo? = null
    /**
     * Reused for the title and cleared on each call, so counts from earlier replies do not pile
     * up.
     */
    private val builder = StringBuilder()
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * activity result API requires.
     */
    private val searchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // apply returns the Tip itself, so tip gets the picked place while the block copies
            // its name and point into the label and coordinates. refreshSettings must run after
            // this, since it reads that label.
            tip = result.data?.getParcelableExtra<Tip?>("intent_bundle").apply {
                viewBinding.tvDestination.text = this?.name
                latitude = this?.point?.latitude?.toFloat()
                longitude = this?.point?.longitude?.toFloat()
            }
            refreshSettings()
        }
    }
    override fun getViewBing(): TeamSettingBinding = TeamSettingBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.titleBar.tvTitle.text=getString(R.string.team_setting_setting)
        initRecyclerView()
    }

    override fun initData() {}
    override fun onTeamRequestSucceeded() {
        ToastUtils.showShort(R.string.update_success)
    }

    override fun showTeamSetting(teamSettingInfo: TeamSettingInfo) {
        LogUtils.i("dev", "------群组设置信息：$teamSettingInfo")
        this.teamSettingInfo = teamSettingInfo
        // For a total of 5, the title reads the setting title followed by (5).
        viewBinding.titleBar.titleBar.tvTitle.text = builder.clear().append(getString(R.string.team_setting_setting))
            .append("(").append(this.teamSettingInfo?.total).append(")")
        members.clear()
        members.addAll(teamSettingInfo.members)
        // Only a non-empty list shows the grid and notifies the adapter; an empty reply leaves
        // both views as they were.
        if (members.size > 0) {
            viewBinding.tvMoreMembers.visibility = View.GONE
            viewBinding.rvMembers.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
        viewBinding.tvTeamName.text = teamSettingInfo.teamName
        viewBinding.tvId.text = teamSettingInfo.teamNumber
        viewBinding.tvWatchword.text = teamSettingInfo.password
        viewBinding.tvDestination.text = teamSettingInfo.address
        // Falls back to the signed-in user's phone number when the team gives no nickname.
        viewBinding.tvNickName.text = if (teamSettingInfo.name.isNullOrEmpty()) {
            BreakthroughApp.getUserInfo()?.phoneNumber
        } else teamSettingInfo.name
        viewBinding.tvLagDistance.text = teamSettingInfo.behindWarningDistance
        viewBinding.tvMembersDistance.text = teamSettingInfo.intervalWarningDistance
        // 0 means location sharing is on
        viewBinding.switchLocationSharing.isChecked =
            teamSettingInfo.sharedState == 0
        latitude = teamSettingInfo.lat
        longitude = teamSettingInfo.lon
    }

    override fun onTeamQuit() {
        // Runs TeamView's own onTeamQuit first, then reports success and opens the team list.
        super<TeamView>.onTeamQuit()
        ToastUtils.showLong("退出群组成功")
        startActivity(Intent(this, MyTeamActivity::class.java))
    }

    override fun loadData() {
        // A missing extra turns into the text "null" through toString before it reaches the
        // presenter.
        val teamId = intent.getStringExtra("intent_team_id")
        mPresenter.loadTeamSettingInfo(teamId.toString())
    }

    override fun addEvents() {
        viewBinding.llTeamName.setOnClickListener {
            showEditDialog(it,
                getString(R.string.team_setting_team_name),
                viewBinding.tvTeamName.text.toString(),
                false)
        }
        viewBinding.llWatchword.setOnClickListener {
            showEditDialog(it,
                getString(R.string.team_setting_watchword),
                viewBinding.tvWatchword.text.toString(),
                false)
        }
        // The destination is picked on a map rather than typed; the result handler on
        // searchLauncher updates it.
        viewBinding.llDestination.onClick {
            searchLauncher.launch(Intent(this, SearchMapActivity::class.java))
        }
        viewBinding.llMyNickName.setOnClickListener {
            showEditDialog(it,
                getString(R.string.team_setting_nick_name),
                viewBinding.tvNickName.text.toString(),
                false)
        }
        // Distance rows pass true, so the dialog takes numbers only, as its parameter doc says.
        viewBinding.llLagDistance.setOnClickListener {
            showEditDialog(it,
                getString(R.string.team_setting_lag_distance),
                viewBinding.tvLagDistance.text.toString(),
                true)
        }
        viewBinding.llMembersDistance.setOnClickListener {
            showEditDialog(it,
                getString(R.string.team_setting_members_distance),
                viewBinding.tvMembersDistance.text.toString(),
                true)
        }
        // On click the switch already shows its new state: checked sends 0 and unchecked sends 10.
        // The !! throws if the settings have not loaded yet.
        viewBinding.switchLocationSharing.setOnClickListener {
            mPresenter.updateTeamSettingInfo(teamSettingInfo?.teamNumber!!,
                if (viewBinding.switchLocationSharing.isChecked) 0
                else 10)
        }
        viewBinding.btnExitTeam.setOnClickListener {
            // Quitting happens only on the positive button; both buttons close the dialog.
            AlertDialog2.Builder(this).setTitle("温馨提示").setMessage("是否确定退出群组")
                .setPositiveListener { confirmDialog ->
                    quitTeam()
                    confirmDialog.dismiss()
                }
                .setNegativeListener { confirmDialog ->
                    confirmDialog.dismiss()
                }.show()
        }
    }
    private fun initRecyclerView() {
        // Five members per row.
        val linearLayoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        linearLayoutManager.orientation = GridLayoutManager.VERTICAL
        viewBinding.rvMembers.layoutManager = linearLayoutManager
        viewBinding.rvMembers.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
        // Auto load-more is on, but it does not fire while the first page fills less than the
        // screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * 显示群组信息编辑对话框
     * @param view 操作视图
     * @param title 操作对象提示
     * @param content 对象文本内容
     * @param isNumber 是否只输入数字
     */
    private fun showEditDialog(view: View, title: String, content: String, isNumber: Boolean) {
        // Each dialog gets its own listener holding the tapped row, which later tells it which
        // label to update.
        TextInputDialog(title,
            content,
            isNumber,
            TeamSettingEditListener(view, this)).show(supportFragmentManager,
            TextInputDialog::class.simpleName)
    }

    /**刷新设置*/
    private fun refreshSettings() = mPresenter.updateTeamSettings(viewBinding.tvId.text.toString(),
        viewBinding.tvTeamName.text.toString(),
        viewBinding.tvWatchword.text.toString(),
        viewBinding.tvDestination.text.toString(),
        longitude ?: 0.0F,
        latitude ?: 0.0F,
        viewBinding.tvNickName.text.toString(),
        viewBinding.tvMembersDistance.text.toString().toInt(),
        viewBinding.tvLagDistance.text.toString().toInt(),
        if (viewBinding.switchLocationSharing.isChecked) 0
        else 10)

    /**
     * 退出群组
     * */
    private fun quitTeam() {
        // Needs loaded settings, because the !! throws while teamSettingInfo is null.
        mPresenter.quitTeam(teamSettingInfo?.teamNumber!!)
    }

    override val mPresenter: TeamPresenter get() = TeamPresenter(this)
    private val members: ArrayList<TeamMember> = ArrayList()
    /**
     * Created on first use in initRecyclerView and bound to the members list that showTeamSetting
     * refills.
     */
    private val adapter: TeamMemberAdapter by lazy {
        TeamMemberAdapter(R.layout.item_team_member, members)
    }

    class TeamMemberAdapter(layoutResId: Int, data: ArrayList<TeamMember>) :
        BaseQuickAdapter<TeamMember, BaseViewHolder>(layoutResId, data), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: TeamMember) {
            // Every member shows the app logo; only the name comes from the item.
            holder.getView<ImageView>(R.id.itemTeamMemberIvPhoto).setImageResource(R.mipmap.ic_logo)
            holder.getView<TextView>(R.id.itemTeamMemberTvName).text = item.name
        }
    }

    /**
     * Matches the row that opened the dialog against each row in the binding, writes the input
     * into that row's label, then sends all settings through refreshSettings.
     */
    private class TeamSettingEditListener(private val view: View, private val activity: TeamSettingActivity) :
        TextInputDialog.TextInputListener {
        override fun onInput(newContent: String) {
            activity.apply {
                if (view == viewBinding.llId) {
                    viewBinding.tvId.text = newContent
                } else if (view == viewBinding.llTeamName) {
                    viewBinding.tvTeamName.text = newContent
                } else if (view == viewBinding.llWatchword) {
                    viewBinding.tvWatchword.text = newContent
                } else if (view == viewBinding.llMyNickName) {
                    viewBinding.tvNickName.text = newContent
                } else if (view == viewBinding.llMembersDistance) {
                    // toInt expects digits. A range miss shows a toast and returns before
                    // refreshSettings, so 150 is rejected while 500 is kept and sent.
                    val distance = newContent.toInt()
                    if (distance in 200..1000) {
                        viewBinding.tvMembersDistance.text = newContent
                    } else {
                        ToastUtils.showShort(R.string.team_create_distance_error_tips)
                        return
                    }
                } else if (view == viewBinding.llLagDistance) {
                    // Lag distance allows 1000 to 5000 inclusive: 5000 passes, and 5001 is
                    // rejected with the same toast.
                    val distance = newContent.toInt()
                    if (distance in 1000..5000) {
                        viewBinding.tvLagDistance.text = newContent
                    } else {
                        ToastUtils.showShort(R.string.team_create_distance_error_tips)
                        return
                    }
                }
                // Reached only for accepted input; the label text just written is what gets sent.
                refreshSettings()
            }
        }

    }
}
