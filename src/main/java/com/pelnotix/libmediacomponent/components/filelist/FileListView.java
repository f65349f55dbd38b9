/*
 * Builds a list from an inflated layout holding a SwipeRefreshLayout, a RecyclerView and an edit
 * bar, configured once in initView from XML attributes. A MediaListAdapter over items drives the
 * RecyclerView, and layoutType picks both the adapter's view type and a linear or grid layout
 * manager. operationMode switches between browse and edit: edit shows the edit bar and lets taps
 * toggle item selection, and the select-all button flips every item at once. refreshMode enables
 * pull-to-refresh through the swipe layout and gates load-more on scroll through loadMore, which
 * uses the adapter's footer state to refuse overlapping loads.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import app.mvp.view.BaseView;
import app.media.list.GestureItemTouchListener;
import app.media.list.ListMode;
import app.media.list.LoadMoreScrollListener;
import app.media.list.MediaItem;
import app.media.list.MediaListAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnotix.libmediacomponent.R;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表。提供浏览列表和编辑列表的显示和编辑功能。
 */
public class FileListView extends LinearLayout {

    /**
     * Log tag for the tap and init messages.
     */
    public static final String TAG = "FileListView";

    /**
     * 初始刷新模式 0: 不支持刷新，无下拉和上拉触发。
     * 1: 支持下拉刷新。
     * 2: 支持上拉加载更多。
     * 3: 支持下拉刷新也支持上拉加载更多。
     */
    public int initialRefreshMode = 0;

    /**
     * Supplies the pull gesture; setRefreshMode enables it only for modes 1 and 3.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public MediaListAdapter adapter;
    /**
     * Handed to the adapter built in initView; the tap handlers compare positions against its
     * size.
     */
    public List items = new ArrayList();
    public Context context;
    /**
     * 当前列表模式：浏览模式或编辑模式。
     */
    public ListMode operationMode = ListMode.MODE_BROWSE;

    /*编辑模式下的编辑按钮资源：titlebar中全选和取消*/
    public int selectAllIconResId = R.drawable.media_select;
    /**
     * Shown on the select-all button after a tap that clears the selection, while
     * selectAllIconResId is shown after a tap that selects everything.
     */
    public int cancelAllIconResId = R.drawable.media_unselect;
    /*编辑模式下的编辑按钮资源：底部删除和下载*/
    public int deleteIconResId = R.drawable.meida_delete_white_24dp;
    public int downloadIconResId = R.drawable.meida_file_download_white_24dp;
    /*编辑模式下底部按钮高度*/
    public int editBarHeight = 45;
    /*编辑模式下背景*/
    public int editBarBackgroundResId = -1;

    /*当前列表布局类型，待实现功能*/
    public int layoutType = 1;

    /*是否支持回滚时自动加载数据*/
    public boolean autoLoadEnabled = true;

    /*当前以网格形式显示时，网格布局的列数*/
    public int gridSpanCount = 3;

    /**
     * Active refresh mode, with the same 0 to 3 meaning as initialRefreshMode; the scroll listener
     * reads it, so set it through setRefreshMode to keep the swipe layout in step.
     */
    public int refreshMode;

    /*编辑模式下提示视图*/
    public LinearLayout editLayout;
    public ImageButton selectAllButton;
    public ImageButton deleteButton;
    public ImageButton downloadButton;
    public TextView selectedNumView;
    /**
     * Kept so the same XML attributes reach the adapter created at the end of initView.
     */
    public AttributeSet attributeSet;

    public interface RefreshListener {
    }

    /**
     * 多选列表中操作模式的回调。
     */
    public interface OperationModeListener {
    }

    /**
     * 多选列表中编辑按钮点击的回调。
     */
    public interface EditBtnClickListener {
    }

    /**
     * 点击列表中元素
     */
    public interface ItemContentClickListener {
    }

    public FileListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end here, so every instance goes through initView with its XML attributes.
     */
    public FileListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Returns null rather than an empty list while there is no adapter.
     */
    public List<MediaItem> getMultipleSelectionItems() {
        return adapter != null ? adapter.getSelectedItems() : null;
    }

    /**
     * 返回当前的编辑操作模式。
     * @return 浏览或编辑
     */
    public ListMode getOperationMode() {
        return operationMode;
    }

