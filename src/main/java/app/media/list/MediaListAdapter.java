/*
 * Binds a List of MediaItem objects to a RecyclerView as grid thumbnails or detailed rows, always
 * followed by one footer row that shows loading, idle or end state from footerState. The
 * constructor takes feature switches, icon resources and the row layout from the view's
 * FileListView styled attributes; mode and viewType then decide what each bind shows. Selection is
 * kept on the items themselves, and the position helpers read and write it. Only setAllSelected,
 * setMode into browse and setFooterState refresh the list. The raw items list is cast to MediaItem
 * wherever it is read.
 */
package app.media.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotix.libmediacomponent.R;
import com.pelnotix.libmediacomponent.components.BorderImageView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import com.blankj.utilcode.util.ScreenUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.format.TimeFormatter;
import app.mvp.view.BaseView;
import app.image.ThumbnailLoader;
import logging.Logger;
import app.time.TimestampFormatter;

public class MediaListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "c";

    public final int VIEW_TYPE_FOOTER = 4;
    public final int VIEW_TYPE_GRID = 1;
    public final int VIEW_TYPE_ITEM = 2;
    public final int VIEW_TYPE_ITEM_NO_THUMB = 3;
    /**
     * Every non-footer row uses the single type held here; the footer is always type 4.
     */
    public int viewType = VIEW_TYPE_GRID;
    /**
     * 1 shows the spinner and text, 2 keeps them invisible but holding space, and 3 shows the end
     * layout; other values leave the footer views as they were last bound.
     */
    public int footerState = 2;
    /**
     * A row is highlighted only when this equals its position and highlightedItem has the same
     * lastAccessTime as the row's item.
     */
    public long highlightedId = 0L;
    public MediaItem highlightedItem = null;

    public String folder;

    /**
     * Read from attributes in the constructor; enableChecked gates the browse-mode highlight and
     * enableDownload gates the download views.
     */
    public boolean enableChecked = true;
    public boolean enableDownload = true;
    public boolean enableDelete = false;

    public ListMode mode = ListMode.MODE_BROWSE;

    /**
     * Defaults for icons that the FileListView attributes may replace in the constructor.
     */
    public int pirImageRes = R.drawable.message_center_btn_action_detection;
    public int ringImageRes = R.drawable.message_center_btn_ring;
    public int downloadImageRes = R.drawable.meida_selector_download_btn;
    public int deleteImageRes = R.drawable.meida_selector_delete_btn;
    public int checkedImageRes = R.drawable.meida_check_box_blue;
    public int uncheckedImageRes = R.drawable.meida_check_box_blank_grey;

    public Context context;
    public int itemLayoutRes = R.layout.media_file_list_item;

    /**
     * Screen width, used to size grid cells.
     */
    public int itemWidth;
    public int itemHeight;
    public int itemBackground;

    /**
     * Replaced by the grid manager's span count when the adapter is attached to a
     * GridLayoutManager.
     */
    public int spanCount = 3;
    public LayoutInflater inflater;
    public List items;
    public boolean showFooter = true;

    /**
     * Holds the footer's spinner, loading text and end-of-list layout, which bind toggles by
     * footerState.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

         public ProgressBar progressBar;
         public TextView loadingText;

         public LinearLayout endLayout;

         public FooterViewHolder(View itemView) {
             super(itemView);
             progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
             loadingText = (TextView) itemView.findViewById(R.id.tv_loading);
             endLayout = (LinearLayout) itemView.findViewById(R.id.ll_end);
         }
     }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Collects selected items in list order; returns an empty list when nothing is selected.
     */
    public List getSelectedItems() {
        List selectedItems = new LinkedList();
        for(int i = 0; i< items.size(); i++) {
            if (isItemSelected(i)) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    public boolean isItemSelected(int position) {
        // Out-of-range positions, the footer's included, count as not selected.
        if(position < items.size()) {
            MediaItem item = (MediaItem)items.get(position);
            return item.isSelected();
        }
        return false;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView videoTypeFlag;
        public ImageView panoramaFlag;
        public ImageView editImage;

        public GridViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.media_thumbnail);
            editImage = (ImageView) view.findViewById(R.id.photo_wall_grid_edit);
            videoTypeFlag = (ImageView) view.findViewById(R.id.video_type_flag);
            panoramaFlag = (ImageView) view.findViewById(R.id.panorama_flag);
        }
    }

    /**
     * Views are looked up by id and some may be missing from a custom itemLayoutRes, so bind
     * checks most of them for null before use.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView thumbnail;

        public TextView durationText;
        public TextView timeText;
        public ImageView fileTypeImage;
        public RelativeLayout thumbnailLayout;
        public ImageView videoTypeFlag;
        public TextView fileSizeText;
        public TextView fileNameText;
        public LinearLayout itemLayout;
        public ImageView downloadImage;
        public TextView downloadedText;
        public ImageView editImage;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = (BorderImageView) view.findViewById(R.id.media_thumbnail);

            durationText = (TextView) view.findViewById(R.id.file_duration_tv);
            timeText = (TextView) view.findViewById(R.id.file_time_tv);
            fileTypeImage = (ImageView) view.findViewById(R.id.file_type_imv);
            thumbnailLayout = (RelativeLayout) view.findViewById(R.id.media_thumbnail_layout);
            videoTypeFlag = (ImageView) view.findViewById(R.id.video_type_flag);
            fileSizeText = (TextView) view.findViewById(R.id.media_file_size_tv);
            if(thumbnailLayout != null) {
                ViewGroup.LayoutParams layoutParams = thumbnailLayout.getLayoutParams();
                // The height is three eighths of a 16:9 frame at screen width, with integer
                // division at each step: 1080 px gives 1080*9=9720, /16=607, /8=75, *3=225.
                layoutParams.height = ScreenUtils.getScreenWidth() * 9 / 16 / 8 * 3;
                thumbnailLayout.setLayoutParams(layoutParams);
            }
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            downloadImage = (ImageView) view.findViewById(R.id.download_imv);

            // The download icon resource is read when the holder is built, so changing
            // downloadImageRes later affects only new holders.
            if (downloadImage != null) {
                downloadImage.setImageResource(downloadImageRes);
            }
            downloadedText = (TextView) view.findViewById(R.id.downloaded_txv);
            fileNameText = (TextView) view.findViewById(R.id.file_name);
            editImage = (ImageView) view.findViewById(R.id.photo_wall_list_edit);
        }
    }

    public MediaListAdapter(Context context, List items, AttributeSet attrs, ListMode mode) {

        this.context = context;
        this.items = items;
        // Screen width is taken once here; each bind computes grid cell size from it.
        this.itemWidth = ScreenUtils.getScreenWidth();

        inflater = LayoutInflater.from(context);

        // The directory where onBindViewHolder looks for already downloaded files; each bind builds
        // it again from folder, which is set after construction.
        this.basePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/DemoMedia/" + folder +  "/";

        // Each attribute falls back to the field's current value, so attributes that are not set
        // keep the defaults above; recycle releases the TypedArray.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FileListView);
        this.enableChecked = ta.getBoolean(R.styleable.FileListView_enable_checked, this.enableChecked);
        this.enableDownload = ta.getBoolean(R.styleable.FileListView_enable_download, this.enableDownload);
        this.enableDelete = ta.getBoolean(R.styleable.FileListView_enable_delete, this.enableDelete);

        this.pirImageRes = ta.getResourceId(R.styleable.FileListView_trigger_type_pir_img, this.pirImageRes);
        this.ringImageRes = ta.getResourceId(R.styleable.FileListView_trigger_type_ring_img, this.ringImageRes);
        this.downloadImageRes = ta.getResourceId(R.styleable.FileListView_download_img, this.downloadImageRes);
        this.deleteImageRes = ta.getResourceId(R.styleable.FileListView_delete_img, this.deleteImageRes);
        this.checkedImageRes = ta.getResourceId(R.styleable.FileListView_checked_img, this.checkedImageRes);
        this.uncheckedImageRes = ta.getResourceId(R.styleable.FileListView_unchecked_img, this.uncheckedImageRes);

        this.itemLayoutRes = ta.getResourceId(R.styleable.FileListView_item_layout, this.itemLayoutRes);
        this.itemHeight = ta.getInt(R.styleable.FileListView_item_height, 60);
        this.itemBackground = ta.getInt(R.styleable.FileListView_item_background, -1);
        ta.recycle();

        this.mode = mode;
        Logger.info(TAG, "enableChecked:" + enableChecked + " enableDownload=" + enableDownload + " enableDelete=" + enableDelete);
    }

    public boolean isAllSelected() {
        // An empty list counts as all selected, since the loop never finds an unselected item.
        for(int i = 0; i< items.size(); i++) {
            if(!isItemSelected(i)) {
                return false;
            }
        }
        return true;
    }

    public void setListener(BaseView listener) {

    }

    public void setViewType(int viewType) {
        // No refresh is triggered; rows rebuild with the new type only after the caller notifies
        // the adapter.
        this.viewType = viewType;
    }

    public void setItemSelected(int index,boolean selected) {
        // Indexes past the end are ignored, and the list is not refreshed here.
        if(index < items.size()) {
            MediaItem item = (MediaItem)items.get(index);
            item.setSelected(selected);
        }
    }

    public void setFooterState(int state) {
        // Refreshes all rows, not just the footer.
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void setMode(ListMode mode) {
        this.mode = mode;

        // Leaving edit mode clears every selection, which also refreshes the list; entering edit
        // mode does not refresh on its own.
        if(this.mode == ListMode.MODE_BROWSE) {
            setAllSelected(false);
        }
    }

    public void setAllSelected(boolean selected) {
        // Goes through setItemSelected for each index, then refreshes once at the end.
        for(int i = 0; i< items.size(); i++) {
            setItemSelected(i, selected);
        }
        notifyDataSetChanged();
    }

    /**
     * onBindViewHolder rebuilds this from folder on every download check.
     */
    public String basePath;

    // true when the width is at least twice the height, used as the panorama flag
    public final boolean isAtLeastDouble(long width, long height) {
        // A zero in either dimension never flags; 4000 by 1800 flags (1800*2=3600), while 1920 by
        // 1080 doesn't (2160).
        if (width == 0 || height == 0) {
            return false;
        }
        if (width >= height * 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only grid managers need span setup; other managers are left as they are.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans the whole row so it sits below the grid: with 3 spans each
                    // item takes 1 and the footer takes 3. The span count is read on each lookup,
                    // so later changes are followed.
                    return getItemViewType(position) == VIEW_TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // List rows and no-thumbnail rows share the configurable item layout and holder, and bind
        // applies the difference. Any unknown type yields null.
        if (viewType == VIEW_TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_item_pb_recyclerview_grid, parent, false);
            return new GridViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM || viewType == VIEW_TYPE_ITEM_NO_THUMB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutRes, parent, false);
            return new ItemViewHolder(view);
        }
        else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_layout_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows a footer at position 0.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 5 items the count is 6 and position 5 is
        // the footer.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridViewHolder) {
            GridViewHolder viewHolder = (GridViewHolder) holder;
            MediaItem item = (MediaItem)items.get(position);
            // Type 1 hides the video flag; every other type shows it.
            viewHolder.videoTypeFlag.setVisibility(item.getType() == 1 ? View.GONE : View.VISIBLE);
            boolean isPano = isAtLeastDouble(item.getWidth(), item.getHeight());
            viewHolder.panoramaFlag.setVisibility(isPano ? View.VISIBLE : View.GONE);
            viewHolder.editImage.setVisibility(mode == ListMode.MODE_EDIT ? View.VISIBLE : View.GONE);

            // Browse mode hides the checkbox; edit mode shows the checked or unchecked icon from
            // the item's selected flag.
            if (viewHolder.editImage != null)
            {
                if (mode == ListMode.MODE_BROWSE)
                {
                    viewHolder.editImage.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.editImage.setVisibility(View.VISIBLE);
                    if (isItemSelected(position))
                    {
                        viewHolder.editImage.setImageResource(checkedImageRes);
                    }
                    else
                    {
                        viewHolder.editImage.setImageResource(uncheckedImageRes);
                    }
                }
            }

            ViewGroup.LayoutParams layoutParams = viewHolder.thumbnail.getLayoutParams();
            // Square cells share the screen width minus 3 px evenly: 1080 px over 3 spans gives
            // 1077/3 = 359 px.
            layoutParams.width = (itemWidth - (3)) / spanCount;
            layoutParams.height = (itemWidth - (3)) / spanCount;
            viewHolder.thumbnail.setLayoutParams(layoutParams);

            // Grid cells load by the item's name with no placeholder.
            ThumbnailLoader.loadImage(item.getName(),  viewHolder.thumbnail);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            if (viewHolder.editImage != null)
            {
                if (mode == ListMode.MODE_BROWSE)
                {
                    viewHolder.editImage.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.editImage.setVisibility(View.VISIBLE);
                    if (isItemSelected(position))
                    {
                        viewHolder.editImage.setImageResource(checkedImageRes);
                    }
                    else
                    {
                        viewHolder.editImage.setImageResource(uncheckedImageRes);
                    }
                }
            }

            MediaItem item = (MediaItem)items.get(position);

            if (viewHolder.fileSizeText != null) {
                // The size label receives the formatted dateTaken value.
                viewHolder.fileSizeText.setText(TimeFormatter.format(item.getDateTaken()));
            }

            int defaultImage = R.drawable.meida_camera_roll_btn_photo_loading;
            // Type 2 gets the video placeholder; other types get the photo placeholder and hide
            // the duration and video flag.
            if (item.getType() == 2) {
                defaultImage = R.drawable.meida_camera_roll_btn_video_loading;
            } else {
                if (viewHolder.durationText != null){
                    viewHolder.durationText.setVisibility(View.GONE);
                }
                if (viewHolder.videoTypeFlag != null){
                    viewHolder.videoTypeFlag.setVisibility(View.GONE);
                }
            }

            if (viewHolder.downloadedText != null && viewHolder.downloadImage != null) {
                if (enableDownload) {
                    // A row counts as downloaded when a file named from the formatted
                    // lastAccessTime plus .mp4 exists under basePath; the downloaded label then
                    // replaces the download button.
                    String saveFileName = TimestampFormatter.formatFileName(item.getLastAccessTime()) + ".mp4";
                    basePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/DemoMedia/" + folder +  "/";
                    File file = new File(basePath, saveFileName);
                    boolean download = file.exists();
                    if (download) {
                        viewHolder.downloadedText.setVisibility(View.VISIBLE);
                        viewHolder.downloadImage.setVisibility(View.GONE);
                    } else {
                        viewHolder.downloadedText.setVisibility(View.GONE);
                        viewHolder.downloadImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With downloads switched off, both the label and the button are hidden.
                    viewHolder.downloadedText.setVisibility(View.GONE);
                    viewHolder.downloadImage.setVisibility(View.GONE);
                }
            }

            // The name label shows thumbnailPath and is left untouched when that is null.
            if (viewHolder.fileNameText != null && null != item.getThumbnailPath()) {
                viewHolder.fileNameText.setText(item.getThumbnailPath());
            }


            // The highlight applies only in browse mode with checking enabled, and only when both
            // the position and the lastAccessTime match the highlighted item.
            if (mode == ListMode.MODE_BROWSE && enableChecked && highlightedItem != null && (highlightedId == (long) position && highlightedItem.getLastAccessTime() == item.getLastAccessTime())) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.meida_shape_bg_white_red_circle);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.meida_selector_white2lightred);
            }

            if (viewHolder.thumbnail != null) {
                // No-thumbnail rows hide the whole thumbnail frame and skip loading.
                if (viewType == VIEW_TYPE_ITEM_NO_THUMB) {
                    viewHolder.thumbnailLayout.setVisibility(View.GONE);
                } else {
                    String fileName = item.getName();
                    viewHolder.thumbnailLayout.setVisibility(View.VISIBLE);

                    // Without a name, the placeholder's resource id is wrapped as a drawable URI
                    // for the image loader, so the placeholder itself is loaded.
                    if (fileName == null || fileName.isEmpty()) {
                        fileName = defaultImage + "";
                        fileName = ImageDownloader.Scheme.DRAWABLE.wrap(fileName);
                    }
                    viewHolder.thumbnail.setTag(fileName);
                    ThumbnailLoader.loadImage(fileName, viewHolder.thumbnail, defaultImage);
                }
            }

            if (viewHolder.fileTypeImage != null) {
                // Made visible first so that a recycled row hidden for a negative state can show
                // again: a negative state hides it, 0 and 1 pick the two trigger icons, and
                // anything else picks the video icon.
                viewHolder.fileTypeImage.setVisibility(View.VISIBLE);
                if (item.getDownloadState() < 0) {
                    viewHolder.fileTypeImage.setVisibility(View.GONE);
                } else if (item.getDownloadState() == 0) {
                    viewHolder.fileTypeImage.setImageResource(pirImageRes);
                } else if (item.getDownloadState() == 1) {
                    viewHolder.fileTypeImage.setImageResource(ringImageRes);
                } else {
                    viewHolder.fileTypeImage.setImageResource(R.drawable.meida_camera_roll_btn_video_1);
                }
            }

            if (viewHolder.timeText != null) {
                viewHolder.timeText.setText(TimestampFormatter.formatTime(item.getLastAccessTime()));
            }

            if (viewHolder.durationText != null) {
                // milliseconds shown as mm:ss
                if (item.getOrientation() > 0) {
                    // 125000 gives 125 s, shown as 02:05; values that are not positive leave the
                    // text as it was.
                    String duration = String.format("%02d:%02d", (item.getOrientation()/1000)/60, (item.getOrientation()/1000)%60);
                    viewHolder.durationText.setText(duration);
                }
            }

            if (viewHolder.downloadImage != null) {
                // The bound position is carried in the button's tag and read back in the click
                // handler.
                viewHolder.downloadImage.setTag(Integer.valueOf(position));
                viewHolder.downloadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag();

                    }
                });
            }
        }
        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // INVISIBLE in state 2 keeps the footer's height, unlike GONE in state 3.
            switch (footerState) {
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.loadingText.setVisibility(View.INVISIBLE);
                    viewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.loadingText.setVisibility(View.GONE);
                    viewHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
