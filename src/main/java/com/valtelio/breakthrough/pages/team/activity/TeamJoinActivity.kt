/*
 * Sends a join request with the typed team ID, watchword and nickname through mPresenter.joinTeam.
 * On success it shows a toast and closes, which returns to the previous screen. A team list sent
 * to this view is only logged, not shown.
 */
package com.valtelio.breakthrough.pages.team.activity

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.TeamsInfo
import app.mvp.view.TeamView
import app.presenter.TeamPresenter
import app.binding.TeamJoinBinding

/**
 * 加入组队
 */
class TeamJoinActivity : MvpActivity<TeamJoinBinding>(), TeamView {

    /**
     * Nothing on this screen displays a list, so the reply is only written to the log.
     */
    override fun showTeamList(teamList: ArrayList<*>) {
        LogUtils.i("rowan", "------群组列表: $teamList")
    }

    /**
     * After finish, MyTeamActivity's onResume refreshes the list and picks up the joined team.
     */
    override fun onTeamRequestSucceeded() {
        ToastUtils.showShort(R.string.team_join_success)
        finish()
    }

    override fun initViews() {
        viewBinding!!.titleBar.titleBar.tvTitle.text = getString(R.string.team_join_title)
    }

    private fun onJoinClick(view: View) {
        // The typed team ID is sent as teamNumber, along with the watchword as password and the
        // nickname.
        mPresenter.joinTeam(
            teamNumber = viewBinding!!.teamIdInput.text.toString(),
            password = viewBinding!!.watchwordInput.text.toString(),
            name = viewBinding!!.nickNameInput.text.toString()
        )
    }

    override fun initData() {}

    override fun addEvents() {
        viewBinding!!.joinButton.setOnClickListener { v: View ->
            onJoinClick(v)
        }
    }

    override fun loadData() {}

    override val mPresenter: TeamPresenter
        get() = TeamPresenter(this)

    override fun getViewBing(): TeamJoinBinding {
        return TeamJoinBinding.inflate(layoutInflater)
    }
}
