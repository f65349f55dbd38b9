/*
 * Abstract Fragment base that each subclass page must fill in with photo-wall loading, an edit
 * mode with selection, download and delete of selected MediaItems, cancelling work, preview layout
 * switching and mode-change reporting through M15OnStatusChangedListener.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import androidx.fragment.app.Fragment
import app.media.list.MediaItem

abstract class BaseM15MultiPbFragment:Fragment() {
    abstract fun loadPhotoWall()

    // Edit Related
    abstract fun enterEditModeFromMenu(): Boolean
    abstract fun quitEditMode()
    abstract fun getSelectedItems(): List<MediaItem>
    abstract fun selectAll(selectAll: Boolean)
    abstract fun downloadSelected()
    abstract fun deleteSelected()
    abstract fun cancelDownload(): Boolean
    abstract fun cancelLoading(): Boolean

    abstract fun changePreviewType(layoutType: Int)
    abstract fun setOperationListener(modeChangedListener: M15OnStatusChangedListener)
}
