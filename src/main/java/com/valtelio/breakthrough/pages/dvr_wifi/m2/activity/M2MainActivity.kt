/*
 * Runs the M2 camera screen: a tab bar switches among three fragments that share one container,
 * and a socket client reports connection and camera events back through a main-thread Handler.
 * Each onResume queues a connect task on the client's executor unless a connected socket already
 * exists. The handler shows or dismisses loading, writes the shared companion flags and drives the
 * live fragment: on connect it requests a preview snapshot, record status and SD-card status, and
 * on loss or failure it shows the disconnect layout. initData turns the three storage folder names
 * into absolute paths under the app's external files directory and creates the folders; onDestroy
 * disconnects the client and shuts down its executor.
 */
package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.device.net.api.m2.M2RetrofitManager
import app.core.ui.databinding.ActivityM2MainBinding
import app.core.ui.pages.dvrwifi.m2.M2SocketClient
import app.core.ui.pages.dvrwifi.m2.SocketConnectTask
import app.core.ui.pages.dvrwifi.m2.adapter.TabSelectListener
import app.core.ui.pages.dvrwifi.m2.fragment.LiveFragment
import app.core.ui.pages.dvrwifi.m2.fragment.PhotoFragment
import app.core.ui.pages.dvrwifi.m2.fragment.PlaybackFragment
import app.core.ui.presenter.live.LivePresenter
import app.core.ui.presenter.live.RecordStatusObserver
import app.core.ui.presenter.live.SdCardStatusObserver
import app.core.ui.util.rx.transformer.IoMainTransformer
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.TabEntity
import com.valtelio.breakthrough.pojo.m2.M2CameraEvent
import com.blankj.utilcode.util.LogUtils
import e.j.b.j_2
import java.io.File
import java.lang.ref.WeakReference

//监听来自M2的消息
class M2MainActivity : BaseActivity<ActivityM2MainBinding>() {
    /**
     * These fields live in the companion, so their values outlive any one activity instance; the
     * handler writes the three flags and initData rewrites the directory strings into absolute
     * paths ending in a slash.
     */
    companion object {

        //is connected
        var connected: Boolean = false;
        //is recording
        var recording: Boolean = false;
        //is event recording
        var eventRecording: Boolean = false;

        // photo dir
        var picDir = "/pic";
        //normal video dir
        var normalDir = "/normal";
        //event video dir
        var eventDir = "/event";

    }

    //PhotoFragment
    private var photoFragment: PhotoFragment? = null;
    //LiveFragment
    private var liveFragment: LiveFragment? = null;
    //PlaybackFragment
    private var playbackFragment: PlaybackFragment? = null;

    //all tabs
    private val tabEntities = ArrayList<e.h.a.d.a>()

    /**
     * List order sets the tab order, so indexes 0, 1 and 2 line up with the positions
     * switchFragment handles; initView reads this list first.
     */
    private val iconMenus: ArrayList<IconMenu> by lazy {
        arrayListOf(
            IconMenu(R.string.file, 2131624124, 2131624123),
            IconMenu(R.string.video, 2131624126, 2131624125),
            IconMenu(R.string.picture, 2131624128, 2131624127)
        )
    }

    //current tab
    private var currentTab = 1;

    //socket client
    private val socketClientLazy = lazy { M2SocketClient(handler) }

    //get socket client
    fun getSocketClient() = socketClientLazy.value

    //m2 socket handler
    val handler: MainMessageHandler = MainMessageHandler(Looper.getMainLooper());

