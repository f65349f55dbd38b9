package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import app.media.list.MediaItem

/**
 * UI 层文件项，包装 [MediaItem] 并附带选中、下载状态与下载进度。
 */
data class M15UiFileItem(
    val fileItemInfo: MediaItem,
    var isSelected: Boolean = false,
    var downloading: Boolean = false,
    var downloaded: Boolean = false,
    var downloadProgress: Int = 0,
)
