/*
 * Wraps team-related calls on RetrofitManager.service as Observables of BaseResponse, one method
 * per endpoint, and holds no state of its own. Each method passes its arguments straight through
 * in the same order and applies the shared SchedulerUtils.ioToMain() transformer, so every call
 * gets the same scheduler handling and callers only subscribe and read the payload. Nothing is
 * checked or converted here: empty, null or out-of-range values reach the service exactly as
 * given.
 */
package com.valtelio.breakthrough.mvp.model

import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.TeamDetails
import com.valtelio.breakthrough.pojo.TeamLoginInfo
import com.valtelio.breakthrough.pojo.TeamSettingInfo
import com.valtelio.breakthrough.pojo.TeamShareState
import com.valtelio.breakthrough.pojo.TeamsInfo

import io.reactivex.Observable

object TeamModel {

    /**
     * Sends a team number with an integer share state and yields TeamShareState; the two-argument
     * setTeamSettingInfo overload takes the same kind of pair but calls a different service method
     * and yields TeamsInfo.
     */
    fun changeShareState(teamNumber: String, shareState: Int): Observable<BaseResponse<TeamShareState>> =
        RetrofitManager.service.changeShareState(teamNumber, shareState).compose(SchedulerUtils.ioToMain())

    /**
     * Arguments are forwarded by position, and most are Strings or Ints, so swapping two of them
     * still compiles but sends wrong fields; keep this order matched to the service signature.
     */
    fun createTeam(
        teamName: String,
        address: String,
        lon: Float,
        lat: Float,
        password: String,
        intervalWarningDistance: Int,
        behindWarningDistance: Int,
        closeDate: String,
        name: String,
    ): Observable<BaseResponse<TeamsInfo>> =
        RetrofitManager.service.createTeam(
            teamName, address, lon, lat, password, intervalWarningDistance, behindWarningDistance, closeDate, name
        ).compose(SchedulerUtils.ioToMain())

    fun getTeamDetails(
        teamNumber: String,
    ): Observable<BaseResponse<TeamDetails>> =
        RetrofitManager.service.getTeamDetails(teamNumber).compose(SchedulerUtils.ioToMain())

    /**
     * Both arguments are nullable and forwarded unchanged, so a null here leaves the paging choice
     * to the service.
     */
    fun getTeamList(
        lastTeamNumber: String?,
        pageSize: Int?,
    ): Observable<BaseResponse<ArrayList<TeamsInfo>>> =
        RetrofitManager.service.getTeamList(lastTeamNumber, pageSize).compose(SchedulerUtils.ioToMain())

    fun getTeamSettingInfo(
        teamID: String,
    ): Observable<BaseResponse<TeamSettingInfo>> =
        RetrofitManager.service.getTeamSettingInfo(teamID).compose(SchedulerUtils.ioToMain())

    fun joinTeam(
        teamNumber: String,
        password: String,
        name: String,
    ): Observable<BaseResponse<TeamLoginInfo>> =
        RetrofitManager.service.joinTeam(teamNumber, password, name).compose(SchedulerUtils.ioToMain())

    /**
     * The payload is typed Any, so callers read only the BaseResponse status from it.
     */
    fun quitTeam(
        teamNumber: String,
    ): Observable<BaseResponse<Any>> =
        RetrofitManager.service.quitTeam(teamNumber).compose(SchedulerUtils.ioToMain())

    fun removeDestination(
        teamNumber: String,
    ): Observable<BaseResponse<TeamLoginInfo>> =
        RetrofitManager.service.removeDestination(teamNumber).compose(SchedulerUtils.ioToMain())

    /**
     * Full update. The three setTeamSettingInfo overloads differ only by argument count and types,
     * and each reaches the service overload with the same parameter list.
     */
    fun setTeamSettingInfo(
        teamNumber: String,
        teamName: String,
        password: String,
        address: String,
        lon: Float,
        lat: Float,
        name: String,
        intervalWarningDistance: Int,
        behindWarningDistance: Int,
        sharedState: Int,
    ): Observable<BaseResponse<TeamsInfo>> =
        RetrofitManager.service.setTeamSettingInfo(
            teamNumber,
            teamName,
            password,
            address,
            lon,
            lat,
            name,
            intervalWarningDistance,
            behindWarningDistance,
            sharedState
        ).compose(SchedulerUtils.ioToMain())

    /**
     * Sends only the team number and location fields, omitting name, password, distances and share
     * state from this request.
     */
    fun setTeamSettingInfo(
        teamNumber: String,
        address: String,
        lon: Float,
        lat: Float,
    ): Observable<BaseResponse<TeamsInfo>> =
        RetrofitManager.service.setTeamSettingInfo(
            teamNumber, address, lon, lat
        ).compose(SchedulerUtils.ioToMain())

    fun setTeamSettingInfo(
        teamNumber: String,
        sharedState: Int,
    ): Observable<BaseResponse<TeamsInfo>> =
        RetrofitManager.service.setTeamSettingInfo(teamNumber, sharedState).compose(SchedulerUtils.ioToMain())


}
