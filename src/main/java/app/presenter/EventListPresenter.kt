package app.presenter

import constants.CoordinateType
import app.mvp.view.ListView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AccInfo
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.FenceInfo
import com.valtelio.breakthrough.pojo.ImpactInfo
import com.valtelio.breakthrough.pojo.RemoveInfo
import com.valtelio.breakthrough.pojo.RolloverInfo
import com.valtelio.breakthrough.pojo.ShakeInfo
import com.valtelio.breakthrough.pojo.SharpTurnInfo
import com.valtelio.breakthrough.pojo.SpeedDownInfo
import com.valtelio.breakthrough.pojo.SpeedOverInfo
import com.valtelio.breakthrough.pojo.SpeedUpInfo
import com.valtelio.breakthrough.pojo.TowInfo
import com.valtelio.breakthrough.pojo.VoltageInfo

/**
 * Each fetch method targets the device in BreakthroughApp.appState and silently does nothing, with
 * no error shown, when it is null. Every request asks for GCJ02 coordinates. page, userId and
 * lastTimestamp are forwarded unchanged, since this class adds no paging logic of its own.
 * isShowError is handed to the subscriber rather than checked here.
 */
class EventListPresenter(private val view : ListView): BasePresenter(view) {
    /**
     * Shares its item type, AccInfo, with fetchAccOnList. Only the MessageModel call differs, so
     * both lists reach the same showItems.
     */
    fun fetchAccOffList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getAccOffList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(AccOffListSubscriber(isShowError, this, view))
        }
    }

    fun fetchAccOnList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getAccOnList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(AccOnListSubscriber(isShowError, this, view))
        }
    }

    fun fetchFenceList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getFenceList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(FenceListSubscriber(isShowError, this, view))
        }
    }

    fun fetchImpactList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getImpactList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(ImpactListSubscriber(isShowError, this, view))
        }
    }

    fun fetchRemoveList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getRemoveList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(RemoveListSubscriber(isShowError, this, view))
        }
    }

    fun fetchRolloverList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getRolloverList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(RolloverListSubscriber(isShowError, this, view))
        }
    }

    fun fetchShakeList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getShakeList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(ShakeListSubscriber(isShowError, this, view))
        }
    }

    fun fetchSharpTurnList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSharpTurnList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(SharpTurnListSubscriber(isShowError, this, view))
        }
    }

    fun fetchSpeedDownList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSpeedDownList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(SpeedDownListSubscriber(isShowError, this, view))
        }
    }

    fun fetchSpeedOverList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSpeedOverList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(SpeedOverListSubscriber(isShowError, this, view))
        }
    }

    fun fetchSpeedUpList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSpeedUpList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(SpeedUpListSubscriber(isShowError, this, view))
        }
    }


    /**
     * Same contract as the other fetch methods.
     */
    fun fetchTowList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo

        if (device != null) {
            MessageModel.getTowList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(TowListSubscriber(isShowError, this, view))
        }
    }

    fun fetchVoltageList(page: Int, userId: String?, lastTimestamp: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getVoltageList(device.id, page, CoordinateType.GCJ02, userId, lastTimestamp)
                    .subscribe(VoltageListSubscriber(isShowError, this, view))
        }
    }

    /**
     * All subscribers below share one shape. Being nested rather than inner, each takes the
     * presenter explicitly to reach presenter.mView. MySubscriber receives false and null as its
     * second and third arguments and isShowError as its fourth.
     */
    class VoltageListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<VoltageInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<VoltageInfo>?>) {
            val data = response.data
            // A null data field shows nothing, but an empty list still reaches showItems.
            if(data != null){
                // The view may no longer be reachable when the reply lands; the items are then
                // dropped.
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }

    }

    class TowListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<TowInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<TowInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class SpeedUpListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<SpeedUpInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<SpeedUpInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class SpeedOverListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<SpeedOverInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<SpeedOverInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class SpeedDownListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<SpeedDownInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<SpeedDownInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class SharpTurnListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<SharpTurnInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<SharpTurnInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class ShakeListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<ShakeInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<ShakeInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class RolloverListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<RolloverInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<RolloverInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class RemoveListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<RemoveInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<RemoveInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class ImpactListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<ImpactInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<ImpactInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class FenceListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<FenceInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<FenceInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    /**
     * Uses AccInfo like AccOffListSubscriber. Keep the two in step if that type changes.
     */
    class AccOnListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<AccInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AccInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }

    class AccOffListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<List<AccInfo>?>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AccInfo>?>) {
            val data = response.data
            if(data != null){
                val listView = presenter.mView.get()
                listView?.showItems(data)
            }
        }
    }
}
