/*
 * Shares navigation state with other apps through a ContentProvider. A query on the status URI
 * returns a one-row, one-column cursor built from NaviState.status(). An insert on the exit URI
 * calls NaviState.exit() and notifies observers of the status URI so they can query again. Update
 * and delete change nothing and return 0.
 */
package com.valtelio.utils.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import navi.NaviState

class NaviStatusProvider : ContentProvider() {

    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, "status", STATUS)
        addURI(AUTHORITY, "exit", EXIT)
    }

    /**
     * There is nothing to set up, because state is read from NaviState on demand.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Any other URI, including exit, returns null instead of a cursor.
        if (matcher.match(uri) != STATUS) return null
        return MatrixCursor(arrayOf("status")).apply {
            addRow(arrayOf(NaviState.status()))
        }
    }

    override fun getType(uri: Uri): String? {
        return when (matcher.match(uri)) {
            STATUS -> "vnd.android.cursor.item/vnd.$AUTHORITY.status"
            EXIT -> "vnd.android.cursor.item/vnd.$AUTHORITY.exit"
            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Only the exit URI acts; values are ignored, and a null return means nothing was
        // inserted.
        if (matcher.match(uri) != EXIT) return null
        NaviState.exit()
        // Observers registered on statusUri learn of the exit without polling.
        context?.contentResolver?.notifyChange(statusUri, null)
        return uri
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private const val STATUS = 1
        private const val EXIT = 2
        private const val AUTHORITY = "com.valtelio.breakthrough.navi"
        val statusUri: Uri = Uri.parse("content://$AUTHORITY/status")
        private val exitUri: Uri = Uri.parse("content://$AUTHORITY/exit")
    }
}
