/*
 * Exchanges commands and states with another app's navigation content provider through four fixed
 * content URIs. The two send methods insert an empty ContentValues as a command and report true
 * whenever the resolver call does not throw; the insert result is not examined. The two status
 * methods read the integer "status" column of the first row. They return 0 when the cursor is null
 * or empty, when the column is absent, or when any exception occurs.
 */
package app.settings2

import android.content.ContentValues
import android.content.Context
import android.net.Uri

object GalderaNaviBridge {
    /**
     * 发送退出巡航指令
     */
    fun sendExitCruise(context: Context): Boolean {
        val uri = Uri.parse("content://com.baidu.galdera.navi/exit_cruise")
        return try {
            val values = ContentValues()
            context.contentResolver.insert(uri, values)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 发送导航退出指令
     */
    fun sendExit(context: Context): Boolean {
        val uri = Uri.parse("content://com.baidu.galdera.navi/exit")
        return try {
            val values = ContentValues()
            context.contentResolver.insert(uri, values)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取巡航状态
     */
    fun getCruiseStatus(context: Context): Int {
        val uri = Uri.parse("content://com.baidu.galdera.navi/cruise_status")
        return try {
            val cursor = context.contentResolver.query(uri,  null, null, null, null)
            // use closes the cursor even when the return below leaves the method from inside the
            // lambda.
            cursor?.use {
                if (it.moveToFirst()) {
                    val statusColumnIndex = it.getColumnIndex("status")
                    if (statusColumnIndex >= 0) {
                        return it.getInt(statusColumnIndex)
                    }
                }
            }
            // Reached only when no status was read, so 0 doubles as the not-available answer.
            0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 获取导航状态
     */
    fun getNaviStatus(context: Context): Int {
        val uri = Uri.parse("content://com.baidu.galdera.navi/status")
        return try {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val statusColumnIndex = it.getColumnIndex("status")
                    if (statusColumnIndex >= 0) {
                        return it.getInt(statusColumnIndex)
                    }
                }
            }
            0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
