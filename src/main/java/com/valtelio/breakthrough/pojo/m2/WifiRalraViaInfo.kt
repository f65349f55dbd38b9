/*
 * Holds one video file record, local or remote, with its paths, size, time string, type, download
 * state and thumbnail name bytes. Sorting uses the time string in descending order. Equality and
 * hashing ignore every field except thumbNameBytes, so two records with different paths but the
 * same bytes are equal. writeToParcel and the nested Creator must handle the fields in the same
 * order, and CREATOR exposes that Creator to Android's Parcelable machinery.
 */
package com.valtelio.breakthrough.pojo.m2

import android.os.Parcel
import android.os.Parcelable

/**
 * 录像信息
 */
data class WifiRalraViaInfo(
    var name: String = "",                      // 文件名
    var path: String = "",                      // 文件路径
    var dirPath: String = "",                   // 文件所在目录
    var thumbPath: String = "",                 // 封面路径
    var originalPath: String = "",              // 原始视频文件路径
    var size: Long = 0L,                        // 文件大小
    var isRemote: Boolean = false,              // 是否是远端视频文件
    var time: String = "",                      // 视频时间
    var type: Int = 0,                          // 视频类型
    var format: String = "",                    // 视频格式
    var duration: Int = 0,
    var offset: Int = 0,
    var channel: Int = 0,
    var mediaId: Long = 0L,
    var selected: Boolean = false,              // 是否选中
    var downloading: Boolean = false,           // 是否下载中
    var isDirectory: Boolean = false,           // 是否是文件夹
    var downloadProgress: Int = 0,              // 下载进度
    var isExist: Boolean = false,               // 是否已存在
    var thumbNameBytes: ByteArray? = null,      // 缩略图名称字节，仅按此判断相等
) : Parcelable, Comparable<WifiRalraViaInfo> {

    // 按时间降序排列
    override fun compareTo(other: WifiRalraViaInfo): Int {
        // Time strings compare lexicographically, reversed so later strings sort
        // first. Equal times return 0.
        return other.time.compareTo(time)
    }

    /**
     * Two null thumbNameBytes count as equal, so all records without thumbnail bytes equal each
     * other. One null side and one non-null side are unequal, and two arrays match only when their
     * contents match byte for byte.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WifiRalraViaInfo
        if (thumbNameBytes != null) {
            if (other.thumbNameBytes == null) {
                return false
            }
            if (!thumbNameBytes.contentEquals(other.thumbNameBytes)) {
                return false
            }
        } else if (other.thumbNameBytes != null) {
            return false
        }
        return true
    }

    /**
     * contentHashCode yields 0 for null, which matches equals grouping all null-byte records
     * together. Because thumbNameBytes is a var, reassigning it after the record is placed in a
     * hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        return thumbNameBytes.contentHashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as the ints 1 or 0. The order here must match createFromParcel field for
     * field, or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeString(dirPath)
        parcel.writeString(thumbPath)
        parcel.writeString(originalPath)
        parcel.writeLong(size)
        parcel.writeInt(if (isRemote) 1 else 0)
        parcel.writeString(time)
        parcel.writeInt(type)
        parcel.writeString(format)
        parcel.writeInt(duration)
        parcel.writeInt(offset)
        parcel.writeInt(channel)
        parcel.writeLong(mediaId)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (downloading) 1 else 0)
        parcel.writeInt(if (isDirectory) 1 else 0)
        parcel.writeInt(downloadProgress)
        parcel.writeInt(if (isExist) 1 else 0)
        // writeByteArray accepts null, and createByteArray reads that back as null.
        parcel.writeByteArray(thumbNameBytes)
    }

    class Creator : Parcelable.Creator<WifiRalraViaInfo> {
        /**
         * Arguments are positional in constructor order, which equals the write order. Any nonzero
         * int becomes true, and the !! throws if a string reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): WifiRalraViaInfo {
            return WifiRalraViaInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.createByteArray()
            )
        }

        override fun newArray(size: Int): Array<WifiRalraViaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiRalraViaInfo> = Creator()
    }

}
