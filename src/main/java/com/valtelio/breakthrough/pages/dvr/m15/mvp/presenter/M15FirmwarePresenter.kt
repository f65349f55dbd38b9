/*
 * Drives the M15 firmware update from query to upload. It reads the current version from the
 * connected camera and persists it. Off the camera Wi‑Fi, it asks the server for a newer build and
 * downloads the file. Back on the camera Wi‑Fi, it checks the download's type and version, then
 * uploads the file on a worker thread. The version fields and the downloaded file pass state
 * between these steps, so the expected order is loadCurrentVersion on the device network, then
 * downloadFirmware on another network, then upgradeFirmware. Volatile flags, read by the worker
 * and the main thread, block re-entry and carry cancellation.
 */
package com.valtelio.breakthrough.pages.dvr.m15.mvp.presenter

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import com.evsalor.control.customer.ICatchCameraListener
import com.evsalor.control.customer.type.ICatchCamEvent
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.camera.MyCamera
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15FirmwareContract
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import com.valtelio.breakthrough.pages.dvr.m15.utils.WifiAPUtil
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import com.valtelio.breakthrough.network.ApiConstants

/**
 * 功能：M15 固件升级 [M15FirmwarePresenter]，负责查询当前版本、下载升级包、上传固件到设备并显示进度
 */
class M15FirmwarePresenter(private val view: M15FirmwareContract.IView) : BasePresenter(view), M15FirmwareContract.IPresenter {

    /**
     * Set only when loadCurrentVersion reads a version from the live camera, so a version restored
     * from preferences in init never enables downloadFirmware on its own.
     */
    private var hasLoadedCurrentVersionFromDevice = false
    private var currentVersion: String = ""
    private var currentVersionCode: Int = 0
    /**
     * Both downloaded fields are filled by parseFirmwareInfo when the version response arrives,
     * before the file itself is downloaded.
     */
    private var downloadedVersionName: String = ""
    private var downloadedVersionCode: Int = 0

    /**
     * Volatile because upgradeFirmware sets it on the caller thread while the upgrade worker
     * clears it in its finally block.
     */
    @Volatile
    private var isUpgrading: Boolean = false

    /**
     * Written by cancelUpgrade and polled between every blocking step of the upgrade worker; it
     * does not interrupt a step already in progress.
     */
    @Volatile
    private var isUpgradeCancelled: Boolean = false

    private var fwUpdateListener: ICatchCameraListener? = null

    @Volatile
    private var isDownloading: Boolean = false

    /**
     * Assigned only after a successful download whose file exists; upgradeFirmware refuses to run
     * while it is null or missing on disk.
     */
    private var downloadedFile: File? = null

    /**
     * Posts view updates from the upgrade worker back to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // Restores the last persisted version string, but currentVersionCode stays 0 until
        // loadCurrentVersion reads from the device.
        setCurrentVersion(getPreferences().getString(KEY_CURRENT_VERSION, "") ?: "")
    }

    /**
     * 校验已下载固件类型是否与当前 M15 固件类型一致。
     */
    private fun checkFirmwareTypeMatch(): Boolean {
        // Returns false when either version is unknown, which makes upgradeFirmware show a type
        // mismatch.
        if (currentVersion.isEmpty() || downloadedVersionName.isEmpty()) return false
        val currentType = extractFirmwareType(currentVersion)
        val downloadedType = extractFirmwareType(downloadedVersionName)
        // A version without an underscore yields no type segment and is treated as compatible,
        // e.g. "V12" against "V1.2_A_105" passes.
        if (currentType.isEmpty() || downloadedType.isEmpty()) return true
        return currentType == downloadedType
    }

