/*
 * Shows DVR media files in a two-column grid grouped by day, with each day's primary-camera and
 * secondary-camera files paired side by side. The files come either from the phone's MediaStore or
 * from a connected camera. runFileList starts a load: remote lists come from CameraConnectManager,
 * and local lists come from queryMediaStore on a worker thread. Both arrive as MSG_FILE_DATA on
 * the WeakHandler, where handleMessageInternal rebuilds the shared sections list that the adapter
 * draws. Selection, download progress and the "already on the phone" flag all live on the FileInfo
 * objects that sections and downloadMap share. Download, delete and refresh callbacks are reposted
 * to that handler, so row state changes on the thread that built the view.
 */
package app.ralravia;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtelio.breakthrough.BreakthroughApp;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pages.dvr.m3.activity.RalraViaActivity;
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrMainActivity;
import com.valtelio.breakthrough.pages.dvr.m3.activity.PhotoBrowserActivity;
import com.valtelio.breakthrough.pages.dvr.m3.activity.VideoPlayActivity;
import com.valtelio.breakthrough.pojo.m3.RalraViaSection;
import com.valtelio.breakthrough.pojo.m3.FileInfo;
import com.valtelio.breakthrough.widgets.SquareProgressBar;

import dvr.connect.CameraConnectManager;
import dvr.connect.FileActionCallback;
import dvr.connect.FileEventHub;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import list.item.HeaderItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.BaseListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.settings2.DateUtils;
import app.settings2.MediaSaver;

import video.ffmpeg.DownloadManager;
import video.ffmpeg.DownloadTask;
import video.ffmpeg.FileTypeUtils;
import video.ffmpeg.HttpClient;

import util.FileUtils;
import util.StringResolver;

public class RalraViaView extends RelativeLayout implements FileEventHub.FileEventListener, CameraConnectManager.FileListCallback {

    private static final String TAG = "Car_PhoneFilesView";
    /**
     * Message codes read by handleMessageInternal. MSG_FILE_DATA and MSG_DOWNLOAD carry a
     * List<FileInfo> in obj; the two progress codes and MSG_REFRESH carry nothing.
     */
    private static final int MSG_FILE_DATA = 998;
    private static final int MSG_PROGRESS_SHOW = 999;
    private static final int MSG_PROGRESS_DISMISS = 1000;
    private static final int MSG_REFRESH = 1001;
    private static final int MSG_DOWNLOAD = 1002;


    /**
     * Path whose listing is on screen. Remote replies for any other path are dropped in
     * onFileListLoaded, and the values "/lock" and "/" also choose the album subfolder for
     * downloads and for the existence check.
     */
    public String currentPath;
    public int refreshCount = 0;
    /**
     * Invoked on a pull-to-refresh gesture; the view does not reload by itself, so the owner
     * decides what refreshing means.
     */
    public final RefreshCallback callback;
    public SwipeRefreshLayout refreshLayout;
    public ProgressDialog progressDialog;
    public Context context;
    /**
     * When true, row taps toggle selection instead of opening the file, and every row shows its
     * checkbox.
     */
    public boolean selectMode = false;
    /**
     * Selects camera versus phone behaviour throughout. It decides the list source, the
     * secondary-camera marker ("B" or "_2"), the thumbnail URL and whether deletion is local or
     * sent to the camera.
     */
    public boolean remoteMode = false;

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it is bound to
     * the Looper of the thread that constructs the view. Every list, dialog and download-state
     * update is funnelled through it.
     */
    public final Handler handler = new WeakHandler(this);

    public interface RefreshCallback {
        void onRefresh();
    }

    // 内部类 WeakHandler，持有 RalraViaView 的弱引用，避免 Handler 导致的内存泄漏问题
    public static class WeakHandler extends Handler {
        public final WeakReference<RalraViaView> ref;

        public WeakHandler(RalraViaView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // If the view has already been collected, any queued message is dropped without
            // effect.
            RalraViaView view = ref.get();
            if (view != null) {
                view.handleMessageInternal(msg);
            }
        }
    }


    /**
     * No constructor takes only (Context, AttributeSet), so the view cannot be inflated from XML;
     * it must be created in code with a path, a mode and a refresh callback.
     */
    public RalraViaView(Context context, String path, boolean remoteMode, RefreshCallback callback) {
        this(context, null, path, remoteMode, callback);
    }

    public RalraViaView(Context context, AttributeSet attrs, String path, boolean remoteMode, RefreshCallback callback) {
        this(context, attrs, 0, path, remoteMode, callback);
    }


    /**
     * By the time init runs, the sections and adapter field initializers have already run (they
     * run right after super()), so init can wire them up.
     */
    public RalraViaView(Context context, AttributeSet attrs, int defStyleAttr, String path, boolean remoteMode, RefreshCallback callback) {
        super(context, attrs, defStyleAttr);
        this.callback = callback;

        init(context, path, remoteMode);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Inflates the layout, connects the grid to the shared adapter and prepares a non-cancelable
     * dialog used while local deletes run. It loads nothing, so a caller must follow it with
     * reloadFiles or loadPath.
     */
    public final void init(Context context, String path, boolean remoteMode) {
        this.currentPath = path;
        this.context = context;
        this.remoteMode = remoteMode;
        LayoutInflater.from(context).inflate(R.layout.view_dvr_file, this);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two columns match the pairing in handleMessageInternal: each grid row holds one
        // primary-camera cell and one secondary-camera or blank cell.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_empty);
        refreshLayout.setOnRefreshListener(this::notifyRefresh);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.deleting_files));
        progressDialog.setCancelable(false);
        // Taps go through onItemClick; checkbox clicks are handled separately in bindFileItem.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Phone-side files mark the secondary camera with "_2" anywhere in the name, and camera-side
     * files with an uppercase "B". For example, remote "BACK.TS" counts as secondary and
     * "FRONT.TS" as primary. A null or empty name counts as primary.
     */
    public boolean isSecondaryCamFile(String fileName) {
        if(!remoteMode){
            return !TextUtils.isEmpty(fileName) && fileName.contains("_2");
        } else {
            return !TextUtils.isEmpty(fileName) && fileName.contains("B");
        }
    }

