/*
 * Reads and deletes rows of the MediaFile100 table in the SQLite file at filePath and turns query
 * rows into WifiRalraViaInfo items whose path is an HTTP URL on port 8082 of M2_HOST. deleteFile
 * and each query call open(), use the database, then call close(), so the connection is left
 * closed between calls and the next call reopens it. The three queries split rows by the table's
 * type and lock columns, give each group its own type value on the items, and sort the result with
 * MediaFiles.getComparator().
 */
package app.device

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.settings2.MediaFiles
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import java.util.Collections

class VideoDatabase(val context: Context, val filePath: String) {

    var database: SQLiteDatabase? = null

    fun open() {
        // Reopens when the handle is missing or was closed by close(); an open failure throws from
        // openDatabase and is not caught by any method here.
        if(database == null || !database!!.isOpen)
            database = SQLiteDatabase.openDatabase(filePath, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE)
    }
    fun deleteFile(fileName: String): Boolean{
        var result: Int? = 0
        open()
        database?.apply {
            // Matches the file column, which the queries copy into dirPath, so an item is deleted
            // by passing its dirPath rather than its name or URL.
            result = delete("MediaFile100", "file=?", arrayOf(fileName))
        }
        close()
        LogUtils.i("db manager", "delete result: $result")
        // delete returns the number of rows removed; if database stayed null, result stays 0 and
        // the answer is false.
        return result != 0
    }

    fun queryPhotos(): MutableList<WifiRalraViaInfo> {
        val lstFiles = mutableListOf<WifiRalraViaInfo>()
        open()
        database?.apply {
            val cursor = rawQuery("select * from MediaFile100 where type=1", null)
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex("file"))
                val startTime = cursor.getLong(cursor.getColumnIndex("time"))
                val fileSize = cursor.getLong(cursor.getColumnIndex("size"))
                val channel = cursor.getInt(cursor.getColumnIndex("file_type"))
                val mediaFile = WifiRalraViaInfo()
                mediaFile.run {
                    dirPath = path
                    // The stored time minus 28800 (3600 * 8), times 1000, kept as a string: a
                    // stored 28801 gives "1000".
                    time = ((startTime - (3600 * 8)) * 1000).toString()
                    this.path = "http://${ApiConstants.M2_HOST}:8082$path"
                    // Takes the text after the last slash, so "/sd/a.mp4" gives "a.mp4"; a path
                    // with no slash has lastIndexOf -1 and is kept whole.
                    name = path.substring(path.lastIndexOf("/") + 1)
                    isRemote = true
                    // Table rows with type=1 become items with type 0; normal videos below become
                    // type 1 and locked videos type 2.
                    this.type = 0
                    this.size = fileSize
                    this.channel = channel
                }
                lstFiles.add(mediaFile)
            }
            Log.d("xuan", "-------数据库中--文件个数:" + lstFiles.size)
            cursor.close()
        }
        close()
        Collections.sort(lstFiles, MediaFiles.getComparator())
        return lstFiles
    }

    fun queryNormalVideos(): MutableList<WifiRalraViaInfo> {
        Log.d("xuan", "------queryNormalVideos")
        val lstVideos = mutableListOf<WifiRalraViaInfo>()
        open()
        database?.apply {
            // Only unlocked videos (type=0, lock=0) are returned here; locked ones come from
            // queryLockedVideos.
            val cursor = rawQuery("select * from MediaFile100 where type=0 and lock=0", null)
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex("file"))
                val startTime = cursor.getLong(cursor.getColumnIndex("time"))
                val fileSize = cursor.getLong(cursor.getColumnIndex("size"))
                val channel = cursor.getInt(cursor.getColumnIndex("file_type"))
                val mediaFile = WifiRalraViaInfo()
                mediaFile.run {
                    dirPath = path
                    time = ((startTime - (3600 * 8)) * 1000).toString()
                    this.path = "http://${ApiConstants.M2_HOST}:8082$path"
                    this.name = path.substring(path.lastIndexOf("/") + 1)
                    this.isRemote = true
                    this.type = 1
                    this.size = fileSize
                    this.channel = channel
                }
                lstVideos.add(mediaFile)
            }
            cursor.close()
        }
        close()
        Collections.sort(lstVideos, MediaFiles.getComparator())
        return lstVideos
    }

    fun queryLockedVideos(): MutableList<WifiRalraViaInfo> {
        val lstLockedVideos = mutableListOf<WifiRalraViaInfo>()
        open()
        database?.apply {
            val cursor = rawQuery("select * from MediaFile100 where type=0 and lock=1", null)
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex("file"))
                val startTime = cursor.getLong(cursor.getColumnIndex("time"))
                val fileSize = cursor.getLong(cursor.getColumnIndex("size"))
                val channel = cursor.getInt(cursor.getColumnIndex("file_type"))
                val mediaFile = WifiRalraViaInfo()
                mediaFile.run {
                    dirPath = path
                    time = ((startTime - (3600 * 8)) * 1000).toString()
                    this.path = "http://${ApiConstants.M2_HOST}:8082$path"
                    this.name = path.substring(path.lastIndexOf("/") + 1)
                    this.isRemote = true
                    this.type = 2
                    this.size = fileSize
                    this.channel = channel
                }
                lstLockedVideos.add(mediaFile)
            }
            cursor.close()
        }
        close()
        Collections.sort(lstLockedVideos, MediaFiles.getComparator())
        return lstLockedVideos
    }

    fun close() {
        database?.close()
    }
}
