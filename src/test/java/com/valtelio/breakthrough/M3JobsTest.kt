/*
 * Drives the dash-cam screens end to end under Robolectric, against a camera server started in the
 * test process on a folder laid out like its memory card. Each test binds and selects the device
 * through CamRun.startOn and opens the camera screen from the home menu. It then waits with
 * CamRun.until for the camera search to settle before it touches files, live view or settings. The
 * card and the camera are lazy companion values, so they are built once per class. The host
 * property is set again before each open, because the not-found test points it at a host where
 * nothing answers.
 */
package com.valtelio.breakthrough

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ralravia.RalraViaView
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrMainActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrSettingsActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.RalraViaActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.VideoPlayActivity
import connect.ConnectPaths
import dvr.connect.CameraConnectManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.m3.M3Camera
import java.io.File

// The M3 dash-cam from the home screen's camera menu, with an M3 bound and selected: the camera is found
// on its Wi-Fi and its files are listed, a photo taken on it is synced to the phone with the files not yet there;
// the camera's files from the preview's device page: a video plays with its track, a photo is downloaded; a setting
// reaches the camera; the live view on the camera's Wi-Fi; and no camera.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayedUrls::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M3JobsTest {
    /**
     * Shared by every test of the class: the card is rebuilt and the camera started only on first
     * access.
     */
    companion object {
        private val card: File by lazy {
            // Deleting first drops whatever an earlier run left, so the camera lists exactly the
            // files written below.
            val dir = File("target/m3-card").apply { deleteRecursively() }
            File(dir, "lock").mkdirs()
            File(dir, "capture").mkdirs()
            // CamRun.mp4 writes a header whose duration field holds 60000 ms, and copyOf pads it
            // with zeros to 200000 bytes; the modification time set next is the time the listing
            // reports.
            File(dir, "20240503_090000_F.mp4").apply { writeBytes(CamRun.mp4(60_000).copyOf(200_000)) } // 60 s
                .setLastModified(CamRun.time("2024-05-03 09:00:00"))
            // The length of 4096 bytes is what the sync test counts to tell a finished capture
            // from one still being written.
            File(dir, "capture/20240503_090500_F.jpg").writeBytes(ByteArray(4096) { if (it < 3) byteArrayOf(-1, -40, -1)[it] else 5 }) // JPEG SOI, then filler
            dir
        }
        private val camera: M3Camera by lazy {
            // The camera reads its card folder and host from system properties, so both are set
            // before start().
            System.setProperty("m3.device.dir", card.absolutePath)
            System.setProperty("m3.device.host", "127.0.3.1")
            M3Camera.start()
        }
    }

    // The camera search and its event link end with the screen (DvrMainActivity.onDestroy), so no test's search runs
    // on beside the next test's; the camera last found is forgotten, as a new start of the app has it.
    @After
    fun leave() {
        CameraConnectManager.release()
        CameraConnectManager.currentServer = null
    }

    /**
     * Starts the app on the device with this serial, opens the camera menu and returns the screen
     * it launches, without waiting for the camera.
     */
    private fun openM3(): DvrMainActivity {
        val main = CamRun.startOn("860000000000088")
        CamRun.openCameraMenu(main)
        return AppRun.reach(main, DvrMainActivity::class.java)
    }

    /** The M3 screen once the stand-in camera is found on its Wi-Fi. */
    private fun openFoundM3(): DvrMainActivity {
        // Touching camera starts the server on first use; the host is set again because
        // cameraNotFound changes it.
        camera
        System.setProperty("m3.device.host", "127.0.3.1")
        val dvr = openM3()
        val way = dvr.findViewById<TextView>(R.id.tvConnectWay)
        // The connect-way label turning to the wifi_play text is the only sign the test takes that
        // the search found the camera.
        CamRun.until("camera found") { way.text == dvr.getString(R.string.wifi_play) }
        return dvr
    }

    @Test
    fun findsTheCameraListsItsFilesAndSyncsAPhoto() {
        val dvr = openFoundM3()
        assertEquals("127.0.3.1", CameraConnectManager.deviceIp)
        // Reads the names the connection manager holds for a card path, casting each entry to
        // FileInfo to reach its name.
        val files = { path: String -> CameraConnectManager.getInstance().getFilesByPath(path).map { (it as com.valtelio.breakthrough.pojo.m3.FileInfo).name } }
        // The listing arrives asynchronously, so the test waits for both the capture folder and
        // the root before it compares.
        CamRun.until("card listed") { files("/capture").isNotEmpty() && files("/").isNotEmpty() }
        // Only mp4 names at the root are compared.
        assertEquals(listOf("20240503_090000_F.mp4"), files("/").filter { it.endsWith(".mp4") })
        assertEquals(listOf("20240503_090500_F.jpg"), files("/capture"))
        AppRun.show("m3-main", dvr.window.decorView)

        // a photo is taken; the camera's captures not yet on the phone are downloaded
        AppRun.tap(dvr.findViewById(R.id.ivCapture))
        // Synced captures land in the capture folder under ConnectPaths.rootPath.
        val saved = File(ConnectPaths.rootPath, "capture")
        // Two files of 4096 bytes are expected: the card's photo and the one the tap just took,
        // which the camera writes at the same length.
        CamRun.until("captures downloaded") { (saved.listFiles()?.count { it.length() == 4096L } ?: 0) == 2 }
        // The photo already on the card must arrive byte for byte.
        assertTrue(File(saved, "20240503_090500_F.jpg").readBytes().contentEquals(File(card, "capture/20240503_090500_F.jpg").readBytes()))
    }

    @Test
    fun liveViewOnTheCamerasWifi() {
        val dvr = openFoundM3()
        AppRun.tap(dvr.findViewById(R.id.btPreviewStart))
        // Starting the preview sends frames through PlayedUrls.writeBuffer; the last one must
        // equal the card's photo, which the camera serves as its live picture.
        CamRun.until("live frames played") { PlayedUrls.frames.isNotEmpty() }
        assertTrue(PlayedUrls.frames.last().contentEquals(File(card, "capture/20240503_090500_F.jpg").readBytes()))
    }

    @Test
    fun listsPlaysWithItsTrackAndDownloadsTheCamerasFiles() {
        val dvr = openFoundM3()
        AppRun.tap(dvr.findViewById(R.id.fileLayout))
        // The file list opened from fileLayout holds RalraViaView pages whose sections mix header
        // rows with file rows.
        val list = AppRun.reach(dvr, RalraViaActivity::class.java)
        val pages = { CamRun.views<RalraViaView>(list.window.decorView) }
        val names = { page: RalraViaView -> page.sections.filter { !it.header }.map { it.file.name } }
        // Idles the main looper so the recycler lays out, then takes the file's index in sections,
        // headers included, as its adapter position; the !! fails the test if that row is not laid
        // out.
        val row = { page: RalraViaView, name: String ->
            ShadowLooper.idleMainLooper()
            val recycler = CamRun.views<RecyclerView>(page)[0]
            recycler.findViewHolderForAdapterPosition(page.sections.indexOfFirst { !it.header && it.file.name == name })!!.itemView
        }
        // The capture tab shows first, so captures are awaited before the normal videos tab is
        // chosen.
        CamRun.until("captures listed") { pages().any { "20240503_090500_F.jpg" in names(it) } }
        CamRun.tapText(list.findViewById(R.id.tabSegment), list.getString(R.string.files_normal))
        CamRun.until("videos listed") { pages().any { "20240503_090000_F.mp4" in names(it) } }
        AppRun.show("m3-files", list.window.decorView)

        // the video plays from the camera, with its track from the app server
        AppRun.tap(row(pages().first { "20240503_090000_F.mp4" in names(it) }, "20240503_090000_F.mp4"))
        val player = AppRun.reach(list, VideoPlayActivity::class.java)
        // The player is handed the camera's HTTP URL for the file at the card root.
        assertEquals("http://127.0.3.1:8080/20240503_090000_F.mp4", PlayedUrls.urls.last())
        // The track from the app server shows as a text beginning with 25.
        CamRun.until("track shown") { CamRun.texts(player.window.decorView).any { it.startsWith("25") } }

        // the photo is chosen and downloaded into the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        CamRun.tapText(list.findViewById(R.id.tabSegment), list.getString(R.string.files_capture))
        val captures = pages().first { "20240503_090500_F.jpg" in names(it) }
        // Nothing is on the phone yet, so no section reports isExist.
        assertFalse(captures.sections.any { it.file.isExist })
        // choose enters selection mode, the row tap selects the photo and download fetches the
        // selection.
        CamRun.tapMenu(list, R.id.choose)
        AppRun.tap(row(captures, "20240503_090500_F.jpg"))
        CamRun.tapMenu(list, R.id.download)
        // The photo's section turns isExist once the file is saved.
        CamRun.until("photo saved") { captures.sections.any { !it.header && it.file.isExist } }
    }

    @Test
    fun aSettingReachesTheCamera() {
        val dvr = openFoundM3()
        // The firmware version read from the camera shows its settings have arrived before the
        // settings screen opens.
        CamRun.until("settings read") { CameraConnectManager.getInstance().firmwareVersion == "M3-STANDIN-1.0" }
        AppRun.tap(dvr.findViewById(R.id.settingLayout))
        val settings = AppRun.reach(dvr, DvrSettingsActivity::class.java)
        AppRun.show("m3-settings", settings.window.decorView)
        assertEquals("M3-STANDIN-1.0", settings.findViewById<TextView>(R.id.version_detail).text.toString())
        // the volume bar runs at half the camera's scale: its 10 of 30 shows as 5 of 15
        val volume = settings.findViewById<SeekBar>(R.id.setting_volume)
        assertEquals(15, volume.max)
        assertEquals(5, volume.progress)
        assertFalse(settings.findViewById<Switch>(R.id.switch_mute).isChecked)
        // Tapping the switch sends the change; the manager's mute turns true only after the
        // camera's answer is read.
        AppRun.tap(settings.findViewById<Switch>(R.id.switch_mute))
        CamRun.until("camera records mute") { CameraConnectManager.getInstance().mute }
        // the camera's answer carries its save time in seconds; the save time dialog confirmed unpicked keeps it
        CamRun.until("the camera's save time") { CameraConnectManager.getInstance().saveTime == 120 }
        AppRun.tap(settings.findViewById(R.id.savetime_layout))
        // Confirming the dialog with no pick keeps 120 s, shown as the two-minute label.
        AppRun.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(settings.getString(R.string.setting_save_time_2min), settings.findViewById<TextView>(R.id.savetime_config).text.toString())
    }

    @Test
    fun cameraNotFound() {
        // Nothing answers at this host, so the search can find no camera.
        System.setProperty("m3.device.host", "127.0.9.9")
        val dvr = openM3()
        val way = dvr.findViewById<TextView>(R.id.tvConnectWay)
        // No event marks the end of a failed search, so the test waits a fixed three seconds of
        // wall-clock time.
        val end = System.currentTimeMillis() + 3000
        CamRun.until("searched") { System.currentTimeMillis() > end }
        assertNull(CameraConnectManager.getCurrentServer())
        assertNotEquals(dvr.getString(R.string.wifi_play), way.text.toString())
        assertTrue(CameraConnectManager.getInstance().getFilesByPath("/").isEmpty())
        // the screen shows its not-found state: the camera's remote stream, as the M8's does
        assertEquals(dvr.getString(R.string.remote_play), way.text.toString())
    }
}
