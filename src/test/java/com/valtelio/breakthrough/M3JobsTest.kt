package com.valtelio.breakthrough

import android.view.View
import android.widget.TextView
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrMainActivity
import connect.ConnectPaths
import dvr.connect.CameraConnectManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.m3.M3Camera
import java.io.File

// The M3 dash-cam (job 36) from the home screen's camera menu, with an M3 bound and selected: the camera is found
// on its Wi-Fi and its files are listed, a photo taken on it is synced to the phone with the files not yet there;
// and no camera.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayedUrls::class])
class M3JobsTest {
    companion object {
        private val card: File by lazy {
            val dir = File("target/m3-card").apply { deleteRecursively() }
            File(dir, "lock").mkdirs()
            File(dir, "capture").mkdirs()
            File(dir, "20240503_090000_F.mp4").writeBytes(ByteArray(200_000) { it.toByte() })
            File(dir, "capture/20240503_090500_F.jpg").writeBytes(ByteArray(4096) { 5 })
            dir
        }
        private val camera: M3Camera by lazy {
            System.setProperty("m3.device.dir", card.absolutePath)
            System.setProperty("m3.device.host", "127.0.3.1")
            M3Camera.start()
        }
    }

    private fun openM3(): DvrMainActivity {
        val main = CamRun.startOn("860000000000088")
        CamRun.tapCameraMenu(main)
        return AppRun.reach(main, DvrMainActivity::class.java)
    }

    @Test
    fun findsTheCameraListsItsFilesAndSyncsAPhoto() {
        camera
        System.setProperty("m3.device.host", "127.0.3.1")
        val dvr = openM3()
        val way = dvr.findViewById<TextView>(R.id.tvConnectWay)
        CamRun.until("camera found") { way.text == dvr.getString(R.string.wifi_play) }
        assertEquals("127.0.3.1", CameraConnectManager.deviceIp)
        val files = { path: String -> CameraConnectManager.getInstance().getFilesByPath(path).map { (it as com.valtelio.breakthrough.pojo.m3.FileInfo).name } }
        CamRun.until("card listed") { files("/capture").isNotEmpty() && files("/").isNotEmpty() }
        assertEquals(listOf("20240503_090000_F.mp4"), files("/").filter { it.endsWith(".mp4") })
        assertEquals(listOf("20240503_090500_F.jpg"), files("/capture"))
        AppRun.show("m3-main", dvr.window.decorView)

        // a photo is taken; the camera's captures not yet on the phone are downloaded
        dvr.findViewById<View>(R.id.ivCapture).performClick()
        val saved = File(ConnectPaths.rootPath, "capture")
        CamRun.until("captures downloaded") { (saved.listFiles()?.count { it.length() == 4096L } ?: 0) == 2 }
        assertTrue(File(saved, "20240503_090500_F.jpg").readBytes().contentEquals(File(card, "capture/20240503_090500_F.jpg").readBytes()))
    }

    @Test
    fun cameraNotFound() {
        System.setProperty("m3.device.host", "127.0.9.9")
        val dvr = openM3()
        val way = dvr.findViewById<TextView>(R.id.tvConnectWay)
        val end = System.currentTimeMillis() + 3000
        CamRun.until("searched") { System.currentTimeMillis() > end }
        assertNull(CameraConnectManager.getCurrentServer())
        assertNotEquals(dvr.getString(R.string.wifi_play), way.text.toString())
        assertTrue(CameraConnectManager.getInstance().getFilesByPath("/").isEmpty())
        CameraConnectManager.release() // the search ends with the screen (its onDestroy), not to find the other test's camera
    }
}
