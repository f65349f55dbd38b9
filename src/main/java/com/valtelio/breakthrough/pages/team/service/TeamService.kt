/*
 * Background service that keeps a TCP connection to the team server through NettyClient and links
 * it to EventBus. onStartCommand stores the team id and calls connect, whose completion callback
 * logs in once the channel is up, and the server's D000 reply supplies the uuid. Incoming text is
 * buffered across onMessage calls and split into ##-framed messages. TeamCodec decodes each
 * message and handleProtocol dispatches it by command id, posting the parsed object to EventBus.
 * Outgoing TeamProtocolReport events are stamped with the uuid and sent, and until a uuid exists
 * they trigger a login instead.
 */
package com.valtelio.breakthrough.pages.team.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import codec.TeamCodec
import utils.JsonUtils
import callback.ChannelCallback
import callback.CompletionCallback
import callback.NettyClient
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.pojo.TeamDestination
import com.valtelio.breakthrough.pojo.TeamLoginResult
import com.valtelio.breakthrough.pojo.TeamPoliceInfo
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pojo.TeamProtocol
import com.valtelio.breakthrough.pojo.TeamProtocolReport
import com.valtelio.breakthrough.pojo.TeamProtocolResult
import io.netty.channel.ChannelHandlerContext
import org.greenrobot.eventbus.ThreadMode

class TeamService : Service() {
    private val tag: String = TeamService::class.java.simpleName
    private lateinit var mNetty: NettyClient
    /**
     * Set from the start intent; login cannot proceed while it is null or empty.
     */
    private var teamId: String? = ""
    /**
     * Session id from the server's D000 reply; reports are sent only once it is non-empty.
     */
    private var uuid: String? = ""
    /**
     * Records the last connect outcome and is written only by the completion callback.
     */
    private var connected = false

    /**
     * One budget shared by connect and login retries. Each retry runs while it is at least 0 and
     * decrements it, so at most six retries happen across both paths together.
     */
    private var retryCount = 5

    /**
     * Holds received text across onMessage calls until a complete ##-framed message is present.
     */
    private var buffer: StringBuilder = StringBuilder()

    /**
     * 解析数据
     */
    private fun handleProtocol(teamProtocol: TeamProtocol) {
        // Dispatches on the command id, and unknown ids are ignored. Only the D001 branch catches
        // parse exceptions.
        when (teamProtocol.cmdId) {
            "D000" -> {
                val loginResult: TeamLoginResult? =
                    JsonUtils.fromJson(teamProtocol.body, TeamLoginResult::class.java)
                // Kept for later reports, which onEventTeamProtocol stamps with it.
                uuid = loginResult!!.uuid
                LogUtils.i(tag, "当前的uuid为" + this.uuid)

            }
            "D001" -> {
                LogUtils.i(tag, "下发的位置信息为" + teamProtocol.body)
                val body = teamProtocol.body
                try {
                    val teamLocationData =
                        JsonUtils.fromJson(body, TeamProtocolResult::class.java)
                    EventBus.getDefault().post(teamLocationData)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.d(tag, "解析数据异常")
                }
            }
            "D002" -> {
                val teamDestination =
                    JsonUtils.fromJson(teamProtocol.body, TeamDestination::class.java)
                EventBus.getDefault().post(teamDestination)
            }
            "D999" -> {
                LogUtils.i(tag, "下发的报警信息为" + teamProtocol.body)
                val teamPoliceInfo =
                    JsonUtils.fromJson(teamProtocol.body, TeamPoliceInfo::class.java)
                EventBus.getDefault().post(teamPoliceInfo)
                // Besides the event, the alarm text is shown as a long toast.
                ToastUtils.showLong(teamPoliceInfo?.content)
            }
            else -> {
            }
        }
    }

