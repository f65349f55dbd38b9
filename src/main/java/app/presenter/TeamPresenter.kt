/*
 * Sends team requests through TeamModel and reports the results to a TeamView. Each method
 * subscribes one MySubscriber to the model's observable, and onNext reads the view through
 * mView.get(). Creating, joining and the three setting updates all report through
 * onTeamRequestSucceeded, so the view cannot tell which of them finished. Listing, details and
 * settings have their own show methods, and removing a destination and quitting have callbacks of
 * their own.
 */
package app.presenter

import app.mvp.view.TeamView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.TeamModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.TeamDetails
import com.valtelio.breakthrough.pojo.TeamLoginInfo
import com.valtelio.breakthrough.pojo.TeamPageInfo
import com.valtelio.breakthrough.pojo.TeamSettingInfo
import com.valtelio.breakthrough.pojo.TeamsInfo

class TeamPresenter(private val view: TeamView):BasePresenter(view) {
    /**
     * All nine values go to TeamModel.createTeam in declared order, unchecked here; the trailing
     * comma after name is valid Kotlin.
     */
    fun createTeam(teamName:String,
                   address:String,longitude:Float,latitude:Float,
                   password:String,intervalWarningDistance:Int,behindWarningDistance:Int,
                   closeDate:String,name:String,
    ){
        val result= TeamModel.createTeam(teamName,address,longitude,latitude,password,intervalWarningDistance,behindWarningDistance,closeDate,name)
        result.subscribe(object :MySubscriber<BaseResponse<TeamsInfo>>(view){
            override fun onNext(t: BaseResponse<TeamsInfo>) {
                // The created TeamsInfo is not used. A non-null result only triggers onTeamRequestSucceeded.
                t.data?.let { (mView.get() as TeamView?)?.onTeamRequestSucceeded() }
            }
        })
    }
    /**
     * Only lastTeamNumber and pageSize are read from teamPageInfo, and this method does not change
     * it after a page loads.
     */
    fun loadTeamList(teamPageInfo: TeamPageInfo){
        val result= TeamModel.getTeamList(teamPageInfo.lastTeamNumber,teamPageInfo.pageSize)
        result.subscribe(object :MySubscriber<BaseResponse<ArrayList<TeamsInfo>>>(view){
            override fun onNext(t: BaseResponse<ArrayList<TeamsInfo>>) {
                // Null data calls nothing on the view, while an empty list is still passed to
                // showTeamList.
                t.data?.let { (mView.get() as TeamView?)?.showTeamList(it) }
            }
        })
    }
    fun loadTeamDetails(teamId: String){
        val result= TeamModel.getTeamDetails(teamId)
        result.subscribe(object :MySubscriber<BaseResponse<TeamDetails>>(view){
            override fun onNext(t: BaseResponse<TeamDetails>) {
                t.data?.let { (mView.get() as TeamView?)?.showTeamDetails(it) }
            }
        })
    }
    /**
     * Joining is keyed by team number and password, not by team id.
     */
    fun joinTeam(teamNumber:String,password:String,name:String){
        val result= TeamModel.joinTeam(teamNumber,password,name)
        result.subscribe(object :MySubscriber<BaseResponse<TeamLoginInfo>>(view){
            override fun onNext(t: BaseResponse<TeamLoginInfo>) {
                // Success is signalled only through onTeamRequestSucceeded; the returned TeamLoginInfo is
                // discarded.
                t.data?.let { (mView.get() as TeamView?)?.onTeamRequestSucceeded() }
            }
        })
    }
    /**
     * The string is forwarded as the only argument of TeamModel.getTeamSettingInfo, and a non-null
     * TeamSettingInfo goes to showTeamSetting.
     */
    fun loadTeamSettingInfo(teamSettingInfo: String){
        val result= TeamModel.getTeamSettingInfo(teamSettingInfo)
        result.subscribe(object :MySubscriber<BaseResponse<TeamSettingInfo>>(view){
            override fun onNext(t: BaseResponse<TeamSettingInfo>) {
                t.data?.let { (mView.get() as TeamView?)?.showTeamSetting(it) }
            }
        })
    }
    /**
     * Three overloads of TeamModel.setTeamSettingInfo serve this method and the next two, chosen
     * by argument list. This one sends only the sharing type, updateTeamAddress sends address and
     * coordinates, and updateTeamSettings sends the full set.
     */
    fun updateTeamSettingInfo(teamNumber:String,sharingType:Int){
        val result= TeamModel.setTeamSettingInfo(teamNumber,sharingType)
        result.subscribe(object :MySubscriber<BaseResponse<TeamsInfo>>(view){
            override fun onNext(t: BaseResponse<TeamsInfo>) {
                t.data?.let { (mView.get() as TeamView?)?.onTeamRequestSucceeded() }
            }
        })
    }
    fun updateTeamAddress(teamNumber:String,address:String,
    longitude:Float,latitude:Float){
        val result= TeamModel.setTeamSettingInfo(teamNumber,address, longitude, latitude)
        result.subscribe(object :MySubscriber<BaseResponse<TeamsInfo>>(view){
            override fun onNext(t: BaseResponse<TeamsInfo>) {
                t.data?.let { (mView.get() as TeamView?)?.onTeamRequestSucceeded() }
            }
        })
    }
    /**
     * All ten values go to the widest setTeamSettingInfo overload in declared order. Several are
     * adjacent Strings or Ints, so a swapped pair would still compile; any change of order in
     * either signature must be matched here.
     */
    fun updateTeamSettings(teamNumber:String, teamName:String, password:String,
                           address:String, longitude:Float, latitude:Float,
                           name:String, maxManagers:Int,
                           localSharingType:Int, createRemoteSharing:Int){
        val result= TeamModel.setTeamSettingInfo(teamNumber,teamName,
            password,address, longitude,
            latitude, name,  maxManagers,
            localSharingType,  createRemoteSharing)
        result.subscribe(object :MySubscriber<BaseResponse<TeamsInfo>>(view){
            override fun onNext(t: BaseResponse<TeamsInfo>) {
                t.data?.let { (mView.get() as TeamView?)?.onTeamRequestSucceeded() }
            }
        })
    }
    fun removeDestination(teamId:String){
        val result= TeamModel.removeDestination(teamId)
        result.subscribe(object :MySubscriber<BaseResponse<TeamLoginInfo>>(view){
            override fun onNext(t: BaseResponse<TeamLoginInfo>) {
                // Unlike the update calls, success here ends with onDestinationRemoved rather than
                // onTeamRequestSucceeded.
                t.data?.let { (mView.get() as TeamView?)?.onDestinationRemoved() }
            }
        })
    }

    /**
     * The reply is typed Any because its content is never read.
     */
    fun quitTeam(teamId:String){
        val result= TeamModel.quitTeam(teamId)
        result.subscribe(object :MySubscriber<BaseResponse<Any>>(view){
            // Runs on every response, even with null data, and calls onTeamQuit.
            override fun onNext(t: BaseResponse<Any>) {
                (mView.get() as TeamView?)?.onTeamQuit()
            }
        })
    }
}
