/*
 * Builds one bitmap the size of group. group draws itself first, then the map's screenshot is
 * pasted at the map view's place, then the overlay is drawn again above it. The result is saved to
 * the album's pic folder, and a toast tells whether that worked.
 */
package app.settings2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.MapView
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import java.io.File

/**
 * Saves a screen part that holds a map to the album. The map view draws nothing itself, so the
 * map's own screenshot goes in its place and the views lying over it are drawn again on top.
 */
object ScreenshotSaver {

    fun save(mapBitmap: Bitmap, group: ViewGroup, mapView: MapView, overlay: View) {
        // A zero side would make createBitmap throw, so nothing is saved and no toast shows.
        if (group.width == 0 || group.height == 0) return
        val result = Bitmap.createBitmap(group.width, group.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        group.draw(canvas)
        // left and top are relative to the map view's parent, so the bitmap lands in place when
        // that parent is group; the same holds for overlay below.
        canvas.drawBitmap(mapBitmap, mapView.left.toFloat(), mapView.top.toFloat(), null)
        canvas.save()
        // View.draw paints at the canvas origin, so the canvas is shifted to the overlay's place;
        // restore undoes the shift.
        canvas.translate(overlay.left.toFloat(), overlay.top.toFloat())
        overlay.draw(canvas)
        canvas.restore()
        val saved = MediaSaver.saveBitmapToAlbum(
            group.context, File("footprint_${System.currentTimeMillis()}.jpg"), result,
            BreakthroughApp.picFolderName
        )
        ToastUtils.showShort(if (saved) R.string.screenShot_success else R.string.save_failed)
    }
}
