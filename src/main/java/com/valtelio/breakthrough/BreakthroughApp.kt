/*
 * The Application object stores itself in the companion's instance during onCreate. Every
 * companion accessor that touches contexts, preferences or folders goes through that instance, so
 * these work only once onCreate has run. Besides that, the companion holds a few in-memory fields
 * behind many aliases that return the same values, one SharedPreferences file, and folder helpers
 * that create their directories on demand.
 */
package com.valtelio.breakthrough

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.keepalive.ActivityLifecycleGuard
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.valtelio.breakthrough.pojo.CarInfo
import com.valtelio.breakthrough.pojo.DeviceFeature
import com.valtelio.breakthrough.pojo.DeviceInfo
import com.valtelio.breakthrough.pojo.UserInfo
import java.io.File

/**
 * 应用入口：全局上下文、配置文件、当前设备/车辆/用户信息、当前定位和本地媒体目录。
 */
class BreakthroughApp : Application() {

    // 进程启动时为 true，入口页面（Splash、车机导航页）创建时清为 false。
    private var killed = true

    override fun onCreate() {
        super.onCreate()
        // Set before the guard is registered, so code reached from its callbacks can already use
        // instance. Reading instance any earlier throws UninitializedPropertyAccessException.
        instance = this
        registerActivityLifecycleCallbacks(ActivityLifecycleGuard())
    }

    /**
     * The application itself, the same object the companion's getContext returns.
     */
    fun getContext(): Context = this

    fun isKilled(): Boolean = killed

    fun setKilled(killed: Boolean) {
        this.killed = killed
    }

    companion object {
        /**
         * The one preferences file name behind prefs2, SP2, getPrefs2 and getPreferences.
         */
        private const val PREFS_NAME = "breakthrough_"

        // 相册 DCIM/<包名>/ 下的子目录名
        const val picFolderName = "pic"
        const val videoFolderName = "video"
        const val cacheFolderName = "cache"

        /**
         * The explicit getInstance below would clash with this property's default JVM getter, so
         * Java sees this getter as instanceValue. context2, prefs2, eventDir, cacheDir, m11Path
         * and loopFolderName are renamed for the same reason.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: BreakthroughApp

        /**
         * Lets Java reach the companion through a static field; appCompanion and state return the
         * same object.
         */
        @JvmField
        val appState: Companion = this
        val appCompanion: Companion get() = this
        val state: Companion get() = this

        // 当前设备、车辆、设备功能和用户，只保存在内存中
        @JvmField
        var deviceInfo: DeviceInfo? = null
        @JvmField
        var carInfo: CarInfo? = null
        @JvmField
        var deviceFeature: DeviceFeature? = null
        @JvmField
        var userInfo: UserInfo? = null
        /**
         * Also kept only in memory. setLocation accepts null; updateLocation does not.
         */
        @JvmField
        var location: AMapLocation? = null

        // SIM 服务期状态：0 未知或有效，1 30 天内到期，2 已过期（首页按服务端的到期日设置）
        @JvmField
        var expiryStatus = 0

        fun getInstance(): BreakthroughApp = instance

        // 用户同意协议后，地图、定位和搜索 SDK 才可使用（每次进程启动都要告知）
        fun agreeMapPrivacy(context: Context) {
            // Each of the map, location and search SDKs gets its show call before its agree call.
            MapsInitializer.updatePrivacyShow(context, true, true)
            MapsInitializer.updatePrivacyAgree(context, true)
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            ServiceSettings.updatePrivacyShow(context, true, true)
            ServiceSettings.updatePrivacyAgree(context, true)
        }

        @get:JvmName("context2Value")
        val context2: Context get() = instance
        fun getContext2(): Context = instance
        fun getContext(): Context = instance

        @get:JvmName("prefs2Value")
        val prefs2: SharedPreferences get() = getPreferences()
        val SP2: SharedPreferences get() = getPreferences()
        fun getPrefs2(): SharedPreferences = getPreferences()
        /**
         * A new lookup on each call. Android caches one preferences object per name within the
         * process, so every alias reaches the same one.
         */
        fun getPreferences(): SharedPreferences =
            instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        fun getDeviceInfo(): DeviceInfo? = deviceInfo
        fun currentDeviceInfo(): DeviceInfo? = deviceInfo
        fun setDeviceInfo(info: DeviceInfo?) {
            deviceInfo = info
        }

        fun currentCarInfo(): CarInfo? = carInfo
        fun setCarInfo(info: CarInfo?) {
            carInfo = info
        }

        @JvmStatic
        fun getDeviceFeature(): DeviceFeature? = deviceFeature

        fun getUserInfo(): UserInfo? = userInfo
        fun getCurrentUserInfo(): UserInfo? = userInfo
        fun setUserInfo(info: UserInfo?) {
            userInfo = info
        }

        fun getLocation(): AMapLocation? = location
        fun getCurrentLocation(): AMapLocation? = location
        fun setLocation(aMapLocation: AMapLocation?) {
            location = aMapLocation
        }
        fun updateLocation(aMapLocation: AMapLocation) {
            location = aMapLocation
        }

        fun getExpiryStatus(): Int = expiryStatus
        @JvmStatic
        fun getActiveMode(): Int = expiryStatus

        // 外部私有目录下的媒体目录，用到时创建
        private fun folder(name: String): String {
            // getExternalFilesDir(null) gives null when external storage is not available, and the
            // internal files directory is used instead; getPicDir then gives <that dir>/pic.
            val dir = File(instance.getExternalFilesDir(null) ?: instance.filesDir, name)
            // Checked on every call, so each getter below touches the file system and recreates a
            // deleted folder.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.path
        }

        fun getPicDir(): String = folder("pic")
        fun getVideoDir(): String = folder("video")
        fun getEventDir(): String = folder("event")
        fun getCacheDir(): String = folder("cache")
        @get:JvmName("eventDirValue")
        val eventDir: String get() = getEventDir()
        @get:JvmName("cacheDirValue")
        val cacheDir: String get() = getCacheDir()
        /**
         * jpgBasePath and picDirName give the same full path as getPicDir.
         */
        val jpgBasePath: String get() = getPicDir()
        val picDirName: String get() = getPicDir()
        fun getDvrCachePath2(): String = getCacheDir()
        @JvmStatic
        fun getRecordDir(): String = folder("record")

        // M11、M15 下载到本地的文件（video、pic、image 子目录）
        fun getM11Path(): String = folder("M11")
        @get:JvmName("m11PathValue")
        val m11Path: String get() = getM11Path()
        /**
         * getLoopFolderName, loopFolderName and storageDir all give the M11 folder's full path,
         * not a name.
         */
        fun getLoopFolderName(): String = getM11Path()
        @get:JvmName("loopFolderNameValue")
        val loopFolderName: String get() = getM11Path()
        fun storageDir(): String = getM11Path()

        /**
         * Album folder names, unlike the full private paths from getPicDir and its kin.
         */
        fun getPicFolderName(): String = picFolderName
        fun getVideoFolderName(): String = videoFolderName
        fun getEventFolderName(): String = "event"
        fun getCacheFolderName(): String = cacheFolderName
        /**
         * Bare names, not paths: picBasePath and picBaseDir give "pic", normalBaseDir "video",
         * lockedBaseDir "event" and lockDir "lock".
         */
        val picBasePath: String get() = picFolderName
        val lockDir: String get() = "lock"
        fun picBaseDir(): String = picFolderName
        fun normalBaseDir(): String = videoFolderName
        fun lockedBaseDir(): String = getEventFolderName()
    }
}