    //m2 socket listener
    inner class MainMessageHandler(looper: Looper) : Handler(looper) {
        /**
         * The handler reaches the activity only through this weak reference. When it has been
         * cleared, the activity?. calls are skipped, but the companion flags are still updated.
         */
        private val activityRef: WeakReference<M2MainActivity> = WeakReference(this@M2MainActivity)

        /**
         * Codes 10001 to 10005 cover connecting, connected, disconnected, a camera event in JSON
         * and failure; any other what value is ignored.
         */
        override fun handleMessage(msg: Message) {
            val activity: M2MainActivity? = activityRef.get()
            when (msg.what) {
                10001 -> { //正在连接socket
                    activity?.showLoading("正在连接...");
                    connected = false;
                }
                10002 -> { //连接成功socket
                    activity?.dismissLoading();
                    connected = true;
                    activity?.liveFragment?.apply {
                        binding.disconnectLayout.visibility = View.GONE;
                        previewIndex = 0;
                        // previewIndex is reset to 0 before the first snapshot request, so a new
                        // connection always starts from the first preview.
                        LivePresenter(this).getMediaPreviewSnapshot(previewIndex);
                        // Each status request gets its own LivePresenter bound to the same
                        // fragment, and each result goes to its own observer.
                        val recordStatusPresenter = LivePresenter(this);
                        //2005: IOTYPE_CDR_GETRECORDSTATUS
                        M2RetrofitManager.service.getRecordSt(1, 2005)
                            .b(IoMainTransformer())
                            .a(RecordStatusObserver(recordStatusPresenter));
                        val sdCardPresenter = LivePresenter(this);
                        //2004: IOTYPE_CDR_GETCDRCARD_STATUS
                        M2RetrofitManager.service.getSdCardSt(1, 2004)
                            .b(IoMainTransformer())
                            .a(SdCardStatusObserver(sdCardPresenter));
                    }
                }
                10003 -> { //断开socket连接
                    activity?.dismissLoading();
                    connected = false;
                    activity?.liveFragment?.apply {
                        binding.disconnectLayout.visibility = View.VISIBLE;
                        onSocketDisconnected();
                    }
                    // Only the disconnect branch shows a toast; the failure branch (10005) does
                    // the same UI reset without one.
                    ToastUtils.showShort(R.string.socket_disconnect);
                }
                10004 -> {
                    // msg.obj must be the raw JSON String; any other type makes this cast throw.
                    val response: String = msg.obj as String;
                    val m2CameraEvent: M2CameraEvent =
                        j_2().b(response, M2CameraEvent::class.java)
                    // Only events 5001 and 5002 are acted on; other event codes are parsed and
                    // then dropped.
                    when (m2CameraEvent.event) {
                        5001 -> {   //正在进行录像
                            val isRecording = m2CameraEvent.status == 1;
                            // The fragment is notified only when the state changes. With recording
                            // false, a status of 1 calls onRecordStarted, and a second status of 1
                            // does nothing.
                            if (recording != isRecording) {
                                recording = isRecording;
                                if (recording) {
                                    liveFragment?.onRecordStarted();
                                } else {
                                    liveFragment?.onRecordStopped();
                                }
                            }
                        }
                        5002 -> {   //实时事件录制
                            val isRecording = m2CameraEvent.status == 1;
                            eventRecording = isRecording;
                            // If event recording ends while the recording flag is true, the flag
                            // is cleared and onRecordStopped runs. For example, status 0 with
                            // recording true gives recording false and one stop callback.
                            if (!eventRecording && recording) {
                                recording = false;
                                liveFragment?.onRecordStopped();
                            }
                        }
                    }
                }
                10005 -> {   //socket失败
                    activity?.dismissLoading();
                    connected = false;
                    activity?.liveFragment?.apply {
                        binding.disconnectLayout.visibility = View.VISIBLE;
                        onSocketDisconnected();
                    }
                }
            }
        }
    }

    override fun createBinding() = ActivityM2MainBinding.inflate(layoutInflater)

    override fun initData() {
        // The suffixes are reset first because the companion values persist, so running initData
        // again does not stack a second prefix onto an already absolute path.
        picDir = "/pic/";
        normalDir = "/normal/";
        eventDir = "/event/";
        val externalFilesDir: File? = getExternalFilesDir("M2");
        val baseDir: String? = externalFilesDir?.getPath();
        // With a base path B, picDir becomes B/pic/, normalDir becomes B/normal/ and eventDir
        // becomes B/event/.
        picDir = "$baseDir$picDir";
        normalDir = "$baseDir$normalDir";
        eventDir = "$baseDir$eventDir";

        val picDirFolder = File(picDir)
        // mkdirs also creates any missing parent folders, and its result is not checked.
        if (!picDirFolder.exists()) picDirFolder.mkdirs();

        val normalDirFolder = File(normalDir)
        if (!normalDirFolder.exists()) normalDirFolder.mkdirs();

        val eventDirFolder = File(eventDir)
        if (!eventDirFolder.exists()) eventDirFolder.mkdirs();
    }

    override fun initListener() {}

    /**
     * One TabEntity is built per IconMenu in list order. The tab data is set before currentTab so
     * that index 1 exists when it is selected, and then switchFragment shows the initial tab.
     */
    override fun initView() {
        iconMenus.forEach { menu ->
            val name = getString(menu.titleId)
            val selectedIconId = menu.selectedIconId
            val unselectedIconId = menu.unselectedIconId
            tabEntities.add(
                TabEntity(
                    name, selectedIconId, unselectedIconId
                )
            )
        }
        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.currentTab = currentTab;
        binding.tabLayout.setOnTabSelectListener(TabSelectListener(this));
        //switch fragment here
        switchFragment(currentTab);
    }

