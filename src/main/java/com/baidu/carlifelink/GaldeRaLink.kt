/*
 * Binds the app to a remote service in the package given to initClient, registers Binder callback
 * stubs with it, and relays what the service sends to listeners the app registers here. connect()
 * starts and binds the service. onServiceConnected then gets the IGaldeRaManager proxy, registers
 * the lifecycle, voice, setting, focus, biz and day-night stubs, fetches the controllers, and
 * finally notifies the ConnectChangeListeners. The lifecycle stub builds VirtualDisplays on
 * surfaces supplied by the service, stores them by tag, and passes display events to
 * DisplayListeners whose key starts with the display name plus "_". Outgoing navigation data goes
 * through induceMessageController. initClient must run before connect, and close() turns off
 * reconnects, releases every display, unregisters and unbinds.
 */
package com.baidu.carlifelink

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.view.KeyEvent
import android.view.Surface
import com.baidu.carlifelink.bean.VoiceNaviData
import com.baidu.carlifelink.listener.ConnectChangeListener
import com.baidu.carlifelink.listener.DayNightModeListener
import com.baidu.carlifelink.listener.DisplayListener
import com.baidu.carlifelink.listener.IGaldeRaManager
import com.baidu.carlifelink.listener.IDayNightModeController
import com.baidu.carlifelink.listener.IDisplayController
import com.baidu.carlifelink.listener.IInduceMessageController
import com.baidu.carlifelink.listener.ILifecycleListener
import com.baidu.carlifelink.listener.IMusicController
import com.baidu.carlifelink.listener.IOnBizListener
import com.baidu.carlifelink.listener.IOnFocusListener
import com.baidu.carlifelink.listener.IOnVoiceControlListener
import com.baidu.carlifelink.listener.ISettingListener
import com.baidu.carlifelink.listener.ITTSController
import com.baidu.carlifelink.listener.OnBizListener
import com.baidu.carlifelink.listener.OnCommandListener
import com.baidu.carlifelink.listener.OnFocusListener
import com.baidu.carlifelink.listener.OnVoiceControlListener
import com.baidu.carlifelink.listener.SettingListener
import com.baidu.carlifelink.util.CarLifeLinkLog
import java.util.Timer
import java.util.TimerTask

/**
 * GaldeRaLink是CarLifeLink SDK的主入口类，连接CarLifeLinkService来实现App(Client)与手机百度车联的交互.
 * <p></p>
 * 在Client与百度车联建立通讯前，首先需要Client初始化CarLifeLink
 * <p></p>
 * {@link #initClient(Application, String)}
 * 创建在Client侧自定义的{@link ConnectChangeListener},并通过{@link #addConnectChangeListener(ConnectChangeListener)} 注册
 * <p></p>
 * 当Client与百度车联建立连接后，即可调用 {@link #isConnected()}时，进行相应操作。
 */
object GaldeRaLink : ConnectChangeListener {
    private const val TAG = "GaldeRaLink"
    /**
     * Default for initClient's pkgName, and so the default package that connect() targets with its
     * bind intent.
     */
    const val GALDERA_APPID = "com.baidu.galdera"

    /**
     * Set true in onServiceConnected before the manager is resolved, and false on disconnect and
     * in close(); initClient returns early while it is true.
     */
    private var isConnected = false
    /**
     * Mirrors the last onConnectToHuChanged value and is replayed to each ConnectChangeListener
     * added later.
     */
    private var isConnectedToHu = false

    /**
     * Set only by initClient; connect, close, the reconnect timer and the display callbacks all
     * read it, so initClient has to run first.
     */
    lateinit var mApplication: Application
    /**
     * Package of the service to start and bind; the reconnect timer dereferences it with !!.
     */
    var mPkgName: String? = null

    /**
     * Duplicates are kept out by addConnectChangeListener; iterated by the four connect-change
     * methods below.
     */
    private var connectChangeListeners = mutableListOf<ConnectChangeListener>()
    /**
     * Keyed by exact display name, so at most one command listener per display; a second add for
     * the same name replaces the first.
     */
    private var onCommandListeners = mutableMapOf<String, OnCommandListener>()
    /**
     * Single-slot listeners: each add replaces the previous one and each remove sets the slot to
     * null.
     */
    private var onBizListener: OnBizListener? = null
    private var onOnFocusListener: OnFocusListener? = null
    private var dayNightModeListener:DayNightModeListener ?= null

