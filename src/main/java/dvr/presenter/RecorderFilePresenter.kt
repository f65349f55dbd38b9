/*
 * Loads the dashcam's file index and shows it on RecorderView. The index comes either from a JSON
 * file downloaded over HTTP from the device's socket IP, or from the cached "RecorderContent"
 * preference. Both parsers write the shared fileInfo field on an io thread, and the main-thread
 * callbacks read that field rather than the value they receive. After a downloaded list arrives,
 * its JPG entries are saved locally as thumbnails. A 5-second poller also starts and asks
 * SocketManager for covers while M11FileActivity is resumed; cancelRefresh disposes it.
 */
package dvr.presenter

import android.graphics.Bitmap
import android.text.TextUtils
import app.settings2.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m11.manager.HttpManager
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.valtelio.breakthrough.pages.dvr.m11.protocol.FileInfo
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11FileActivity
import connect.RecorderView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import utils.BitmapUtil
import util.FileUtils
import java.io.IOException
import java.util.concurrent.TimeUnit

class RecorderFilePresenter(private val view: RecorderView) : BasePresenter(view) {

    /**
     * Holds the last successfully parsed index. A failed parse leaves the previous value in place.
     */
    private var fileInfo: FileInfo? = null
    /**
     * Cover-polling subscription. onFileListLoaded disposes it and starts a new poller for each
     * loaded list.
     */
    private var disposable: Disposable? = null

    fun cancelRefresh() {
        disposable?.dispose()
    }