    override fun onBackPressed() {
        // A landscape orientation means the live view is full screen, so back leaves full screen
        // first and only closes the activity on the next press.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //exit full screen
            exitFullscreen();
            return;
        }
        super.onBackPressed();
    }

    override fun onDestroy() {
        super.onDestroy();
        // Disconnecting before shutting down the executor lets the client close its socket while
        // the executor still exists.
        getSocketClient().disconnect();
        getSocketClient().executor.shutdown();
    }

    /**
     * A connect is attempted on every resume; connectSocket skips the attempt when the socket is
     * already connected.
     */
    override fun onResume() {
        super.onResume()

        //连接socket
        connectSocket();

    }

    /**
     * 退出全屏
     */
    public fun exitFullscreen() {
        binding.tabLayout.visibility = View.VISIBLE;
        // Undoes the full-screen layout: the tab bar is shown again, the orientation goes back to
        // portrait and the live fragment's views are restored.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        liveFragment?.apply {
            this.isFullScreen = false;
            val videoLayoutParams = binding.videoLayout.layoutParams as ConstraintLayout.LayoutParams
            // In a ConstraintLayout, a height of 0 means the view is sized by its constraints
            // instead of keeping its full-screen height.
            videoLayoutParams.height = 0;
            binding.videoLayout.layoutParams = videoLayoutParams;
            binding.titleBar.root.visibility = View.VISIBLE;
            binding.controlLayout.visibility = View.VISIBLE;
            binding.fullscreenButton.setImageResource(2131624094);
            val topLayoutParams = binding.topLayout.layoutParams as ConstraintLayout.LayoutParams
            // The top layout gets its margin back from the top_margin dimension, and the bottom
            // layout's margin is cleared.
            topLayoutParams.topMargin = resources.getDimension(R.dimen.top_margin).toInt();
            binding.topLayout.layoutParams = topLayoutParams;
            val bottomLayoutParams = binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            bottomLayoutParams.topMargin = 0;
            binding.bottomLayout.layoutParams = bottomLayoutParams;
        }
    }

    /**
     * socket connect
     */
    fun connectSocket() {
        val socketClient = getSocketClient();
        val socket = socketClient.socket;
        // A connect task is queued only when there is no socket or it is not connected. isRunning
        // is set before the task is queued.
        if (socket == null || !socket.isConnected) {
            LogUtils.d(socketClient.tag, "socket  connect>>>>>>>>>");
            socketClient.isRunning = true;
            socketClient.executor.execute(SocketConnectTask(socketClient));
        }
    }

    /**
     * switch fragment
     */
    fun switchFragment(position: Int) {
        // Builds one transaction per call. Each fragment that already exists is passed to k first;
        // the selected one is passed to o if it exists, or else it is created with an empty
        // Bundle, stored in its field and passed to g with R.id.content and its class simple name
        // as tag.
        LogUtils.d("main event switchFragment>>>>>>>>>");
        val fragmentManager = supportFragmentManager;
        val fragmentTransaction = d.m.a.a(fragmentManager);

        //hide all fragment first
        photoFragment?.apply {
            fragmentTransaction.k(this);
        }
        liveFragment?.apply {
            fragmentTransaction.k(this);
        }
        playbackFragment?.apply {
            fragmentTransaction.k(this);
        }

        //the last argument of g() is the add operation
        when (position) {
            // A position outside 0 to 2 matches no branch, so no fragment is shown or created.
            0 -> {
                //file tab
                photoFragment?.apply {
                    fragmentTransaction.o(this);
                } ?: PhotoFragment().apply {
                    val bundle: Bundle = Bundle();
                    arguments = bundle;
                    photoFragment = this;
                    fragmentTransaction.g(
                        R.id.content,
                        this,
                        PhotoFragment::class.java.simpleName,
                        1
                    );
                }
            }
            1 -> {
                //video tab
                liveFragment?.apply {
                    fragmentTransaction.o(this);
                } ?: LiveFragment().apply {
                    val bundle: Bundle = Bundle();
                    arguments = bundle;
                    liveFragment = this;
                    fragmentTransaction.g(
                        R.id.content,
                        this,
                        LiveFragment::class.java.simpleName,
                        1
                    );
                }
            }
            2 -> {
                //picture tab
                playbackFragment?.apply {
                    fragmentTransaction.o(this);
                } ?: PlaybackFragment().apply {
                    val bundle: Bundle = Bundle();
                    arguments = bundle;
                    playbackFragment = this;
                    fragmentTransaction.g(
                        R.id.content,
                        this,
                        PlaybackFragment::class.java.simpleName,
                        1
                    );
                }
            }
        }
        fragmentTransaction.e();
        // currentTab is stored only after e(); initView reads it to pick both the selected tab and
        // the first fragment.
        currentTab = position;
    }
}