    /**
     * Changed by initClient, autoConnect, close and, remotely, by
     * OnGaldeRaSettingListener.autoReconnect; read on bind failure and on service death.
     */
    private var autoReconnect = true

    /**
     * Remote manager proxy: null before the first connection and after onServiceDisconnected.
     */
    var galdeRaManager: IGaldeRaManager? = null
    /**
     * Fetched from the manager for this app's package. While they are null, every send method
     * below does nothing, because each call goes through a safe call.
     */
    var displayController: IDisplayController? = null
    var ttsController: ITTSController? = null
    var musicController: IMusicController? = null
    var induceMessageController: IInduceMessageController? = null

    /**
     * Key is "displayName_identity" from each listener; the display callbacks select listeners by
     * the "displayName_" prefix of this key.
     */
    private val displayListeners = mutableMapOf<String, DisplayListener>()
    /**
     * Live displays keyed by the tag the service passes with onDisplayAdded; lookups by name scan
     * the values.
     */
    private val displays = mutableMapOf<String, VirtualDisplay>()
    /**
     * Per tag, the display that a same-name replacement pushed out. It stays unreleased until the
     * next replacement for that tag or clearDisplay.
     */
    private val oldDisplays = mutableMapOf<String, VirtualDisplay>()

    private var onVoiceControlListener = mutableListOf<OnVoiceControlListener>()



    private var onSettingListener = mutableListOf<SettingListener>()

    /**
     * One shared instance, so the unbindService in close() matches the connection passed to
     * bindService.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(componentName: ComponentName) {
            CarLifeLinkLog.d(TAG, "onServiceDisconnected")

            // Only connection state and controllers are reset here; created displays stay in the
            // maps until close() runs clearDisplay.
            isConnected = false
            galdeRaManager = null
            displayController = null
            ttsController = null
            musicController = null
            induceMessageController = null
            onGaldeRaDisConnected()

            // After service death, re-runs initClient after 300 ms on a new Timer thread. Since
            // isConnected is now false, initClient goes on to connect(), and its default argument
            // sets autoReconnect back to true.
            if (autoReconnect) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        initClient(mApplication, mPkgName!!)
                    }
                }, 300)
            }
        }

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            CarLifeLinkLog.d(TAG, "onServiceConnected")
            try {
                // The flag is raised before any remote call. If a call below throws, the catch
                // only prints, so isConnected stays true and controllers fetched after the failing
                // call stay null.
                isConnected = true
                galdeRaManager = IGaldeRaManager.Stub.asInterface(iBinder)
                galdeRaManager?.let { manager ->
                    val result = manager.register(mApplication.packageName)
                    CarLifeLinkLog.d(TAG, "register result:$result")

                    val pkgName = mApplication.packageName
                    // Remote listeners are registered and controllers fetched before
                    // onGaldeRaConnected(), so connect callbacks can use the controllers.
                    manager.addLifecycleListener(pkgName, GaldeRaLifecycleListener())
                    manager.addVoiceControlListener(
                        pkgName,
                        OnGaldeRaVoiceControlListener()
                    )
                    manager.addSettingListener(pkgName, OnGaldeRaSettingListener())
                    manager.addFocusListener(pkgName, OnGaldeRaFocusListener())
                    manager.addBizListener(pkgName, OnGaldeRaBizListener())
                    manager.addDayNightListener(pkgName,OnDayNightModeListener())
                    // Each controller is requested for this app's own package name, not for
                    // mPkgName.
                    displayController = manager.getDisplayController(pkgName)
                    ttsController = manager.getTTSController(pkgName)
                    musicController = manager.getMusicController(pkgName)
                    induceMessageController = manager.getInduceMessageController(pkgName)

                    onGaldeRaConnected()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binder stub the service calls for lifecycle and display events. Per-display commands go to
     * onCommandListeners by exact name; display events go to DisplayListeners by key prefix.
     */
    class GaldeRaLifecycleListener : ILifecycleListener.Stub() {
        override fun isForeground(displayName: String): Boolean {
            CarLifeLinkLog.d(TAG, "isForeground  displayName: $displayName")
            // Returns false when no command listener is registered for that display name.
            return onCommandListeners[displayName]?.isForeground(displayName) ?: false
        }

