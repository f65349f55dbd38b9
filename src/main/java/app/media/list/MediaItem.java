/*
 * Mutable record for one entry of the media list, which the adapter reads by position. The
 * constructor only delegates to initialize. initialize is final and can be called again to
 * overwrite every field in place except downloadState, selected and hidden.
 */
package app.media.list;

public class MediaItem {
    public int id;
    public int type;
    public String filePath;
    public String thumbnailPath;
    public long dateTaken;
    public long lastAccessTime = 0L;
    public int width;
    public int height;
    public double progress;
    public int rotation;
    /**
     * The adapter formats this value as an mm:ss duration when it is positive.
     */
    public int orientation;

    /**
     * Stays -1 unless set directly; the adapter hides the type icon for negative values and picks
     * an icon for 0, 1 or anything else.
     */
    public int downloadState = -1;

    /**
     * The adapter's select-all, clear and edit-mode checkboxes all read and write this flag.
     */
    public boolean selected = false;
    public String name;
    public boolean hidden = false;

    public MediaItem(int id, int type, String filePath, String thumbnailPath, long dateTaken, long accessTime, double progress, int width, int height, int rotation, int orientation, String name) {
        initialize(id, type, filePath, thumbnailPath, dateTaken, accessTime, progress, width, height, rotation, orientation, name);
    }

    public int getOrientation() {
        return orientation;
    }

    public int getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
    public String getName(){
        return this.name;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public final void initialize(int id, int type, String filePath, String thumbnailPath, long dateTaken, long accessTime, double progress, int width, int height, int rotation, int orientation, String name) {
        this.type = type;
        this.filePath = filePath;
        this.thumbnailPath = thumbnailPath;
        this.dateTaken = dateTaken;
        this.lastAccessTime = accessTime;
        this.progress = progress;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.orientation = orientation;
        this.id = id;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean select) {
        this.selected = select;
    }
}
