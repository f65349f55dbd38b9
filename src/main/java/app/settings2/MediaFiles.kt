/*
 * Scans one local folder for media files and turns the matching ones into list entries of two
 * shapes: WifiRalraViaInfo for listMediaFiles and M8FileInfo for listM8MediaFiles. Both listings
 * create the folder when it is missing, skip subdirectories and check each file's name and
 * extension. Some files that fail the checks are deleted from disk, so a listing call can remove
 * files. isSupportedMediaType is the shared extension test and deleteRecursively is the shared
 * removal. The first list is ordered newest first by timeComparator, and the second by
 * M8FileInfo's own ordering.
 */
package app.settings2

import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import com.valtelio.breakthrough.pojo.m8.M8FileInfo
import java.io.File
import java.util.Comparator
import java.util.regex.Matcher
import java.util.regex.Pattern

sealed class MediaFiles {
    companion object {
        // 按时间倒序排列
        private val timeComparator: Comparator<WifiRalraViaInfo> =
            Comparator { a1, b1 -> b1.time.compareTo(a1.time) }
        /**
         * Compares the time strings in reverse, so entries whose digit names have equal length
         * come out newest first.
         */
        fun getComparator() = timeComparator

        /**
         * The mkdirs result is not checked, so the returned File may still be absent.
         */
        fun ensureDirectory(path: String?): File = File(path).apply { if (!exists()) mkdirs() }
        /**
         * Returns the outcome of deleting the given file itself; the children's results are
         * ignored. A path that is missing, or is neither a file nor a directory, gives false.
         */
        fun deleteRecursively(file: File): Boolean {
            // 目标目录存在才删除
            LogUtils.i("xuan", "删除" + file.path)
            if (file.exists()) {
                if (file.isFile) {
                    return file.delete()
                } else if(file.isDirectory) {
                    val contents = file.listFiles()
                    // A null listing, as on an I/O error, is handled like an empty directory.
                    if (contents == null || contents.isEmpty()) {
                        return file.delete()
                    }
                    contents.forEach { child ->
                        deleteRecursively(child)
                    }
                    // 清空目录后删除
                    return file.delete()
                }
            }
            return false
        }
        fun listMediaFiles(path: String, inType: Int): ArrayList<WifiRalraViaInfo> {
            val result = ArrayList<WifiRalraViaInfo>()
            val dvrFilesPath = ensureDirectory(path)
            val filesListDvr = dvrFilesPath.listFiles()
            LogUtils.i("xuan", "getAllFile   本地相册路径： $path", "${filesListDvr.size}个文件",
                filesListDvr)
            filesListDvr.forEach { file ->
                if (!file.isDirectory && !file.name.isEmpty()) {
                    val fullName = file.name
                    // Splits at the first dot only: "123_4.tar.mp4" gives name "123_4" and format
                    // "tar.mp4".
                    val nameAndFormat = fullName.split(".", ignoreCase = true, limit = 2)
                    if (nameAndFormat.size < 2) {
                        LogUtils.w("文件名没有后缀，不符合文件名格式")
                    } else {
                        var name = nameAndFormat[0]
                        val format = nameAndFormat[1]
                        if (name.contains("_")) {
                            // Keeps the text before the first underscore, so "123_4" becomes
                            // "123".
                            name = name.split("_")[0]
                        }
                        // With matches() the whole prefix must be digits; the star also lets an
                        // empty prefix pass.
                        val p: Pattern = Pattern.compile("[0-9]*")
                        val m: Matcher = p.matcher(name)
                        LogUtils.w("文件后缀：$format ....文件前缀：$name")

                        // A file that fails either test is deleted, not just left out, while a
                        // file with no dot at all is only logged and kept.
                        if (m.matches() && isSupportedMediaType(format)) {
                            val info = WifiRalraViaInfo().apply {
                                this.name = file.name
                                this.format = format
                                size = file.length()
                                this.path = file.path
                                thumbPath =  file.path
                                type = inType
                                isRemote = false
                                // The digit prefix becomes the time that timeComparator sorts by.
                                this.time = name
                            }
                            result.add(info)
                        } else {
                            LogUtils.i("xuan", "------删除不符合条件的文件：" + file.name)
                            deleteRecursively(file)
                        }
                    }

                } else {
                    LogUtils.w("目录 or 文件名不存在")
                }
            }
            result.sortWith(getComparator())
            return result
        }

        fun listM8MediaFiles(path: String): ArrayList<M8FileInfo> {
            val result = ArrayList<M8FileInfo>()
            val dvrFilesPath = ensureDirectory(path)
            val filesArray = dvrFilesPath.listFiles()
            LogUtils.w("getM8AllFile   路径：$path", "${filesArray.size}个文件", filesArray)
            filesArray.forEach { file ->
                if (!file.isDirectory && !file.name.isEmpty()) {
                    // Files without a dot are skipped and kept, and nothing is deleted.
                    if(file.name.contains(".")) {
                        LogUtils.w("文件: " + file.name)
                        // Splits at every dot, so "a_1.tar.mp4" yields format "tar", unlike the
                        // single split in listMediaFiles.
                        val entry = file.name.split(".")
                        if(entry.size < 2) {
                            LogUtils.w("文件名格式错误: 文件没有后缀名")
                        } else {
                            val filename = entry[0]
                            val format = entry[1]
                            // Names without an underscore are skipped silently and kept.
                            if (filename.contains("_")) {
                                val nameAndPos = filename.split("_")
                                if (nameAndPos.isEmpty()) {
                                    LogUtils.w("文件名格式错误: 文件名没有\"_\"")
                                } else {
                                    if(nameAndPos.size > 1) {
                                        val pos = nameAndPos.last()
                                        // The part after the last underscore must be one character
                                        // or all digits: "cam_A.jpg" passes with pos "A", while
                                        // "cam_AB.jpg" is only logged. Only a name that passes but
                                        // has an unsupported extension is deleted.
                                        if(pos.length == 1 || pos.matches("[0-9]+".toRegex())) {
                                            if (isSupportedMediaType(format)) {
                                                val m8FileInfo = M8FileInfo().apply {
                                                    name = file.name
                                                    fileType = format
                                                    fileSize = file.length()
                                                    thumbnailLink = file.path
                                                    downLoadLink = file.path
                                                    cameraType = pos
                                                }
                                                result.add(m8FileInfo)
                                                LogUtils.w("添加成功：${m8FileInfo.name}")
                                            } else {
                                                LogUtils.i("xuan", "------删除不符合条件的文件：" + file.name)
                                                deleteRecursively(file)
                                            }
                                        } else {
                                            LogUtils.w("文件名格式错误：不符合文件名格式")
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.w("目录/文件名不存在")
                }
            }
            result.sort()
            return result
        }

        /**
         * Matches the extension, ignoring case, against seven image and video types.
         */
        fun isSupportedMediaType(type: String)
                = type.equals("jpg", ignoreCase = true)
                        || type.equals("jpeg", ignoreCase = true)
                        || type.equals("png", ignoreCase = true)
                        || type.equals("mp4", ignoreCase = true)
                        || type.equals("ts", ignoreCase = true)
                        || type.equals("mov", ignoreCase = true)
                        || type.equals("mkv", ignoreCase = true)
    }
}
