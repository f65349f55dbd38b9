package com.valtelio.breakthrough

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jieli.device.StandInDevice
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11FileActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11SettingActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11VideoActivity
import dvr.files.LivePreviewFragment
import dvr.files.RalraViaListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

// The M11 dash-cam (type 811, JieLi SDK) from the start: the hub's tab 0 is dvr.files.LivePreviewFragment once the
// bound M11 is selected; the phone is on the camera's Wi-Fi and the stand-in device (com.jieli.device.StandInDevice)
// answers at -Dm11.device.host (a loopback address of its own, as 8080 is also the M3's) with the folder
// -Dm11.device.dir.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M11JobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var card: File
    private var device: StandInDevice? = null

    @Before
    fun camera() {
        card = Files.createTempDirectory("m11-card").toFile()
        File(card, "VID_20240502_080000.MOV").writeBytes(CamRun.jpg() + CamRun.jpg())
        File(card, "PHOTO_20240502_080500.JPG").writeBytes(CamRun.jpg())
        System.setProperty("m11.device.host", "127.0.11.1")
        System.setProperty("m11.device.dir", card.path)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("M11_0001")
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun off() {
        device?.stop()
        // the app's connection state is kept by its singleton: let it see the camera go before the next test
        val end = System.currentTimeMillis() + 5_000
        while (SocketManager.isConnected && System.currentTimeMillis() < end) idle()
    }

    /** Runs the main looper with the clock moving (the app's frames, delays and the SDK's answers), 50 ms a step. */
    private fun idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle()
        }
    }

    /** Signed in with the M11 bound and the camera answering: the hub's tab 0 is the M11 home, connected. */
    private fun home(): Pair<MainActivity, LivePreviewFragment> {
        device = StandInDevice.start()
        AppRun.call("device/bindCarDevice?token=${AppRun.session(PHONE)}&deviceSerialNumber=860000000000811&devicePassword=123456")
        val main = AppRun.startSignedIn(PHONE)
        var home: LivePreviewFragment? = null
        waitFor("the M11 home") {
            home = main.supportFragmentManager.fragments.filterIsInstance<LivePreviewFragment>().firstOrNull()
            home?.view != null
        }
        waitFor("the camera connected") { connected(home!!) }
        return main to home!!
    }

    /** The screen that [from] started through the app's ActivityUtils, created with its intent. */
    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T = openedWith(from, cls).get()

    private fun <T : Activity> openedWith(from: Activity, cls: Class<T>): ActivityController<T> {
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup()
    }

    private fun connected(home: LivePreviewFragment) =
        home.view!!.findViewById<TextView>(R.id.main_btn_remote_media).currentTextColor == app.getColor(R.color.black)

    private fun click(home: LivePreviewFragment, id: Int) = home.view!!.findViewById<View>(id).performClick()

    /** The rows shown by the current page of the camera's files, laid out. */
    private fun rows(files: M11FileActivity): RecyclerView {
        val page = files.supportFragmentManager.fragments.filterIsInstance<RalraViaListFragment>()
            .first { it.fileInfoList === files.files }
        val list = page.view!!.findViewById<RecyclerView>(R.id.ry_file)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun cameraFilesListPlayDownloadAndDelete() {
        val (main, home) = home()
        click(home, R.id.main_btn_remote_media)
        val screen = openedWith(main, M11FileActivity::class.java)
        val files = screen.get()

        // the videos' tab lists the camera's video; its row plays it from the camera
        waitFor("the camera's video listed") { files.files.map { it.f } == listOf("VID_20240502_080000.MOV") }
        show("m11-files", files.window.decorView)
        rows(files).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = openedWith(files, M11VideoActivity::class.java)
        screen.pause().stop()
        waitFor("the video playing") { player.get().findViewById<View>(R.id.playback_loading).visibility == View.GONE }
        show("m11-player", player.get().window.decorView)
        player.pause().stop().destroy()
        screen.restart().resume()

        // the photos' tab: select all and download; the photo goes into the phone's album
        files.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor("the camera's photo listed") { files.files.map { it.f } == listOf("PHOTO_20240502_080500.JPG") }
        shadowOf(files).clickMenuItem(R.id.choose)
        shadowOf(files).clickMenuItem(R.id.select_all)
        shadowOf(files).clickMenuItem(R.id.download)
        val photo = files.files[0].t + ".jpg"
        waitFor("the photo saved to the album") { album().contains("DCIM/${app.packageName}/pic/$photo") }

        // delete it on the camera: it leaves the camera's folder and the list
        shadowOf(files).clickMenuItem(R.id.choose)
        rows(files).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.select_box).performClick()
        shadowOf(files).clickMenuItem(R.id.delete)
        waitFor("the photo deleted") { files.files.isEmpty() }
        assertTrue(!File(card, "PHOTO_20240502_080500.JPG").exists())
    }

    @Test
    fun settingReachesTheCamera() {
        val (main, home) = home()
        click(home, R.id.main_btn_more)
        val settings = opened(main, M11SettingActivity::class.java)
        settings.findViewById<View>(R.id.rl_resolution).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        waitFor("the camera's answer") { toast() == "设置成功" }
        settings.finish()

        // the camera reports its new resolution after its answer; the settings show what it reported
        repeat(10) { idle() }
        click(home, R.id.main_btn_more)
        val again = opened(main, M11SettingActivity::class.java)
        assertEquals("1080P", again.findViewById<TextView>(R.id.tv_resolution).text.toString())
    }

    @Test
    fun recordingLiveViewAndCapture() {
        val (_, home) = home()
        // the camera records once the app has its access: the home says so
        val status = home.view!!.findViewById<TextView>(R.id.tv_record_status)
        waitFor("recording") { status.text.toString() == app.getString(R.string.status_m11_open) }

        // start/stop opens the camera's live stream; the player plays it
        click(home, R.id.main_iv_btn_start_stop)
        waitFor("the live view") { home.view!!.findViewById<View>(R.id.main_iv_bg).visibility == View.GONE }
        val before = card.list()!!.size
        click(home, R.id.main_iv_btn_capture)
        waitFor("the photo taken") { toast() == "抓拍成功" }
        assertEquals(before + 1, card.list()!!.size)

        // pressed again, it pauses the live view after asking
        click(home, R.id.main_iv_btn_start_stop)
        ShadowLooper.idleMainLooper()
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(ask.isShowing)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(!home.view!!.findViewById<View>(R.id.main_iv_btn_start_stop).isSelected)
    }

    @Test
    fun lostConnectionGreysTheCameraOut() {
        val (_, home) = home()
        device!!.stop()
        device = null
        waitFor("the connection lost") { !connected(home) }
        assertEquals(app.getString(R.string.status_m11_close), home.view!!.findViewById<TextView>(R.id.tv_record_status).text.toString())
        // the camera's files are refused now: the home asks for the camera's Wi-Fi instead
        click(home, R.id.main_btn_remote_media)
        ShadowLooper.idleMainLooper()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        val tip = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.wifi_m11_tip), tip.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** The photos in the phone's album, as folder/name. */
    private fun album(): List<String> = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use {
        val photos = ArrayList<String>()
        while (it.moveToNext()) photos.add(it.getString(0).removeSuffix("/") + "/" + it.getString(1))
        photos
    }

    /** The text of the last toast (the app's toasts carry it in their own view). */
    private fun toast(): String? {
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()
        val texts = ArrayList<TextView>()
        fun collect(v: View) {
            if (v is TextView) texts.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return texts.firstOrNull()?.text?.toString()
    }

    companion object {
        const val PHONE = "13800000811"
    }
}
