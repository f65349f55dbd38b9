/*
 * View contract for team screens; every callback has an empty default body, so an implementing
 * screen overrides only the results it actually displays, such as settings, lists or member
 * details.
 */
package app.mvp.view

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.TeamDetails
import com.valtelio.breakthrough.pojo.TeamSettingInfo

interface TeamView : MvpView {
    fun onTeamQuit() {
    }
    fun showTeamSetting(teamSettingInfo: TeamSettingInfo) {//显示团队设置
    }
    fun onDestinationRemoved() {
    }
    fun onTeamRequestSucceeded() {
    }
    fun showTeamList(teamList: ArrayList<*>) {//显示团队列表
    }
    fun showTeamDetails(teamDetails: TeamDetails) {//显示队员详情
    }
}