    /**
     * The URL uses port 8080 on the socket's current IP. Network failures are ignored, and a
     * non-200 response is only logged.
     */
    fun fetchFileInfo(path: String) {
        val fileUrl = "http://${SocketManager.instance.ip}:8080/$path"
        LogUtils.i("RecorderFilePresenter=fileUrl:$fileUrl")
        HttpManager.downloadFile(fileUrl,object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    LogUtils.i("RecorderFilePresenter=下载成功")
                    LogUtils.i("RecorderFilePresenter=${response.body}")
                    // Reads the whole body into memory and decodes it with the platform default
                    // charset; a null body throws here.
                    val content = String(response.body!!.bytes())
                    Observable.fromCallable { parseContent(content) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onFileListLoaded(it) }, {
                            LogUtils.i("onError")
                            // Re-requests the same path whenever the parse pipeline errors.
                            fetchFileInfo(path)
                        })
                } else {
                    LogUtils.i("file empty")
                }
                // Reached only if reading the body did not throw.
                response.close()
            }
        })
    }


    /**
     * Glide loads the full-size image on an io thread, and the result is saved from the main
     * thread.
     */
    fun downloadThumbnail(file: File) {
        val fileUrl = "http://${SocketManager.instance.ip}:8080/${file.f}"

        Observable.create<Bitmap> { emitter ->
            decodeBitmap(fileUrl, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                saveThumbnail(file, bitmap)
            }, { error ->
                LogUtils.i("GlideDownload", "Bitmap download failed", error)
            })
    }

    private fun saveThumbnail(file: File, bitmap: Bitmap) {
        val folderName = BreakthroughApp.appState.loopFolderName
        // The name comes from the file's t field, so a t of "123" gives
        // loopFolderName/image/123.jpg. An existing file with that name is kept, not overwritten.
        val filePath = folderName + java.io.File.separator + "image" + java.io.File.separator + file.t + ".jpg"
        if (!FileUtils.isFileExists(filePath)) {
            BitmapUtil.save(
                bitmap,filePath,Bitmap.CompressFormat.JPEG)
        }
    }



    /**
     * Glide's get() blocks, so this must run off the main thread; the io scheduler in
     * downloadThumbnail guarantees that. Any load exception goes to onError.
     */
    private fun decodeBitmap(path: String, emitter: ObservableEmitter<Bitmap>) {
        try {
            // Int.MIN_VALUE asks Glide for the original image size
            val bitmap = Glide.with(BreakthroughApp.appState.context2)
                .asBitmap()
                .load(path)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()
            emitter.onNext(bitmap)
            emitter.onComplete()
        } catch (error: Exception) {
            emitter.onError(error)
        }
    }

    /**
     * The listener either delivers the full list to show or one file whose cover changed.
     */
    fun fetchCovers(list: List<File>) {
        SocketManager.instance.getFileCover(list, object : SocketManager.FileCoverListener {
            override fun onCompletedListener(listFile: List<File>) {
                (mView.get() as RecorderView?)?.showFileList(listFile)
            }
            override fun onCompletedFileListener(file: File) {
                (mView.get() as RecorderView?)?.updateFileCover(file)
            }
        })
    }

    /**
     * Only sends the request over the socket; nothing here waits for or handles a reply.
     */
    fun requestFileList() {
        SocketManager.instance.getFileList()
    }

    /**
     * Restores the last cached index without network access. A null or empty cache leaves the view
     * untouched. Unlike a download, it starts no thumbnail saving or cover polling.
     */
    fun loadCachedFiles() {
        val content = SPUtils.getInstance().getString("RecorderContent")
        if (TextUtils.isEmpty(content)) {
            return
        }
        // parseFileInfo returns Unit; the subscriber ignores it and reads fileInfo.
        Observable.fromCallable { parseFileInfo(content) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val files = fileInfo?.file_list
                if (files.isNullOrEmpty()) {
                    (mView.get() as RecorderView?)?.showEmpty()
                    return@subscribe
                }
                // Copying lets the list be sorted without mutating fileInfo's list; sort uses
                // File's natural ordering.
                val mutableFiles = ArrayList(files)
                if (mutableFiles.isNotEmpty()) {
                    mutableFiles.sort()
                    (mView.get() as RecorderView?)?.showFileList(mutableFiles)
                }
            }
    }

    private fun parseFileInfo(content: String?) {
        try {
            fileInfo = GsonUtils.fromJson2(content, FileInfo::class.java) as FileInfo?
        } catch (e: Exception) {
            LogUtils.i("解析异常" + e.message)
        }
    }

    /**
     * Success wraps the new fileInfo, which may be null if the JSON was "null". Error keeps the
     * previous fileInfo.
     */
    private fun parseContent(content: String): LoadResult {
        return try {
            fileInfo = GsonUtils.fromJson2(content, FileInfo::class.java) as FileInfo?
            LoadResult.Success(fileInfo)
        } catch (e: Exception) {
            LogUtils.i("解析异常")
            LoadResult.Error(e)
        }
    }

    /**
     * Reads fileInfo, not result, so after an Error it shows whatever list the previous parse
     * left, or the empty state.
     */
    private fun onFileListLoaded(result: LoadResult) {
        val files = fileInfo?.file_list
        if (files.isNullOrEmpty()) {
            (mView.get() as RecorderView?)?.showEmpty()
            return
        }
        val mutableFiles = ArrayList(files)
        if (mutableFiles.isNotEmpty()) {
            mutableFiles.sort()
            (mView.get() as RecorderView?)?.showFileList(mutableFiles)
            downloadThumbnails(mutableFiles)
            // Only one poller runs per presenter; a newly loaded list replaces the previous one.
            disposable?.dispose()
            // Poll the device for file covers every 5 seconds while the file page is active
            disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(Schedulers.computation())
                .subscribe {
                    // While the activity is paused, ticks are skipped but the poller stays alive.
                    if (M11FileActivity.isResumed()) {
                        fetchCovers(mutableFiles)
                        // The connection is checked after fetchCovers, so a cover request is still
                        // issued on the tick that detects the disconnect.
                        if (!SocketManager.instance.isConnected()) {
                            LogUtils.i("断开下载")
                            disposable?.dispose()
                        }
                    }
                }
        }
    }

    private fun downloadThumbnails(list: List<File>) {
        val imageFiles = ArrayList<File>()
        for (file in list) {
            // The match is case-sensitive: "A.JPG" qualifies, "a.jpg" does not.
            if (file.f.length > 0 && file.f.endsWith(".JPG")) {
                imageFiles.add(file)
            }
        }
        for (file in imageFiles) {
            downloadThumbnail(file)
        }
    }

    private var pageSize = 10
    /**
     * Carries either the parsed index, which may be null, or the exception thrown while parsing.
     */
    sealed class LoadResult {
        data class Success(val fileInfo: FileInfo?) : LoadResult()
        data class Error(val exception: Throwable) : LoadResult()
    }

}
