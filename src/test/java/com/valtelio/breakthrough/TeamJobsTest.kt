/*
 * Walks two signed-in accounts through a team's life under Robolectric: making it, joining,
 * reporting positions, turning sharing off and on, removing or changing the destination and
 * quitting. Each step is checked both on screen and in the app server's team details. The test
 * class subscribes to the default EventBus and keeps every TeamProtocolResult posted in seen,
 * which the assertions poll through until. openTeam goes from a map home to the team's details
 * screen, startService runs the TeamService that screen started, located gives the screen a
 * position, and sentAfterReport reads what the server sends one member after the next report.
 */
package com.valtelio.breakthrough

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.google.gson.JsonParser
import com.valtelio.breakthrough.AppRun.call
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.tap
import com.valtelio.breakthrough.AppRun.type
import com.valtelio.breakthrough.MapRun.confirm
import com.valtelio.breakthrough.MapRun.item
import com.valtelio.breakthrough.MapRun.seedHistory
import com.valtelio.breakthrough.MapRun.tip
import com.valtelio.breakthrough.MapRun.toast
import com.valtelio.breakthrough.MapRun.until
import com.valtelio.breakthrough.pages.navigation.activity.HomeMapActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchMapActivity
import com.valtelio.breakthrough.pages.team.activity.MyTeamActivity
import com.valtelio.breakthrough.pages.team.activity.TeamCreateActivity
import com.valtelio.breakthrough.pages.team.activity.TeamDetailsActivity
import com.valtelio.breakthrough.pages.team.activity.TeamJoinActivity
import com.valtelio.breakthrough.pages.team.activity.TeamSettingActivity
import com.valtelio.breakthrough.pages.team.service.TeamService
import com.valtelio.breakthrough.pojo.TeamProtocolResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.team.TeamServer
import java.net.URLEncoder
import java.util.Collections

// Team driving from the map's team button, against the app-server and team-server stand-ins. The two
// members are two accounts on this one app; each one's screen and TeamService stand for that member's phone, so one
// member's leaves the event bus before the other's comes.
@RunWith(RobolectricTestRunner::class)
class TeamJobsTest {
    /**
     * Synchronized because onPositions runs on whatever thread posts the result (EventBus's
     * default POSTING mode), while the test thread polls the list.
     */
    private val seen: MutableList<TeamProtocolResult> = Collections.synchronizedList(ArrayList())

    /**
     * The assertions read name as the member the result came to, and members as the others whose
     * positions it carried.
     */
    @Subscribe
    fun onPositions(result: TeamProtocolResult) {
        seen.add(result)
    }

