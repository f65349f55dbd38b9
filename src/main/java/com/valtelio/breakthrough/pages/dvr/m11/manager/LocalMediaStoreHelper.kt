/*
 * Finds, checks and deletes the media this app saved through Android's MediaStore under
 * DCIM/<package name>/<picture or video folder>. queryMedia runs one MediaStore query per media
 * kind and turns each row into a protocol File carrying the content URI, display name, size, a
 * 14-digit time text and, before Android Q, the file path. queryLocalMedia merges both kinds and
 * sorts them. isDownloaded matches an expected name against the lowercased display-name set.
 * deleteLocalMedia removes an entry by URI or by path, then clears related copies under the loop
 * folder.
 */
package com.valtelio.breakthrough.pages.dvr.m11.manager

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import util.FileUtils

object LocalMediaStoreHelper {
    private const val PHOTO_EXTENSION = ".jpg"
    private const val VIDEO_EXTENSION = ".mov"

    fun queryLocalMedia(context: Context): List<File> {
        val result = mutableListOf<File>()
        result.addAll(queryMedia(context, true))
        result.addAll(queryMedia(context, false))
        // Sorts by File's own natural ordering, after photos and videos were appended separately.
        result.sort()
        return result
    }

    fun deleteLocalMedia(context: Context, file: File): Boolean {
        var deleted = false
        if (file.f.isNotBlank()) {
            // Resolver failures are caught and logged, so the path fallback below still runs.
            val deleteResult = runCatching {
                val count = context.contentResolver.delete(Uri.parse(file.f), null, null)
                deleted = count > 0
            }
            deleteResult.exceptionOrNull()?.let {
                LogUtils.i("LocalMediaStore delete failed:${it.message}")
            }
        }
        // Reached only when the URI delete removed nothing or failed; on Android Q and later
        // queryMedia leaves localPath empty, so entries built there skip this branch.
        if (!deleted && file.localPath.isNotBlank()) {
            deleted = FileUtils.delete(file.localPath)
        }
        // Runs whatever the outcome above, and its deletions do not change the returned flag.
        clearPrivateCopies(file)
        return deleted
    }

    fun isDownloaded(context: Context, time: String, isVideo: Boolean): Boolean {
        // For time "12345678901234" and a video this looks for "12345678901234.mov"; both sides
        // are lowercased, so the match ignores case.
        val expectedName = buildExpectedDisplayName(time, isVideo).lowercase(Locale.getDefault())
        return queryDownloadedDisplayNameSet(context, isVideo).contains(expectedName)
    }

    fun queryDownloadedDisplayNameSet(context: Context, isVideo: Boolean): Set<String> {
        return queryMedia(context, isVideo)
            .mapNotNull { file ->
                file.localDisplayName.takeIf { it.isNotBlank() }?.lowercase(Locale.getDefault())
            }
            .toSet()
    }

    private fun buildExpectedDisplayName(time: String, isVideo: Boolean): String {
        return time + if (isVideo) VIDEO_EXTENSION else PHOTO_EXTENSION
    }

    private fun queryMedia(context: Context, isVideo: Boolean): List<File> {
        val contentUri = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = buildProjection()
        val selection = buildSelection()
        val selectionArgs = buildSelectionArgs(context, isVideo)
        val result = mutableListOf<File>()
        // A null cursor yields an empty list; rows arrive newest first by DATE_ADDED, before
        // queryLocalMedia re-sorts them.
        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            selection,
            selectionArgs,
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        ) ?: return result

        cursor.use {
            val idIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val displayNameIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val sizeIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateAddedIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
            val dateModifiedIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            // The DATA column is projected only below Android Q, so -1 marks it as absent and
            // localPath becomes empty.
            val dataIndex = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            } else {
                -1
            }

