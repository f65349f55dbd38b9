/*
 * Callbacks for a view that lists WifiRalraViaInfo files. Every method has an empty default, so an
 * implementer overrides only what it needs.
 */
package app.view2

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo

interface RalraViaView : MvpView {
    fun showFileList(objects: List<WifiRalraViaInfo>?, type: Int) {
    }

    fun onFileDeleted(fileInfo: WifiRalraViaInfo) {
    }

    fun onDeleteFailed() {
    }
}