    @Test
    fun createJoinShareSetAndQuit() {
        TeamServer.start(0, AppRun.server.base()).pointHostHere()
        // Registered before any service runs, so seen misses no result posted by either phone.
        EventBus.getDefault().register(this)
        // Puts 天安门 into the search history, so the destination picker's history list shows it as
        // row 0.
        seedHistory(tip("B000A83M61", "天安门", 39.908722, 116.397499, "东长安街"))

        // the first account creates the team (an empty name is refused first)
        val tokenA = AppRun.session("13800000421")
        val create = reach(myTeam(mapHome("13800000421", tokenA)).also { tap(it.viewBinding!!.llTeamHomeCreate) },
            TeamCreateActivity::class.java)
        val form = create.viewBinding!!
        // Committing with no team name shows team_create_tips and keeps the form open.
        tap(form.btnTeamCreateCommit)
        assertEquals(create.getString(R.string.team_create_tips), toast())
        type(form.etTeamCreateTeamName, "周末自驾")
        tap(form.tvTeamCreateDestination)
        val search = reach(create, SearchMapActivity::class.java)
        tap(item(search.historyFragment!!.viewBinding.ryHistoryList, 0))
        // Robolectric does not pass a finished activity's result back to the one that started it,
        // so the picker's result intent is handed to the form here.
        shadowOf(create).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        // 8888 is the watchword the second account must match later, and the 1000 m lag distance
        // is what the 4.6 km gap between the two test positions exceeds.
        type(form.etTeamCreateWatchword, "8888")
        type(form.etTeamCreateMembersDistance, "500")
        type(form.etTeamCreateLagDistance, "1000")
        type(form.etTeamCreateNickName, "老王")
        tap(form.btnTeamCreateCommit)
        assertTrue(until { create.isFinishing })
        // The account has only this team, so getTeams' first entry is it; its teamNumber is what
        // the second account types to join.
        val number = JsonParser.parseString(call("team/getTeams?token=$tokenA")).asJsonObject["data"].asJsonArray[0]
            .asJsonObject["teamNumber"].asString
        // The address in the details shows that the destination picked from history reached the
        // server.
        assertEquals("天安门", detail(tokenA, number)["address"].asString)

        // its details screen logs in to the team server and reports the phone's position
        val home = HomeMapActivity::class.java
        val screenA = openTeam(reach(AppRun.startSignedIn("13800000421").also { tap(it.viewBinding.ivTab) }, home))
        val detailsA = screenA.get()
        val serviceA = startService(detailsA)
        located(screenA, 39.9087, 116.3975)
        // Allows up to 15 s for a result addressed to 老王, the nickname given on the form.
        assertTrue(until(15_000) { seen.any { it.name == "老王" } })
        EventBus.getDefault().unregister(detailsA)
        EventBus.getDefault().unregister(serviceA)

        // the second account joins with the watchword (a wrong one is refused by the server)
        call("device/unbindCarDevice?token=$tokenA")
        val tokenB = AppRun.session("13800000422")
        val join = reach(myTeam(mapHome("13800000422", tokenB)).also { tap(it.viewBinding!!.llTeamHomeJoin) },
            TeamJoinActivity::class.java)
        type(join.viewBinding!!.teamIdInput, number)
        // 0000 is not the team's watchword, so the server refuses the join, its message shows as a
        // toast and the join screen stays open.
        type(join.viewBinding!!.watchwordInput, "0000")
        type(join.viewBinding!!.nickNameInput, "小李")
        tap(join.viewBinding!!.joinButton)
        assertTrue(until { toast() == "车队口令错误" })
        assertFalse(join.isFinishing)
        type(join.viewBinding!!.watchwordInput, "8888")
        tap(join.viewBinding!!.joinButton)
        assertTrue(until { join.isFinishing })
        assertEquals(2, detail(tokenB, number)["members"].asJsonArray.size())

        // its position goes out; it sees the first member, who sees it, and the lag alert comes (4.6 km > 1000 m)
        ShadowToast.reset()
        val screenB = openTeam(reach(AppRun.startSignedIn("13800000422").also { tap(it.viewBinding.ivTab) }, home))
        val detailsB = screenB.get()
        startService(detailsB)
        // The second phone is 0.0413° of latitude north of the first (39.95 against 39.9087),
        // about 4.6 km.
        located(screenB, 39.95, 116.40)
        // Unregistering only drops subscriptions, so the first member's service can still post
        // what reaches it; the second wait needs that.
        assertTrue(until(15_000) { seen.any { it.name == "小李" && it.members!!.any { m -> m.name == "老王" } } })
        assertTrue(until { seen.any { it.name == "老王" && it.members!!.any { m -> m.name == "小李" } } })
        assertTrue(until { toast()?.contains("老王") == true })

        // settings: sharing off is kept; the destination is removed; the second member quits
        tap(detailsB.viewBinding.mapTeamToolbar.settingIcon)
        val setting = reach(detailsB, TeamSettingActivity::class.java)
        assertTrue(until { setting.viewBinding.tvId.text.toString() == number })
        tap(setting.viewBinding.switchLocationSharing)
        // The switch's first tap reaches the server as sharedState 10 for this member.
        assertTrue(until { detail(tokenB, number)["sharedState"].asInt == 10 })
        // The destination is removed from the details screen, which is still open behind settings,
        // and the team then has no address at all.
        tap(detailsB.viewBinding.deleteLayout)
        assertTrue(until { !detail(tokenB, number).has("address") })
        tap(setting.viewBinding.btnExitTeam)
        // confirm accepts the dialog that quitting brings up, after which the first account sees
        // one member.
        confirm()
        assertTrue(until { detail(tokenA, number)["members"].asJsonArray.size() == 1 })
        call("device/unbindCarDevice?token=$tokenB")
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun aMemberWhoStopsSharingOrQuitsIsNoLongerSent() {
        TeamServer.start(0, AppRun.server.base()).pointHostHere()
        EventBus.getDefault().register(this)
        val tokenA = AppRun.session("13800002851")
        val tokenB = AppRun.session("13800002852")
        // The accounts and their team are made through direct calls, skipping the screens the
        // first test covers.
        val number = team(tokenA, tokenB)
        // the first member's phone reports its position, then the second's: each is sent to the other
        val screenA = openTeam(mapHome("13800002851", tokenA))
        val serviceA = startService(screenA.get())
        located(screenA, 39.9087, 116.3975)
        assertTrue(until(15_000) { seen.any { it.name == "老张" } })
        EventBus.getDefault().unregister(screenA.get())
        EventBus.getDefault().unregister(serviceA)
        call("device/unbindCarDevice?token=$tokenA")
        val screenB = openTeam(mapHome("13800002852", tokenB))
        val serviceB = startService(screenB.get())
        located(screenB, 39.95, 116.40)
        assertTrue(until(15_000) { seen.any { it.name == "老张" && it.members!!.any { m -> m.name == "小赵" } } })

        // the second stops sharing its position: the first no longer gets it; it shares again: it does
        tap(screenB.get().viewBinding.mapTeamToolbar.settingIcon)
        val setting = reach(screenB.get(), TeamSettingActivity::class.java)
        assertTrue(until { setting.viewBinding.tvId.text.toString() == number })
        tap(setting.viewBinding.switchLocationSharing)
        assertTrue(until { detail(tokenB, number)["sharedState"].asInt == 10 })
        // With sharing off, the second phone's next report brings the first member a result with
        // no one in it.
        assertEquals(listOf<String>(), sentAfterReport(screenB, "老张"))
        tap(setting.viewBinding.switchLocationSharing)
        assertTrue(until { detail(tokenB, number)["sharedState"].asInt == 0 })
        // With sharing back on (sharedState 0), the next report carries 小赵 again.
        assertEquals(listOf("小赵"), sentAfterReport(screenB, "老张"))

        // it quits the team: the first member's next report no longer brings it
        AppRun.tap(setting.viewBinding.btnExitTeam)
        confirm()
        assertTrue(until { detail(tokenA, number)["members"].asJsonArray.size() == 1 })
        // The second service leaves the bus and the first one rejoins it before the first screen
        // is made to report.
        EventBus.getDefault().unregister(serviceB)
        EventBus.getDefault().register(serviceA)
        // Only the first member is left, so its own report brings it an empty members list.
        assertEquals(listOf<String>(), sentAfterReport(screenA, "老张"))
        EventBus.getDefault().unregister(serviceA)
        EventBus.getDefault().unregister(this)
        call("device/unbindCarDevice?token=$tokenB")
    }

    @Test
    fun aDestinationChangeReachesTheDetailsScreen() {
        TeamServer.start(0, AppRun.server.base()).pointHostHere()
        val tokenA = AppRun.session("13800002853")
        val tokenB = AppRun.session("13800002854")
        val number = team(tokenA, tokenB)
        // the second member's details screen shows how far the team's destination (天安门) is
        val screen = openTeam(mapHome("13800002854", tokenB))
        val service = startService(screen.get())
        located(screen, 39.95, 116.40)
        val distance = screen.get().viewBinding.destinationDistance
        assertTrue(until { distance.text.toString() == away(39.908722, 116.397499) })
        // the first member's phone sets another destination (故宫博物院); it comes with this phone's next report
        call("team/modifyTeam?token=$tokenA&teamNumber=$number&address=" + URLEncoder.encode("故宫博物院", "UTF-8") +
            "&lat=39.916345&lon=116.397155")
        // Bringing the screen back to the front sets off the next report, whose answer carries the
        // new destination.
        screen.pause().resume()
        assertTrue(until(15_000) { distance.text.toString() == away(39.916345, 116.397155) })
        EventBus.getDefault().unregister(service)
        call("device/unbindCarDevice?token=$tokenB")
    }

    private fun mapHome(phone: String, token: String) = MapRun.mapHome(phone, token)

    private fun myTeam(home: HomeMapActivity): MyTeamActivity {
        tap(home.viewBinding.btnTeam)
        return reach(home, MyTeamActivity::class.java)
    }

    /** The team list's first team (the only one) opens its details. */
    private fun openTeam(home: HomeMapActivity): ActivityController<TeamDetailsActivity> {
        val my = myTeam(home)
        // The list fills from the server after the screen opens, and row 0 can't be tapped before
        // then.
        assertTrue(until { (my.viewBinding!!.rvTeamHomeTeamList.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.isNotEmpty() })
        // the library's own start-up (a provider of its manifest) tracks this app's activities
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication())
        tap(item(my.viewBinding!!.rvTeamHomeTeamList, 0))
        // ActivityUtils starts it from the application
        val next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TeamDetailsActivity::class.java.name, next.component!!.className)
        // setup takes the screen through create, start and resume; the returned controller lets
        // callers pause and resume it.
        return Robolectric.buildActivity(TeamDetailsActivity::class.java, next).setup()
    }