    /**
     * 升级前连接 M15：在超时内重复尝试 ensureCameraConnected。
     */
    private fun connectCameraForUpgrade(): Boolean {
        // Waits for a local Wi‑Fi IP first, but continues even if none appears within that time.
        waitLocalIpReady()
        // With a 30 s deadline and a 2 s pause, this makes roughly fifteen connection attempts.
        val deadline = SystemClock.elapsedRealtime() + UPGRADE_CONNECT_TIMEOUT
        while (SystemClock.elapsedRealtime() < deadline) {
            if (isUpgradeCancelled) return false
            // An exception from the connection helper counts as a failed attempt rather than
            // ending the loop.
            val connected = runCatching {
                M15ConnectionHelper.ensureCameraConnected(BreakthroughApp.getContext2())
            }.getOrDefault(false)
            if (connected) return true
            LogUtils.i("M15 upgrade connect failed, will retry")
            SystemClock.sleep(UPGRADE_CONNECT_RETRY_INTERVAL)
        }
        return false
    }

    /**
     * 复制固件到公开可访问目录，并返回绝对路径。
     */
    private fun copyFirmwareToPublic(file: File): String? {
        return try {
            // Below Android Q, copies the file directly into a folder on external storage,
            // overwriting any older copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val target = File(Environment.getExternalStorageDirectory(), "MobileCam/Resoure")
                if (!target.exists()) {
                    if (!target.mkdirs()) return null
                }
                val outputFile = File(target, FW_FILE_NAME)
                file.copyTo(outputFile, overwrite = true)
                outputFile.absolutePath
            } else {
                val resolver = BreakthroughApp.getContext2().contentResolver
                // Old copies are removed first so MediaStore does not rename the new entry to
                // avoid a name clash.
                deleteExistingFirmwareInDownload(resolver)
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, FW_FILE_NAME)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                // A null insert result or a null output stream makes the method return null.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
                resolver.openOutputStream(uri)?.use { output ->
                    FileInputStream(file).use { input ->
                        input.copyTo(output)
                    }
                } ?: return null
                // Reads the file-system path from the DATA column, because the caller needs an
                // absolute path rather than a content URI.
                val absolutePath = resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        if (index >= 0) cursor.getString(index) else null
                    } else {
                        null
                    }
                }
                val fallbackPath = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    FW_FILE_NAME
                ).absolutePath
                val resolvedPath = if (!absolutePath.isNullOrEmpty()) absolutePath else fallbackPath
                // Rejects a path whose name was changed, e.g. "…/Download/sphost (1).BRN" does not
                // end with "sphost.BRN" and yields null.
                if (resolvedPath.endsWith(FW_FILE_NAME)) resolvedPath else null
            }
        } catch (e: Exception) {
            // Any I/O or provider error is logged and turned into a null result.
            LogUtils.i("M15 copy firmware to public failed:${e.message}")
            null
        }
    }

    /**
     * 删除 Download 目录下已存在的固件文件，避免名称冲突。
     */
    private fun deleteExistingFirmwareInDownload(resolver: ContentResolver) {
        // Errors are swallowed, so a failed delete only means the later insert may get a renamed
        // entry.
        runCatching {
            // The LIKE pattern matches "sphost.BRN" and renamed variants such as "sphost (1).BRN",
            // since % matches any run of characters.
            resolver.query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.MediaColumns._ID),
                "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?",
                arrayOf("sphost%.BRN"),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id)
                    resolver.delete(uri, null, null)
                }
            }
        }
    }

    /**
     * 从版本字符串中提取固件类型段。
     */
    private fun extractFirmwareType(version: String): String {
        // Takes the second underscore-separated segment, e.g. "V1.2_A_105" gives "A"; with fewer
        // than two segments it returns an empty string.
        val parts = version.split('_')
        return if (parts.size >= 2) parts[1] else ""
    }

    override fun downloadFirmware() {
        // A second tap while a version check or download is running is ignored.
        if (isDownloading) return
        if (!hasLoadedCurrentVersionFromDevice) {
            view.showNeedVersionFirst()
            return
        }
        // The server request needs internet access, so the user is asked to leave the camera's
        // Wi‑Fi first.
        if (M15ConnectionHelper.getCurrentM15Ssid() != null) {
            view.showSwitchNetworkDialog()
            return
        }
        if (currentVersion.isEmpty()) {
            view.showNeedVersionFirst()
            return
        }

        // Splits off the last segment, e.g. "V1.2_A_105" sends softVersion "V1.2_A" and
        // serialNumber "105".
        val cutIndex = currentVersion.lastIndexOf('_')
        val softVersion = if (cutIndex >= 0) currentVersion.substring(0, cutIndex) else currentVersion
        val serialNumber = parseVersionCode(currentVersion).toString()
        // Set before the request so repeated taps are blocked. It is cleared on error or when no
        // URL is returned; otherwise startDownload keeps it set.
        isDownloading = true
        view.showCheckingVersion()

        val token = BreakthroughApp.getContext2()
            .getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
            .getString("session_token", "")

        OkGo.get<String>(ApiConstants.host("https://firmware.example/ws/app/system/getVersion2"))
            .params("softVersion", softVersion)
            .params("serialNumber", serialNumber)
            .params("token", token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // parseFirmwareInfo also stores the offered version name and code, which
                    // upgradeFirmware compares later.
                    val downloadUrl = parseFirmwareInfo(response?.body())
                    if (downloadUrl.isNullOrEmpty()) {
                        isDownloading = false
                        view.showNoNewFirmware()
                        return
                    }
                    startDownload(downloadUrl)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    isDownloading = false
                    view.showNetworkError()
                }
            })
    }

    override fun loadCurrentVersion() {
        // A null SSID means the phone is not on the camera's Wi‑Fi, so no live read is possible.
        val ssid = M15ConnectionHelper.getCurrentM15Ssid()
        if (ssid == null) {
            // Off the device network, a version is shown only if it was read from the device in
            // this presenter's lifetime; the restored preference value alone shows blank.
            if (hasLoadedCurrentVersionFromDevice && currentVersion.isNotEmpty()) {
                view.showCurrentVersion(currentVersion)
            } else {
                view.showCurrentVersion("")
            }
            return
        }

        val camera = CameraManager.getInstance().curCamera
        val fixedInfo = camera?.cameraFixedInfo
        if (camera != null && fixedInfo != null) {
            // A null camera version becomes an empty string, which setCurrentVersion keeps in
            // memory without overwriting the stored value.
            setCurrentVersion(fixedInfo.cameraVersion ?: "")
            currentVersionCode = parseVersionCode(currentVersion)
            hasLoadedCurrentVersionFromDevice = true
            view.showCurrentVersion(currentVersion)
            return
        }

        // Camera not ready on the device network: an empty version is reported as not connected; a
        // non-empty one that was never confirmed from the device shows blank.
        if (currentVersion.isEmpty()) {
            view.showDeviceNotConnected()
        } else if (hasLoadedCurrentVersionFromDevice) {
            view.showCurrentVersion(currentVersion)
        } else {
            view.showCurrentVersion("")
        }
    }

    override fun upgradeFirmware() {
        // Checks run in this order: file present, on camera Wi‑Fi, matching type, newer code, and
        // not already upgrading.
        val firmwareFile = downloadedFile
        if (firmwareFile == null || !firmwareFile.exists()) {
            view.showNeedDownloadFirst()
            return
        }

        if (M15ConnectionHelper.getCurrentM15Ssid() == null) {
            view.showConnectDeviceDialog()
            return
        }
        if (!checkFirmwareTypeMatch()) {
            view.showFirmwareTypeMismatch()
            return
        }
        // Compares numeric tail codes, e.g. downloaded 105 against current 105 shows already
        // latest, and 106 against 105 proceeds.
        if (downloadedVersionCode <= currentVersionCode) {
            view.showAlreadyLatest()
            return
        }
        if (isUpgrading) return

        isUpgrading = true
        isUpgradeCancelled = false
        view.showUpgrading()
        // The shared helper flag stays set for the whole worker run and is cleared in finally on
        // every exit path.
        M15ConnectionHelper.firmwareUpgrading = true
        Thread {
            try {
                // A connection failure caused by cancellation only logs the cancellation;
                // otherwise the user is told the device is not connected.
                if (!connectCameraForUpgrade()) {
                    handler.post {
                        view.hideLoading()
                        if (isUpgradeCancelled) {
                            LogUtils.i("M15 upgrade cancelled by user")
                        } else {
                            view.showDeviceNotConnected()
                        }
                    }
                    return@Thread
                }
                if (isUpgradeCancelled) {
                    handler.post {
                        view.hideLoading()
                        LogUtils.i("M15 upgrade cancelled by user")
                    }
                    return@Thread
                }

                val camera = CameraManager.getInstance().curCamera
                val cameraAction = camera?.cameraAction
                if (camera == null || cameraAction == null) {
                    handler.post {
                        view.hideLoading()
                        view.showDeviceNotConnected()
                    }
                    return@Thread
                }

                // Failure here is silent in the UI when it came from cancellation, since
                // stopRecordBeforeUpgrade also returns false then.
                if (!stopRecordBeforeUpgrade(camera)) {
                    handler.post {
                        view.hideLoading()
                        if (!isUpgradeCancelled) view.showUpgradeFailed()
                    }
                    return@Thread
                }
                if (isUpgradeCancelled) {
                    handler.post {
                        view.hideLoading()
                        LogUtils.i("M15 upgrade cancelled by user")
                    }
                    return@Thread
                }

                // The upload needs a memory card, and a property read that throws counts as no
                // card.
                val sdCardReady = runCatching {
                    camera.getCameraProperties()?.isSDCardExist ?: false
                }.getOrDefault(false)
                LogUtils.i("M15 upgrade check: sdCardReady=$sdCardReady, fileSize=${firmwareFile.length()}")
                if (!sdCardReady) {
                    handler.post {
                        view.hideLoading()
                        view.showUpgradeFailed()
                    }
                    return@Thread
                }
                if (isUpgradeCancelled) {
                    handler.post {
                        view.hideLoading()
                        LogUtils.i("M15 upgrade cancelled by user")
                    }
                    return@Thread
                }

                // Also serves as a reachability check, because a file count that cannot be read
                // blocks the upload.
                val remotePath = resolveDeviceRemotePath(camera)
                if (remotePath == null) {
                    LogUtils.i("M15 upgrade blocked: resolve device remote path failed")
                    handler.post {
                        view.hideLoading()
                        view.showUpgradeFailed()
                    }
                    return@Thread
                }

                handler.post { view.showTransferring() }
                val uploaded = try {
                    // A missing file-operation object or an exception both count as a failed
                    // upload.
                    camera.getFileOperation()?.uploadFile(firmwareFile.absolutePath, remotePath) ?: false
                } catch (e: Exception) {
                    LogUtils.i("M15 uploadFile error:${e.message}")
                    false
                }

                handler.post {
                    // Cancellation is checked again after the upload returns, so a late cancel
                    // hides both the success and the failure message.
                    if (isUpgradeCancelled) {
                        LogUtils.i("M15 upgrade cancelled by user")
                    } else if (uploaded) {
                        view.showUpgradeSuccess()
                    } else {
                        view.showUpgradeFailed()
                    }
                }
            } finally {
                M15ConnectionHelper.firmwareUpgrading = false
                isUpgrading = false
            }
        }.start()
    }

    /**
     * 升级前校验与准备：停录（如正在录制）→ 切到浏览模式 → 确认已切模式。
     */
    private fun stopRecordBeforeUpgrade(camera: MyCamera): Boolean {
        try {
            if (isUpgradeCancelled) return false

            // Steps run in order, and each must succeed: stop recording if active, wait, switch
            // preview mode, confirm the mode. Cancellation is checked between them.
            val cameraAction = camera.cameraAction ?: return false
            val cameraState = camera.getCameraState()
            if (cameraState?.isMovieRecording == true) {
                val stopped = cameraAction.stopVideoCapture()
                if (!stopped) {
                    LogUtils.i("M15 upgrade blocked: stop video capture failed")
                    return false
                }
                // Gives the camera time to finish stopping the recording before the mode change is
                // sent.
                SystemClock.sleep(STOP_RECORD_WAIT_DURATION)
            }
            if (isUpgradeCancelled) return false

            val browseChanged = cameraAction.changePreviewMode(1)
            if (!browseChanged) {
                LogUtils.i("M15 upgrade blocked: change to browse mode failed")
                return false
            }
            if (isUpgradeCancelled) return false

            // Confirms the switch by polling the camera mode rather than trusting the command's
            // return value.
            val readyInBrowse = waitCameraModeReady(camera, 3)
            if (!readyInBrowse) {
                LogUtils.i("M15 upgrade blocked: camera mode not ready")
                return false
            }

            return true
        } catch (e: Exception) {
            LogUtils.i("M15 stopRecordBeforeUpgrade error:${e.message}")
            return false
        }
    }

    /**
     * 等待设备进入目标模式。
     */
    @Throws(IOException::class)
    private fun waitCameraModeReady(camera: MyCamera, vararg targetModes: Int): Boolean {
        // With a 3000 ms timeout and 150 ms interval, the mode is polled about twenty times.
        val deadline = SystemClock.elapsedRealtime() + MODE_CONFIRM_TIMEOUT
        while (SystemClock.elapsedRealtime() < deadline) {
            if (isUpgradeCancelled) return false
            // A read that throws or returns null is treated as not ready yet, and polling
            // continues.
            val mode = runCatching { camera.cameraAction?.currentCameraMode }.getOrNull()
            if (mode != null && mode in targetModes) return true
            SystemClock.sleep(MODE_CONFIRM_INTERVAL)
        }
        LogUtils.i("M15 waitCameraModeReady timeout target=${targetModes.joinToString()}")
        return false
    }

    /**
     * 固件升级静态模块：固件名、偏好、超时/间隔、事件 ID。
     */
    companion object {
        /**
         * Shared name for the downloaded file, the public copy and the upload target at the device
         * root.
         */
        private const val FW_FILE_NAME = "sphost.BRN"

        /**
         * Pause in milliseconds after stopping a recording; the other durations below are also
         * milliseconds.
         */
        private const val STOP_RECORD_WAIT_DURATION = 800L
        private const val MODE_CONFIRM_INTERVAL = 150L
        private const val MODE_CONFIRM_TIMEOUT = 3_000L
        private const val UPGRADE_CONNECT_RETRY_INTERVAL = 2_000L
        private const val UPGRADE_CONNECT_TIMEOUT = 30_000L
        private const val LOCAL_IP_WAIT_TIMEOUT = 8_000L
        private const val LOCAL_IP_WAIT_INTERVAL = 200L

        /**
         * Preference key and file name under which the last device-read version is persisted
         * across launches.
         */
        private const val KEY_CURRENT_VERSION = "current_version"
        private const val PREF_NAME = "m15_firmware"
        private val fwUpdateEventIds = listOf(96, 97, 98, 99, 100)
    }

    /**
     * 解析版本信息响应，返回下载地址并填充版本字段。
     */
    private fun parseFirmwareInfo(body: String?): String? {
        // An empty body, a missing "data" object or malformed JSON all return null, which
        // downloadFirmware reports as no new firmware.
        if (body.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(body)
            val data = json.optJSONObject("data") ?: return null
            // The version fields are overwritten even when the response then carries no URL.
            downloadedVersionName = data.optString("versionName")
            downloadedVersionCode = parseVersionCode(downloadedVersionName)
            val url = data.optString("url")
            if (url.isNullOrEmpty()) null else url
        } catch (e: Exception) {
            LogUtils.i("M15 parse firmware info failed:${e.message}")
            null
        }
    }

    /**
     * 从版本字符串中解析版本号用于比较。
     */
    private fun parseVersionCode(version: String?): Int {
        // Uses the digits of the last underscore segment, e.g. "V1.2_A_r10b" gives 10; a string
        // without an underscore uses all its digits.
        if (version.isNullOrEmpty()) return 0
        val tail = version.substringAfterLast('_', version)
        val digits = tail.filter { it.isDigit() }
        // No digits, or a number too large for Int, gives 0, and any real version compares greater
        // than that.
        return digits.toIntOrNull() ?: 0
    }

    /**
     * 注册固件升级事件监听。
     */
    private fun registerFwUpdateListeners(cameraAction: com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraAction) {
        // Registers at most once; the stored listener is also the handle
        // unregisterFwUpdateListeners uses to remove it.
        if (fwUpdateListener != null) return

        val listener = object : ICatchCameraListener {
            override fun eventNotify(event: ICatchCamEvent) {
            }
        }
        fwUpdateListener = listener
        // Each event ID is registered separately, and one failure does not stop the rest.
        fwUpdateEventIds.forEach { eventId ->
            runCatching { cameraAction.addEventListener(eventId, listener) }
        }
    }

    /**
     * 解析固件在设备上的上传路径。
     */
    private fun resolveDeviceRemotePath(camera: MyCamera): String? {
        val fileOperation = camera.getFileOperation() ?: run {
            LogUtils.i("M15 resolve path failed: fileOperation is null")
            return null
        }
        // A thrown error is mapped to -1, so the check below rejects both errors and negative
        // counts.
        val fileCount = runCatching { fileOperation.getFileCount() }.getOrDefault(-1)
        LogUtils.i("M15 resolve path: fileCount=$fileCount")
        if (fileCount < 0) return null

        // Always the device root with the fixed file name, e.g. "/sphost.BRN".
        val targetPath = "/$FW_FILE_NAME"
        LogUtils.i("M15 resolve path: remotePath=$targetPath")
        return targetPath
    }

    /**
     * 保存当前版本并持久化到偏好设置。
     */
    private fun setCurrentVersion(version: String) {
        currentVersion = version
        // Empty versions are kept in memory but never overwrite the stored value.
        if (version.isNotEmpty()) {
            getPreferences().edit().putString(KEY_CURRENT_VERSION, version).apply()
        }
    }

    /**
     * 获取存储固件版本信息的 SharedPreferences。
     */
    private fun getPreferences(): SharedPreferences {
        return BreakthroughApp.getContext2().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 使用 OkGo 下载新固件。
     */
    private fun startDownload(url: String) {
        // The file goes to the app-specific "ota" external folder under the fixed firmware name.
        val path = BreakthroughApp.getContext2().getExternalFilesDir("ota")?.path
        isDownloading = true
        view.showDownloadProgress(0)

        OkGo.get<File>(url)
            .execute(object : FileCallback(path, FW_FILE_NAME) {
                override fun downloadProgress(progress: Progress?) {
                    progress ?: return
                    // Progress fraction maps to a percentage, e.g. 0.4567 becomes 45, clamped to
                    // 0..100.
                    val percent = (progress.fraction * 100).toInt()
                    view.showDownloadProgress(percent.coerceIn(0, 100))
                }

                override fun onSuccess(response: Response<File>?) {
                    isDownloading = false
                    val file = response?.body()
                    // A successful response without an existing file counts as a failed download,
                    // and downloadedFile keeps its previous value.
                    if (file != null && file.exists()) {
                        downloadedFile = file
                        view.showDownloadSuccess()
                        view.showDownloadedVersion(downloadedVersionName)
                    } else {
                        view.showDownloadFailed()
                    }
                }

                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    isDownloading = false
                    view.showDownloadFailed()
                }
            })
    }

    private fun unregisterFwUpdateListeners(cameraAction: com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraAction) {
        // The field is cleared before removal, so a second call returns at once; failures for
        // single IDs are ignored.
        val listener = fwUpdateListener ?: return
        fwUpdateListener = null
        fwUpdateEventIds.forEach { eventId ->
            runCatching { cameraAction.delEventListener(eventId, listener) }
        }
    }

    /**
     * 请求取消升级进程。
     */
    fun cancelUpgrade() {
        // Only raises the flag; the worker stops at its next check, and an upload already running
        // still finishes.
        isUpgradeCancelled = true
        LogUtils.i("M15 upgrade cancel requested")
    }

    /**
     * 升级前等待本地 WiFi IP 可用。
     */
    private fun waitLocalIpReady() {
        val deadline = SystemClock.elapsedRealtime() + LOCAL_IP_WAIT_TIMEOUT
        while (SystemClock.elapsedRealtime() < deadline) {
            if (isUpgradeCancelled) return
            val ip = runCatching {
                WifiAPUtil.getLocalIPAddressFromWifiInfo(BreakthroughApp.getContext2())
            }.getOrNull()
            if (!ip.isNullOrEmpty() && ip != "0.0.0.0") return
            SystemClock.sleep(LOCAL_IP_WAIT_INTERVAL)
        }
        LogUtils.i("M15 upgrade local ip not ready")
    }

}
