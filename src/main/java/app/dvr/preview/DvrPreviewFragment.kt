/*
 * Hosts a DVR camera preview next to a location map in a two-page pager, and lets the user take
 * snapshots and save recordings once storage access is held. The paused flag records which link is
 * in use. resumePreview moves the preview to the mobile link and starts a 30-second GPS poll
 * through refreshTask, while pausePreview switches to the camera's Wi-Fi and stops the poll.
 * Snapshot and save actions check storage permissions first. Missing ones go through
 * EasyPermissions, whose results return through onRequestPermissionsResult to onPermissionsGranted
 * or onPermissionsDenied, keyed by request code.
 */
package app.dvr.preview

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseLoadingFragment
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.RealtimePlayInfo
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse
import app.binding.PreviewBinding
import app.dialog2.TipDialog
import app.ralravia.LocationMapView
import app.mvp.view.RealtimePlayView
import app.presenter.DeviceMediaPresenter
import constants.Channel
import constants.CoordinateType
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import net.ellazo.SilentObserver
import api.DeviceApi
import dialog.AlertDialog2
import com.blankj.utilcode.util.ScreenUtils

class DvrPreviewFragment : BaseLoadingFragment<PreviewBinding>(), RealtimePlayView, EasyPermissions.PermissionCallbacks {
    /**
     * True while the preview is on the camera's Wi-Fi (set by pausePreview, cleared by
     * resumePreview). It selects local or remote snapshots and decides whether onResume restarts
     * the GPS poll.
     */
    private var paused: Boolean = false
    private var visible: Boolean = false
    /**
     * Starts as an unshown dialog so both permission callbacks can dismiss it even when
     * requestStoragePermission never showed one. Each request that shows the explanation replaces
     * it.
     */
    private var permissionDialog: AlertDialog2 = AlertDialog2()
    /**
     * Android 13 (TIRAMISU) and later use the per-media read permissions, while older versions ask
     * for external storage read and write. Every check and request uses this one array, so a check
     * passes only when all entries are held.
     */
    private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
    } else {
        arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The request code tells the permission callbacks which action to continue, either a snapshot
     * or saving the recording.
     */
    private val snapshotRequestCode = 101
    private val saveRequestCode = 102
    /**
     * Main-looper handler, so the GPS poll and its presenter calls run on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val titles by lazy { arrayListOf(getString(R.string.location), getString(R.string.device)) }
    /**
     * Pager pages in tab order, filled by setupTabs. The adapter indexes this list directly, so it
     * must hold both pages before the adapter is attached.
     */
    private val views = arrayListOf<View>()
    private val mapHelper by lazy { LocationMapView(requireContext()) }
    private val player by lazy { DvrMenuView(requireContext()) }
    /**
     * Pages are built once and kept. instantiateItem re-adds the same view for a position and
     * destroyItem only detaches it, so the map and player keep their state when scrolled away.
     */
    private val pagerAdapter by lazy {
        object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(views[position])
            }

            override fun getCount(): Int {
                return views.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(views[position])
                return views[position]
            }

            /**
             * instantiateItem returns the page view itself as the key, so a page matches only its
             * own object.
             */
            override fun isViewFromObject(view: View, item: Any): Boolean {
                return view == item
            }
        }
    }

    /**
     * Adds the map and then the player, matching the order of titles, so tab 0 is location and tab
     * 1 is device. initViews calls it once, and views is not cleared here.
     */
    fun setupTabs() {
        views.add(mapHelper)
        views.add(player)
        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager, titles.toTypedArray())
    }

    /**
     * Starts the system request first and then, when allowed, lays a top-aligned dialog with the
     * given description over it. That dialog stays until a permission callback dismisses it, and
     * the request code comes back unchanged in those callbacks.
     */
    fun requestStoragePermission(requestCode: Int, permissionDescription: String) {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, requestCode, *storagePermissions)
                .setRationale(R.string.rationale_for_storage)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        // Explain the request unless the user has already denied one of the permissions
        if (!EasyPermissions.somePermissionDenied(this, *storagePermissions))
            permissionDialog = AlertDialog2.Builder(context)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
    }

    /**
     * With storage held, the recording is handed on at once through onPreviewStopped. Otherwise
     * the save continues in onPermissionsGranted or is discarded in onPermissionsDenied.
     */
    fun saveRecordingIfPermitted() {
        if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            viewBinding.previewView.onPreviewStopped()
        } else {
            requestStoragePermission(saveRequestCode, getString(R.string.permission_description_storage))
        }
    }

    /**
     * Removing the task before posting keeps a single poll loop when this runs repeatedly. The
     * first GPS load comes 30000 ms later, not at once.
     */
    fun resumePreview() {
        visible = true
        paused = false
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 30000)
        // Back on the mobile link: the camera's files and settings (over its Wi-Fi) are out of reach
        player.disableButtons()
        viewBinding.previewView.switchTo4G()
    }

    /**
     * No GPS request runs while on Wi-Fi, and onResume skips restarting the poll while paused
     * stays true.
     */
    fun pausePreview() {
        paused = true
        handler.removeCallbacks(refreshTask)
        viewBinding.previewView.switchToWifi()
        // On the camera's Wi-Fi: its files and settings can be opened
        player.enableButtons()
    }

    fun closeChannelLive(it: Channel) {
        mPresenter.controlPlay(0, 0, it.number)
    }

    /**
     * When paused, the phone is on the camera's Wi-Fi, so the camera is told to take the photo
     * directly. Otherwise the server is asked for a remote photo of the current channel for the
     * current device, with GCJ02 coordinates. With no current device info, nothing is requested
     * and no message appears.
     */
    fun takeSnapshot() {
        if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            if (paused) {
                DeviceApi.takePhoto().subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                    override fun onNext(it: M8BaseResponse<*>) {
                        LogUtils.i("lumo", "-------请求结果：$it")
                        ToastUtils.showShort(R.string.take_photo_success)
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.i("lumo", "-------请求结果e：$e")
                        ToastUtils.showShort(e.message)
                        super.onError(e)
                    }
                })
            } else {
                val it = viewBinding.previewView.currentChannel
                BreakthroughApp.currentDeviceInfo()?.let { info ->
                    DeviceApi.takeRemotePhoto(info.id, it!!, CoordinateType.GCJ02)
                        .subscribe(object : SilentObserver<BaseResponse<AlarmMessage>>() {
                            // The returned alarm message goes to onRemotePhotoTaken, which shows
                            // the toast and downloads the image.
                            override fun onNext(it: BaseResponse<AlarmMessage>) {
                                LogUtils.i("lumo", "-------请求结果：$it")
                                onRemotePhotoTaken(it.data)
                            }

                            override fun onError(e: Throwable) {
                                LogUtils.i("lumo", "-------请求结果e：$e")
                                ToastUtils.showShort(e.message)
                                super.onError(e)
                            }
                        })
                }
            }
        } else {
            requestStoragePermission(snapshotRequestCode, getString(R.string.permission_description_storage))
        }
    }

    companion object {
        fun newInstance(): DvrPreviewFragment = DvrPreviewFragment().apply {
            arguments = Bundle().apply { }
        }
    }

    override fun getViewBing(): PreviewBinding = PreviewBinding.inflate(layoutInflater)
    override fun showRealtimePlay(playInfo: RealtimePlayInfo) {
        // A missing duration is passed as 0. If the preview view was waiting for a live link, it
        // is told the stream connected only after the new source is set.
        viewBinding.previewView.setLiveSource(playInfo.rtmpPollUrl, playInfo.duration ?: 0)
        if (viewBinding.previewView.mWaitForLiveLink) {
            viewBinding.previewView.onLiveConnected()
        }
    }

    override fun showGpsTrack(gps: DeviceGps) {
        mapHelper.moveCarTo(gps.lat, gps.lon)
    }

    override fun addEvents() {
        setupListeners()
        // Posting to the preview view delays the ratio check until the view has been attached and
        // laid out.
        viewBinding.previewView.post { adjustPreviewRatio() }
    }

    /**
     * The success toast shows even when no message or attachment comes back. Only the first
     * attachment is downloaded, using channel 1 when it has no channel number.
     */
    override fun onRemotePhotoTaken(mediaInfo: AlarmMessage?) {
        ToastUtils.showShort(R.string.take_photo_success)
        if (mediaInfo != null) {
            val attachmentList = mediaInfo.attachmentList
            if (!attachmentList.isNullOrEmpty()) {
                viewBinding.previewView.downloadImage(
                    attachmentList.first().mediaFileUrl,
                    mediaInfo.alarmDate,
                    attachmentList.first().channelNo ?: 1
                )
            }
        }
    }

    override fun showLatestSnapshot(mediaUrl: String) {
        viewBinding.previewView.loadThumbnail(mediaUrl)
    }

    fun setupListeners() {
    }

    /**
     * toFloat makes the division fractional. For example, a 1080 x 1920 screen gives 0.5625 and
     * keeps the default ratio, while 1080 x 1600 gives 0.675 and calls setPlayerRatio.
     */
    fun adjustPreviewRatio() {
        if (ScreenUtils.getScreenWidth().toFloat() / ScreenUtils.getScreenHeight() > .6) {
            viewBinding.previewView.setPlayerRatio()
        }
    }

    // Polls the device GPS every 30 seconds
    private val refreshTask = object : Runnable {
        // Rescheduling before the load keeps the 30-second cycle running whatever the load does.
        // Only removeCallbacks with this object ends it, as in onPause and pausePreview.
        override fun run() {
            handler.postDelayed(this, 30000)
            mPresenter.loadDeviceGps()
        }
    }

    override fun initViews() {
        viewBinding.previewView.setMyFragment(this)
        setupTabs()
    }

    override fun loadData() {
        // Only the front channel's latest snapshot is requested when data first loads.
        mPresenter.loadLatestSnapshot(Channel.FRONT)
    }

    override fun onDestroyView() {
        LogUtils.i("lumo", "onDestroyView")
        // Map and preview are released after the base class tears down the view, and the preview
        // is released before its playback is stopped.
        super.onDestroyView()
        mapHelper.release()
        viewBinding.previewView.release()
        viewBinding.previewView.stopPreview()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding pauses the preview. Showing the fragment again does not resume it here.
        if (isHidden) {
            viewBinding.previewView.onPause()
        }
    }

    override fun onPause() {
        super.onPause()
        mapHelper.pause()
        viewBinding.previewView.onPause()
        // Stops the GPS poll with the lifecycle, and onResume restarts it only while not paused.
        handler.removeCallbacks(refreshTask)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
        when (requestCode) {
            snapshotRequestCode -> {
                // Off Wi-Fi, the snapshot is retried through takeSnapshot, which takes the remote
                // path.
                if (!paused) {
                    // Only with every storage permission held: a partial grant would ask again
                    // and come back here at once.
                    if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) takeSnapshot()
                } else {
                    // On Wi-Fi, the camera photo is taken directly, without the success toast that
                    // takeSnapshot shows.
                    DeviceApi.takePhoto().subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                        override fun onNext(t: M8BaseResponse<*>) {
                            LogUtils.i("lumo", "-------请求结果：$t")
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.i("lumo", "-------请求结果e：$e")
                            super.onError(e)
                        }
                    })
                }
            }
            saveRequestCode -> {
                // Continues the pending save the same way saveRecordingIfPermitted does when
                // storage is already held.
                viewBinding.previewView.onPreviewStopped()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
        when (requestCode) {
            snapshotRequestCode -> {
            }
            // A denied save request discards the pending recording.
            saveRequestCode -> viewBinding.previewView.discardRecording()
        }
        // Shown for every request code. showAllowingStateLoss lets it appear even after the
        // activity state has been saved.
        TipDialog(getString(R.string.storage_permission_denied))
            .showAllowingStateLoss(requireActivity().supportFragmentManager, TipDialog::class.simpleName)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what routes the result to onPermissionsGranted or
        // onPermissionsDenied in this class.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        mapHelper.resume()
        if (!paused) {
            handler.removeCallbacks(refreshTask)
            // Posting runs the first GPS load at once. Removing first keeps a single loop if
            // resumePreview already started one.
            handler.post(refreshTask)
        }
        viewBinding.previewView.onResume()
    }

    /**
     * Every read of this property builds a new presenter bound to this view.
     */
    override val mPresenter: DeviceMediaPresenter get() = DeviceMediaPresenter(this)
    override fun showNetworkErrorView() {
    }

    override fun showUnknownErrorView() {
    }

    fun loadChannel(channel: Channel, showLoading: Boolean) {
        mPresenter.loadLivingUrl(channel, showLoading)
    }
}
