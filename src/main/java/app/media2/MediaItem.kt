package app.media2

/**
 * Media item (photo/video) with metadata, download state, thumbnail and local file info.
 */
data class MediaItem(
    /** Remote path of the file */
    val remotePath: String = "",
    /** Category name */
    val category: String = "",
    /** Display file name */
    var displayName: String = "",
    /** Time string for display */
    var timeText: String = "",
    /** Human-readable size */
    var sizeText: String = "",
    /** File size in bytes */
    var sizeBytes: Long = 0L,
    /** Thumbnail path */
    var thumbPath: String = "",
    /** Media URL */
    var mediaUrl: String = "",
    /** Timestamp used for sorting */
    var sortTime: Long = 0L,
    /** true = video, false = photo */
    var isVideo: Boolean = true,
    /** Selection state */
    var isSelected: Boolean = false,
    /** Currently downloading */
    var isDownloading: Boolean = false,
    /** Download progress */
    var downloadProgress: Int = 0,
    /** Already downloaded to local storage */
    var isDownloaded: Boolean = false,
    /** Local file path */
    var localPath: String = "",
    /** Local content URI string */
    var localUri: String = "",
    /** Camera label */
    var cameraLabel: String = "",
) : Comparable<app.media2.MediaItem> {
    /** Newer items (higher sortTime) come first. */
    override fun compareTo(other: app.media2.MediaItem): Int {
        // Reversed operands sort by descending sortTime: 200 vs 100 gives a negative result, so
        // the 200 item comes first. Equal sortTime returns 0 even when other fields differ, so a
        // sorted set keeps only one of them.
        return other.sortTime.compareTo(this.sortTime)
    }

    /**
     * Replaces the generated data-class text and lists every constructor field by hand, so a new
     * field must be added here too.
     */
    override fun toString(): String {
        return "M1sMediaItem(remotePath=$remotePath, category=$category, displayName=$displayName, " +
            "timeText=$timeText, sizeText=$sizeText, sizeBytes=$sizeBytes, thumbPath=$thumbPath, " +
            "mediaUrl=$mediaUrl, sortTime=$sortTime, isVideo=$isVideo, selected=$isSelected, " +
            "downloading=$isDownloading, downloadProgress=$downloadProgress, downloaded=$isDownloaded, " +
            "localPath=$localPath, localUri=$localUri, cameraLabel=$cameraLabel)"
    }
}
