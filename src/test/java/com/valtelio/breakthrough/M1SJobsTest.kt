package com.valtelio.breakthrough

import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtelio.breakthrough.AppRun.reach
import com.valtelio.breakthrough.AppRun.show
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SFileActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SPreviewActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SSettingActivity
import dvr.live.LivePreviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.m1s.StandInCamera
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files

// The M1S dash-cam (type 8101) from the start: the hub's tab 0 is dvr.live.LivePreviewFragment once the bound M1S is
// selected; the stand-in camera answers at -Dm1s.device.host/-Dm1s.device.port with the card folder -Dm1s.device.dir.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M1SJobsTest {
    private var camera: StandInCamera? = null

    @Before
    fun card() {
        val card = Files.createTempDirectory("m1s-card").toFile()
        File(card, "norm").mkdirs()
        File(card, "norm/2024_05_02_080000_00.MP4").writeBytes(ByteArray(4096) { it.toByte() })
        File(card, "photo").mkdirs()
        File(card, "photo/2024_05_02_080500_00.JPG").writeBytes(ByteArray(2048) { 7 })
        System.setProperty("m1s.device.host", "127.0.0.1")
        System.setProperty("m1s.device.port", ServerSocket(0).use { it.localPort }.toString())
        System.setProperty("m1s.device.dir", card.path)
    }

    @After
    fun off() {
        camera?.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) = AppRun.waitFor(what, 30_000, condition)

    /** Signed in with the M1S bound: the hub shows the M1S home on tab 0. */
    private fun home(): Pair<MainActivity, LivePreviewFragment> {
        AppRun.call("device/bindCarDevice?token=${AppRun.session(PHONE)}&deviceSerialNumber=860000000008101&devicePassword=123456")
        val main = AppRun.startSignedIn(PHONE)
        var home: LivePreviewFragment? = null
        waitFor("the M1S home") {
            home = main.supportFragmentManager.fragments.filterIsInstance<LivePreviewFragment>().firstOrNull { it.isAdded && it.isVisible }
            home?.view != null
        }
        return main to home!!
    }

    /**
     * Taps a button of the home that opens a camera screen once the camera answers. When the home has meanwhile
     * lost the camera, the code shows its connect dialog and checks again, and the user taps once more.
     */
    private fun open(main: MainActivity, home: LivePreviewFragment, button: Int) {
        for (tap in 1..2) {
            waitFor("the camera connected") { recordStatusShown(home) }
            AppRun.tap(home.view!!.findViewById<View>(button))
            val end = System.currentTimeMillis() + 30_000
            while (shadowOf(main).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            if (shadowOf(main).peekNextStartedActivity() != null) return
            ShadowDialog.getLatestDialog()?.dismiss()
        }
        throw AssertionError("no camera screen opened")
    }

    private fun recordStatusShown(home: LivePreviewFragment) =
        home.view!!.findViewById<View>(R.id.tv_record_status).visibility == View.VISIBLE

    @Test
    fun cameraFilesListPreviewAndDownload() {
        camera = StandInCamera.start()
        val (main, home) = home()
        open(main, home, R.id.main_btn_remote_media)
        var files: M1SFileActivity? = null
        files = reach(main, M1SFileActivity::class.java)
        val list = files!!.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the camera's videos listed") { (list.adapter?.itemCount ?: 0) > 1 }
        CamRun.frames()
        assertTrue(show("m1s-files", files!!.window.decorView).isNotEmpty())

        var item: View? = null
        for (i in 0 until list.adapter!!.itemCount) if (list.adapter!!.getItemViewType(i) == list.adapter!!.getItemViewType(list.adapter!!.itemCount - 1)) {
            item = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            break
        }
        AppRun.tap(item!!)
        val preview = shadowOf(files).peekNextStartedActivity()
        assertTrue(preview.getStringExtra("extra_path")!!.contains("2024_05_02_080000_00"))
        // the preview plays the camera's file: the player is prepared from it and the spinner goes
        val player = reach(files!!, M1SPreviewActivity::class.java)
        waitFor("the video prepared") { player.findViewById<View>(R.id.playbackLoading).visibility == View.GONE }
        assertTrue(player.findViewById<com.valtelio.ijkplayer.IjkVideoView>(R.id.playView).isPlaying)

        // select all and download: the camera's file comes over and is saved to the phone's album
        CamRun.tapMenu(files!!, R.id.choose)
        CamRun.tapMenu(files!!, R.id.select_all)
        CamRun.tapMenu(files!!, R.id.download)
        waitFor("the downloaded file in the album") {
            files!!.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
                null, null, null)!!.use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
                .any { it.startsWith("2024_05_02_080000_00") }
        }
    }

    @Test
    fun settingChangeReachesTheCamera() {
        camera = StandInCamera.start()
        val (main, home) = home()
        open(main, home, R.id.main_btn_settings)
        var settings: M1SSettingActivity? = null
        settings = reach(main, M1SSettingActivity::class.java)
        val rows = settings!!.findViewById<RecyclerView>(R.id.recyclerView)
        val keys = listOf("AUDIO", "SPEECH", "DRIVING_ALERT", "FLIP", "MIRROR")
        val before = keys.map { camera!!.param(it) }
        var switch: View? = null
        waitFor("a switch row") {
            // the user scrolls down the list to the first switch
            for (i in 0 until (rows.adapter?.itemCount ?: 0)) {
                rows.scrollToPosition(i)
                CamRun.frames()
                val s = rows.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(R.id.cb_switch)
                if (s != null && s.visibility == View.VISIBLE) { switch = rows.findViewHolderForAdapterPosition(i)!!.itemView; break }
            }
            switch != null
        }
        AppRun.show("m1s-settings", settings!!.window.decorView)
        AppRun.tap(switch!!)
        waitFor("the setting on the camera") { keys.map { camera!!.param(it) } != before }
        assertNotEquals(before, keys.map { camera!!.param(it) })
        // the screen tells the user (before: its reply could land in the next test)
        waitFor("the success shown") {
            org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { CamRun.all(it) }.orEmpty()
                .any { it is android.widget.TextView && it.text == settings!!.getString(R.string.m1s_setting_success) }
        }
    }

    @Test
    fun firmwareDownloadedAndUploadedToTheCamera() {
        camera = StandInCamera.start()
        // a package as FirmwareUpdater.readHeaderFields reads it: its first 1 KiB holds the model at characters
        // 18-80 and the serial number at 80-145 (V + 1002 + 20240601: version 1.0.0.2.20240601); the rest is the image
        val header = ByteArray(1024)
        "HI3516CV610-E-CARRECORDER".toByteArray().copyInto(header, 18)
        "V100220240601".toByteArray().copyInto(header, 80)
        val firmware = File("stubs/standin/server/data/firmware/M1S_HI3516_V1.0.0.2.bin")
        firmware.writeBytes(header + ByteArray(150_000) { (it % 251).toByte() })
        try {
            val (main, home) = home()
            waitFor("the camera connected") { recordStatusShown(home) }
            AppRun.tap(home.view!!.findViewById<View>(R.id.main_btn_more))
            val more = reach(main, com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SMoreActivity::class.java)
            CamRun.tapItem(more.findViewById<android.widget.GridView>(R.id.gvApplication), 0)
            val update = reach(more, com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SFirmwareUpdateActivity::class.java)
            waitFor("the camera's version read") { update.findViewById<View>(R.id.tv_current_version).visibility == View.VISIBLE }

            // off the camera's Wi-Fi (its address an address of this machine where nothing answers), the package
            // comes from the server
            System.setProperty("m1s.device.host", "127.0.9.9")
            val download = update.findViewById<android.widget.TextView>(R.id.btn_download)
            AppRun.tap(download)
            waitFor("the package downloaded") { download.text.toString() == update.getString(R.string.m1s_firmware_download_success_version, "1.0.0.2.20240601") }

            // back on the camera's Wi-Fi: the package goes up in the chunks the camera asks for
            System.setProperty("m1s.device.host", "127.0.0.1")
            AppRun.tap(update.findViewById<View>(R.id.btn_upgrade))
            waitFor("the camera running the new firmware") { camera!!.softVersion() == "1.0.0.2.20240601" }
        } finally {
            System.setProperty("m1s.device.host", "127.0.0.1")
            firmware.delete()
        }
    }

    @Test
    fun cameraNotAnsweringOpensNothing() {
        val (main, home) = home()
        AppRun.tap(home.view!!.findViewById<View>(R.id.main_btn_remote_media))
        assertTrue(!recordStatusShown(home))
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    companion object {
        const val PHONE = "13800008101"
    }
}
