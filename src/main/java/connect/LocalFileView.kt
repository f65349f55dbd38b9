/*
 * A presenter shows either the phone's saved files through showFileList or the empty state through
 * showEmpty.
 */
package connect

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File

/**
 * The files saved on this phone, or the empty state.
 */
interface LocalFileView : MvpView {
    fun showFileList(files: List<File>)
    fun showEmpty()
}
