/*
 * Glues the preview view to the presenter and the permission flow. The activity calls the public
 * methods to change the connection state, to request a channel's stream or photo, and to save
 * captures. The presenter answers through the RealtimePlayView callbacks, which hand URLs on to
 * previewView. Local photos and recordings go through a storage check first, and the request code
 * remembers which action resumes once EasyPermissions reports the grant.
 */
package app.ralravia

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseLoadingFragment
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.RealtimePlayInfo
import app.adapter.ViewListPagerAdapter
import app.binding.FragmentCameraBinding
import app.binding.ViewDvrSettingBinding
import app.mvp.view.RealtimePlayView
import app.presenter.DeviceMediaPresenter
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrSettingsActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.RalraViaActivity
import constants.Channel
import pub.devrel.easypermissions.EasyPermissions
import util.ViewUtils

/**
 * The M3 dash-cam preview tab of DvrMainActivity: the CameraPreviewView of fragment_camera plays,
 * this fragment asks the app server for the remote live stream and the storage permission. Under
 * the preview, as in the M8's DvrPreviewFragment, the device page opens the camera's files and settings.
 */
class PreviewFragment : BaseLoadingFragment<FragmentCameraBinding>(), RealtimePlayView, EasyPermissions.PermissionCallbacks {
    /**
     * From Android 13 (TIRAMISU) the media read permissions replace the old external storage pair.
     */
    private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
    } else {
        arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }
    /**
     * Distinct codes let the permission callbacks tell a pending photo from a pending recording
     * save.
     */
    private val photoRequestCode = 101
    private val saveRequestCode = 102

    companion object {
        fun newInstance(): PreviewFragment = PreviewFragment().apply { arguments = Bundle() }
    }

    /**
     * Created on first use, after the fragment exists, with this fragment as its view.
     */
    override val mPresenter: DeviceMediaPresenter by lazy { DeviceMediaPresenter(this) }
    override fun getViewBing(): FragmentCameraBinding = FragmentCameraBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.previewView.setMyFragment(this)
        setupTabs()
    }

    private fun setupTabs() {
        // One page only: inflated against the pager without attaching, then handed to the adapter.
        val device = ViewDvrSettingBinding.inflate(layoutInflater, viewBinding.viewPager, false)
        ViewUtils.setClickListener(device.fileLayout) { startActivity(Intent(requireContext(), RalraViaActivity::class.java)) }
        ViewUtils.setClickListener(device.settingLayout) {
            startActivity(Intent(requireContext(), DvrSettingsActivity::class.java).putExtra("bar_title", getString(R.string.dvr_settings)))
        }
        viewBinding.viewPager.adapter = ViewListPagerAdapter(arrayListOf<View>(device.root))
        // The title array must match the adapter's single view.
        viewBinding.tabSegment.setViewPager(viewBinding.viewPager, arrayOf(getString(R.string.device)))
    }

    override fun addEvents() {
    }

    override fun loadData() {
    }

    // The camera's connection state (DvrMainActivity): on its Wi-Fi, connecting, or none (the remote stream).
    fun showWifiConnect() {
        viewBinding.previewView.showWifiConnect()
    }

    fun showConnecting() {
        // The running stream stops before the connecting state shows, so no old picture stays
        // playing.
        viewBinding.previewView.stopPlayer()
        viewBinding.previewView.showConnecting()
    }

    fun showRemoteConnect() {
        viewBinding.previewView.showRemoteConnect()
    }

    // Closes the device's remote live stream of the channel; a later loadChannel asks for a new one.
    fun closeChannelLive(channel: Channel) {
        mPresenter.controlPlay(0, 0, channel.number)
    }

    fun loadChannel(channel: Channel, showLoading: Boolean) {
        // The stream address comes back through showRealtimePlay.
        mPresenter.loadLivingUrl(channel, showLoading)
    }

    // Remote photo: the device takes it and the result comes back through onRemotePhotoTaken.
    fun takeRemoteSnapshot(channel: Channel) {
        mPresenter.startSnapshot(channel)
    }

    fun takePhotoIfPermitted() {
        // With the permission already held the action runs at once; otherwise it waits for
        // onPermissionsGranted with photoRequestCode.
        if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            viewBinding.previewView.takePhoto()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_for_storage), photoRequestCode, *storagePermissions)
        }
    }

    fun saveRecordingIfPermitted() {
        if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            // A recording held back here is either finished after the grant or deleted on denial.
            viewBinding.previewView.finishRecording()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_for_storage), saveRequestCode, *storagePermissions)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Other request codes are ignored.
        when (requestCode) {
            photoRequestCode -> viewBinding.previewView.takePhoto()
            saveRequestCode -> viewBinding.previewView.finishRecording()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A denied photo request leaves nothing to undo; a denied save deletes the pending
        // recording.
        if (requestCode == saveRequestCode) viewBinding.previewView.deleteTempRecording()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions needs the raw result to call onPermissionsGranted or onPermissionsDenied
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun showRealtimePlay(playInfo: RealtimePlayInfo) {
        // A missing duration is passed as 0.
        viewBinding.previewView.startPlayback(playInfo.rtmpPollUrl, playInfo.duration ?: 0)
    }

    override fun onRemotePhotoTaken(mediaInfo: AlarmMessage?) {
        // Only the first attachment is used; no message or no attachments means no download.
        val attachment = mediaInfo?.attachmentList?.firstOrNull() ?: return
        // A missing channel number defaults to 1.
        viewBinding.previewView.downloadSnapshot(attachment.mediaFileUrl, mediaInfo.alarmDate, attachment.channelNo ?: 1)
    }

    /**
     * Left empty, as are the two error callbacks below: this tab shows neither a track nor error
     * views.
     */
    override fun showGpsTrack(gps: DeviceGps) {
    }

    override fun showLatestSnapshot(mediaUrl: String) {
        viewBinding.previewView.loadThumbnail(mediaUrl)
    }

    override fun showNetworkErrorView() {
    }

    override fun showUnknownErrorView() {
    }

    override fun onResume() {
        super.onResume()
        // The preview view follows the fragment's resume and pause.
        viewBinding.previewView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.previewView.onPause2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player stops before the view releases its resources.
        viewBinding.previewView.stopPlayer()
        viewBinding.previewView.release()
    }
}
