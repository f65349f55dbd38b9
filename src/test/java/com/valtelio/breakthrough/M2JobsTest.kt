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
import com.valtelio.breakthrough.pojo.m2.DeviceStatusInfo
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.NoticeDialog
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.ConnectGuideActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.FilesActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.FirewareUpdateActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.PhotoScanActivity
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
import org.robolectric.annotation.GraphicsMode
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    private fun tap(home: LivePreviewFragment, id: Int) = AppRun.tap(home.view!!.findViewById(id))

    /** Taps the files screen's tab of that title; its page slides into sight. */
    private fun tab(files: FilesActivity, title: Int) = CamRun.tapText(files.findViewById(R.id.tabSegment), files.getString(title))

    /** Taps the file of a files page, scrolled into sight. */
    private fun file(page: FileListView, position: Int) {
        page.mListView.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        AppRun.tap(page.mListView.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun cameraFilesListPlayAndDownload() {
        device = M2Device.start()
        wifi("M2_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        show("m2-home", main.window.decorView)
        // the camera records its video only once its photos are listed
        val recorded = File(card, "normal/20240502_080000.mp4").also { it.renameTo(File(card, "recording")) }
        tap(home, R.id.main_btn_remote_media)
        val files = reach(main, FilesActivity::class.java)
        // the test's clock stands still: the pull-to-refresh header of each page moves at once
        files.pageViews.forEach { (it as FileListView).mPtrLayout.run { setDurationToClose(0); setDurationToCloseHeader(0) } }
        val photos = files.pageViews[0] as FileListView
        waitFor("the camera's photos listed") { photos.getFileCount() > 0 }
        show("m2-files", files.window.decorView)
        assertEquals("20240502_080500.jpg", photos.fileList[0].name)
        file(photos, 1)
        val scan = reach(files, PhotoScanActivity::class.java)
        show("m2-photo", scan.window.decorView)
        AppRun.tap(scan.findViewById(R.id.title_bar_ll_options_back))

        // the videos' tab lists the camera's video from its new file list; its item opens the player, which plays it to
        // its length
        File(card, "recording").renameTo(recorded)
        tab(files, R.string.file_cyclic_videos)
        val videos = files.pageViews[1] as FileListView
        waitFor("the camera's videos listed") { videos.getFileCount() > 0 }
        file(videos, 1)
        val player = reach(files, VideoPlayerActivity::class.java)
        waitFor("the video prepared") { player.findViewById<TextView>(R.id.tv_total).text.toString() == "00:03" }
        show("m2-player", player.window.decorView)
        AppRun.tap(player.findViewById(R.id.title_bar_ll_options_back))

        // the photo downloads: select all on the photos' tab, download; it is saved to the album
        tab(files, R.string.file_photos)
        CamRun.tapMenu(files, R.id.choose)
        CamRun.tapMenu(files, R.id.select_all)
        CamRun.tapMenu(files, R.id.download)
        waitFor("the photo saved to the album") {
            app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count } == 1
        }
        val photo = photos.fileList[0].let { "${it.time}_${it.channel}.jpg" }

        // the video downloads: back on its tab, select all, download; the conversion library (stand-in: a copy) writes
        // it as <time>_<channel>.mp4, which goes to the album as video/mp4 and stays in the app's video folder
        tab(files, R.string.file_cyclic_videos)
        CamRun.tapMenu(files, R.id.choose)
        CamRun.tapMenu(files, R.id.select_all)
        CamRun.tapMenu(files, R.id.download)
        val video = videos.fileList[0].let { "${it.time}_${it.channel}.mp4" }
        waitFor("the video saved to the album") {
            app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
                null, null, null)!!.use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }.contains(video)
        }
        val saved = File(BreakthroughApp.getVideoDir(), video)
        assertTrue(saved.readBytes().contentEquals(File(card, "normal/20240502_080000.mp4").readBytes()))
        waitFor("the video's tile says it is downloaded") {
            val tile = videos.mListView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_download_progress)
            tile.isShown && tile.text.toString() == app.getString(R.string.file_downloaded)
        }

        // the local files list what was downloaded: the photo on the first tab, the video on the second
        AppRun.tap(files.findViewById(R.id.title_bar_ll_options_back))
        tap(home, R.id.main_btn_local_media)
        val local = reach(main, FilesActivity::class.java)
        local.pageViews.forEach { (it as FileListView).mPtrLayout.run { setDurationToClose(0); setDurationToCloseHeader(0) } }
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS) // a local list comes half a second after it is asked for
        waitFor("the downloaded photo listed") { (local.pageViews[0] as FileListView).fileList.map { it.name } == listOf(photo) }
        tab(local, R.string.file_cyclic_videos)
        waitFor("the downloaded video listed") { (local.pageViews[1] as FileListView).fileList.map { it.name } == listOf(video) }
        show("m2-local", local.window.decorView)
    }

    @Test
    fun liveViewFromEitherCameraAndCapture() {
        // the card's video holds a frame the camera can take a photo from
        File(card, "normal/20240502_080000.mp4").appendBytes(CamRun.jpg())
        device = M2Device.start()
        wifi("M2_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        fun view(id: Int) = home.view!!.findViewById<View>(id)
        tap(home, R.id.ivCloseAnnouncement)
        assertEquals(View.GONE, view(R.id.llAnnouncement).visibility)

        // start: the camera is told the front camera, then its stream plays in place of the cover
        tap(home, R.id.main_iv_btn_start_stop)
        waitFor("the live view") { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); view(R.id.main_iv_bg).visibility == View.GONE }
        assertTrue(view(R.id.main_iv_btn_start_stop).isSelected)

        // the rear camera, then a photo: the camera takes it with the rear camera
        tap(home, R.id.main_ll_btn_change)
        Thread.sleep(500) // the camera answers the switch, then the live view restarts on the rear stream
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        tap(home, R.id.main_iv_btn_capture)
        waitFor("the photo taken") { File(card, "photo").list()!!.any { it.endsWith("_1.jpg") } }
        show("m2-live", main.window.decorView)

        // stop: the cover is back
        tap(home, R.id.main_iv_btn_start_stop)
        assertEquals(View.VISIBLE, view(R.id.main_iv_bg).visibility)
        assertTrue(!view(R.id.main_iv_btn_start_stop).isSelected)
    }

    @Test
    fun settingReachesTheCameraAndFirmwareUploads() {
        DeviceStatusInfo.isRecording = false // as a new start of the app has it
        device = M2Device.start()
        wifi("M2_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        // the camera says it is recording; the settings screen stops it while the settings change
        waitFor("the camera's recording state") { DeviceStatusInfo.isRecording }
        tap(home, R.id.main_btn_settings)
        val settings = reach(main, SettingsActivity::class.java)
        waitFor("the recording stopped") { !DeviceStatusInfo.isRecording }
        val rows = settings.findViewById<RecyclerView>(R.id.view_recycler)
        val looping = settings.resources.getStringArray(R.array.show_looping)
        fun setting(position: Int): View {
            rows.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            return rows.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun loopingShown() = setting(1).findViewById<TextView>(R.id.tv_content).text.toString()
        waitFor("the camera's settings shown") { loopingShown() == looping[0] }

        // loop length: choose the third value and confirm; the camera answers it back when the settings are read again
        AppRun.tap(setting(1))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        CamRun.tapItem(dialog.listView, 2)
        AppRun.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor("the new loop length read back") { loopingShown() == looping[2] }
        show("m2-settings", settings.window.decorView)

        // firmware: the server offers P2 for the camera's patch P1; it downloads, then uploads and the camera takes it
        AppRun.tap(setting(6))
        val update = reach(settings, FirewareUpdateActivity::class.java)
        show("m2-firmware", update.window.decorView)
        AppRun.tap(update.findViewById(R.id.btnDownload))
        val download = update.findViewById<TextView>(R.id.btnDownload)
        waitFor("the firmware downloaded") { download.text.startsWith(app.getString(R.string.has_download)) }
        AppRun.tap(update.findViewById(R.id.btnCheck))
        waitFor("the camera's version read") { update.findViewById<View>(R.id.btnSend).isEnabled }
        AppRun.tap(update.findViewById(R.id.btnSend))
        waitFor("the upgrade accepted") { update.supportFragmentManager.findFragmentByTag(NoticeDialog::class.java.simpleName) != null }
        AppRun.tap(update.findViewById(R.id.btnCheck))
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
        tap(home, R.id.main_btn_remote_media)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        AppRun.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        ShadowLooper.idleMainLooper()
        show("m2-guide", reach(main, ConnectGuideActivity::class.java).window.decorView)
    }

    companion object {
        const val PHONE = "13800000083"
    }
}