    /**
     * The phone's position comes (the location SDK has none here) while the service logs in; the screen comes back to
     * the front, and its report timer sends the position 2 s later.
     */
    private fun located(screen: ActivityController<TeamDetailsActivity>, lat: Double, lon: Double) {
        screen.get().onLocationSuccess(AMapLocation("test").apply { latitude = lat; longitude = lon })
        // The condition never holds, so until runs for its full 3 s, giving the service time to
        // log in.
        until(3_000) { false }
        screen.pause().resume()
    }

    /** The service the details screen started, run as the phone runs it. */
    private fun startService(details: TeamDetailsActivity): TeamService {
        // (the hub started its own services before)
        val intent = generateSequence { shadowOf(details).nextStartedService }.first { it.component?.className == TeamService::class.java.name }
        // Runs onCreate and then onStartCommand with that intent, flags 0 and start id 1.
        return Robolectric.buildService(TeamService::class.java, intent).create().startCommand(0, 1).get()
    }

    /**
     * Read fresh on each call, so until loops see the server's latest state.
     */
    private fun detail(token: String, number: String) =
        JsonParser.parseString(call("team/getTeamDetail?token=$token&teamNumber=$number")).asJsonObject["data"].asJsonObject

    /** A team to 天安门 that the first account made (as 老张) and the second joined (as 小赵), as their phones left it. */
    private fun team(tokenA: String, tokenB: String): String {
        val name = { text: String -> URLEncoder.encode(text, "UTF-8") }
        // A behindWarningDistance of 100000 m is far above the 4.6 km between the test positions,
        // while the first test's 1000 m is below it.
        val number = JsonParser.parseString(call("team/createTeam?token=$tokenA&teamName=" + name("周末自驾") +
            "&password=8888&address=" + name("天安门") + "&lat=39.908722&lon=116.397499&intervalWarningDistance=500" +
            "&behindWarningDistance=100000&name=" + name("老张"))).asJsonObject["data"].asJsonObject["teamNumber"].asString
        call("team/joinTeam?token=$tokenB&teamNumber=$number&password=8888&name=" + name("小赵"))
        return number
    }

    /** The members whose positions the team server sends to [to] once the phone of [screen] reports again. */
    private fun sentAfterReport(screen: ActivityController<TeamDetailsActivity>, to: String): List<String?> {
        // Clearing first means only results after this report count; first then takes the earliest
        // one sent to that member.
        seen.clear()
        screen.pause().resume()
        assertTrue(until(15_000) { seen.any { it.name == to } })
        return seen.first { it.name == to }.members!!.map { it.name }
    }

    /** The details screen's distance from the phone (39.95, 116.40) to a destination. */
    private fun away(lat: Double, lon: Double) = "距离您的位置" +
        java.lang.String.format("%.2f", AMapUtils.calculateLineDistance(LatLng(39.95, 116.40), LatLng(lat, lon)) / 1000) + "公里"
}