    private fun connect() {

        // Closes any previous client before creating a new one, so a reconnect does not leave the
        // old channel open.
        if (::mNetty.isInitialized) mNetty.close()
        mNetty = NettyClient(object : ChannelCallback {
            override fun onMessage(ctx: ChannelHandlerContext?, message: String?) {
                LogUtils.i(tag + " 接受到消息 " + message)
                buffer.append(message)
                // Text before the first "##" is the rest of a message not received whole: it is
                // dropped, so later messages still decode (with no "##" the last character stays,
                // as it may be the first "#" of the next mark).
                val start = buffer.indexOf("##")
                if (start != 0) buffer.delete(0, if (start > 0) start else maxOf(buffer.length - 1, 0))
                // 数据以"##"开头和结尾才是一条完整的消息
                var end = buffer.indexOf("####", 2)
                while (buffer.startsWith("##") && end >= 0) {
                    val t: TeamProtocol? = TeamCodec.decode(buffer.substring(0, end + 2))
                    if (t != null) handleProtocol(t)
                    buffer.delete(0, end + 2)
                    end = buffer.indexOf("####", 2)
                }
                // The last message has no following ##, so it is taken once the buffer ends with
                // ##. In the example, "##B##" is decoded here and the buffer cleared, while a
                // partial "##B" stays buffered for the next call.
                if (buffer.startsWith("##") && buffer.endsWith("##")) {
                    LogUtils.i(tag + " 结果数据 " + buffer)
                    val t: TeamProtocol? =
                        TeamCodec.decode(buffer.toString())
                    if (t != null) {
                        handleProtocol(t)

                    }
                    buffer.clear()
                }
            }

            override fun onError(ctx: ChannelHandlerContext?, throwable: Throwable?) {
            }
        }, true)

        mNetty.setCompletionCallback(object : CompletionCallback {
            override fun onSuccess() {
                LogUtils.i(tag + " 连接成功")
                this@TeamService.connected = true
                // Login is sent only after the channel is up, because login checks isActive before
                // sending.
                login()
            }

            override fun onFailure(throwable: Throwable?) {
                LogUtils.i(tag + " 连接异常")
                this@TeamService.connected = false
                // Blocks the calling thread for 3 seconds, then reconnects while the shared retry
                // budget lasts.
                if (retryCount >= 0) {
                    retryCount--
                    try {
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    connect()
                }
            }
        })

        mNetty.setResultCallback(EmptyCallback())
        // Host and port are taken from the URI string returned by ApiConstants.host.
        val server = java.net.URI(ApiConstants.host("tcp://team.server.example:7777"))
        mNetty.connect(server.host, server.port)

    }

    /**
     * Waits 3 seconds and calls login again while the team id is still missing, bounded by the
     * shared retryCount.
     */
    private fun scheduleRetry() {
        if (retryCount >= 0) {
            retryCount--
            try {
                Thread.sleep(3000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            login()
        }

    }

    private fun login() {

        if (teamId.isNullOrEmpty()) {
            scheduleRetry()
        } else {
            LogUtils.i(tag + " 开始登录")
            val loginText: String = TeamCodec.encodeLogin(teamId!!)
            // If the channel is not active, the login is not sent and no retry is queued.
            if (mNetty.isActive) {
                mNetty.send(loginText)
            }
        }

    }


    override fun onCreate() {
        super.onCreate()
        LogUtils.i(tag + " onCreate")
        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(tag + " onDestroy")
        mNetty.close()
        EventBus.getDefault().unregister(this)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i(tag + " onStartCommand")
        // A null intent leaves the team id unchanged and does not connect.
        if (intent != null) {
            teamId = intent.getStringExtra("intent_team_id")
            LogUtils.i(tag + " " + teamId)
            connect()

        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    /**
     * Delivered on the main thread. Without a uuid the report is dropped and a login is attempted
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTeamProtocol(teamProtocolReport: TeamProtocolReport) {
        LogUtils.i(tag, teamProtocolReport)
        if (uuid.isNullOrEmpty()) {
            login()
        } else {
            // The uuid is set on the report before encoding, so the encoded text carries it.
            teamProtocolReport.uuid = uuid
            val reportText: String = TeamCodec.encodeReport(teamProtocolReport)
            if (mNetty.isActive) {
                if (!uuid.isNullOrEmpty()) {
                    mNetty.send(reportText)
                    LogUtils.i(tag, "开始上报信息，信息为$teamProtocolReport")
                }
            }
        }

    }


}