    /**
     * 设置列表的CheckBox操作的回调，仅仅在编辑模式生效。
     * @param listener 回调
     */
    public void setMultipleSelectionListener(BaseView listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    /**
     * 设置列表中CheckBox的CheckBox模式回调，
     * 多选状态下生效。
     */
    public void setOperationModeListener(OperationModeListener listener) {

    }

    /**
     * 设置列表中编辑模式下，按钮点击回调。
     */
    public void setEditBtnClickListener(EditBtnClickListener listener) {

    }

    /**
     * 设置列表中Item的点击和长按回调，
     * 多选状态下无效。
     */
    public void setItemContentClickListener(ItemContentClickListener listener) {

    }

    public void setRefreshListener(RefreshListener listener) {

    }

    /**
     * 设置当前列表的类型。
     */
    private void setLayoutType(int type) {
        // Maps layout type to adapter view type and layout manager: 0 gives view type 2 with a
        // linear list, 1 gives view type 1 with a grid, 2 gives view type 3 with a linear list;
        // any other value changes neither. For example the default layoutType 1 with gridSpanCount
        // 3 yields a three-column grid.
        if (type == 0) {
            if (adapter != null) {
                adapter.setViewType(2);
            }
            setRecyclerViewLayoutManager(new LinearLayoutManager(context));
        } else if (type == 1) {
            if (adapter != null) {
                adapter.setViewType(1);
            }
            // gridSpanCount is read only at this point, so changing it later does not resize a
            // grid already installed.
            setRecyclerViewLayoutManager(new GridLayoutManager(context, gridSpanCount));
        } else if (type == 2) {
            if (adapter != null) {
                adapter.setViewType(3);
            }
            setRecyclerViewLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * 设置当前列表的编辑模式。
     */
    private void setOperationMode(ListMode mode) {
        // Keeps the field, the edit bar visibility and the adapter mode in step; the full data-set
        // notification rebinds every row under the new mode.
        operationMode = mode;
        editLayout.setVisibility(mode == ListMode.MODE_BROWSE? GONE : VISIBLE);
        if (adapter != null) {
            adapter.setMode(mode);
            adapter.notifyDataSetChanged();
        }
    }

    private void setRecyclerViewAdapter(MediaListAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layout) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layout);
        }
    }

