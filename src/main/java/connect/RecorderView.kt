/*
 * The presenter shows the list or the empty state, and passes one File to updateFileCover once
 * that file's cover has come.
 */
package connect

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File

/**
 * The recorder's file list: the files (sorted) or the empty state, and a file whose cover came.
 */
interface RecorderView : MvpView {
    fun showFileList(list: List<File>)
    fun updateFileCover(file: File)
    fun showEmpty()
}
