/*
 * Checks the host app's signature and keeps a weak reference to the activity. It then copies a
 * keyboard database from a raw resource into app storage on a background thread before starting
 * KeyboardService with its path. init must run first, because it sets dbPath and starts the
 * loader. The helpers that need the activity do nothing, or return an empty string, once the
 * activity is gone.
 */
package com.baidu.carlife.keyboard

import android.app.Activity
import logging.Logger
import app.util.SignatureUtil
import com.baidu.carlife.KeyboardService
import com.baidu.carlife.keyboard.listener.OnKeyboardListener
import com.baidu.carlife.keyboard.listener.OnToastListener
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference

object KeyboardManager {
    private const val TAG = "KeyboardManager"

    /**
     * Weak, so this singleton does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Reading this before init throws UninitializedPropertyAccessException, so startLoadThread
     * must not run before init.
     */
    private lateinit var dbPath: String

  @JvmStatic
  fun init(activity: Activity, keyboardListener: OnKeyboardListener,toastListener: OnToastListener) {
        //一、验签部分
        val packageName = activity.packageName
        Logger.log(TAG, "packageName = $packageName")
        val signature: String? = SignatureUtil.getSignature(packageName)
        val appKey = "DEC03033AA6BEFC07F8E05093FDEB730"
        // A mismatch throws before activityRef, dbPath, KeyboardHolder or the loader thread are
        // set up.
        if (appKey != signature) {
            throw IllegalArgumentException("输入法资源校验未通过!!!")
        }

        activityRef = WeakReference<Activity>(activity)
        dbPath = "${activity.filesDir.absolutePath}/keyboard_apps/keyboardlib.sqlite"

        KeyboardHolder.getInstance().init(activity, keyboardListener, toastListener)
        startLoadThread()
    }

    @JvmStatic
    fun startLoadThread() {
        // Each call starts a new thread. copyDatabase is synchronized, so overlapping loads copy
        // one at a time, and later ones find the file already there.
        val thread = Thread { loadSoFile() }
        thread.start()
    }

    private fun loadSoFile() {
        Logger.log(TAG, "loadSoFile dbPath = $dbPath")
        val copyResult = copyDatabase()
        Logger.log(TAG, "copyResult = $copyResult")
        // The service starts only when the database file is in place.
        if (copyResult) {
            KeyboardService.getInstance().initService(dbPath)
        }
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        // If the activity was collected or never set, the runnable is dropped without running.
        val activity = activityRef?.get()
        activity?.runOnUiThread(runnable)
    }

    @JvmStatic
    fun getStringRes(res: Int): String {
        return activityRef?.get()?.getString(res) ?: ""
    }

    /**
     * 将数据库从 raw 资源复制到应用文件目录
     * @return copy结果
     */
    @Synchronized
    private fun copyDatabase(): Boolean {
        val dbFile = File(dbPath)
        try {
            // An existing file counts as a finished copy. The finally block below deletes any
            // unfinished one, so a failed copy is tried again on the next load.
            if (dbFile.exists()) {
                return true
            }
            val parent = dbFile.parentFile
            if (parent != null) {
                parent.delete()
                parent.mkdirs()
            }
            dbFile.createNewFile()
        } catch (e: Exception) {
            Logger.log(TAG, "copyFileToSdcard error = ${e.message}")
            return false
        }
        val buffer = ByteArray(1024)
        var `is`: InputStream? = null
        var fos: FileOutputStream? = null
        var copied = false
        try {
            `is` =
                activityRef?.get()?.resources?.openRawResource(R.raw.keyboardlib) ?: return false
            fos = FileOutputStream(dbFile)
            var byteCount: Int
            while ((`is`.read(buffer).also { byteCount = it }) > 0) {
                fos.write(buffer, 0, byteCount)
            }
            fos.flush()
            copied = true
            return true
        } catch (e: FileNotFoundException) {
            Logger.log(TAG, "openRawResource FileNotFoundException = ${e.message}")
            return false
        } catch (e: IOException) {
            Logger.log(TAG, "openRawResource IOException = ${e.message}")
            return false
        } finally {
            closeStreams(`is`, fos)
            if (!copied) {
                dbFile.delete()
            }
        }
    }

    /**
     * Closes each stream in its own try, so a failure while closing the input still lets the
     * output be closed.
     */
    private fun closeStreams(`is`: InputStream?, fos: FileOutputStream?) {
        try {
            `is`?.close()
        } catch (e: IOException) {
            Logger.log(TAG, "close is IOException = ${e.message}")
        }
        try {
            fos?.close()
        } catch (e: IOException) {
            Logger.log(TAG, "close fos IOException = ${e.message}")
        }
    }
}