    /**
     * Rebinds every row so checkboxes appear or disappear; the stored selected flags are left as
     * they were.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        adapter.notifyItemRangeChanged(0, sections.size());
    }

    /**
     * In select mode the new flag is the inverse of the checkbox as currently drawn, not of the
     * stored flag. If that row's checkbox view cannot be found, only a rebind happens. Outside
     * select mode, header rows do nothing and file rows open.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view1, int position) {
        if (selectMode) {
            // toggle select status
            FileInfo fileInfo = sections.get(position).getFile();
            CheckBox box = (CheckBox) adapter.getViewByPosition(position, R.id.select_box);
            if (box != null) {
                fileInfo.selected = !box.isChecked();
            }
            adapter.notifyItemChanged(position);
        } else {
            RalraViaSection section = sections.get(position);
            if (!section.getHeader()) {
                FileInfo fileInfo = section.getFile();
                openFile(fileInfo);
            }
        }
    }

    /**
     * fileType 1 opens the photo browser and 2 opens the video player. Any other type goes to
     * whatever app views the MIME type from FileTypeUtils. A failure to start the activity is
     * caught and only printed.
     */
    public final void openFile(FileInfo fileInfo) {
        File file = new File(fileInfo.getFullPath());

        Intent intent = null;
        int type = fileInfo.fileType;
        if (type == 1) {
            intent = new Intent(getContext(), PhotoBrowserActivity.class);
            intent.putExtra("key_photo_path", fileInfo.path);
            intent.putExtra("key_photo_current", fileInfo.name);
            if (remoteMode) {
                intent.putExtra("key_remote", true);
                // For remote photos the browser also gets the photo list built from the current
                // sections, so it can page through the listing without asking the camera again.
                String json = buildPhotoListJson(sections);
                Bundle bundle = new Bundle();
                bundle.putString("key_json_string", json);
                intent.putExtras(bundle);
            }
        } else if (type == 2) {
            intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("file_info", fileInfo);
            if (remoteMode) {
                intent.putExtra("key_remote", true);
            }
        } else {
            // The file object built at the top is used only here, as a file URI of the full path.
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type2 = FileTypeUtils.getMimeType(fileInfo.fileType);
            intent.setDataAndType(Uri.fromFile(file), type2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-lists currentPath; an empty path makes loadPath return false and nothing changes.
     */
    public void reloadFiles() {
        loadPath(currentPath);
        refreshCount = 0;
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Returns true as soon as loading is started; the list itself arrives later through
     * MSG_FILE_DATA.
     */
    public final boolean loadPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return runFileList(path, 1);
    }

    /**
     * Remote mode reads the listing for path from CameraConnectManager on the calling thread and
     * then updates currentPath. Local mode queries currentPath on a new thread and leaves
     * currentPath unchanged. The refresh argument is not read.
     */
    public final boolean runFileList(String path, int refresh) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        LogUtils.i(TAG, "runFileList, path=" + path + "    " + "isRemoteFile: " + remoteMode);
        if (remoteMode) {
            // 远端文件
            if(CameraConnectManager.getInstance() != null){
                List<FileInfo> files = CameraConnectManager.getInstance().getFilesByPath(path);
                currentPath = path;
                // Removing any pending MSG_FILE_DATA first means that, when two loads overlap,
                // only the list sent last is applied.
                handler.removeMessages(MSG_FILE_DATA);
                Message message = handler.obtainMessage(MSG_FILE_DATA, files);
                handler.sendMessage(message);
            }
        } else {
            // 本地文件
            new Thread(this::queryLocalFiles).start();
        }
        return true;
    }

    /**
     * Runs on its own thread, and only the result is handed to the handler, so sections and the
     * adapter are touched on a single thread.
     */
    private void queryLocalFiles() {
        List<FileInfo> files = queryMediaStore(context, currentPath);
        handler.removeMessages(MSG_FILE_DATA);
        Message message = handler.obtainMessage(MSG_FILE_DATA, files);
        handler.sendMessage(message);

    }

    /**
     * Blank padding cells are skipped, so they never count as selected. A header shares its
     * FileInfo with the first row of its group, so that file's flag is set once either way.
     */
    public void selectAll() {
        // select all
        for (RalraViaSection section : sections) {
            if (!section.getFile().isBlankFile) {
                section.getFile().selected = true;
            }
        }
        adapter.notifyItemRangeChanged(0, sections.size());
    }

    public void deselectAll() {
        // deselect all
        for (RalraViaSection section : sections) {
            if (!section.getFile().isBlankFile) {
                section.getFile().selected = false;
            }
        }
        adapter.notifyItemRangeChanged(0, sections.size());
    }

    @Override
    public void onFileListLoaded(String path, List<FileInfo> files) {
        if (CameraConnectManager.getInstance() != null) {
            CameraConnectManager.getInstance().removeListener(this);
        }
        if (path.equals(currentPath)) {
            handler.removeMessages(MSG_FILE_DATA);
            Message message = handler.obtainMessage(MSG_FILE_DATA, files);
            handler.sendMessage(message);
        }
    }

    /**
     * Header sections are excluded because they wrap the same FileInfo as their group's first row;
     * without this check that file would be queued twice.
     */
    public void downloadSelected() {
        List<FileInfo> files = new ArrayList<>();
        for (RalraViaSection section : sections) {
            if (section.getFile().selected && !section.isHeader()) {
                files.add(section.getFile());
            }
        }

        // If every selected file is already on the phone, nothing is queued. For example, 3
        // selected with isExist true on all 3 gives count 3 equal to size 3, so only a toast is
        // shown. The isEmpty guard keeps an empty selection (0 == 0) from showing that toast.
        if (!files.isEmpty()) {
            int count = 0;
            for (FileInfo fileInfo: files) {
                if (fileInfo.isExist) {
                    count ++;
                }
            }
            if(count == files.size()){
                ToastUtils.showLong(R.string.download_already);
                return;
            }
        }

        // A batch of two or more shows a one-time tip; the per-file save toast appears only when
        // the last download finishes.
        if (!files.isEmpty() && files.size() >= 2) {
            ToastUtils.showLong(R.string.download_tip);
        }

        // Directories are listed on the camera first and their entries are queued later via
        // MSG_DOWNLOAD. Plain files are queued now, and downloadFile skips those already on the
        // phone.
        for (FileInfo fileInfo : files) {
            if (fileInfo.isDirectory) {
                downloadDirectory(fileInfo);
            } else {
                downloadFile(fileInfo);
            }
        }

        if (context instanceof RalraViaActivity) {
            ((RalraViaActivity) context).exitSelectMode();
        }

        // Asks the connection manager to refresh its cached listing once all downloads in the
        // batch have been queued.
        CameraConnectManager.getInstance().refreshCachedFiles();
    }

    /**
     * Only rows that are both in sections and marked downloading are cancelled. The task is found
     * by path plus name, the same key downloadFile uses. Entries that came from a directory
     * listing are separate FileInfo objects not in sections, so their downloads are not reached
     * here.
     */
    public void cancelDownloads() {
        List<FileInfo> files = new ArrayList<>();
        for (RalraViaSection section : sections) {
            if (!section.isHeader()) {
                files.add(section.getFile());
            }
        }
        // cancel running downloads
        if (!files.isEmpty()) {
            for (FileInfo fileInfo : files) {
                if (fileInfo.downloading && !fileInfo.isDirectory) {
                    String remoteFilePath = fileInfo.path + fileInfo.name;
                    DownloadTask task = DownloadManager.getInstance().find(remoteFilePath);
                    if (task != null) {
                        DownloadManager.getInstance().remove(task);
                        FileInfo fileInfo1 = downloadMap.get(task);
                        if (fileInfo1 != null) {
                            fileInfo1.downloading = false;
                            fileInfo1.downloadProgress = 0;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Phone files are deleted on a DeleteTask thread. Camera files are deleted only while the
     * server link is up, by one JSON request; the result comes back through onDeleteFinished and
     * the refreshed listing through onFileListLoaded.
     */
    public void deleteSelected() {
        List<FileInfo> files = new ArrayList<>();
        for (RalraViaSection section : sections) {
            if (section.getFile().selected && !section.isHeader()) {
                files.add(section.getFile());
            }
        }
        if (!files.isEmpty()) {
            if (!remoteMode) {
                new DeleteTask(files).start();
            } else {
                // 发送删除请求到相机
                if(CameraConnectManager.isLinkedServer()){
                    if(CameraConnectManager.getInstance() != null){
                        // Removing before adding keeps a repeated delete from registering this
                        // view twice with either hub.
                        CameraConnectManager.getInstance().removeListener(this);
                        CameraConnectManager.getInstance().addListener(this);
                    }
                    if (FileEventHub.getInstance() != null) {
                        FileEventHub.getInstance().removeListener(this);
                        FileEventHub.getInstance().addListener(this);
                    }
                    // The request body is {"action":"delete","list":[...]}, with one object per
                    // file carrying name, path, size, dir, time and sub.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("action", "delete");
                        JSONArray array = new JSONArray();
                        for (FileInfo fileInfo : files) {
                            JSONObject obj = new JSONObject();
                            obj.put("name", fileInfo.name);
                            obj.put("path", fileInfo.path);
                            obj.put("size", fileInfo.lsize);
                            obj.put("dir", fileInfo.isDirectory);
                            obj.put("time", fileInfo.modifytime);
                            obj.put("sub", fileInfo.sub);
                            array.put(obj);
                        }
                        json.put("list", array);
                        HttpClient.getInstance().send(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteFinished(final boolean success) {
        handler.post(()->onDeleteResult(success));
    }

    /**
     * Unregisters from delete events, since each delete registers afresh. On success it requests
     * the listing again; the reply reaches onFileListLoaded because deleteSelected registered this
     * view for it.
     */
    private void onDeleteResult(boolean success) {
        if (FileEventHub.getInstance() != null) {
            FileEventHub.getInstance().removeListener(this);
        }
        if (success) {
            Toast.makeText(getContext(), R.string.tip_delete_success, Toast.LENGTH_SHORT).show();
            CameraConnectManager.getInstance().requestFileList(currentPath);
        } else {
            Toast.makeText(getContext(), R.string.tip_delete_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public final void handleMessageInternal(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                reloadFiles();
                break;
                // 文件列表数据
            case MSG_FILE_DATA:
                // Whatever triggered the load, the pull-to-refresh spinner stops once data
                // arrives.
                refreshLayout.setRefreshing(false);
                sections.clear();
                // For each day, files are split into primary and secondary lists, interleaved as
                // primary, secondary, primary, secondary, and any shortfall is padded with blank
                // cells so every day fills whole grid rows.
                List<FileInfo> fileList = (List<FileInfo>) msg.obj;

                //按日期分组，前后摄像头文件交替排列，不足处补空白项
                List<FileInfo> newFileList = new ArrayList<>();
                // Holds the id of the last day handled. Starting at 0 relies on group ids being
                // non-zero, as assignHeaderIds numbers them from 1. A day is processed when the id
                // changes, which assumes each day's files sit next to each other in the list.
                int headerId = 0;
                for (FileInfo file : fileList) {
                    if (file.headerId != headerId) {
                        long date = file.modifytime;
                        String dateString = formatDate(file);

                        List<FileInfo> froneVideoList = new ArrayList<>();
                        List<FileInfo> backVideoList = new ArrayList<>();
                        List<FileInfo> dateList = new ArrayList<>();

                        // A day's members are chosen by formatted date across the whole list, not
                        // by headerId, so the full list is scanned once per day.
                        for (FileInfo fileInfo : fileList) {
                            String dateString2 = formatDate(fileInfo);
                            if (dateString.equals(dateString2)) {
                                dateList.add(fileInfo);
                            }
                        }

                        for (FileInfo fileInfo: dateList) {
                            if(!TextUtils.isEmpty(fileInfo.name) && isSecondaryCamFile(fileInfo.name)){
                                backVideoList.add(fileInfo);
                            } else {
                                froneVideoList.add(fileInfo);
                            }
                        }

                        int fSize = froneVideoList.size();
                        int bSize = backVideoList.size();
                        // The ternary always yields the larger size. For example, 3 primary and 1
                        // secondary give maxSize 3, so the cells are P1 S1, P2 blank, P3 blank:
                        // six cells in three rows.
                        int maxSize = (fSize == bSize) ? fSize : Math.max(fSize, bSize);

                        List<FileInfo> localFileList = new ArrayList<>();
                        for (int i =0; i < maxSize; i++){
                            if(i < fSize){
                                localFileList.add(froneVideoList.get(i));
                            } else {
                                FileInfo blankFordateItem = new FileInfo();
                                blankFordateItem.isBlankFile = true;
                                blankFordateItem.headerId = file.headerId;
                                // Blanks copy the day's headerId and time. This keeps them in the
                                // right group in the header pass, and lets a header built on a
                                // leading blank still show the correct date.
                                blankFordateItem.modifytime = date;
                                localFileList.add(blankFordateItem);
                            }

                            if(i < bSize){
                                localFileList.add(backVideoList.get(i));
                            } else {
                                FileInfo blankFordateItem = new FileInfo();
                                blankFordateItem.isBlankFile = true;
                                blankFordateItem.headerId = file.headerId;
                                blankFordateItem.modifytime = date;
                                localFileList.add(blankFordateItem);
                            }
                        }
                        newFileList.addAll(localFileList);
                        headerId = file.headerId;
                    }
                }

                // A header section is inserted whenever headerId changes. It wraps the first entry
                // of its group, which is a blank when that day has no primary-camera file.
                int headId = 0;
                for (FileInfo info : newFileList) {
                    if (info.headerId != headId) {
                        RalraViaSection section = new RalraViaSection(true, info);
                        headId = info.headerId;
                        sections.add(section);
                    }
                    if (!info.isBlankFile) {
                        // isExist is true when a file already exists where localFileOf expects a
                        // download of this entry to be saved. Blanks have no name and are skipped.
                        File file = localFileOf(info);
                        info.isExist = FileUtils.isFileExists(file);
                    }
                    RalraViaSection section = new RalraViaSection(false, info);
                    sections.add(section);
                }

                adapter.notifyDataSetChanged();
                // Lets the hosting screen clear its selection state after the rows are replaced.
                if (context instanceof DvrMainActivity) {
                    ((DvrMainActivity) context).resetSelection();
                }
                break;
            case MSG_PROGRESS_SHOW:
                progressDialog.show();
                break;
            case MSG_PROGRESS_DISMISS:
                progressDialog.dismiss();
                break;
            case MSG_DOWNLOAD: {
                // Entries come from a camera directory listing; any nested directory is listed
                // again in turn, so a whole tree gets queued.
                List<FileInfo> dataList = (List<FileInfo>) msg.obj;
                for (FileInfo info : dataList) {
                    if (info.isDirectory) {
                        downloadDirectory(info);
                    } else {
                        downloadFile(info);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Numbers calendar days from 1 in list order, using the default time zone, and opens a new id
     * at each change of day. For example, days A, A, B, A give ids 1, 1, 2, 3, so the list must be
     * ordered for each day to get a single id.
     */
    public static void assignHeaderIds(List<FileInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        int currentHeaderId = 1;
        String prevDateString = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        for (FileInfo fileInfo : infoList) {
            String currentDateString = dateFormat.format(new Date(fileInfo.modifytime));

            if (prevDateString == null) {
                prevDateString = currentDateString;
            }

            if (!prevDateString.equals(currentDateString)) {
                currentHeaderId++;
                prevDateString = currentDateString;
            }

            // 为每个文件指定headerId
            fileInfo.setHeaderId(currentHeaderId);
        }
    }

    /**
     * Directories and files already on the phone are ignored. Any earlier task for the same remote
     * path is removed and its row reset first, so selecting a file again starts a fresh task
     * rather than running two.
     */
    public final void downloadFile(FileInfo info) {
        // 在这里实现文件下载操作
        if (!info.isDirectory) {
            if (info.isExist){
                // 本地文件已经存在
                return;
            }
            String remoteFilePath = info.path + info.name;
            LogUtils.i("file path: " + remoteFilePath);
            DownloadTask task = DownloadManager.getInstance().find(remoteFilePath);
            LogUtils.i("file path old: " + task);
            if (task != null) {
                DownloadManager.getInstance().remove(task);
                FileInfo fileInfo1 = downloadMap.get(task);
                if (fileInfo1 != null) {
                    fileInfo1.downloading = false;
                    fileInfo1.downloadProgress = 0;
                    adapter.notifyDataSetChanged();
                }
            }
            // downloadMap links the task back to the row's FileInfo so each listener callback can
            // update that row.
            task = new DownloadTask(remoteFilePath, downloadListener);
            downloadMap.put(task, info);
            info.downloading = true;
            info.downloadProgress = task.getProgress();
            adapter.notifyDataSetChanged();
            DownloadManager.getInstance().add(task);
        }
    }

    /**
     * Asks the camera's CGI for the folder's contents, with the folder path URL-encoded as the
     * value parameter; the reply is handled by onDirectoryListing.
     */
    public final void downloadDirectory(FileInfo info) {
        // 在这里实现文件夹下载操作
        if (info.isDirectory) {
            String folderUrl = info.path + info.name;
            String url = null;
            try {
                url = "http://" + CameraConnectManager.deviceIp + ":" + CameraConnectManager.httpPort + "/cgi-bin/Config.cgi?action=dir&property=path&value=" + URLEncoder.encode(folderUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpClient.getInstance().get(url, this::onDirectoryListing);
        }
    }

    /**
     * A null reply is ignored. The parsed entries are posted as MSG_DOWNLOAD, so the downloads are
     * queued and rows updated from the handler's thread.
     */
    private void onDirectoryListing(String fileList) {
        if (fileList == null) {
            return;
        }
        ArrayList<FileInfo> list = FileActionCallback.parseFileList(fileList, false);
        Message msg = handler.obtainMessage(MSG_DOWNLOAD, list);
        handler.sendMessage(msg);
    }


    /**
     * Maps each queued task to the FileInfo it updates. Every callback looks the task up here, and
     * a task that is not found only gets the steps that need no row.
     */
    public Map<DownloadTask, FileInfo> downloadMap = new HashMap<>();
    /**
     * Each callback reposts its work to the handler. onFinish with done false does nothing, so the
     * row of such a task keeps whatever state it last had.
     */
    public final DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onProgress(DownloadTask downloadTask, int progress) {
            handler.post(() -> updateProgress(downloadTask, progress));
        }

        @Override
        public void onFinish(DownloadTask downloadTask, boolean done) {
            if (!done) {
                return;
            }
            handler.post(() -> onDownloadComplete(downloadTask));
        }

        @Override
        public void onStart(DownloadTask downloadTask) {
            handler.post(() -> onDownloadStart(downloadTask));
        }

        private void onDownloadStart(DownloadTask downloadTask) {
            FileInfo fileInfo = downloadMap.get(downloadTask);
            if (fileInfo != null) {
                fileInfo.downloading = true;
                fileInfo.downloadProgress = downloadTask.getProgress();
                adapter.notifyDataSetChanged();
            }
        }

        private void updateProgress(DownloadTask downloadTask, int progress) {
            FileInfo fileInfo = downloadMap.get(downloadTask);
            if (fileInfo != null) {
                fileInfo.downloading = true;
                fileInfo.downloadProgress = progress;
                adapter.notifyDataSetChanged();
            }
        }

        // Resets the row, drops the task from the manager, refreshes the camera cache, then
        // renames the file and saves it into the album.
        private void onDownloadComplete(DownloadTask downloadTask) {
            FileInfo fileInfo = downloadMap.get(downloadTask);
            if (fileInfo != null) {
                fileInfo.downloading = false;
                fileInfo.downloadProgress = 0;
                adapter.notifyDataSetChanged();
            }
            DownloadManager.getInstance().remove(downloadTask);
            if(CameraConnectManager.getInstance() != null) {
                CameraConnectManager.getInstance().refreshCachedFiles();
            }

            //update singleDownloadStatus
            boolean singleDownloadStatus = true;
            for(Map.Entry<DownloadTask,FileInfo> entry:downloadMap.entrySet()){
                FileInfo info =entry.getValue();
                if(info.downloading){
                    singleDownloadStatus = false;
                    break;
                }
            }

            LogUtils.i("path name: " + downloadTask.getSavePath() + " file path: " + downloadTask.getFilePath());
            String filePath = downloadTask.getSavePath();
            if (fileInfo != null) {
                // 根据模板重命名下载文件： yyyyMMddHHmmss_type
                int newType = fileInfo.name.contains("B")? 2: 1;
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(fileInfo.modifytime));
                String newTitle = time + "_" + newType;
                int n = fileInfo.name.lastIndexOf(".");
                String suffix = fileInfo.name.substring(n);
                if(suffix.equals(".ts") || suffix.equals(".TS")){
                    suffix = ".mp4";
                }
                newTitle += suffix;

                File oldFile = new File(downloadTask.getSavePath());
                String newPath = downloadTask.getSavePath().substring(0, downloadTask.getSavePath().lastIndexOf("/") + 1) + newTitle;
                File newFile = new File(newPath);
                oldFile.renameTo(newFile);
                filePath = newPath;
            }

            //保存路径
            String serial = BreakthroughApp.appState.getDeviceInfo().getSerialNumber();
            // The album folder under the device serial is "lock" for "/lock", "loop" for "/" and
            // "capture" for any other path; localFileOf repeats this mapping.
            String destDir = serial + "/capture";
            if(currentPath.equals("/lock")){
                destDir = serial + "/lock";
            } else if (currentPath.equals("/")) {
                destDir = serial + "/loop";
            }

            // The image or video album is chosen by the remote path ending in lowercase ".jpeg" or
            // ".jpg"; the file saved is the renamed one when the row is known.
            boolean saveRes  = (downloadTask.getFilePath().endsWith(".jpeg") || downloadTask.getFilePath().endsWith(".jpg"))
                    ? MediaSaver.saveImgToAlbum2(context, filePath, destDir) : MediaSaver.saveVideoToAlbum2(context, filePath, destDir);

            if (singleDownloadStatus && CameraConnectManager.getInstance() != null) {
                ToastUtils.showShort(saveRes ? R.string.save_success : R.string.save_failed);
            }
            if (fileInfo != null) {
                // Marks the row as present on the phone, so remote rows show the downloaded label
                // from now on.
                fileInfo.isExist = true;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Turns the file's time into a yyyy-MM-dd string in the default time zone; grouping in
     * handleMessageInternal compares these strings.
     */
    public String formatDate(FileInfo fileInfo) {
        Date date = new Date(fileInfo.modifytime);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Flat display order of header and file sections, shared with the adapter. It is rebuilt only
     * on the handler thread by MSG_FILE_DATA.
     */
    public final ArrayList<RalraViaSection> sections = new ArrayList<>();
    /**
     * Uses one layout for file rows and one for header rows, and hands both kinds to the bind
     * methods below.
     */
    public final BaseListAdapter adapter = new BaseListAdapter(R.layout.item_dvr_file, R.layout.header_dvr_file, sections) {
        @Override
        public void convert(@NonNull BaseViewHolder holder, HeaderItem item) {
            bindFileItem(holder, (RalraViaSection) item);
        }

        @Override
        public void bindSectionItem(@NonNull BaseViewHolder holder, @NonNull HeaderItem item) {
            bindHeaderItem(holder, (RalraViaSection) item);
        }

        // Blank cells hide their content area and skip the rest of binding. Real files get their
        // time, camera label, size, thumbnail, type icon and download state.
        public void bindFileItem(@NonNull BaseViewHolder holder, RalraViaSection files){

            ConstraintLayout clContent = holder.getView(R.id.cl_file);
            ImageView ivThumb = holder.getView(R.id.ivThumb);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvSize = holder.getView(R.id.tvSize);
            ImageView ivIsVideo = holder.getView(R.id.ivIsVideo);
            CheckBox checkBox = holder.getView(R.id.select_box);
            SquareProgressBar squareProgressBar = holder.getView(R.id.sb_download_progress);
            TextView tvDownloadProgress = holder.getView(R.id.tv_download_progress);
            checkBox.setVisibility(selectMode ? VISIBLE : GONE);

            FileInfo item = files.getFile();
            if (item.isBlankFile) {
                clContent.setVisibility(View.GONE);
            } else {
                clContent.setVisibility(View.VISIBLE);
            }
            if (!item.isBlankFile) {
                checkBox.setChecked(item.selected);
                // A direct checkbox click stores the box's new state, in addition to the row-tap
                // toggle in onItemClick.
                checkBox.setOnClickListener((v) -> toggleSelected(item, checkBox, v));
                long date = item.modifytime;
                String time = new SimpleDateFormat("HH:mm").format(new Date(date));
                String typeInfo = "";

                if (!TextUtils.isEmpty(item.name)) {
                    // Uses the same markers as isSecondaryCamFile for the primary or secondary
                    // camera label.
                    if (remoteMode) {
                        typeInfo = item.name.contains("B") ? StringResolver.getString(R.string.pic_camera_back) : StringResolver.getString(R.string.pic_camera_font);
                    } else {
                        typeInfo = item.name.contains("_2") ? StringResolver.getString(R.string.pic_camera_back) : StringResolver.getString(R.string.pic_camera_font);
                    }
                }
                tvTime.setText(time + " " + typeInfo);
                tvSize.setText(formatSize(item.lsize));

                String path = item.getFullPath();
                if (remoteMode) {
                    try {
                        path = "http://" + CameraConnectManager.deviceIp + ":" + CameraConnectManager.httpPort
                                + "/cgi-bin/Config.cgi?action=thumbnail&property=path&value=" + URLEncoder.encode(item.getFullPath(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    path = "file://" + path;
                }

                Glide.with(getContext())
                        .load(path)
                        .placeholder(R.mipmap.img_placeholder)
                        .error(R.mipmap.img_placeholder)
                        .centerInside()
                        .into(ivThumb);
                int type = FileTypeUtils.getFileType(item.name);
                // Type 2 is video, and names containing "_MP" get their own video icon variant.
                if (type == 2) {

                    if (item.name.contains("_MP")) {
                        ivIsVideo.setImageResource(R.mipmap.img_type_video_mp);
                    } else {
                        ivIsVideo.setImageResource(R.mipmap.img_type_video);
                    }
                    ivIsVideo.setVisibility(View.VISIBLE);
                } else {
                    ivIsVideo.setVisibility(View.GONE);
                }
                if (item.downloading) {
                    squareProgressBar.setVisibility(VISIBLE);
                    squareProgressBar.setProgress(item.downloadProgress);
                    tvDownloadProgress.setVisibility(VISIBLE);
                    // Progress 0 shows the waiting text, 100 hides both indicators, and other
                    // values show a percentage; for example, 42 shows "42%".
                    if(item.downloadProgress == 0){
                        tvDownloadProgress.setText(R.string.wait_for_download);
                    }else if(item.downloadProgress == 100){
                        squareProgressBar.setVisibility(GONE);
                        tvDownloadProgress.setVisibility(GONE);
                    }else{
                        tvDownloadProgress.setText(item.downloadProgress+"%");
                    }
                } else {
                    squareProgressBar.setVisibility(GONE);
                    tvDownloadProgress.setVisibility(GONE);
                }
                // Checked last, so for a remote file already on the phone the downloaded label
                // replaces any progress text.
                if(remoteMode && item.isExist){
                    tvDownloadProgress.setVisibility(VISIBLE);
                    tvDownloadProgress.setText(R.string.file_downloaded);
                }
            }
        }

        public void bindHeaderItem(@NonNull BaseViewHolder holder, RalraViaSection file) {
            TextView tvDate = holder.getView(R.id.tvDate);
            FileInfo fileInfo = file.getFile();
            Date date = new Date(fileInfo.modifytime);
            // The DateUtils day starts are multiplied by 1000 to compare them with millisecond
            // times. Anything after today's start reads "today", after yesterday's start reads
            // "yesterday", and otherwise the date is shown.
            if (fileInfo.modifytime > DateUtils.getTodayStartTimestamp() * 1000L) {
                tvDate.setText(R.string.today);
            } else if (fileInfo.modifytime > DateUtils.getYesterdayStartTimestamp() * 1000L) {
                tvDate.setText(R.string.yesterday);
            } else {
                tvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }

        public void toggleSelected(FileInfo fileInfo, CheckBox checkBox, View v) {
            fileInfo.selected = checkBox.isChecked();
        }
    };

    /**
     * Deletes phone files off the main flow. It shows and dismisses the progress dialog through
     * the handler, and reports one overall result.
     */
    public class DeleteTask extends Thread {

        public final List<FileInfo> files;
        /**
         * Checked between deletions; once true, the task stops and reports failure.
         */
        public boolean cancelled = false;

        public DeleteTask(List<FileInfo> files) {
            this.files = files;
        }

        /**
         * Deletes children depth-first, then the directory itself, stopping at the first failure.
         * If listFiles returns null, requireNonNull throws, the exception is caught and the result
         * is false.
         */
        public final boolean deleteRecursive(File fileOrDirectory) {
            try {
                if (fileOrDirectory.exists()) {
                    File[] files = fileOrDirectory.listFiles();
                    for (int i = 0; i < Objects.requireNonNull(files).length; i++) {
                        if (cancelled) {
                            return false;
                        }
                        if (files[i].exists() && files[i].isDirectory()) {
                            if (!deleteRecursive(files[i])) {
                                return false;
                            }
                        } else if (files[i].exists()) {
                            if (!files[i].delete())
                                return false;
                        }
                    }
                    if (cancelled) {
                        return false;
                    }
                    if (fileOrDirectory.exists()) {
                        return fileOrDirectory.delete();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * A file that is already gone counts as deleted.
         */
        public final boolean deleteFile(File fileOrDirectory) {
            if (cancelled) {
                return false;
            }
            try {
                if (fileOrDirectory.exists()) {
                    return fileOrDirectory.delete();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Runs on the handler's thread. On success it reloads the current path so removed files
         * disappear from the grid.
         */
        private void showDeleteResult(boolean result) {
            if (result) {
                Toast.makeText(getContext(), R.string.tip_delete_success, Toast.LENGTH_SHORT).show();
                loadPath(currentPath);
            } else {
                Toast.makeText(getContext(), R.string.tip_delete_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void run() {
            // This runs on the worker thread, so the dialog is shown by message rather than
            // directly.
            handler.removeMessages(MSG_PROGRESS_SHOW);
            handler.sendEmptyMessage(MSG_PROGRESS_SHOW);
            boolean success = true;
            // 执行删除
            for (FileInfo fileInfo : files) {
                if (!cancelled) {
                    if (fileInfo.name.equals("..")) {
                        continue;
                    }
                    // Below API 29 the entry is removed through MediaStore by mediaId in the files
                    // collection; from 29 on the file or directory is deleted directly. The ".."
                    // entry is never deleted.
                    if (Build.VERSION.SDK_INT < 29) {
                        Uri imageUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), fileInfo.mediaId);
                        int count = context.getContentResolver().delete(imageUri, null, null);
                        success = count == 1;
                    } else {
                        String fullPath = fileInfo.getFullPath();
                        File file = new File(fullPath);
                        if (file.exists() && file.isDirectory()) {
                            if (!deleteRecursive(file)) {
                                success = false;
                            }
                        } else if (file.exists() && file.isFile()) {
                            if (!deleteFile(file)) {
                                success = false;
                            }
                        }
                    }
                } else {
                    success = false;
                    break;
                }
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.removeMessages(MSG_PROGRESS_DISMISS);
            handler.sendEmptyMessage(MSG_PROGRESS_DISMISS);

            // Copied into a final local so the posted lambda can capture it.
            final boolean result = success;
            handler.post(() -> showDeleteResult(result));
        }
    }

    private void notifyRefresh() {
        callback.onRefresh();
    }

    /**
     * Uses binary units and keeps one decimal by truncating, not rounding. Appending "000"
     * guarantees enough characters after the point. For example, 1572864 bytes is 1.5 and gives
     * "1.5MB", while 1.99 KB gives "1.9KB". Sizes below 1024 print as plain bytes.
     */
    public final String formatSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            float newSize = size / (1024f * 1024 * 1024);
            int idx = String.valueOf(newSize).indexOf(".");
            return (newSize + "000").substring(0, idx + 2) + "GB";
        } else if (size >= 1024 * 1024) {
            float newSize = size / (1024f * 1024);
            int idx = String.valueOf(newSize).indexOf(".");
            return (newSize + "000").substring(0, idx + 2) + "MB";
        } else if (size >= 1024) {
            float newSize = size / 1024f;
            int idx = String.valueOf(newSize).indexOf(".");
            return (newSize + "000").substring(0, idx + 2) + "KB";
        } else {
            return size + "B";
        }
    }


    public final List<FileInfo> queryMediaStore(Context context, String path) {
        List<FileInfo> files = new ArrayList<>();
        Uri collection = MediaStore.Files.getContentUri("external");

        String selection = MediaStore.Images.ImageColumns.DATA + " like ? ";
        // Matches any stored path containing the app's package folder followed by path, so
        // subfolders below that path are included too.
        String[] selectArgs = {"%com.valtelio.breakthrough/" + path + "%"};

        Cursor cursor = context.getContentResolver().query(collection, null, selection, selectArgs, null);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            String dName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            // Only display names longer than 16 characters that contain "_" are kept. The digits
            // before the first "_" are parsed as a yyyyMMddHHmmss time, which matches the download
            // naming template. A name that fails to parse is printed and skipped.
            if (dName != null && dName.length() > 16 && dName.contains("_")) {
                String[] split = dName.split("_");
                try {
                    String timeStr = split[0];
                    Long timeL = Long.parseLong(timeStr);
                    FileInfo info = new FileInfo(dName, false);
                    info.mediaId = id;
                    // Keeps the directory part including the trailing slash.
                    info.path = name.substring(0, name.lastIndexOf("/") + 1);
                    info.lsize = size;
                    info.modifytime = DateUtils.INSTANCE.parseDateToMillis(String.valueOf(timeL), "yyyyMMddHHmmss");
                    info.name = dName;
                    info.fileType = FileTypeUtils.getFileType(dName);
                    files.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        // Sorting comes before numbering because assignHeaderIds opens a new group at every change
        // of day in list order.
        Collections.sort(files);
        assignHeaderIds(files);
        return files;
    }

    /**
     * Builds DCIM/<app name>/<serial>/<lock|loop|capture>/<name>, using the same naming and folder
     * rules as the download save step. A null entry leaves the name empty, which yields the folder
     * path.
     */
    public final File localFileOf(FileInfo videoInfo) {
        File mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String newTitle = "";
        if (videoInfo != null) {
            // 根据模板重命名下载文件： yyyyMMddHHmmss_type
            int newType = videoInfo.name.contains("B") ? 2 : 1;
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(videoInfo.modifytime));
            newTitle = time + "_" + newType;
            int n = videoInfo.name.lastIndexOf(".");
            String suffix = videoInfo.name.substring(n);
            if (suffix.equals(".ts") || suffix.equals(".TS")) {
                suffix = ".mp4";
            }
            newTitle += suffix;
        }
        String serial = BreakthroughApp.appState.getDeviceInfo().getSerialNumber();
        String destDir = serial + "/capture";
        if (currentPath.equals("/lock")) {
            destDir = serial + "/lock";
        } else if (currentPath.equals("/")) {
            destDir = serial + "/loop";
        }
        return new File(mediaDir, com.blankj.utilcode.util.AppUtils.getAppName() + File.separator + destDir + File.separator + newTitle);
    }

    /**
     * Includes every entry with fileType 1. A header reuses its group's first FileInfo, so that
     * file can appear twice. Returns "" on a JSON error.
     */
    public final String buildPhotoListJson(ArrayList<RalraViaSection> sections) {
        try {
            JSONArray array = new JSONArray();
            for (RalraViaSection section1 : sections) {
                if(section1.getFile().fileType == 1 ){
                    JSONObject obj = new JSONObject();
                    obj.put("name", section1.getFile().name);
                    obj.put("path", section1.getFile().path);
                    obj.put("size", section1.getFile().lsize);
                    obj.put("dir", section1.getFile().isDirectory);
                    obj.put("time", section1.getFile().modifytime);
                    obj.put("sub", section1.getFile().sub);
                    array.put(obj);
                }
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