            while (it.moveToNext()) {
                val id = it.getLong(idIndex)
                // Rows without a display name are skipped.
                val displayName = it.getString(displayNameIndex) ?: continue
                val localUri = ContentUris.withAppendedId(contentUri, id)
                val size = it.getLong(sizeIndex)
                val dateAdded = it.getLong(dateAddedIndex)
                val dateModified = it.getLong(dateModifiedIndex)
                val localPath = if (dataIndex >= 0) it.getString(dataIndex).orEmpty() else ""
                val timeText = resolveTimeText(
                    displayName = displayName,
                    fallbackTime = resolveFallbackTime(dateAdded, dateModified)
                )

                result.add(
                    File(
                        "", 0, "", localUri.toString(), 0, 25, size, timeText, 0, 0, 0
                    ).apply {
                        this.isVideo = isVideo
                        image = localUri.toString()
                        localDisplayName = displayName
                        this.localPath = localPath
                    }
                )
            }
        }

        return result
    }

    private fun buildProjection(): Array<String> {
        val projection = mutableListOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            projection.add(MediaStore.MediaColumns.DATA)
        } else {
            projection.add(MediaStore.MediaColumns.RELATIVE_PATH)
        }
        return projection.toTypedArray()
    }

    private fun buildSelection(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.FileColumns.RELATIVE_PATH + " LIKE ?"
        } else {
            MediaStore.Files.FileColumns.DATA + " LIKE ?"
        }
    }

    private fun buildSelectionArgs(context: Context, isVideo: Boolean): Array<String> {
        val subDir = if (isVideo) BreakthroughApp.videoFolderName else BreakthroughApp.picFolderName
        // The trailing % matches every file below the folder, including deeper subfolders; the
        // pre-Q pattern also has a leading % because DATA holds an absolute path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf("${Environment.DIRECTORY_DCIM}/${context.packageName}/$subDir/%")
        } else {
            arrayOf("%${java.io.File.separator}${Environment.DIRECTORY_DCIM}${java.io.File.separator}${context.packageName}${java.io.File.separator}$subDir${java.io.File.separator}%")
        }
    }

    private fun resolveFallbackTime(dateAdded: Long, dateModified: Long): Long {
        val rawTime = max(dateAdded, dateModified)
        // MediaStore dates are in seconds, so values up to 1_000_000_000_000 are scaled to
        // milliseconds. For example, 1_600_000_000 becomes 1_600_000_000_000, while a value
        // already in milliseconds passes through unchanged.
        return if (rawTime > 1_000_000_000_000L) rawTime else rawTime * 1000L
    }

    private fun resolveTimeText(displayName: String, fallbackTime: Long): String {
        // Takes the first 14 digits of the name, so "IMG_12345678901234567.jpg" gives
        // "12345678901234". With fewer digits, the fallback time is formatted as yyyyMMddHHmmss in
        // the default time zone.
        val digits = displayName.filter { it.isDigit() }
        return if (digits.length >= 14) {
            digits.substring(0, 14)
        } else {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(fallbackTime))
        }
    }

    private fun clearPrivateCopies(file: File) {
        // Collects every name a private copy might use: the display name, its variant with or
        // without the album_ prefix, and the time-based name; the set drops duplicates.
        val subDir = if (file.isVideo) "video" else "pic"
        val names = linkedSetOf<String>()
        if (file.localDisplayName.isNotBlank()) {
            names.add(file.localDisplayName)
            if (file.localDisplayName.startsWith("album_")) {
                names.add(file.localDisplayName.removePrefix("album_"))
            } else {
                names.add("album_${file.localDisplayName}")
            }
        }
        if (file.t.isNotBlank()) {
            names.add(buildExpectedDisplayName(file.t, file.isVideo))
        }

        names.forEach { name ->
            val dir = java.io.File(BreakthroughApp.loopFolderName, "$subDir${java.io.File.separator}$name")
            if (dir.exists()) {
                dir.delete()
            }
        }

        // The thumbnail is keyed by time alone and is always a .jpg, for videos too.
        if (file.t.isNotBlank()) {
            val thumb = java.io.File(BreakthroughApp.loopFolderName, "image${java.io.File.separator}${file.t}.jpg")
            if (thumb.exists()) {
                thumb.delete()
            }
        }
    }
}
