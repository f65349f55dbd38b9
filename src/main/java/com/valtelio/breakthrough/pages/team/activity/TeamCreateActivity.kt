/*
 * Collects the fields for a new team, lets the user pick a destination on a map search screen,
 * validates the input and sends it through mPresenter.createTeam. The picked place comes back
 * through mapLauncher as a Tip. Its name fills the destination field, and its coordinates are kept
 * in selectedTip for the request. The close date is set to 30 days after today. On success a toast
 * is shown and the screen closes.
 */
package com.valtelio.breakthrough.pages.team.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchMapActivity
import app.mvp.view.TeamView
import app.presenter.TeamPresenter
import app.binding.TeamCreateBinding
import app.settings2.DateUtils
import util.onClick
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class TeamCreateActivity : MvpActivity<TeamCreateBinding>(), TeamView {

    /**
     * 当前选中的目的地
     */
    var selectedTip: Tip? = null


    /**
     * 启动跳转地图界面的事件
     */
    val mapLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onMapResult(
            result
        )
    }

    /**
     * 地图搜索页面跳转回来之后的方法
     */
    private fun onMapResult(result: ActivityResult) {
        // A cancelled search keeps the earlier selection and text.
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            // The Tip is read from the "intent_bundle" extra and becomes null if the extra is
            // missing.
            selectedTip = intent?.getParcelableExtra("intent_bundle")
            viewBinding!!.tvTeamCreateDestination.setText(selectedTip?.name)
        }
    }

    /**
     * Closing returns to MyTeamActivity, whose onResume reloads the list.
     */
    override fun onTeamRequestSucceeded() {
        ToastUtils.showShort(R.string.team_create_success)
        finish()
    }

    override fun initViews() {
        viewBinding!!.titleBar.titleBar.tvTitle.text = getString(R.string.team_create_title)
        // The nickname is prefilled with the cached phone number and left empty when
        // userInfo is null.
        viewBinding!!.etTeamCreateNickName.setText(BreakthroughApp.appState.userInfo?.phoneNumber)
    }

    private fun onSubmitClick(view: View) {
        // Five fields are required and whitespace alone counts as empty; the nickname is not
        // checked.
        if (viewBinding!!.etTeamCreateTeamName.text.toString().isBlank()
            || viewBinding!!.tvTeamCreateDestination.text.toString().isBlank()
            || viewBinding!!.etTeamCreateWatchword.text.toString().isBlank()
            || viewBinding!!.etTeamCreateMembersDistance.text.toString().isBlank()
            || viewBinding!!.etTeamCreateLagDistance.text.toString().isBlank()
        ) {
            ToastUtils.showShort(R.string.team_create_tips)
            return
        }

        val member = viewBinding!!.etTeamCreateMembersDistance.text.toString().toInt()
        // Accepts 200 to 1000 inclusive; for example, 1000 passes and 1001 is rejected.
        if (!(200 <= member && member < 1001)) {
            ToastUtils.showShort(R.string.team_create_distance_error_tips)
            return
        }
        val lag = viewBinding!!.etTeamCreateLagDistance.text.toString().toInt()
        // Accepts 1000 to 5000 inclusive.
        if (!(1000 <= lag && lag < 5001)) {
            ToastUtils.showShort(R.string.team_create_distance_error_tips)
            return
        }
        // Longitude and latitude fall back to 0.0f when no Tip has been picked.
        mPresenter.createTeam(
            teamName = viewBinding!!.etTeamCreateTeamName.text.toString(),
            address = viewBinding!!.tvTeamCreateDestination.text.toString(),
            longitude = selectedTip?.point?.longitude?.toFloat() ?: 0.0f,
            latitude = selectedTip?.point?.latitude?.toFloat() ?: 0.0f,
            password = viewBinding!!.etTeamCreateWatchword.text.toString(),
            intervalWarningDistance = viewBinding!!.etTeamCreateMembersDistance.text.toString().replace("km", "")
                .toInt(),
            behindWarningDistance = viewBinding!!.etTeamCreateLagDistance.text.toString().replace("km", "")
                .toInt(),
            closeDate = getDefaultDate(),
            name = viewBinding!!.etTeamCreateNickName.text.toString()
        )
    }

    private fun onPickLocationClick(view: View) {
        mapLauncher.launch(Intent(this, SearchMapActivity::class.java))
    }

    override fun initData() {}

    fun getDefaultDate() : String {
        val calendar: Calendar = Calendar.getInstance()
        // Calendar.add carries over into the next month or year when 30 days cross a boundary.
        calendar.add(Calendar.DAY_OF_MONTH, 30)
        var string = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA)
            .format(calendar.time)
        // The CHINA medium format writes the date with 年, 月 and 日 markers. Replacing them gives a
        // dash-separated year-month-day string, which is then passed to DateUtils.reformatDate
        // with yyyy-MM-dd on both sides.
        string = string.replace("年", "-").replace("月", "-").replace("日", "")
        return DateUtils.reformatDate("yyyy-MM-dd", "yyyy-MM-dd", string)
    }

    override fun addEvents() {
        viewBinding!!.btnTeamCreateCommit.setOnClickListener { v: View ->
            onSubmitClick(v)
        }
        // Tapping the destination opens the map picker instead of taking typed text.
        viewBinding!!.tvTeamCreateDestination.onClick { v: View ->
            onPickLocationClick(
                v
            )
        }
    }

    override fun loadData() {}

    override val mPresenter: TeamPresenter
        get() = TeamPresenter(this)

    override fun getViewBing(): TeamCreateBinding {
        return TeamCreateBinding.inflate(layoutInflater)
    }
}
