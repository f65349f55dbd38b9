package com.valtelio.breakthrough

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.media.tool.GLMediaPlayer
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8FileActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8MainActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8SettingsActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.VideoPlayActivity
import com.valtelio.breakthrough.pages.dvr.m8.fragment.M8CameraFilesView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowGLSurfaceView
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo
import standin.m8.M8Camera
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The URLs and live frames the app hands its players (the native library of GLMediaPlayer decodes nothing here). */
@Implements(GLMediaPlayer::class)
class PlayedUrls : ShadowGLSurfaceView() {
    @Implementation
    fun setDataSourceUrl(url: String, autoPlay: Boolean): Boolean {
        urls.add(url)
        return true
    }

    @Implementation
    fun writeBuffer(buffer: ByteArray): Int {
        frames.add(buffer)
        return buffer.size
    }

    companion object {
        val urls = ArrayList<String>()
        val frames = java.util.concurrent.CopyOnWriteArrayList<ByteArray>()
    }
}

/** Steps of the dash-cam job tests: one account with the M8 and the M3 bound, the camera menu, waiting, views. */
object CamRun {
    private const val PHONE = "13900000383"

    /** Binds the device to the camera account (as an earlier run of the app did) and selects it: the app starts on it. */
    fun startOn(serial: String): MainActivity {
        val token = AppRun.session(PHONE)
        AppRun.call("device/bindCarDevice?token=$token&deviceSerialNumber=$serial&devicePassword=123456&carBrandId=1" +
                "&carSeriesId=11&carLicense=" + URLEncoder.encode("京A12345", "UTF-8"))
        val list = JsonParser.parseString(AppRun.call("device/getCarDeviceList?token=$token")).asJsonObject["data"].asJsonArray
        val id = list.map { it.asJsonObject["device"].asJsonObject }.first { it["serialNumber"].asString == serial }["id"].asInt
        AppRun.prefs().edit().putInt("selected_device_id", id).apply()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        return AppRun.startSignedIn(PHONE)
    }

    /** The phone joined to the Wi-Fi network of that name. */
    fun joinWifi(ssid: String) {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(wifi).setConnectionInfo(info)
    }

    /** Opens the home screen's camera menu as a user taps it, once the selected device is loaded. */
    fun openCameraMenu(main: MainActivity) {
        val title = main.getString(R.string.menu_camera)
        var entry: View? = null
        until("home menu") {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            entry = main.findViewById<RecyclerView>(R.id.menuView)?.let { menu ->
                (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { title in texts(it) }
            }
            entry != null
        }
        AppRun.tap(entry!!)
    }

    /** Lets the frames run that lay out what changed (a new menu, a list's rows). */
    fun frames() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /** Taps the entry [id] of the screen's title bar menu: shown in the bar, or in its overflow list. */
    fun tapMenu(activity: Activity, id: Int) {
        frames()
        activity.findViewById<View>(id)?.let {
            AppRun.tap(it)
            return
        }
        AppRun.tap(all(activity.window.decorView).first { it.javaClass.name.endsWith("OverflowMenuButton") })
        frames()
        val windows = android.view.WindowManagerGlobal::class.java.getDeclaredField("mViews")
            .apply { isAccessible = true }.get(android.view.WindowManagerGlobal.getInstance()) as List<*>
        val lists = windows.filterIsInstance<View>().flatMap { all(it) }.filterIsInstance<android.widget.ListView>()
        for (list in lists) for (i in 0 until list.count) {
            if ((list.adapter.getItem(i) as? android.view.MenuItem)?.itemId == id) return tapItem(list, i)
        }
        throw AssertionError("no menu entry ${activity.resources.getResourceEntryName(id)}")
    }

    /** Taps the tab (or row) under [root] that shows [title]. */
    fun tapText(root: View, title: String) {
        frames()
        var view: View = all(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == title }
            ?: throw AssertionError("no \"$title\" shown")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        AppRun.tap(view)
        // a pager scrolls to the tab's page as the screen draws its frames
        val window = view.rootView
        val bitmap = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888)
        repeat(60) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            window.draw(android.graphics.Canvas(bitmap))
        }
    }

    /** Taps the item at [position] of a list or grid. */
    fun tapItem(list: android.widget.AbsListView, position: Int) {
        frames()
        val item = AppRun.usable(list.getChildAt(position - list.firstVisiblePosition))
        list.performItemClick(item, position, list.getItemIdAtPosition(position))
        ShadowLooper.idleMainLooper()
    }

    fun until(what: String, condition: () -> Boolean) = AppRun.waitFor(what, condition = condition)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    fun time(text: String): Long = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text)!!.time

    /** An MP4 as far as its length goes: ftyp, then moov/mvhd with the duration in ms. */
    fun mp4(ms: Int): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).run {
            writeInt(16); writeBytes("ftyp"); writeBytes("isom"); writeInt(0)
            writeInt(8 + 108); writeBytes("moov")
            writeInt(108); writeBytes("mvhd"); writeInt(0); writeInt(0); writeInt(0); writeInt(1000); writeInt(ms)
            write(ByteArray(108 - 28))
        }
        return out.toByteArray()
    }

    fun jpg(): ByteArray {
        val out = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", out)
        return out.toByteArray()
    }
}

