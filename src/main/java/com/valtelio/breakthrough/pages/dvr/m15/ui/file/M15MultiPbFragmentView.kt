/*
 * Interface for a view that renders MediaItem lists, reports per-file download progress keyed by
 * an Int handle, exposes its ListMode and sets the visibility of its list and empty-content text.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import app.media.list.ListMode
import app.media.list.MediaItem

interface M15MultiPbFragmentView {
    fun quitEditMode()
    fun onDownloadProgress(fileHandle: Int, downloading: Boolean, downloaded: Boolean, progress: Int)
    fun renderList(list: List<MediaItem>)
    val operationMode: ListMode
    fun setNoContentTxvVisibility(visibility: Int)
    fun setFileListViewVisibility(visibility: Int)

    fun showMessage(message: String)
}