        override fun onConnectToHuChanged(isConnected: Boolean) {
            CarLifeLinkLog.d(TAG, "onConnectToHuChanged  isConnected: $isConnected")
            isConnectedToHu = isConnected
            if (isConnectedToHu) {
                onHuConnected()
            } else {
                onHuDisConnected()
            }
        }

        override fun getAppState(displayName: String): String? {
            // With no listener, the safe call gives null and Kotlin's nullable toString() turns it
            // into the text "null", so this returns a non-null string.
            return onCommandListeners[displayName]?.appState.toString()
        }

        override fun backToBackground(displayName: String) {
            CarLifeLinkLog.d(TAG, "backToBackground  displayName: $displayName")
            onCommandListeners[displayName]?.backToBackground(displayName)
        }

        override fun backToForeground(displayName: String) {
            CarLifeLinkLog.d(TAG, "backToForeground  displayName: $displayName")
            onCommandListeners[displayName]?.backToForeground(displayName)
        }

        /**
         * Returns true for an empty name. Otherwise it returns true only if some DisplayListener
         * key starts with displayName + "_". Example: with keys "main_1" and "sub_2", "main" gives
         * true and "mai" gives false, because no key starts with "mai_".
         */
        override fun onHeartBeat(displayName: String) : Boolean{
            val listenersNames = displayListeners.map {
                it.key
            }
            CarLifeLinkLog.d("onHeartBeat", "onHeartBeat success from $displayName displayListeners ："+listenersNames)
            if(displayName.isEmpty()) return true;
            var result = 0
            if(displayListeners.isNotEmpty()) {
                displayListeners.forEach {
                    if (it.key.startsWith(displayName + "_")) {
                        result++
                    }
                }
            }
            return result > 0

        }

        override fun onDisplayActivated(displayName: String) {
            CarLifeLinkLog.d(TAG, "onDisplayActivated $displayName")
            activatedDisplay(displayName)
        }

        override fun onDisplayAdded(
            displayName: String, surface: Surface, width: Int, height: Int, tag: String
        ) {
            // Older entry point without a density; it uses the system display metrics' densityDpi
            // and otherwise behaves like onDisplayAddedV2.
            onDisplayAddedV2(
                displayName, surface, width, height,
                Resources.getSystem().displayMetrics.densityDpi, tag
            );
        }

        override fun onDisplayAddedV2(
            displayName: String, surface: Surface, width: Int, height: Int, densityDpi: Int, tag: String
        ) {
            CarLifeLinkLog.d(TAG, "display added displayName:$displayName width:$width height:$height, tag:$tag")
            val displayManager =
                mApplication.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

            // Renders into the surface the service supplied. The displayName given here becomes
            // display.name, which getDisplay, getDisplayKey and listener matching rely on.
            val display: VirtualDisplay =
                displayManager.createVirtualDisplay(
                    displayName, width, height, densityDpi, surface,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                )
            // addDisplay decides between the added and the changed callbacks depending on whether
            // a display with this name already exists.
            addDisplay(display, tag)
        }

        override fun onDisplayDestroy(displayName: String) {
            // Only forwarded to the command listener; the VirtualDisplay is not released here,
            // unlike onDisplayRemove.
            onCommandListeners[displayName]?.onDisplayDestroy(displayName)
        }

        override fun onDisplayRemove(displayName: String) {
            CarLifeLinkLog.d(TAG, "onDisplayRemove $displayName")
            removeDisplay(displayName)
        }

        override fun onDisplayStop(displayName: String) {
            CarLifeLinkLog.d(TAG, "onDisplayStop $displayName")
            stopDisplay(displayName)
        }
    }

    /**
     * Sends each voice command to every registered OnVoiceControlListener and returns false to the
     * service, whatever the listeners do.
     */
    class OnGaldeRaVoiceControlListener : IOnVoiceControlListener.Stub() {
        @Throws(RemoteException::class)
        override fun onVoiceControl(json: String): Boolean {
            CarLifeLinkLog.d(TAG, "onVoiceControl  json: $json")
            onVoiceControlListener.forEach {
                it.onVoiceControl(json)
            }
            return false
        }

