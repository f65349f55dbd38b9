/*
 * Fetches media file lists from the connected camera through FileOperation, drops files rejected
 * by the optional fileFilter or not of the requested video or image type, and wraps each remaining
 * file as M15MultiPbItemInfo. initSupportCapabilities should run first, because the flags it sets
 * decide whether a list attribute is sent to the camera before each listing. getFileCount and both
 * getRemoteFile overloads hold fileOperationLock, so setting the attribute and the list or count
 * call that follows are not interleaved with another thread's calls. When a typed listing yields
 * no matches, they fall back to a full listing matched by file suffix. Lists can be cached per
 * file type with setLocalFileList and then read back or cleared by type.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import com.evsalor.reliant.customer.type.ICatchFile
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraProperties
import com.valtelio.breakthrough.pages.dvr.m15.sdk.FileOperation

object M15RemoteFileHelper {
    private const val DEFAULT_SENSORS_NUM = 1
    private const val MAX_NUM = 30

    /**
     * Both flags stay false until initSupportCapabilities sets them, and they are always set
     * together.
     */
    private var supportSegmentedLoading = false
    private var supportSetFileListAttribute = false
    /**
     * Keyed by the caller's fileType value; each entry is a copy taken in setLocalFileList.
     */
    private val listHashMap: HashMap<Int, List<M15MultiPbItemInfo>> = HashMap()
    private val fileOperationLock = Any()

    /**
     * When null, no file is filtered out and a sensor value of 0 is sent with attribute calls.
     */
    var fileFilter: M15FileFilter? = null

    private fun convertList(fileList: List<ICatchFile>?, filter: M15FileFilter?, fileType: Int): List<M15MultiPbItemInfo> {
        if (fileList.isNullOrEmpty()) return emptyList()
        val list = ArrayList<M15MultiPbItemInfo>(fileList.size)
        for (file in fileList) {
            // Skips a file only on an explicit false; with a null filter the comparison is null ==
            // false, so the file is kept.
            if (filter?.isMatch(file) == false) continue
            if (!isTargetFile(file, fileType)) continue
            list.add(M15MultiPbItemInfo(file))
        }
        return list
    }

    // File types: 2 and 16 are videos, 1 is images; matches by suffix or by the camera's file type
    private fun convertListBySuffix(fileList: List<ICatchFile>?, filter: M15FileFilter?, fileType: Int): List<M15MultiPbItemInfo> {
        if (fileList.isNullOrEmpty()) return emptyList()
        val list = ArrayList<M15MultiPbItemInfo>(fileList.size)
        for (file in fileList) {
            if (filter?.isMatch(file) == false) continue
            // Falls back to the lowercased path when fileName is null or empty; for example, a
            // null name with path "/DCIM/A.MOV" becomes "/dcim/a.mov" and matches ".mov".
            val name = (file.fileName ?: "").lowercase().ifEmpty { (file.filePath ?: "").lowercase() }
            val isVideoSuffix = name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".avi") || name.endsWith(".3gp") || name.endsWith(".wmv")
            val isImageSuffix = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
            when (fileType) {
                2, 16 -> {
                    if (isVideoSuffix || file.fileType == 2) {
                        list.add(M15MultiPbItemInfo(file))
                    }
                }
                1 -> {
                    if (isImageSuffix || file.fileType == 1) {
                        list.add(M15MultiPbItemInfo(file))
                    }
                }
                else -> {
                }
            }
        }
        return list
    }

    /**
     * Without the attribute capability, this only requests list code 15 and sends no attribute
     * first.
     */
    private fun getAllMediaFileList(fileOperation: FileOperation): List<ICatchFile>? {
        if (supportSetFileListAttribute) {
            val sensorTypeValue = fileFilter?.sensorType ?: 0
            fileOperation.setFileListAttribute(0xFF, sensorTypeValue)
        }
        return fileOperation.getFileList(15)
    }

    /**
     * Either the camera's type code or the suffix is enough; for example, with fileType 16, a file
     * whose camera type is 1 but is named "clip.mp4" counts as a video.
     */
    private fun isTargetFile(file: ICatchFile, fileType: Int): Boolean {
        val name = (file.fileName ?: "").lowercase().ifEmpty { (file.filePath ?: "").lowercase() }
        val isVideoSuffix = name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".avi") || name.endsWith(".3gp") || name.endsWith(".wmv")
        val isImageSuffix = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
        val isVideo = file.fileType == 2 || isVideoSuffix
        val isImage = file.fileType == 1 || isImageSuffix
        return when (fileType) {
            2, 16 -> isVideo
            1 -> isImage
            else -> true
        }
    }

    fun clearAllFileList() {
        listHashMap.clear()
    }

    fun clearFileList(fileType: Int) {
        listHashMap.remove(fileType)
    }

    /**
     * The returned count reflects the attribute set just before it.
     */
    fun getFileCount(fileOperation: FileOperation, fileType: Int): Int {
        synchronized(fileOperationLock) {
            setFileListAttribute(fileOperation, fileType)
            return fileOperation.fileCount
        }
    }

    fun getLocalFileList(fileType: Int): List<M15MultiPbItemInfo>? {
        return listHashMap[fileType]
    }

    fun getRemoteFile(fileOperation: FileOperation, fileType: Int): List<M15MultiPbItemInfo> {
        synchronized(fileOperationLock) {
            // Example: fileType 16 sets attribute 33, requests list 15, and if that is empty,
            // requests list 2.
            val currentType = if (fileType == 2 || fileType == 16) {
                2
            } else {
                1
            }
            val fileList: List<ICatchFile>?
            if (supportSetFileListAttribute) {
                setFileListAttribute(fileOperation, fileType)
                var tmp: List<ICatchFile>? = fileOperation.getFileList(15)
                if (tmp.isNullOrEmpty()) {
                    tmp = fileOperation.getFileList(currentType)
                }
                fileList = tmp
            } else {
                fileList = fileOperation.getFileList(currentType)
            }

            val list = convertList(fileList, fileFilter, fileType)
            // Falls back to the full listing, matched by suffix, when the typed listing yields
            // nothing after filtering.
            if (list.isEmpty()) {
                return convertListBySuffix(getAllMediaFileList(fileOperation), fileFilter, fileType)
            }
            return list
        }
    }

    fun initSupportCapabilities() {
        val curCamera = CameraManager.getInstance().curCamera
        val cameraProperties: CameraProperties? = curCamera?.cameraProperties
        if (cameraProperties != null) {
            // A missing camera or properties, or a failed capability check, resets both flags to
            // false below.
            if (cameraProperties.hasFuction(CameraProperties.PROPERTY_CAPABILITIES) &&
                cameraProperties.checkCameraCapabilities(2)
            ) {
                supportSegmentedLoading = true
                supportSetFileListAttribute = true
                return
            }
        }
        supportSegmentedLoading = false
        supportSetFileListAttribute = false
    }

    fun isSupportSegmentedLoading(): Boolean = supportSegmentedLoading

    fun setFileListAttribute(fileOperation: FileOperation, fileType: Int) {
        if (!supportSetFileListAttribute) return
        // Maps the UI file type to the camera's list attribute
        val attributeValue = when (fileType) {
            2 -> 17
            16 -> 33
            else -> 18
        }
        val sensorTypeValue = fileFilter?.sensorType ?: 0
        fileOperation.setFileListAttribute(attributeValue, sensorTypeValue)
    }

    fun setLocalFileList(pbItemInfoList: List<M15MultiPbItemInfo>, fileType: Int) {
        // Copying keeps later changes to the caller's list out of the cache.
        val newList = pbItemInfoList.toList()
        listHashMap[fileType] = newList
    }

    /**
     * Example paging with a total of 45: startIndex 0 gives endIndex 29, nextIndex 30 and hasMore
     * true; startIndex 30 clamps endIndex to 45, giving nextIndex 46 and hasMore false. A
     * startIndex above the total returns an empty result at once.
     */
    fun getRemoteFile(fileOperation: FileOperation, fileType: Int, fileTotalNum: Int, startIndex: Int): M15MultiPbFileResult {
        synchronized(fileOperationLock) {
            if (startIndex > fileTotalNum) {
                return M15MultiPbFileResult(lastIndex = startIndex, isMore = false)
            }
            val endIndex = (startIndex + MAX_NUM - 1).let { if (it >= fileTotalNum) fileTotalNum else it }
            setFileListAttribute(fileOperation, fileType)
            val fileList: List<ICatchFile>? = fileOperation.getFileList(15, startIndex, endIndex)
            // If the requested range comes back null or empty, the whole list 15 is used instead.
            val resultFileList = if (fileList.isNullOrEmpty()) fileOperation.getFileList(15) else fileList
            var resultList = convertList(resultFileList, fileFilter, fileType)
            if (resultList.isEmpty()) {
                resultList = convertListBySuffix(getAllMediaFileList(fileOperation), fileFilter, fileType)
            }
            val nextIndex = endIndex + 1
            // An empty page ends paging even when indices remain.
            val hasMore = !resultList.isEmpty() && nextIndex < fileTotalNum
            return M15MultiPbFileResult(resultList, nextIndex, hasMore)
        }
    }

    /**
     * Returns 1 whatever camera is connected.
     */
    fun getSensorsNum(): Int = DEFAULT_SENSORS_NUM
}
