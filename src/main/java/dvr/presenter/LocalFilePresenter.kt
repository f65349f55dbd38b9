/*
 * Queries local media through LocalMediaStoreHelper using the app context and shows either the
 * empty state or the file list on LocalFileView.
 */
package dvr.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m11.manager.LocalMediaStoreHelper
import connect.LocalFileView

class LocalFilePresenter(private val view: LocalFileView) : BasePresenter(view) {

    fun loadLocalMedia() {
        // The query runs on the calling thread.
        val mediaFiles = LocalMediaStoreHelper.queryLocalMedia(BreakthroughApp.appState.context2)
        if (mediaFiles.isEmpty()) {
            (mView.get() as LocalFileView?)?.showEmpty()
            return
        }
        (mView.get() as LocalFileView?)?.showFileList(mediaFiles)
    }
}
