/*
 * Wraps the dash-cam endpoints for snapshots and live playback; each method forwards to
 * RetrofitManager.service with the same SchedulerUtils.ioToMain() transformer and turns a Channel
 * into its number before sending.
 */
package com.valtelio.breakthrough.mvp.model

import constants.Channel
import constants.CoordinateType

import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.RealtimePlayInfo
import com.valtelio.breakthrough.pojo.SnapshotResult

import io.reactivex.Observable

object DvrModel {

    fun getLatestSnapshot(id: Int, channelNo: Channel): Observable<BaseResponse<SnapshotResult>> {
        return RetrofitManager.service.getLastSnapshotPicture(id, channelNo.number)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getLivingUrl(id: Int, channelNo: Channel): Observable<BaseResponse<RealtimePlayInfo>> {
        return RetrofitManager.service.getRealtimePlayUrl(id, channelNo.number)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike the other methods, channelNo is a raw Int here rather than a Channel, and command and
     * closeType are forwarded unchanged.
     */
    fun livingControl(id: Int, command: Int, closeType: Int, channelNo: Int): Observable<BaseResponse<Any>> {
        return RetrofitManager.service.realtimePlayControl(id, command, closeType, channelNo)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends the channel number and coordinateType.type; the reply is typed as AlarmMessage rather
     * than SnapshotResult.
     */
    fun startSnapshot(id: Int, channelNo: Channel, coordinateType: CoordinateType): Observable<BaseResponse<AlarmMessage>> {
        return RetrofitManager.service.sendSnapshot(id, channelNo.number, coordinateType.type)
            .compose(SchedulerUtils.ioToMain())
    }
}