    public void setRecyclerViewVisibility(int visibility) {
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    /**
     * Order matters: attributes are read and recycled first, the layout is inflated before any
     * findViewById, the swipe layout must exist before setRefreshMode, and the adapter is created
     * before setLayoutType and setRecyclerViewAdapter so both act on a non-null adapter.
     */
    public final void initView(Context context, AttributeSet attrs) {
        this.attributeSet = attrs;
        this.context = context;
        // 获取自定义属性的值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FileListView);
        layoutType = a.getInt(R.styleable.FileListView_layout_type, 1); // 默认值为1
        gridSpanCount = a.getInteger(R.styleable.FileListView_grid_span_count, gridSpanCount); // 默认值为3
        // Falls back to 0, no refresh and no load-more, when the attribute is absent.
        initialRefreshMode = a.getInteger(R.styleable.FileListView_refresh_mode, 0); // 默认值为0
        selectAllIconResId = a.getResourceId(R.styleable.FileListView_edit_bar_select_all_icon, selectAllIconResId);
        cancelAllIconResId = a.getResourceId(R.styleable.FileListView_edit_bar_cancel_all_icon, cancelAllIconResId);
        deleteIconResId = a.getResourceId(R.styleable.FileListView_edit_bar_delete_icon, deleteIconResId);
        downloadIconResId = a.getResourceId(R.styleable.FileListView_edit_bar_download_icon, downloadIconResId);
        // Unlike the other attributes, this falls back to -1 rather than the field's 45 when the
        // attribute is absent.
        editBarHeight = a.getInteger(R.styleable.FileListView_edit_bar_height, -1);
        // -1 means no background; setEditBarbackground ignores ids that are not above zero, so the
        // layout keeps its own background.
        editBarBackgroundResId = a.getResourceId(R.styleable.FileListView_edit_bar_background, -1);
        a.recycle();

        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.media_file_recycler_list_layout, this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // 设置统一的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        editLayout = findViewById(R.id.edit_layout);
        selectedNumView = findViewById(R.id.info_selected_num);
        selectAllButton = findViewById(R.id.action_select);
        deleteButton = findViewById(R.id.action_delete);
        downloadButton = findViewById(R.id.action_download);
        // Each icon setter accepts only positive resource ids, so a zero or negative id keeps the
        // earlier value. The select-all and cancel icons are only stored here; the button image
        // first changes on a select-all tap.
        setEditSelectAllResId(selectAllIconResId);
        setEditUnselectAllResId(cancelAllIconResId);
        setEditDeleteResId(deleteIconResId);
        setEditDownloadResId(downloadIconResId);
        setEditBarbackground(editBarBackgroundResId);
        setEditBarHeight(editBarHeight);
        // Starts hidden because operationMode is MODE_BROWSE when the view is built.
        editLayout.setVisibility(operationMode == ListMode.MODE_BROWSE ? GONE : VISIBLE);
        recyclerView = findViewById(R.id.list_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置当前模式。
        setRefreshMode(initialRefreshMode);
        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner one second after a pull if it is still spinning; the checks
                // skip the call when the field was cleared or the spinner has already stopped.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
        // 添加item点击监听器
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                Logger.log(TAG, "onItemClick position:" + position);
                // Taps on rows at or past items.size() are dropped, so only data rows can change
                // selection.
                if (position >= items.size()) {
                    return;
                }
                // Only edit mode toggles selection; a browse-mode tap is just logged. Only the
                // tapped row is rebound: tapping row 4 flips its selected flag and notifies
                // position 4 alone.
                if (adapter != null && operationMode == ListMode.MODE_EDIT) {
                    adapter.setItemSelected(position, !adapter.isItemSelected(position));
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemLongClick(int position, View view, RecyclerView.ViewHolder holder) {
                Logger.log(TAG, "onItemLongClick position:" + position);
                if (position >= items.size()) {
                    return;
                }
            }
        });
        // 添加自动加载更多滚动监听器
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only in refresh modes 2 and 3; modes 0 and 1 ignore this scroll
                // trigger.
                if (refreshMode == 3 || refreshMode == 2) {
                    loadMore();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Flips the adapter's current state: if every item is already selected, the
                    // tap clears them all and shows cancelAllIconResId; otherwise it selects all
                    // and shows selectAllIconResId.
                    boolean newSelect = !adapter.isAllSelected();
                    adapter.setAllSelected(newSelect);
                    selectAllButton.setImageResource(newSelect? selectAllIconResId : cancelAllIconResId);
                }
            }
        });
        Logger.log(TAG, "init view");
        // Created after every view and listener is in place, and before setLayoutType, so the view
        // type is pushed into this adapter.
        adapter = new MediaListAdapter(this.context, items, this.attributeSet, operationMode);
        setLayoutType(layoutType);
        setRecyclerViewAdapter(adapter);
    }

    /**
     * Stores any value, but only 0 to 3 change the swipe layout; other values leave its enabled
     * flag as it was while still disabling load-more.
     */
    public void setRefreshMode(int mode) {
        refreshMode = mode;
        switch (mode) {
            case 0:
                //设置当前模式 既不支持下拉刷新也不支持上拉加载
                swipeRefreshLayout.setEnabled(false);
                break;
            case 1:
                //设置当前模式 只支持下拉刷新
                swipeRefreshLayout.setEnabled(true);
                break;
            case 2:
                //设置当前模式 只支持上拉加载
                swipeRefreshLayout.setEnabled(false);
                break;
            case 3:
                //设置当前模式 支持下拉刷新也支持上拉加载
                swipeRefreshLayout.setEnabled(true);
                break;
        }
    }

    /**
     * Synchronized, so calls on this view cannot interleave the footer check with the footer
     * update. Footer state 1 is set when a load starts and turns away further calls until it
     * changes, and state 3 also turns them away; with autoLoadEnabled false the footer goes
     * straight to 3.
     */
    public synchronized void loadMore() {
        if (adapter == null) {
            return;
        }
        int state = adapter.getFooterState();
        if (state == 1) {
            return;
        }
        state = adapter.getFooterState();
        if (state == 3) {
            return;
        }
        adapter.setFooterState(1);
        // 触发加载更多逻辑
        if (autoLoadEnabled) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 未保存刷新监听器，无需通知
                }
            }).start();
        } else {
            //load more deshabilitado.
            adapter.setFooterState(3);
        }
    }

    /**
     * Ids of zero or less, including the -1 default, leave both the stored id and the current
     * background unchanged.
     */
    public void setEditBarbackground(int resId) {
        if (resId > 0) {
            editBarBackgroundResId = resId;
            if (editLayout != null)
                editLayout.setBackgroundResource(resId);
        }
    }

    /**
     * Only stores the id; the button shows it after a select-all tap that clears the selection.
     */
    public void setEditUnselectAllResId(int resId) {
        if (resId > 0)
            cancelAllIconResId = resId;
    }

    /**
     * Only stores the id; the button shows it after a select-all tap that selects everything.
     */
    public void setEditSelectAllResId(int resId) {
        if (resId > 0)
            selectAllIconResId = resId;
    }

    /**
     * Records the height as given, including -1, with no range check.
     */
    public void setEditBarHeight(int height) {
        this.editBarHeight = height;
    }

    /**
     * A positive id replaces both the stored id and the button image; the null check covers calls
     * made before the button is looked up.
     */
    public void setEditDeleteResId(int resId) {
        if (resId > 0) {
            deleteIconResId = resId;
            if (deleteButton != null)
                deleteButton.setImageResource(resId);
        }
    }

    /**
     * Same rule as the delete icon: a positive id updates both the field and the button image.
     */
    public void setEditDownloadResId(int resId) {
        if (resId > 0) {
            downloadIconResId = resId;
            if (downloadButton != null)
                downloadButton.setImageResource(resId);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; ignored while the button has not
     * been looked up.
     */
    public void setEditDownloadVisibility(int visibility) {
        if (downloadButton != null)
            downloadButton.setVisibility(visibility);
    }


    public void setEditDeleteVisibility(int visibility) {
        if (deleteButton != null)
            deleteButton.setVisibility(visibility);

    }

    /**
     * Changes only the stored count; it takes effect when setLayoutType next builds a grid layout
     * manager.
     */
    public void setGridSpanCount(int gridSpanCount) {
        this.gridSpanCount = gridSpanCount;
    }
}