// The M8/M18 dash-cam from the home screen's camera menu, with an M8 bound and selected: on the camera's
// Wi-Fi its files are listed, a video plays with its track from the app server and is downloaded; a setting reaches
// the camera; and no camera.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayedUrls::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M8JobsTest {
    companion object {
        private val card: File by lazy {
            val dir = File("target/m8-card").apply { deleteRecursively() }
            File(dir, "loop").mkdirs()
            File(dir, "lock").mkdirs()
            File(dir, "photo").mkdirs()
            File(dir, "loop/20240502_080000_1.mp4").apply { writeBytes(ByteArray(300_000) { it.toByte() }) }
                .setLastModified(CamRun.time("2024-05-02 08:00:00"))
            File(dir, "photo/20240502_081000_1.jpg").apply { writeBytes(ByteArray(2048) { 7 }) }
                .setLastModified(CamRun.time("2024-05-02 08:10:00"))
            dir
        }
        private val camera: M8Camera by lazy {
            System.setProperty("m8.device.dir", card.absolutePath)
            System.setProperty("m8.device.host", "127.0.8.1")
            M8Camera.start()
        }
    }

    private fun openM8(): M8MainActivity {
        val main = CamRun.startOn("860000000000098")
        CamRun.openCameraMenu(main)
        return AppRun.reach(main, M8MainActivity::class.java)
    }

    /** The M8 screen on the stand-in camera's Wi-Fi, once the camera has answered (its file and setting entries on). */
    private fun openReachedM8(): M8MainActivity {
        camera
        System.setProperty("m8.device.host", "127.0.8.1")
        CamRun.joinWifi("M8_0098")
        val m8 = openM8()
        CamRun.until("camera reached") { m8.findViewById<View>(R.id.fileLayout).isEnabled }
        // the preview's device page holds the camera's file and setting entries
        CamRun.tapText(m8.findViewById(R.id.tab_layout), m8.getString(R.string.device))
        return m8
    }

    /** The M8 files screen, its pages' file names, from the device page's file entry. */
    private fun openFiles(m8: M8MainActivity): Pair<M8FileActivity, () -> List<List<String>>> {
        AppRun.tap(m8.findViewById(R.id.fileLayout))
        val list = AppRun.reach(m8, M8FileActivity::class.java)
        return list to { CamRun.views<M8CameraFilesView>(list.window.decorView).map { page -> page.mFileList.map { it.file.name } } }
    }

    @Test
    fun listsAndPlaysTheCamerasFilesWithTheirTrack() {
        val m8 = openReachedM8()
        assertEquals("http://127.0.8.1:8082/", ApiConstants.M8_URL)

        val (list, pages) = openFiles(m8)
        CamRun.until("photos listed") { listOf("20240502_081000_1.jpg") in pages() }
        assertEquals(listOf(listOf("20240502_081000_1.jpg"), listOf()), pages())
        CamRun.tapText(list.findViewById(R.id.tabSegment), list.getString(R.string.files_normal))
        CamRun.until("videos listed") { listOf("20240502_080000_1.mp4") in pages() }
        val loop = CamRun.views<M8CameraFilesView>(list.window.decorView).first { it.mFileList.isNotEmpty() && it.mFileList[0].file.name.endsWith(".mp4") }
        CamRun.frames()
        AppRun.show("m8-files", list.window.decorView)

        // a video plays from the camera, with its track from the app server
        AppRun.tap(CamRun.views<RecyclerView>(loop)[0].getChildAt(0).findViewById(R.id.ivThumb))
        val player = AppRun.reach(list, VideoPlayActivity::class.java)
        assertEquals("http://127.0.8.1:8082/files/loop/20240502_080000_1.mp4", PlayedUrls.urls.last())
        CamRun.until("track drawn") { player.lastLatLng != null }
        assertEquals(39.9042, player.lastLatLng.latitude, 1e-6)
        assertEquals(116.4074, player.lastLatLng.longitude, 1e-6)
        assertTrue(CamRun.texts(player.window.decorView).any { it.startsWith("32") })

        // the video is chosen and downloaded from the camera into the album (as video/mp4) and the folder of the
        // app's normal videos
        CamRun.tapMenu(list, R.id.choose)
        AppRun.tap(CamRun.views<RecyclerView>(loop)[0].getChildAt(0).findViewById(R.id.ivThumb))
        CamRun.tapMenu(list, R.id.download)
        val saved = File(BreakthroughApp.getVideoDir(), "20240502_080000_1.mp4")
        CamRun.until("file downloaded") { saved.length() == 300_000L }
        CamRun.until("video in the phone's album") {
            list.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
                null, null, null)!!.use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
                .contains("20240502_080000_1.mp4")
        }
        assertTrue(saved.readBytes().contentEquals(File(card, "loop/20240502_080000_1.mp4").readBytes()))

        // the M8's album lists it among the normal videos
        CamRun.tapText(m8.findViewById(R.id.tabLayout), m8.getString(R.string.album))
        CamRun.tapText(m8.findViewById(R.id.layoutContainer), m8.getString(R.string.files_normal))
        val album = { CamRun.views<M8CameraFilesView>(m8.findViewById(R.id.layoutContainer)).flatMap { page -> page.mFileList.map { it.file.name } } }
        CamRun.until("video in the album") { "20240502_080000_1.mp4" in album() }
    }

    @Test
    fun batchDownloadShowsEachFileDone() {
        val second = File(card, "loop/20240502_090000_1.mp4").apply { writeBytes(ByteArray(200_000) { 3 }) }
        second.setLastModified(CamRun.time("2024-05-02 09:00:00"))
        try {
            val (list, pages) = openFiles(openReachedM8())
            CamRun.tapText(list.findViewById(R.id.tabSegment), list.getString(R.string.files_normal))
            CamRun.until("videos listed") { pages().any { it.size == 2 } }
            val loop = CamRun.views<M8CameraFilesView>(list.window.decorView).first { it.mFileList.size == 2 }
            val rows = CamRun.views<RecyclerView>(loop)[0]
            CamRun.tapMenu(list, R.id.choose)
            CamRun.tapMenu(list, R.id.select_all)
            CamRun.tapMenu(list, R.id.download)
            val saved = listOf(File(BreakthroughApp.getVideoDir(), "20240502_080000_1.mp4"), File(BreakthroughApp.getVideoDir(), "20240502_090000_1.mp4"))
            CamRun.until("both downloaded") { saved.map { it.length() } == listOf(300_000L, 200_000L) && loop.mFileList.none { it.file.downloading } }
            CamRun.frames()
            // no row is left showing a download's wait or progress
            val states = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_download_progress) }
                .filter { it.isShown }.map { it.text.toString() }
            assertTrue(states.toString(), states.none { it == list.getString(R.string.wait_for_download) || it.endsWith("%") })
        } finally {
            second.delete()
        }
    }

    @Test
    fun aSettingReachesTheCamera() {
        val m8 = openReachedM8()
        val settingLayout = m8.findViewById<View>(R.id.settingLayout)
        AppRun.tap(settingLayout)
        val settings = AppRun.reach(m8, M8SettingsActivity::class.java)
        val mute = settings.findViewById<Switch>(R.id.switch_mute)
        CamRun.until("settings read") { mute.isChecked }
        AppRun.tap(mute)
        AppRun.tap(settingLayout)
        val again = AppRun.reach(m8, M8SettingsActivity::class.java)
        val sdcard = again.findViewById<TextView>(R.id.sdcard_size)
        CamRun.until("settings read again") { sdcard.text.isNotEmpty() }
        AppRun.show("m8-settings", again.window.decorView)
        assertFalse(again.findViewById<Switch>(R.id.switch_mute).isChecked)
    }

    @Test
    fun cameraNotFound() {
        System.setProperty("m8.device.host", "127.0.9.9")
        CamRun.joinWifi("M8_0098")
        val m8 = openM8()
        CamRun.until("connection given up") { ApiConstants.M8_URL == "" }
        ShadowLooper.idleMainLooper()
        assertFalse(m8.findViewById<View>(R.id.fileLayout).isEnabled)
        assertFalse(m8.findViewById<View>(R.id.settingLayout).isEnabled)
        // the user goes back: the closed screen is no longer told of network changes
        m8.onBackPressed()
        org.robolectric.util.ReflectionHelpers.getField<org.robolectric.android.controller.ActivityController<M8MainActivity>>(shadowOf(m8), "controller").pause().stop().destroy()
        assertFalse(m8 in network.NetworkMonitor.getInstance(m8).listeners)
    }
}
