package com.valtelio.breakthrough.pages.dvr.m11.protocol

data class File(
    val c: String,
    val d: Int,
    val e: String,
    val f: String,
    val h: Int,
    val p: Int,
    val s: Long,
    val t: String,
    val w: Int,
    val y: Int,
    var position: Int = 0,
    var image: String? = "",
    var isCover: Boolean = false,
    var isSelected: Boolean = false,
    var downloading: Boolean = false,
    var downloadProgress: Int = 0,
    var isDownload: Boolean = false,
    var isVideo: Boolean = true,
    var isGet: Boolean = false,
    var isRemove: Boolean = false,
    var localDisplayName: String = "",
    var localPath: String = "",
    ): Comparable<File> {
    // The path, start time and number of parts under the names the file screen reads them.
    val folder: String get() = f
    val timestamp: String get() = t
    val partCount: Int get() = p

    // 按 t 的数值降序排列
    override fun compareTo(other: File): Int {
        // toLong throws NumberFormatException for a non-numeric t; numeric order puts "20" before
        // "3", which string order would reverse.
        return other.t.toLong().compareTo(t.toLong())
    }
}
