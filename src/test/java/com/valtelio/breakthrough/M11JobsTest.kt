/*
 * Drives the app's M11 camera screens under Robolectric against a local camera server. Setup
 * writes a temporary card folder with one video and one photo, points the server at it through
 * system properties, grants location and media permissions and makes both connectivity APIs report
 * a Wi-Fi network with a named SSID. Each test calls home(), which starts the server, binds the
 * device for the account, signs in and waits until the live-preview fragment shows the camera
 * connected. Screens the app starts are rebuilt from their recorded intents with activity
 * controllers. Waits run the main looper and also sleep in real time, and teardown waits until
 * SocketManager sees the camera gone.
 */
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
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11AlbumActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11FileActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11LocalFileActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11LocalVideoActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11SettingActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11VideoActivity
import dvr.files.LivePreviewFragment
import dvr.files.RalraViaListFragment
import ui.dvr.RalraViaSimpleAdapter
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
    /**
     * A getter, so every use reads the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var card: File
    /**
     * Set only by home(); teardown stops it only when set, and a test that stops it itself nulls
     * it so it is not stopped twice.
     */
    private var device: StandInDevice? = null

    @Before
    fun camera() {
        card = Files.createTempDirectory("m11-card").toFile()
        // The tests later compare the camera's listing with exactly these two names, and the
        // capture test counts this folder's entries.
        File(card, "VID_20240502_080000.MOV").writeBytes(CamRun.jpg() + CamRun.jpg())
        File(card, "PHOTO_20240502_080500.JPG").writeBytes(CamRun.jpg())
        System.setProperty("m11.device.host", "127.0.11.1")
        System.setProperty("m11.device.dir", card.path)
        // Granted up front so the app's location and media permission checks pass without any
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val info = ShadowWifiInfo.newInstance()
        // A camera-style SSID on the Wi-Fi connection info that the app can read.
        shadowOf(info).setSSID("M11_0001")
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The legacy NetworkInfo path and the capabilities path below both report Wi-Fi, whichever
        // one the app queries.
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
        // Bounded at five seconds, so a camera that never shows as disconnected delays the next
        // test rather than hanging it.
        while (SocketManager.isConnected && System.currentTimeMillis() < end) idle()
    }

    /** Runs the main looper with the clock moving (the app's frames, delays and the SDK's answers), 50 ms a step. */
    private fun idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // The looper step moves the scheduler's clock, and the sleep lets real time pass for
        // answers that arrive from outside the looper.
        Thread.sleep(50)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Fifteen seconds of wall-clock time; on expiry the message names the condition that never
        // held.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle()
        }
    }

    /** Signed in with the M11 bound and the camera answering: the hub's tab 0 is the M11 home, connected. */
    private fun home(): Pair<MainActivity, LivePreviewFragment> {
        device = StandInDevice.start()
        // Binding happens before sign-in, so the hub already lists the M11 when it opens.
        AppRun.call("device/bindCarDevice?token=${AppRun.session(PHONE)}&deviceSerialNumber=860000000000811&devicePassword=123456")
        val main = AppRun.startSignedIn(PHONE)
        var home: LivePreviewFragment? = null
        // Waits for both the fragment and its view, since connected() dereferences the view.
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
        // A screen started from the application context is recorded on the application's shadow
        // rather than the activity's, hence the fallback.
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        // setup() drives the new screen through create, start and resume with the app's own
        // intent.
        return Robolectric.buildActivity(cls, next).setup()
    }

    /**
     * The connected state is read from the remote-media button's text colour: black means
     * connected, anything else does not.
     */
    private fun connected(home: LivePreviewFragment) =
        home.view!!.findViewById<TextView>(R.id.main_btn_remote_media).currentTextColor == app.getColor(R.color.black)

    private fun tap(home: LivePreviewFragment, id: Int) = AppRun.tap(home.view!!.findViewById(id))

    /** The file tile at [position] on the current page of the camera's files. */
    private fun tile(files: M11FileActivity, position: Int): View {
        // Both tabs have a list page; the current one is the page whose list is the same instance
        // as the screen's files.
        val page = files.supportFragmentManager.fragments.filterIsInstance<RalraViaListFragment>()
            .first { it.fileInfoList === files.files }
        val list = page.view!!.findViewById<RecyclerView>(R.id.ry_file)
        CamRun.frames()
        // A holder exists only for a row the list has laid out, and the !! fails otherwise.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun cameraFilesListPlayDownloadAndDelete() {
        val (main, home) = home()
        tap(home, R.id.main_btn_remote_media)
        val screen = openedWith(main, M11FileActivity::class.java)
        val files = screen.get()

        // the videos' tab lists the camera's video; its row plays it from the camera
        waitFor("the camera's video listed") { files.files.map { it.f } == listOf("VID_20240502_080000.MOV") }
        show("m11-files", files.window.decorView)
        AppRun.tap(tile(files, 0))
        val player = openedWith(files, M11VideoActivity::class.java)
        // The file screen is paused and stopped while the player is in front, then restarted once
        // the player is destroyed, matching the lifecycle of a covered screen.
        screen.pause().stop()
        waitFor("the video playing") { player.get().findViewById<View>(R.id.playback_loading).visibility == View.GONE }
        show("m11-player", player.get().window.decorView)
        player.pause().stop().destroy()
        screen.restart().resume()

        // the video downloads: select all and download; the camera plays it into the app's video folder, whence it
        // goes into the album, and its tile says it is downloaded
        CamRun.tapMenu(files, R.id.choose)
        CamRun.tapMenu(files, R.id.select_all)
        CamRun.tapMenu(files, R.id.download)
        // The expected download name is the first entry's t with ".mov" appended.
        val video = files.files[0].t + ".mov"
        // Videos land under the package's video folder and are matched by their relative path plus
        // name.
        waitFor("the video saved to the album") { album(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains("DCIM/${app.packageName}/video/$video") }
        waitFor("the video's tile says it is downloaded") {
            tile(files, 0).findViewById<TextView>(R.id.sb_download_progress).text.toString() == app.getString(R.string.has_download)
        }

        // the photos' tab: choose the photo and download it; it goes into the phone's album (select all would undo the
        // selection here: the screen keeps one select-all state for both tabs)
        CamRun.tapText(files.findViewById(R.id.tabLayout), files.getString(R.string.album))
        waitFor("the camera's photo listed") { files.files.map { it.f } == listOf("PHOTO_20240502_080500.JPG") }
        CamRun.tapMenu(files, R.id.choose)
        // Only this tile's box is ticked, because select all shares one state across both tabs.
        AppRun.tap(tile(files, 0).findViewById(R.id.select_box))
        CamRun.tapMenu(files, R.id.download)
        // Read before the delete below empties the list.
        val photo = files.files[0].t + ".jpg"
        waitFor("the photo saved to the album") { album().contains("DCIM/${app.packageName}/pic/$photo") }

        // delete it on the camera: it leaves the camera's folder and the list
        CamRun.tapMenu(files, R.id.choose)
        AppRun.tap(tile(files, 0).findViewById(R.id.select_box))
        CamRun.tapMenu(files, R.id.delete)
        waitFor("the photo deleted") { files.files.isEmpty() }
        // The delete must reach the server's folder, not only the app's list.
        assertTrue(!File(card, "PHOTO_20240502_080500.JPG").exists())

        // the local files list the downloads from the album: the video, which plays, and on the images' tab the photo
        AppRun.tap(files.findViewById(R.id.title_bar_ll_options_back))
        screen.pause().stop().destroy()
        tap(home, R.id.main_btn_local_media)
        val local = opened(main, M11LocalFileActivity::class.java)
        // Re-reads the adapter on every call, so after the tab switch it reflects the images tab's
        // data.
        val shown = { (local.findViewById<RecyclerView>(R.id.ry_file).adapter as RalraViaSimpleAdapter).data.map { it.localDisplayName } }
        // Only the downloaded video is expected here; the photo shows only on the images tab.
        assertEquals(listOf(video), shown())
        show("m11-local", local.window.decorView)
        AppRun.tap(local.findViewById<RecyclerView>(R.id.ry_file).also { CamRun.frames() }.getChildAt(0))
        show("m11-local-video", opened(local, M11LocalVideoActivity::class.java).window.decorView)
        CamRun.tapText(local.findViewById(R.id.tabs), local.getString(R.string.m15_local_tab_image))
        assertEquals(listOf(photo), shown())
        AppRun.tap(local.findViewById<RecyclerView>(R.id.ry_file).also { CamRun.frames() }.getChildAt(0))
        show("m11-album", opened(local, M11AlbumActivity::class.java).window.decorView)
    }

    @Test
    fun settingReachesTheCamera() {
        val (main, home) = home()
        tap(home, R.id.main_btn_more)
        val settings = opened(main, M11SettingActivity::class.java)
        show("m11-settings", settings.window.decorView)
        AppRun.tap(settings.findViewById(R.id.rl_resolution))
        // The cast fails unless the latest dialog is an AppCompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 1 is the option whose result is read back below as "1080P".
        CamRun.tapItem(dialog.listView, 1)
        // Matched against the app's exact toast text as it stands.
        waitFor("the camera's answer") { toast() == "设置成功" }
        settings.finish()

        // the camera reports its new resolution after its answer; the settings show what it reported
        repeat(10) { idle() }
        tap(home, R.id.main_btn_more)
        val again = opened(main, M11SettingActivity::class.java)
        assertEquals("1080P", again.findViewById<TextView>(R.id.tv_resolution).text.toString())
    }

    @Test
    fun recordingLiveViewAndCapture() {
        val (main, home) = home()
        show("m11-home", main.window.decorView)
        // the camera records once the app has its access: the home says so
        val status = home.view!!.findViewById<TextView>(R.id.tv_record_status)
        // Recording is read from the status text, which must equal the app's open-status string.
        waitFor("recording") { status.text.toString() == app.getString(R.string.status_m11_open) }

        // start/stop opens the camera's live stream; the player plays it
        tap(home, R.id.main_iv_btn_start_stop)
        waitFor("the live view") { home.view!!.findViewById<View>(R.id.main_iv_bg).visibility == View.GONE }
        // Counted before the capture so the check below requires exactly one new file in the card
        // folder.
        val before = card.list()!!.size
        tap(home, R.id.main_iv_btn_capture)
        waitFor("the photo taken") { toast() == "抓拍成功" }
        assertEquals(before + 1, card.list()!!.size)

        // pressed again, it pauses the live view after asking
        tap(home, R.id.main_iv_btn_start_stop)
        // The second press asks first; the live view pauses only after the positive button.
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(ask.isShowing)
        AppRun.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE))
        // Runs what the button posted before the button's state is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(!home.view!!.findViewById<View>(R.id.main_iv_btn_start_stop).isSelected)
    }

    @Test
    fun lostConnectionGreysTheCameraOut() {
        val (_, home) = home()
        // Stopping the server mid-test is what the app must detect; nulling the field keeps
        // teardown from stopping it again.
        device!!.stop()
        device = null
        waitFor("the connection lost") { !connected(home) }
        assertEquals(app.getString(R.string.status_m11_close), home.view!!.findViewById<TextView>(R.id.tv_record_status).text.toString())
        // the camera's files are refused now: the home asks for the camera's Wi-Fi instead
        tap(home, R.id.main_btn_remote_media)
        // Null means the file screen was never started.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        val tip = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.wifi_m11_tip), tip.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** The photos (or the videos) in the phone's album, as folder/name. */
    private fun album(media: android.net.Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI): List<String> = app.contentResolver.query(media,
        arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use {
        val photos = ArrayList<String>()
        // A trailing slash on the relative path is dropped before joining, so "DCIM/p/pic/" and
        // "a.jpg" give "DCIM/p/pic/a.jpg", the form the tests compare.
        while (it.moveToNext()) photos.add(it.getString(0).removeSuffix("/") + "/" + it.getString(1))
        photos
    }

    /** The text of the last toast (the app's toasts carry it in their own view). */
    private fun toast(): String? {
        // A toast with no custom view falls back to the shadow's own record of its text.
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()
        val texts = ArrayList<TextView>()
        // Depth-first and in child order, so the first TextView found is the topmost one in the
        // layout.
        fun collect(v: View) {
            if (v is TextView) texts.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return texts.firstOrNull()?.text?.toString()
    }

    companion object {
        /**
         * The account used both for the bind call's session and for sign-in.
         */
        const val PHONE = "13800000811"
    }
}
