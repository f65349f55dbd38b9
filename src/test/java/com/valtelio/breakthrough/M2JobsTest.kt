package com.valtelio.breakthrough

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.MediaStore
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.dvr.files.FileListView
import app.livepreview.LivePreviewFragment
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.AppRun.waitFor
import com.valtelio.breakthrough.pages.MainActivity
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.NoticeDialog
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.ConnectGuideActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.FilesActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.FirewareUpdateActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.SettingsActivity
import org.robolectric.shadows.ShadowDialog
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.VideoPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import standin.m2.M2Device
import java.io.File
import java.nio.file.Files

// The M2/M12 dash-cam (type 83) from the start: the hub's tab 0 is app.livepreview.LivePreviewFragment once the bound
// M2 is selected; the phone is on the camera's Wi-Fi and the stand-in device (standin.m2.M2Device) answers at
// -Dm2.device.host (a loopback address of its own, as port 8082 is also the M8's) with the card folder -Dm2.device.dir.
@RunWith(RobolectricTestRunner::class)
class M2JobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var card: File
    private var device: M2Device? = null

    @Before
    fun camera() {
        card = Files.createTempDirectory("m2-card").toFile()
        File(card, "normal").mkdirs()
        File(card, "normal/20240502_080000.mp4").writeBytes(CamRun.mp4(3000))
        File(card, "normal/20240502_080000_ths.jpg").writeBytes(CamRun.jpg())
        File(card, "photo").mkdirs()
        File(card, "photo/20240502_080500.jpg").writeBytes(CamRun.jpg())
        System.setProperty("m2.device.host", "127.0.10.1")
        System.setProperty("m2.device.dir", card.path)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun off() {
        device?.stop()
    }

    /** The phone on the Wi-Fi named ssid. */
    private fun wifi(ssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Signed in with the M2 bound: the hub shows the M2 home on tab 0. */
    private fun home(): Pair<MainActivity, LivePreviewFragment> {
        AppRun.call("device/bindCarDevice?token=${AppRun.session(PHONE)}&deviceSerialNumber=860000000000083&devicePassword=123456")
        val main = AppRun.startSignedIn(PHONE)
        var home: LivePreviewFragment? = null
        waitFor("the M2 home") {
            home = main.supportFragmentManager.fragments.filterIsInstance<LivePreviewFragment>().firstOrNull()
            home?.view != null
        }
        return main to home!!
    }

    private fun connected(home: LivePreviewFragment) =
        home.view!!.findViewById<TextView>(R.id.main_btn_settings).currentTextColor == app.getColor(R.color.black)

    @Test
    fun cameraFilesListPlayAndDownload() {
        device = M2Device.start()
        wifi("M2_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        home.view!!.findViewById<TextView>(R.id.main_btn_remote_media).performClick()
        val files = reach(main, FilesActivity::class.java)
        // the test's clock stands still: the pull-to-refresh header of each page moves at once
        files.pageViews.forEach { (it as FileListView).mPtrLayout.run { setDurationToClose(0); setDurationToCloseHeader(0) } }
        val photos = files.pageViews[0] as FileListView
        waitFor("the camera's photos listed") { photos.getFileCount() > 0 }
        show("m2-files", files.window.decorView)
        assertEquals("20240502_080500.jpg", photos.fileList[0].name)

        // the videos' tab lists the camera's video; its item opens the player, which plays it to its length
        files.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabSegment).currentTab = 1
        val videos = files.pageViews[1] as FileListView
        waitFor("the camera's videos listed") { videos.getFileCount() > 0 }
        videos.mListView.measure(0, 0); videos.mListView.layout(0, 0, 1080, 1920)
        videos.mListView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = reach(files, VideoPlayerActivity::class.java)
        waitFor("the video prepared") { player.findViewById<TextView>(R.id.tv_total).text.toString() == "00:03" }
        show("m2-player", player.window.decorView)

        // the photo downloads: select all on the photos' tab, download; it is saved to the album
        files.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabSegment).currentTab = 0
        shadowOf(files).clickMenuItem(R.id.choose)
        shadowOf(files).clickMenuItem(R.id.select_all)
        shadowOf(files).clickMenuItem(R.id.download)
        waitFor("the photo saved to the album") {
            app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count } == 1
        }

        // the video downloads: back on its tab, select all, download; the conversion library (stand-in: a copy) writes
        // it to the cache folder as <time>_<channel>.mp4 for the album, whose video/* insert Robolectric's media
        // provider refuses, so it stays there
        files.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tabSegment).currentTab = 1
        shadowOf(files).clickMenuItem(R.id.choose)
        shadowOf(files).clickMenuItem(R.id.select_all)
        shadowOf(files).clickMenuItem(R.id.download)
        val video = videos.fileList[0]
        val saved = File(BreakthroughApp.getCacheDir(), "${video.time}_${video.channel}.mp4")
        waitFor("the video downloaded") { saved.exists() && saved.readBytes().contentEquals(File(card, "normal/20240502_080000.mp4").readBytes()) }
    }

    @Test
    fun settingReachesTheCameraAndFirmwareUploads() {
        device = M2Device.start()
        wifi("M2_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        home.view!!.findViewById<TextView>(R.id.main_btn_settings).performClick()
        val settings = reach(main, SettingsActivity::class.java)
        val rows = settings.findViewById<RecyclerView>(R.id.view_recycler)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val looping = settings.resources.getStringArray(R.array.show_looping)
        fun loopingShown() = (rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_content)).text.toString()
        waitFor("the camera's settings shown") { ShadowLooper.idleMainLooper(); loopingShown() == looping[0] }

        // loop length: choose the third value and confirm; the camera answers it back when the settings are read again
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(null, 2, 2)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the new loop length read back") { rows.layout(0, 0, 1080, 1920); loopingShown() == looping[2] }
        show("m2-settings", settings.window.decorView)

        // firmware: the server offers P2 for the camera's patch P1; it downloads, then uploads and the camera takes it
        rows.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        val update = reach(settings, FirewareUpdateActivity::class.java)
        update.findViewById<View>(R.id.btnDownload).performClick()
        val download = update.findViewById<TextView>(R.id.btnDownload)
        waitFor("the firmware downloaded") { download.text.startsWith(app.getString(R.string.has_download)) }
        update.findViewById<View>(R.id.btnCheck).performClick()
        waitFor("the camera's version read") { update.findViewById<View>(R.id.btnSend).isEnabled }
        update.findViewById<View>(R.id.btnSend).performClick()
        waitFor("the upgrade accepted") { update.supportFragmentManager.findFragmentByTag(NoticeDialog::class.java.simpleName) != null }
        update.findViewById<View>(R.id.btnCheck).performClick()
        waitFor("the new patch read") { BreakthroughApp.prefs2.getString("device_patch", "") == "P2" }
    }

    @Test
    fun cameraNotFoundLeadsToTheConnectGuide() {
        // on the camera's Wi-Fi, but no camera answers: the tip is given and the camera's buttons stay grey
        wifi("M2_0001")
        val (main, home) = home()
        waitFor("the device-not-answering tip") {
            val dialog = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
            dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(R.string.device_rsp_fail)
        }
        assertTrue(!connected(home))

        // on another Wi-Fi, the camera's files lead to the guide for joining the camera's Wi-Fi
        wifi("Home")
        home.view!!.findViewById<TextView>(R.id.main_btn_remote_media).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        show("m2-guide", reach(main, ConnectGuideActivity::class.java).window.decorView)
    }

    companion object {
        const val PHONE = "13800000083"
    }
}
