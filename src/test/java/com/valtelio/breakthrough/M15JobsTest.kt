/*
 * Drives the M15 dash-cam screens end to end under Robolectric. Each test first fakes the phone's
 * network with wifi, then home binds the camera and opens the signed-in hub. It waits until
 * connected sees the settings button turn black, taps through one camera screen, and checks the
 * result in the card folder, a camera property, the record status, the media store or a toast. The
 * @Before method fills a fresh card folder and publishes the host and folder as system properties,
 * so this setup must come before any screen opens. stillModeTap absorbs the switch dialog that
 * some buttons raise while the camera is in video mode.
 */
package com.valtelio.breakthrough

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evsalor.control.customer.ICatchCameraProperty
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.AppRun.waitFor
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15FileActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15LocalFileActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15SettingActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15VideoActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.fragment.M15RecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.nio.file.Files

// The M15 dash-cam (type 8150) from the start: the hub's tab 0 is M15RecordFragment once the bound M15 is selected;
// the phone is on the camera's Wi-Fi and the iCatch stand-in answers at -Dm15.device.host with the card folder
// -Dm15.device.dir.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M15JobsTest {
    /**
     * A getter rather than a stored value, so every use fetches the Application of the test that
     * is running now.
     */
    private val app get() = org.robolectric.RuntimeEnvironment.getApplication()
    private lateinit var card: File

    @Before
    fun camera() {
        // A new temporary folder for every test, so each one starts from exactly one video and one
        // photo.
        card = Files.createTempDirectory("m15-card").toFile()
        File(card, "VIDEO").mkdirs()
        // The video is 4096 bytes, and the download check later finds the saved copy by that exact
        // length, whatever name it is given.
        File(card, "VIDEO/20240502_080000.MP4").writeBytes(ByteArray(4096) { it.toByte() })
        File(card, "PHOTO").mkdirs()
        // The photo is only there to show that the videos tab leaves it out.
        File(card, "PHOTO/20240502_080500.JPG").writeBytes(ByteArray(2048) { 7 })
        // The camera side reads its host and card folder from these properties, so they must be
        // set before home opens the hub.
        System.setProperty("m15.device.host", "127.0.0.1")
        System.setProperty("m15.device.dir", card.path)
        // Granting the location permissions up front keeps the app's permission checks from
        // stopping the flow with a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** The phone on the Wi-Fi named ssid (null: on no Wi-Fi). */
    private fun wifi(ssid: String?) {
        // With ssid null the info keeps its defaults, so no SSID and no address are reported.
        val info = ShadowWifiInfo.newInstance()
        if (ssid != null) shadowOf(info).setSSID(ssid)
        // Only a joined network gives the phone an address on it.
        if (ssid != null) shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        // Either way the active network is CONNECTED. A null ssid reports mobile data, so the app
        // sees a working network but not the camera's Wi-Fi.
        val type = if (ssid != null) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** Signed in with the M15 bound: the hub shows the M15 home on tab 0. */
    private fun home(): Pair<MainActivity, M15RecordFragment> {
        // The camera is bound on the server before sign-in, so the hub's tab 0 already belongs to
        // it when the main screen starts.
        AppRun.call("device/bindCarDevice?token=${AppRun.session(PHONE)}&deviceSerialNumber=860000000008150&devicePassword=123456")
        val main = AppRun.startSignedIn(PHONE)
        var home: M15RecordFragment? = null
        waitFor("the M15 home") {
            // Only an added and visible fragment counts, because the hub can also hold fragments
            // of other tabs. The lambda stores what it found in home, so the last match is what
            // gets returned.
            home = main.supportFragmentManager.fragments.filterIsInstance<M15RecordFragment>().firstOrNull { it.isAdded && it.isVisible }
            home?.view != null
        }
        return main to home!!
    }

    /**
     * A shortcut so the tests can look up a home button by id.
     */
    private fun View.button(id: Int): View = findViewById(id)

    /**
     * The settings button's text colour is what the tests read as "the camera is connected": black
     * means connected, any other colour means not.
     */
    private fun connected(home: M15RecordFragment) =
        (home.view!!.button(R.id.main_btn_settings) as TextView).currentTextColor == app.getColor(R.color.black)

    /**
     * Taps a button that needs the camera in still mode: in video mode (the camera's start) the code asks to switch
     * first; true when it did.
     */
    private fun stillModeTap(main: MainActivity, home: M15RecordFragment, button: Int): Boolean {
        // The tap ends in one of two ways: the switch dialog appears, or the screen starts at
        // once. So the wait accepts either a showing dialog or a pending started activity.
        AppRun.tap(home.view!!.button(button))
        waitFor("the camera's answer") {
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true || shadowOf(main).peekNextStartedActivity() != null
        }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as? AlertDialog
        // No showing dialog means the camera was already in still mode and the tap went straight
        // through. The result is false and the caller gets no second tap.
        if (dialog == null || !dialog.isShowing) return false
        // Confirming the dialog switches modes. The capture button turning visible is the sign
        // that still mode has been reached.
        AppRun.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor("still mode") { home.view!!.button(R.id.main_iv_btn_capture).visibility == View.VISIBLE }
        return true
    }

    @Test
    fun cameraFilesListPlayAndDownload() {
        wifi("M15_0001")
        val (main, home) = home()
        // Every camera action below needs the connection first; tapping earlier would only raise
        // the not-connected dialog.
        waitFor("the camera connected") { connected(home) }
        // the switch to still mode leaves the file screen to the next tap
        if (stillModeTap(main, home, R.id.main_btn_remote_media)) AppRun.tap(home.view!!.button(R.id.main_btn_remote_media))
        var files: M15FileActivity? = null
        // peekNextStartedActivity leaves the intent in place, so reach can still open that screen
        // afterwards.
        waitFor("the file screen") { shadowOf(main).peekNextStartedActivity() != null }
        files = reach(main, M15FileActivity::class.java)
        val list = files!!.findViewById<RecyclerView>(R.id.recycler_view)
        // An adapter that is not attached yet counts as zero items, so the wait simply keeps
        // polling.
        waitFor("the camera's videos listed") { (list.adapter?.itemCount ?: 0) > 0 }
        show("m15-files", files!!.window.decorView)
        // the videos tab lists the card's video under its day, not the photo
        assertEquals(2, list.adapter!!.itemCount)

        // a video of the card plays: its item opens the player with its handle
        AppRun.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        // nextStartedActivity takes the intent off the queue. This lets the download steps below
        // go on in the file screen without the player started.
        val next = shadowOf(files).nextStartedActivity
        assertEquals(M15VideoActivity::class.java.name, next.component!!.className)
        // The default -1 makes a missing handle fail this check as well as a handle of zero.
        assertTrue(next.getIntExtra("extra_file_handle", -1) > 0)

        // select all and download: the video lands in the app's video folder and the phone's album
        CamRun.tapMenu(files!!, R.id.choose)
        CamRun.tapMenu(files!!, R.id.select_all)
        CamRun.tapMenu(files!!, R.id.download)
        val saved = File(BreakthroughApp.appState.storageDir(), "video")
        // walk goes through every subfolder of the app's video folder. A file of 4096 bytes can
        // only be the card's video.
        waitFor("the download") { saved.walk().any { it.isFile && it.length() == 4096L } }
        waitFor("the video in the album") {
            // Exactly one row in the phone's video table proves the copy reached the album once,
            // not twice.
            files!!.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count } == 1
        }
        // The summary toast is matched by its fixed opening text only, so anything after that text
        // does not matter.
        waitFor("the download's summary") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.startsWith("下载完成") == true }
    }

    @Test
    fun settingChangeReachesTheCamera() {
        wifi("M15_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        // The return value is not needed here. Whether a mode switch came first or not, the
        // setting screen is awaited next.
        stillModeTap(main, home, R.id.main_btn_settings)
        var settings: M15SettingActivity? = null
        waitFor("the setting screen") { shadowOf(main).peekNextStartedActivity() != null }
        settings = reach(main, M15SettingActivity::class.java)
        val rows = settings!!.findViewById<RecyclerView>(R.id.recycler_view)
        val whiteBalance = settings!!.getString(R.string.m15_setting_white_balance)
        var row: View? = null
        // Rows whose view holder is not bound are skipped. When titles repeat, the last match is
        // kept.
        for (i in 0 until rows.adapter!!.itemCount) {
            val item = rows.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (item.findViewById<TextView>(R.id.tv_title)?.text == whiteBalance) row = item
        }
        AppRun.show("m15-settings", settings!!.window.decorView)
        AppRun.tap(row!!)
        // Tapping the white-balance row opens a list dialog, and the test picks its third entry.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog
        CamRun.tapItem(dialog.listView, 2)
        // A fresh ICatchCameraProperty is polled until the property reads 3, which shows the
        // choice reached the camera and not just the screen.
        waitFor("white balance set on the camera") { ICatchCameraProperty().getCurrentPropertyValue(0x5005) == 3 }
    }

    @Test
    fun recordingStartsAndStops() {
        wifi("M15_0001")
        val (main, home) = home()
        waitFor("the camera connected") { connected(home) }
        // The record toggle is only shown in video mode, so a hidden toggle means the camera is
        // still in still mode.
        val toggle = home.view!!.button(R.id.tv_record_status) as TextView
        // recording is a video-mode command: a camera left in still mode is switched back first
        if (toggle.visibility != View.VISIBLE) AppRun.tap(home.view!!.button(R.id.main_iv_btn_mode))
        waitFor("the record toggle") { toggle.visibility == View.VISIBLE }
        show("m15-home", main.window.decorView)
        AppRun.tap(toggle)
        waitFor("recording") { toggle.text == app.getString(R.string.m15_stop_record) }
        // The camera's record status reads "1" while recording and "0" once stopped.
        assertEquals("1", com.evsalor.control.core.jni.JCameraControl.getVideoRecordStatus_Jni(0))
        AppRun.tap(toggle)
        waitFor("recording stopped") { toggle.text == app.getString(R.string.m15_start_record) }
        assertEquals("0", com.evsalor.control.core.jni.JCameraControl.getVideoRecordStatus_Jni(0))
    }

    @Test
    fun localVideoPlays() {
        // the phone's album holds a video the app saved there earlier (DCIM/<package>/video)
        val values = android.content.ContentValues().apply {
            put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, "20240502080000.mp4")
            put(android.provider.MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // The relative path puts the video where the app keeps its own album videos, so the
            // local file screen finds it.
            put(android.provider.MediaStore.Video.Media.RELATIVE_PATH, "DCIM/${app.packageName}/${BreakthroughApp.videoFolderName}/")
        }
        val video = app.contentResolver.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)!!
        // CamRun.mp4(3000) writes a 3000 ms clip; the player's duration is checked against that
        // same 3000 at the end.
        app.contentResolver.openOutputStream(video)!!.use { it.write(CamRun.mp4(3000)) } // a 3 s MP4
        // A home Wi-Fi network: local files need no camera connection.
        wifi("HomeWifi")
        val (main, home) = home()
        AppRun.tap(home.view!!.button(R.id.main_btn_local_media))
        val local = reach(main, M15LocalFileActivity::class.java)
        val list = local.findViewById<RecyclerView>(R.id.ry_file)
        CamRun.frames()
        assertEquals(2, list.adapter!!.itemCount) // the day's header and the video
        AppRun.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        val next = shadowOf(local).peekNextStartedActivity()
        // The intent carries the album entry's content URI as a string, not a file path.
        assertEquals(video.toString(), next.getStringExtra("extra_local_path"))
        val player = reach(local, M15VideoActivity::class.java)
        val view = player.findViewById<com.valtelio.ijkplayer.IjkVideoView>(R.id.ijkVideoView)
        waitFor("the album's video playing") { view.isPlaying }
        assertEquals(3000, view.duration)
    }

    @Test
    fun firmwareDownloadedAndUploadedToTheCamera() {
        // the server's package for the camera's firmware line SPHOST_M15 (the camera runs SPHOST_M15_101)
        val firmware = File("stubs/standin/server/data/firmware/SPHOST_M15_102.BRN")
        // 20000 bytes in a repeating pattern, so the uploaded bytes can be compared with the image
        // one for one.
        val image = ByteArray(20_000) { (it % 253).toByte() }
        firmware.writeBytes(image)
        try {
            wifi("M15_0001")
            val (main, home) = home()
            waitFor("the camera connected") { connected(home) }
            AppRun.tap(home.view!!.button(R.id.main_btn_more))
            val more = reach(main, com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15MoreActivity::class.java)
            // The first tile of the more screen's grid opens the firmware update.
            CamRun.tapItem(more.findViewById<android.widget.GridView>(R.id.gvApplication), 0)
            val update = reach(more, com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15FirmwareUpdateActivity::class.java)
            // The current-version label appears only after the camera has answered with its
            // version.
            waitFor("the camera's version read") { update.findViewById<View>(R.id.tv_current_version).visibility == View.VISIBLE }

            // on the internet the package comes from the server; back on the camera's Wi-Fi it goes to its card
            wifi("HomeWifi")
            val download = update.findViewById<TextView>(R.id.btn_download)
            AppRun.tap(download)
            // The button's text becomes the success message formatted with the package's version,
            // which is how a finished download is recognised.
            waitFor("the package downloaded") { download.text.toString() == update.getString(R.string.m15_firmware_download_success_version, "SPHOST_M15_102") }
            wifi("M15_0001")
            AppRun.tap(update.findViewById<View>(R.id.btn_upgrade))
            // uploaded returns null until the camera holds a file at that path. The check after
            // the wait then compares its bytes with the image.
            waitFor("the package on the camera") { com.evsalor.control.customer.ICatchCameraPlayback.uploaded("/sphost.BRN") != null }
            assertTrue(image.contentEquals(com.evsalor.control.customer.ICatchCameraPlayback.uploaded("/sphost.BRN")))
        } finally {
            firmware.delete()
        }
    }

    @Test
    fun offTheCameraWifiNothingOpens() {
        wifi("HomeWifi")
        val (main, home) = home()
        // On a network that is not the camera's, the settings button opens nothing.
        AppRun.tap(home.view!!.button(R.id.main_btn_settings))
        assertTrue(!connected(home))
        // No started activity and a showing dialog together show that the tap was answered with a
        // notice, not a camera screen.
        assertNull(shadowOf(main).nextStartedActivity)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
    }

    companion object {
        const val PHONE = "13800008150"
    }
}
