package app.dialog

import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import app.binding.PhotoScanDialogBinding
import app.settings2.MediaSaver
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseDialogFragment
import java.io.File

/**
 * Shows one photo of an alarm (a URL) full size, with close and save-to-album buttons.
 */
class MediaPreviewDialog(private val filePath: String = "") : BaseDialogFragment<PhotoScanDialogBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private val binding get() = viewBinding as PhotoScanDialogBinding

    override fun createBinding() = PhotoScanDialogBinding.inflate(layoutInflater)

    override fun initViews() {
        Glide.with(this).load(filePath).into(binding.pinchImageView)
    }

    override fun initEvents() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.saveButton.setOnClickListener { saveToAlbum() }
    }

    private fun saveToAlbum() {
        val bitmap = (binding.pinchImageView.drawable as? BitmapDrawable)?.bitmap ?: return
        val name = Uri.parse(filePath).lastPathSegment ?: "alarm.jpg"
        // The saver recycles the bitmap it gets, so it gets a copy of the shown one.
        val saved = MediaSaver.saveBitmapToAlbum(
            requireContext(), File(name), bitmap.copy(Bitmap.Config.ARGB_8888, false), "alarm"
        )
        ToastUtils.showShort(if (saved) R.string.save_success else R.string.save_failed)
    }
}