        @Throws(RemoteException::class)
        override fun onVoiceControlBean(voiceNaviData: VoiceNaviData?): Boolean {
            CarLifeLinkLog.d(TAG, "onVoiceControl  json: $voiceNaviData")
            onVoiceControlListener.forEach {
                // A null bean is logged but reaches no listener.
                voiceNaviData?.let { it1 -> it.onVoiceControlBean(it1) }
            }
            return false
        }
    }

    /**
     * Passes TTS changes to all SettingListeners and lets the service switch the object's
     * autoReconnect flag.
     */
    class OnGaldeRaSettingListener : ISettingListener.Stub() {
        @Throws(RemoteException::class)
        override fun onTTSChanged(needTts: Boolean) {
            onSettingListener.forEach {
                it.onTTSChanged(needTts)
            }
        }

        override fun autoReconnect(autoReconnect: Boolean) {
            // Qualified with the object name because the parameter shadows the property.
            GaldeRaLink.autoReconnect = autoReconnect
        }

    }

    /**
     * Forwards each focus call to the single OnFocusListener; with none set, calls are dropped and
     * onKey reports the key as not handled.
     */
    class OnGaldeRaFocusListener : IOnFocusListener.Stub() {
        @Throws(RemoteException::class)
        override fun clearFocus() {
            onOnFocusListener?.clearFocus()
        }

        @Throws(RemoteException::class)
        override fun requestFocus() {
            onOnFocusListener?.requestFocus()
        }

        @Throws(RemoteException::class)
        override fun clearAndResetFocus() {
            onOnFocusListener?.clearAndResetFocus()
        }

        @Throws(RemoteException::class)
        override fun needFocus(need: Boolean) {
            onOnFocusListener?.needFocus(need)
        }

