/*
 * Fetches pages of alarm messages of thirteen kinds for the current device and shows them in a
 * ListView. Each fetch method builds one MessageModel request and subscribes a fresh subscriber of
 * its own kind. Every subscriber hands a non-null list to the same ListView.showItems. Subscribers
 * are nested classes, not inner ones, so they receive the presenter explicitly to reach its mView.
 * Nothing here tracks requests in flight, so showItems calls follow the order in which responses
 * arrive.
 */
package app.presenter

import constants.CoordinateType
import app.mvp.view.ListView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.BaseResponse

/**
 * Each fetch method targets the device in BreakthroughApp.appState and silently does nothing, with
 * no error shown, when it is null. Every request asks for GCJ02 coordinates. length, lastItemDay and
 * lastItemId are forwarded unchanged, since this class adds no paging logic of its own.
 * isShowError is handed to the subscriber rather than checked here.
 */
class EventListPresenter(private val view : ListView): BasePresenter(view) {
    /**
     * Shares its item type, AlarmMessage, with fetchAccOnList. Only the MessageModel call differs, so
     * both lists reach the same showItems.
     */
    fun fetchAccOffList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        // Because deviceInfo is read at call time, a page asked for after a device change goes to
        // the new device's id, even when lastItemDay and lastItemId came from the old device's
        // list.
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getAccOffList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(AccOffListSubscriber(isShowError, this, view))
        }
    }

    /**
     * No check is made on length here, so zero or a negative value reaches getAccOnList as given.
     */
    fun fetchAccOnList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getAccOnList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(AccOnListSubscriber(isShowError, this, view))
        }
    }

    /**
     * For example, fetchFenceList(20, null, null, true) calls getFenceList(id, 20, GCJ02, null,
     * null) and subscribes FenceListSubscriber(true, this, view), which becomes MySubscriber(view,
     * false, null, true).
     */
    fun fetchFenceList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getFenceList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(FenceListSubscriber(isShowError, this, view))
        }
    }

    /**
     * Each call creates a new ImpactListSubscriber. Two quick calls with the same cursor can both
     * reach showItems, so the view may receive that page twice.
     */
    fun fetchImpactList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getImpactList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(ImpactListSubscriber(isShowError, this, view))
        }
    }

    /**
     * The subscription is not stored, so this class gives no way to cancel a pending getRemoveList
     * request.
     */
    fun fetchRemoveList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getRemoveList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(RemoveListSubscriber(isShowError, this, view))
        }
    }

    /**
     * When deviceInfo is null it returns before creating a subscriber. The caller then gets
     * neither showItems nor any error path through which to end a loading state.
     */
    fun fetchRolloverList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getRolloverList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(RolloverListSubscriber(isShowError, this, view))
        }
    }

    /**
     * The paging cursor is passed positionally after the coordinate type, day before id, in the
     * same order as this method's parameters.
     */
    fun fetchShakeList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getShakeList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(ShakeListSubscriber(isShowError, this, view))
        }
    }

    /**
     * Only the MessageModel method and the subscriber class vary between these fetch methods. A
     * change to the request shape, such as another coordinate type, has to be made in all
     * thirteen.
     */
    fun fetchSharpTurnList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSharpTurnList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(SharpTurnListSubscriber(isShowError, this, view))
        }
    }

    /**
     * Same flow as the other fetch methods. A failed request never reaches
     * SpeedDownListSubscriber.onNext, so showItems is not called.
     */
    fun fetchSpeedDownList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSpeedDownList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(SpeedDownListSubscriber(isShowError, this, view))
        }
    }

    /**
     * lastItemDay and lastItemId may be null and reach getSpeedOverList as null. This class never
     * substitutes defaults for them.
     */
    fun fetchSpeedOverList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSpeedOverList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(SpeedOverListSubscriber(isShowError, this, view))
        }
    }

    /**
     * isShowError is the only argument that changes the subscriber's construction. length and the
     * cursor affect only the request.
     */
    fun fetchSpeedUpList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getSpeedUpList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(SpeedUpListSubscriber(isShowError, this, view))
        }
    }


    /**
     * The device is read once into a local, so the null check and the id read see the same value
     * even if appState changes in between.
     */
    fun fetchTowList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo

        if (device != null) {
            MessageModel.getTowList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(TowListSubscriber(isShowError, this, view))
        }
    }

    /**
     * Like every fetch method here, it returns Unit, so callers learn of a result only through
     * showItems on the view.
     */
    fun fetchVoltageList(length: Int, lastItemDay: String?, lastItemId: Long?, isShowError: Boolean) {
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            MessageModel.getVoltageList(device.id, length, CoordinateType.GCJ02, lastItemDay, lastItemId)
                    .subscribe(VoltageListSubscriber(isShowError, this, view))
        }
    }

    /**
     * The view given to MySubscriber and the one read through presenter.mView are separate paths.
     * showItems goes only through mView, so it is skipped when mView.get() returns null.
     */
    class VoltageListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            // A null data field ends the call without showItems, while an empty list still reaches
            // showItems.
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }

    }

    /**
     * The body is identical to VoltageListSubscriber. Only the class differs.
     */
    class TowListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                // The cast to ListView? throws if mView yields a non-null object of another type,
                // while a null passes through and the safe call then skips showItems.
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Built with the same fixed MySubscriber arguments as the other list subscribers, so only
     * isShowError varies between instances.
     */
    class SpeedUpListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Receives the presenter, not just the view, because a nested class has no access to the outer
     * instance's mView.
     */
    class SpeedOverListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Delivers the list unchanged. No sorting, filtering or merging with earlier pages happens
     * here.
     */
    class SpeedDownListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Same delivery rule as the other list subscribers: only non-null data reaches the view.
     */
    class SharpTurnListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * The response type is fixed to List<AlarmMessage>, matching what getShakeList is subscribed
     * with in fetchShakeList.
     */
    class ShakeListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Holds the presenter for its lifetime through the private presenter property, so the
     * presenter is reachable from this subscriber until the subscriber itself is released.
     */
    class RolloverListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Shares showItems with every other kind, so the view must know which list it asked for.
     */
    class RemoveListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Nothing in onNext reads response.msg. Any message in a successful response is dropped.
     */
    class ImpactListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Same body as the other list subscribers. A change to how lists are delivered must be copied
     * into all thirteen.
     */
    class FenceListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    /**
     * Uses AlarmMessage like AccOffListSubscriber. Keep the two in step if that type changes.
     */
    class AccOnListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }

    class AccOffListSubscriber(isShowError: Boolean, private val presenter: EventListPresenter, view: ListView)
        : MySubscriber<BaseResponse<List<AlarmMessage>?>>(view, false, null, isShowError) {
        /**
         * The same null checks as AccOnListSubscriber apply: data first, then the view reference.
         */
        override fun onNext(response: BaseResponse<List<AlarmMessage>?>) {
            val data = response.data
            if(data != null){
                val listView = (presenter.mView.get() as ListView?)
                listView?.showItems(data)
            }
        }
    }
}
