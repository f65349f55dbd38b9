/*
 * Reads and deletes the app's own photos and videos in MediaStore and formats their sizes and
 * times for display. projection, selection and selectionArgs use RELATIVE_PATH on Android Q and
 * later and DATA before it, so all three must change together. queryMedia combines them for one
 * folder under DCIM/<package> and builds one MediaItem per row. loadAllMedia and loadNameSet merge
 * the video, event and picture folders. deleteItem removes an item plus its album copies.
 */
package app.camera

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.media2.MediaItem
import util.FileUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaFiles {
    fun projection(): Array<String> {
        val base = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED
        )
        // selection and queryMedia read the same path column, so they follow this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            base.add(MediaStore.MediaColumns.RELATIVE_PATH)
        } else {
            base.add(MediaStore.MediaColumns.DATA)
        }
        return base.toTypedArray()
    }

    fun selection(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?"
    } else {
        "${MediaStore.MediaColumns.DATA} LIKE ?"
    }

    fun selectionArgs(context: Context, subFolder: String): Array<String> {
        // On Q and later the pattern matches the relative path, for example
        // "DCIM/<package>/<subFolder>/%". Earlier versions match the absolute file path, where the
        // leading % covers the storage root before DCIM.
        val base = "${Environment.DIRECTORY_DCIM}/${context.packageName}/$subFolder/%"
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(base)
        } else {
            val legacyBase = "%${File.separator}${Environment.DIRECTORY_DCIM}" +
                    "${File.separator}${context.packageName}${File.separator}$subFolder${File.separator}%"
            arrayOf(legacyBase)
        }
    }

    fun deleteItem(context: Context, item: MediaItem): Boolean {
        var deleted = false
        if (item.localUri.isNotBlank()) {
            // The content URI is tried first. runCatching turns any exception from parsing or
            // deleting into a failed attempt, so the file path is still tried.
            runCatching {
                val uri = Uri.parse(item.localUri)
                deleted = context.contentResolver.delete(uri, null, null) > 0
            }
        }
        if (!deleted && item.localPath.isNotBlank()) {
            deleted = FileUtils.delete(item.localPath)
        }
        // Album copies are removed whether or not the media delete worked, and their result does
        // not change the return value.
        if (item.displayName.isNotBlank()) {
            deleteAlbumFiles(item)
        }
        return deleted
    }

    fun deleteAlbumFiles(item: MediaItem) {
        val isVideo = item.isVideo
        val folder = if (isVideo) "video" else "pic"
        // Both the prefixed and unprefixed names are tried, so "album_a.jpg" removes both
        // "album_a.jpg" and "a.jpg". The linked set drops repeats.
        val names = linkedSetOf(item.displayName)
        if (item.displayName.startsWith("album_")) {
            names.add(item.displayName.removePrefix("album_"))
        } else {
            names.add("album_${item.displayName}")
        }
        names.forEach { name ->
            val target = File(BreakthroughApp.getM11Path(), "$folder${File.separator}$name")
            if (target.exists()) {
                target.delete()
            }
        }
    }

    fun formatSize(sizeBytes: Long): String {
        // Each branch divides by a power of 1024 and keeps two decimals in the default locale, so
        // 1536 gives "1.50KB". Values under 1024 stay as whole bytes, such as "512B".
        return when {
            sizeBytes >= 1024 * 1024 * 1024 -> {
                val value = sizeBytes / (1024.0 * 1024.0 * 1024.0)
                String.format(Locale.getDefault(), "%.2fGB", value)
            }

            sizeBytes >= 1024 * 1024 -> {
                val value = sizeBytes / (1024.0 * 1024.0)
                String.format(Locale.getDefault(), "%.2fMB", value)
            }

            sizeBytes >= 1024 -> {
                val value = sizeBytes / 1024.0
                String.format(Locale.getDefault(), "%.2fKB", value)
            }

            else -> "${sizeBytes}B"
        }
    }

    fun loadNameSet(context: Context, isVideo: Boolean): Set<String> {
        val items = if (isVideo) {
            queryMedia(
                context,
                true,
                BreakthroughApp.getVideoFolderName(),
                "video"
            ) + queryMedia(
                context,
                true,
                BreakthroughApp.getEventFolderName(),
                "locked"
            )
        } else {
            queryMedia(
                context,
                false,
                BreakthroughApp.getPicFolderName(),
                "photo"
            )
        }
        return items.mapNotNull { item ->
            item.displayName.takeIf { it.isNotBlank() }
        }.map { name ->
            val key = if (isVideo) name.substringBeforeLast('.') else name
            key.lowercase(Locale.getDefault())
        }.toSet()
    }

    fun loadAllMedia(context: Context): List<MediaItem> {
        val list = mutableListOf<MediaItem>()
        list.addAll(
            queryMedia(
                context,
                true,
                BreakthroughApp.getVideoFolderName(),
                "video"
            )
        )
        list.addAll(
            queryMedia(
                context,
                false,
                BreakthroughApp.getPicFolderName(),
                "photo"
            )
        )
        list.addAll(
            queryMedia(
                context,
                true,
                BreakthroughApp.getEventFolderName(),
                "locked"
            )
        )
        // Each query returns rows newest first, but sort reorders the merged list by MediaItem's
        // own ordering.
        list.sort()
        return list
    }

    fun queryMedia(
        context: Context,
        isVideo: Boolean,
        subFolder: String,
        extSubDir: String
    ): List<MediaItem> {
        val collection = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val result = mutableListOf<MediaItem>()
        val cursor = context.contentResolver.query(
            collection,
            projection(),
            selection(),
            selectionArgs(context, subFolder),
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )
        // A null cursor leaves the list empty. getColumnIndexOrThrow throws if a requested column
        // is missing.
        cursor?.use { c ->
            val idColumn = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameColumn = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeColumn = c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val dateAddedColumn = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            // Only the path column that projection requested for this version gets an index. The
            // other stays -1 and reads as an empty string below.
            val dataColumn = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            } else {
                -1
            }
            val relPathColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                c.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)
            } else {
                -1
            }
            while (c.moveToNext()) {
                val id = c.getLong(idColumn)
                val name = c.getString(nameColumn) ?: ""
                val uri = ContentUris.withAppendedId(collection, id)
                val size = c.getLong(sizeColumn)
                val dateAdded = c.getLong(dateAddedColumn)
                val dateModified = c.getLong(dateModifiedColumn)
                // A date parsed from the file name, when present, replaces the store time both as
                // the item's time and in the shown clock time.
                val timeMillis = normalizeTimestamp(dateAdded, dateModified)
                val parsedTime = parseFileDate(name)
                val path = if (dataColumn >= 0) c.getString(dataColumn) ?: "" else ""
                val relPath = if (relPathColumn >= 0) c.getString(relPathColumn) ?: "" else ""
                result.add(
                    MediaItem(
                        "",
                        extSubDir,
                        name,
                        formatTime(name, timeMillis),
                        formatSize(size),
                        size,
                        uri.toString(),
                        uri.toString(),
                        parsedTime ?: timeMillis,
                        isVideo,
                        localPath = path,
                        localUri = uri.toString(),
                        cameraLabel = getCameraLabel(context, path, relPath)
                    )
                )
            }
        }
        return result
    }

    fun getCameraLabel(context: Context, path: String, relPath: String): String {
        val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            relPath
        } else {
            path
        }.lowercase(Locale.getDefault())
        // Checks run in order and the first match wins. A path with a segment starting with "in"
        // gets the inside label even if it also contains /back. No match gives an empty label.
        return when {
            target.contains("${File.separator}in") ||
                    target.contains("/in") -> context.getString(R.string.camera_inside)

            target.contains("${File.separator}back") ||
                    target.contains("/back") -> context.getString(R.string.pic_camera_back)

            target.contains("${File.separator}front") ||
                    target.contains("/front") -> context.getString(R.string.pic_camera_font)

            else -> ""
        }
    }

    // Values at or below 10^12 are taken as seconds and turned into milliseconds
    fun normalizeTimestamp(dateAdded: Long, dateModified: Long): Long {
        // The later of the two times is used. For example, 1_700_000_000 is under the limit and
        // becomes 1_700_000_000_000.
        val raw = maxOf(dateAdded, dateModified)
        return if (raw > 1_000_000_000_000L) raw else raw * 1000L
    }

    fun parseFileDate(name: String): Long? {
        val baseName = name.substringBeforeLast('.')
        val normalized = baseName.replace(' ', '_')
        // Because spaces become underscores first, names with spaces between the date fields also
        // match the first form. Otherwise any run of 14 digits is used. Only the first match
        // counts.
        val pattern = Regex("(\\d{4}_\\d{2}_\\d{2}_\\d{6})|(\\d{14})")
        val dateText = pattern.find(normalized)?.value ?: return null
        // Parsing uses the default time zone and lenient SimpleDateFormat, so out-of-range fields
        // roll over. A parse error yields null.
        return runCatching {
            if (dateText.contains("_")) {
                SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.getDefault()).parse(dateText)?.time
            } else {
                SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(dateText)?.time
            }
        }.getOrNull()
    }

    fun formatTime(name: String, dateAdded: Long): String {
        val parsed = parseFileDate(name)
        // H shows hours without a leading zero, so five past nine reads "9:05".
        val formatter = SimpleDateFormat("H:mm", Locale.getDefault())
        return formatter.format(Date(parsed ?: dateAdded))
    }
}