        @Throws(RemoteException::class)
        override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
            return onOnFocusListener?.onKey(keyCode, event) ?: false
        }
    }

    class OnGaldeRaBizListener : IOnBizListener.Stub() {
        @Throws(RemoteException::class)
        override fun invokeMethod(intent: Intent): Bundle? {
            // Returns null to the service when no biz listener is set.
            return onBizListener?.invokeMethod(intent)
        }
    }

    /**
     * The object implements ConnectChangeListener itself and fans each event out to every
     * registered listener, in registration order.
     */
    override fun onGaldeRaConnected() {
        CarLifeLinkLog.d(TAG, "onGaldeRaConnected")
        for (listener in connectChangeListeners) {
            listener.onGaldeRaConnected()
        }
    }

    override fun onGaldeRaDisConnected() {
        CarLifeLinkLog.d(TAG, "onGaldeRaDisConnected")
        for (listener in connectChangeListeners) {
            listener.onGaldeRaDisConnected()
        }
    }

    override fun onHuConnected() {
        CarLifeLinkLog.d(TAG, "onHuConnected")
        for (listener in connectChangeListeners) {
            listener.onHuConnected()
        }
    }

    override fun onHuDisConnected() {
        CarLifeLinkLog.d("onHuDisConnected")
        for (listener in connectChangeListeners) {
            listener.onHuDisConnected()
        }
    }

    /**
     * Uses the same "displayName_" prefix rule as forEachDisplayListeners.
     */
    private fun activatedDisplay(displayName: String) {
        CarLifeLinkLog.d(TAG, "displayActivated displayName:" + displayName)
        for ((key, value) in displayListeners) {
            if (key.startsWith("${displayName}_")) {
                value.onDisplayActivated(displayName)
            }
        }
    }

    private fun stopDisplay(displayName: String) {
        CarLifeLinkLog.d(TAG, "displayStop displayName:" + displayName)
        forEachDisplayListeners(displayName) {
            it.onDisplayStop(displayName)
        }
    }

    /**
     * Releases and drops the display whose name matches, if any. Listeners are notified even when
     * no display was found, and oldDisplays is not touched.
     */
    private fun removeDisplay(displayName: String) {
        CarLifeLinkLog.d(TAG, "removeDisplay displayName:$displayName")
        var displayKey = getDisplayKey(displayName)
        if (displayKey != null) {
            displays.remove(displayKey)?.release()
        }
        forEachDisplayListeners(displayName) {
            it.onDisplayRemoved(displayName)
        }
    }

    /**
     * Example: displays holds {"t1": display named "main"} and a new "main" arrives with tag "t2".
     * Then "t1" is removed, any display already cached under oldDisplays["t2"] is released, the
     * old one is cached there, the new one is stored under "t2", and onDisplayChanged passes both.
     */
    private fun addDisplay(display: VirtualDisplay, tag: String) {
        CarLifeLinkLog.d(TAG, "addDisplay displayName:" + display.display.name)

        val oldDisplay = getDisplay(display.display.name)
        //如果VirtualDisplay对应的Surface被登出了，处理下流程
        if (oldDisplay != null) {
            //同名的旧VirtualDisplay缓存起来，回调onDisplayChanged
            val oldDisplayName = oldDisplay.display.name
            getDisplayKey(oldDisplayName)?.let {
                displays.remove(it)
            }
            oldDisplays[tag]?.release()//释放上一个被缓存起来的VirtualDisplay
            oldDisplays[tag] = oldDisplay
            displays[tag] = display
            forEachDisplayListeners(display.display.name) {
                it.onDisplayChanged(display.display.name, oldDisplay.display, display.display, tag)
            }
        } else {
            displays[tag] = display
            forEachDisplayListeners(display.display.name) {
                it.onDisplayAdded(display.display.name, display.display, tag)
            }
        }

    }

    /**
     * Linear scan over displays that returns the tag of the first display with this name.
     */
    private fun getDisplayKey(displayName: String): String? {
        displays.forEach {
            if (displayName == it.value.display.name) {
                return it.key
            }
        }
        return null
    }

    /**
     * Same scan as getDisplayKey, returning the display instead of its tag.
     */
    private fun getDisplay(displayName: String): VirtualDisplay? {
        displays.forEach {
            if (displayName == it.value.display.name) {
                return it.value
            }
        }
        return null
    }

    /**
     * Prefix match on the listener key. Name "main" matches "main_a" but not "mainx_a". It also
     * matches "main_x_b", a listener registered for a display named "main_x".
     */
    private fun forEachDisplayListeners(displayName: String, block: (value: DisplayListener) -> Unit) {
        for ((key, value) in displayListeners) {
            if (key.startsWith("${displayName}_")) {
                block(value)
            }
        }
    }

    /**
     * Listeners receive onDisplayRemoved with their own map key ("displayName_identity"), not a
     * display name. All live and cached displays are then released and the three maps emptied.
     */
    private fun clearDisplay() {
        CarLifeLinkLog.d(TAG, "clearDisplay")
        for (listener in displayListeners) {
            listener.value.onDisplayRemoved(listener.key)
        }
        for (display in displays) {
            display.value.release()
        }
        for (display in oldDisplays) {
            display.value.release()
        }
        displays.clear()
        oldDisplays.clear()
        displayListeners.clear()
    }

    /**
     * 发送ETA给APP
     */
    @Throws(RemoteException::class)
    fun sendEtaMessage(etaMessage: String?) {
        // Does nothing while not connected, because induceMessageController is null then; a
        // RemoteException from the service propagates to the caller.
        induceMessageController?.sendEtaMessage(etaMessage)
    }
    /**
     * 发送路况拥挤度给APP
     */
    @Throws(RemoteException::class)
    fun sendCruiseMessage(cruiseMessage: String?) {
        induceMessageController?.sendCruiseMessage(cruiseMessage);
    }

    /**
     * 透传导航消息，drawable为转向图标
     *
     * @param drawable     转向图标 drawable资源
     * @param mainNavInfo  主导航信息 如：常州路_向南（点北广场）_BD 包含路名，方向信息
     * @param subNavInfo   副导航信息，包含路线剩余距离，实时车速，到达时间
     */
    @Throws(RemoteException::class)
    fun onInduceMessage(drawable: Drawable?, mainNavInfo: String?, subNavInfo: String?) {
        // The drawable is rasterized again on every call; a null drawable is sent as a null
        // bitmap.
        induceMessageController?.onInduceMessage(
            drawableToBitmap(drawable),
            mainNavInfo,
            subNavInfo
        )
    }
    /**
     * 导航状态变化
     *
     * @param isNaviOn
     */
    @Throws(RemoteException::class)
    fun onNaviStateChange(isNaviOn: Boolean) {
        induceMessageController?.onNaviStateChange(isNaviOn);
    }
    /**
     * 导航错误提示信息
     */
    @Throws(RemoteException::class)
    fun onNaviErrorMessage(errorMessage: String) {
        induceMessageController?.onNaviErrorMessage(errorMessage);
    }
    /**
     * 巡航状态变化
     *
     * @param isCruiseOn 是否进入巡航，false代表退出巡航
     */
    @Throws(RemoteException::class)
    fun onCruiseStateChange(isCruiseOn: Boolean) {
        induceMessageController?.onCruiseStateChange(isCruiseOn)
    }
    /**
     * 透传导航消息，drawable为转向图标
     *
     * @param drawable 转向图标 drawable资源
     */
    @Throws(RemoteException::class)
    fun onInduceMessageSeparate(
        drawable: Drawable?,
        distance: String?,
        where: String?,
        operation: String?,
        distanceUnit: String?
    ) {
        induceMessageController?.onInduceMessageSeparate(
            drawableToBitmap(drawable),
            distance,
            where,
            operation,
            distanceUnit
        )
    }

    /**
     * 透传导航消息，drawable为转向图标
     *
     * @param drawable 转向图标 drawable资源
     * @param surplusDistance     剩余距离量
     * @param surplusDistanceUnit 剩余距离单位
     * @param totalDistance       总距离
     * @param totalDistanceUnit   总距离单位
     */
    @Throws(RemoteException::class)
    fun onInduceMessageSeparate(
        drawable: Drawable?, distance: String?, where: String?,
        operation: String?, distanceUnit: String?,surplusDistance:String?,
        surplusDistanceUnit: String?,totalDistance:String?,totalDistanceUnit:String?,
        turnImageName: String?
    ) {
        // Sends the short form first; a RemoteException there propagates and skips the full form
        // below.
        induceMessageController?.onInduceMessageSeparate(
            drawableToBitmap(drawable),
            distance,
            where,
            operation,
            distanceUnit
        )
        // Any failure of the full form is swallowed, so the caller sees success as long as the
        // short form went through. The drawable is rasterized once per call.
        try {
            induceMessageController?.onInduceAllMessageSeparate(
                drawableToBitmap(drawable),
                distance,
                where,
                operation,
                distanceUnit,
                surplusDistance,
                surplusDistanceUnit,
                totalDistance,
                totalDistanceUnit,
                turnImageName
            )
        }catch (e:Exception){

        }
    }

    /**
     * 如果直接调用方法则用此转换函数转换
     *
     * @param drawable
     * @return 转换后的bitmap
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        // Draws at intrinsic size. Drawables with no intrinsic size report -1, and
        // Bitmap.createBitmap throws IllegalArgumentException for sizes of 0 or less. Non-opaque
        // drawables get ARGB_8888, and fully opaque ones get the 16-bit RGB_565 with no alpha.
        if (drawable == null) {
            return null
        }
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val config = if (drawable.opacity != PixelFormat.OPAQUE) {
            Bitmap.Config.ARGB_8888
        } else {
            Bitmap.Config.RGB_565
        }
        val bitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 根据App的包名初始化CarLifeLink
     *
     * @param application Application.
     * @param pkgName     App的PkgName，若无，则默认为CarLife.
     */
    fun initClient(
        application: Application,
        pkgName: String = GALDERA_APPID,
        autoReconnect: Boolean = true
    ) {
        // The arguments are stored even when already connected, so a later call can change
        // mPkgName or autoReconnect without rebinding.
        CarLifeLinkLog.d(TAG, "initClient pkgName:$pkgName")
        this.mApplication = application
        this.mPkgName = pkgName
        this.autoReconnect = autoReconnect
        if (isConnected()) {
            return
        }

        connect()
    }

    /**
     * Forces auto-reconnect on and connects without checking isConnected, unlike initClient.
     */
    fun autoConnect() {
        autoReconnect = true
        connect()
    }

    /**
     * 开始与百度车联连接，该函数为 {@link #initClient(Application, String)}内部自动调用，当用户断开连接后调用来重新连接百度车联
     */
    fun connect() {
        // Throws IllegalStateException when initClient has never run.
        checkNotNull(mPkgName) { "发起连接前请调用 initClient() 完成初始化" }

        // Implicit intent restricted to mPkgName, so only a service in that package that handles
        // this action is resolved.
        val intent = Intent("android.intent.action.RESPOND_AIDL_MESSAGE").apply {
            `package` = mPkgName
        }
        // From Android O, background apps may not start services with startService, so
        // startForegroundService is used there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mApplication.startForegroundService(intent)
        }else{
            mApplication.startService(intent)
        }
        // bindService returns false when nothing matches or binding is refused. With autoReconnect
        // on, connect() retries every second on a new Timer until a bind succeeds.
        val result: Boolean =
            mApplication.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        CarLifeLinkLog.d(TAG, "bindService result:$result autoReconnect:$autoReconnect")
        if (!result && autoReconnect) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    connect()
                }

            }, 1000)
        }
    }

    /**
     * 判断与百度车联的连接状态
     *
     * @return boolean true连接成功,false连接失败.
     */
    fun isConnected(): Boolean {
        return isConnected
    }

    /**
     * 判断百度车联与车机的连接状态
     *
     * @return boolean
     */
    fun isConnectedToHu(): Boolean {
        return isConnectedToHu
    }

    /**
     * 断开与百度车联的连接
     */
    fun close() {
        // Reconnects are turned off first, so later bind failures or service deaths do not
        // schedule new attempts.
        autoReconnect = false
        isConnected = false
        clearDisplay()
        // Unregister is skipped when no manager proxy exists; the proxy and controllers are not
        // cleared here.
        val unregisterResult: Boolean = galdeRaManager?.unregister(mApplication.packageName) ?: false
        CarLifeLinkLog.d(TAG, "close and unregister result:$unregisterResult")
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound; the
            // catch only logs it.
            mApplication.unbindService(serviceConnection)
            CarLifeLinkLog.d(TAG, "unbindService")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * App状态切换到后台，此方法为 Hmi2.0的功能
     *
     * @param context     上下文
     * @param displayName 显示的设备的DisplayName
     */
    @Throws(RemoteException::class)
    fun moveTaskToBack(context: Context, displayName: String) {
        CarLifeLinkLog.d(TAG, "moveTaskToBack displayName:$displayName")
        // Does nothing while not connected. When connected, it starts the activity named by
        // mPkgName and the class that the display controller reports for this display, and
        // displayController!! throws if the controller was never fetched.
        if (isConnected) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName(
                mPkgName!!,
                displayController!!.currentDisplayPage(displayName)
            )
            context.startActivity(intent)
        }
    }

    /*------------------------------ IGaldeRaManager ------------------------------*/

    /**
     * 添加CommandListener,当百度车联发送指令时回调
     *
     * @param listener CommandListener
     */
    fun addCommandListener(displayName: String, listener: OnCommandListener) {
        CarLifeLinkLog.d(TAG, "addCommandListener")
        // Replaces any listener already stored for this display name.
        onCommandListeners[displayName] = listener
    }

    /**
     * 删除CommandListener
     *
     * @param displayName 显示的设备displayName，如遇到多应用露出时传对应应用的displayName
     */
    fun removeCommandListener(displayName: String) {
        CarLifeLinkLog.d(TAG, "removeCommandListener")
        onCommandListeners.remove(displayName)
    }

    /**
     * 添加语音控制Listener
     *
     * @param listener 语音控制Listener
     */
    fun addVoiceControlListener(listener: OnVoiceControlListener) {
        CarLifeLinkLog.d(TAG, "addVoiceControlListener")
        // Duplicates by equals are ignored, so each listener receives a voice command once.
        if (!onVoiceControlListener.contains(listener)) {
            onVoiceControlListener.add(listener)
        }
    }

    /**
     * 删除语音控制Listener
     *
     * @param listener 语音控制Listener
     */
    fun removeVoiceControlListener(listener: OnVoiceControlListener) {
        CarLifeLinkLog.d(TAG, "removeVoiceControlListener")
        onVoiceControlListener.remove(listener)
    }

    /**
     * 添加设置相关的Listener
     *
     * @param listener SettingListener
     */
    fun addSettingListener(listener: SettingListener) {
        CarLifeLinkLog.d(TAG, "addSettingListener")
        // Duplicates by equals are ignored.
        if (!onSettingListener.contains(listener)) {
            onSettingListener.add(listener)
        }
    }

    /**
     * 删除设置相关的Listener
     *
     * @param listener SettingListener
     */
    fun removeSettingListener(listener: SettingListener) {
        CarLifeLinkLog.d(TAG, "removeVoiceControlListener")
        onSettingListener.remove(listener)
    }

    /**
     * 添加百度车联生命周期相关的Listener
     *
     * @param listener ConnectChangeListener
     */
    fun addConnectChangeListener(listener: ConnectChangeListener) {
        // Current state is replayed before the add, even for a listener already in the list, so
        // that listener gets the connected callbacks again.
        CarLifeLinkLog.d(TAG, "addConnectChangeListener")
        if (isConnected) {
            listener.onGaldeRaConnected()
        }
        if (isConnectedToHu) {
            listener.onHuConnected()
        }
        if (!connectChangeListeners.contains(listener)) {
            connectChangeListeners.add(listener)
        }
    }

    /**
     * 删除百度车联生命周期相关的Listener
     *
     * @param listener ConnectChangeListener
     */
    fun removeConnectChangeListener(listener: ConnectChangeListener) {
        CarLifeLinkLog.d(TAG, "removeConnectChangeListener")
        connectChangeListeners.remove(listener)
    }

    /**
     * 添加焦点相关的Listener,当CarLife向非当前的Client分发焦点事件时回调
     *
     * @param listener OnFocusListener
     */
    fun addFocusListener(listener: OnFocusListener) {
        // Only one focus listener is kept; this replaces the previous one.
        onOnFocusListener = listener
    }

    /**
     * 删除焦点相关的Listener
     */
    fun removeFocusListener() {
        onOnFocusListener = null
    }

    /**
     * 添加业务相关的Listener,当百度车联回调业务请求时调用
     *
     * @param listener BizListener
     */
    fun addBizListener(listener: OnBizListener) {
        // Only one biz listener is kept; its return value is what the service receives from
        // invokeMethod.
        onBizListener = listener
    }

    /**
     * 删除业务相关的Listener
     */
    fun removeBizListener() {
        onBizListener = null
    }

    fun addDayNightListener(listener :DayNightModeListener){
        // Only one day-night listener is kept; later ones replace it.
        dayNightModeListener = listener
    }

    fun  removeDayNightListener(){
        dayNightModeListener = null
    }

    //IDayNightModeController

    class OnDayNightModeListener :IDayNightModeController.Stub(){
        /**
         * The mode values are defined here but not checked; onDayNightChanged passes the raw int.
         */
        companion object {
            const val DAY_NIGHT_MODE_SYSTEM = 0
            //自动模式
            const val DAY_NIGHT_MODE_AUTO = 1
            //固定模式(白天)
            const val DAY_NIGHT_MODE_DAY = 2
            //固定模式(黑夜)
            const val DAY_NIGHT_MODE_NIGHT = 3
        }
        override fun onDayNightChanged(mode: Int) {
            // Dropped when no listener is set.
            dayNightModeListener?.onDayNightChanged(mode)
        }

    }


    /**
     * 添加标准Display添加移除等回调Listener
     *
     * @param listener DisplayListener
     */
    fun addDisplayListener(listener: DisplayListener) {
        // Each existing display is first replayed as onDisplayAdded, whatever its name, unlike
        // later events, which are filtered by name prefix. Then the listener is stored, replacing
        // any with the same name and identity.
        CarLifeLinkLog.d(TAG, "addDisplayListener listener:$listener, displays:$displays")
        for (display in displays) {
            listener.onDisplayAdded(
                display.value.display.name,
                display.value.display,
                display.key
            )
        }
        displayListeners["${listener.getDisplayName()}_${listener.getIdentity()}"] = listener
    }

    /**
     * 删除标准Display添加移除等回调Listener
     *
     * @param listener DisplayListener
     */
    fun removeDisplayListener(listener: DisplayListener) {
        CarLifeLinkLog.d(TAG, "removeDisplayListener listener:$listener")
        // Removal rebuilds the same key, so getDisplayName() and getIdentity() must return the
        // values they had when the listener was added.
        displayListeners.remove("${listener.getDisplayName()}_${listener.getIdentity()}")
    }
}
