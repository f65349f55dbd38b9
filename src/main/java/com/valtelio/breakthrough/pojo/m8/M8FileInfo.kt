/*
 * Holds one file-listing entry (links, size, type, creation time) along with per-item selection
 * and download state, sorts newest-first and can be passed between Android components as a
 * Parcelable. writeToParcel and createFromParcel handle the same thirteen fields in constructor
 * order, so the two must change together.
 */
package com.valtelio.breakthrough.pojo.m8

import android.os.Parcel
import android.os.Parcelable

data class M8FileInfo(
    var cameraType: String = "",
    var createTime: Long = 0,
    var deleteLink: String = "",
    var downLoadLink: String = "",
    var fileSize: Long = 0,
    var fileType: String = "",
    var name: String = "",
    var thumbnailLink: String = "",
    var isChecked: Boolean = false,
    var isDirectory: Boolean = false,
    var downloading: Boolean = false,
    var downloadProgress: Int = -1,
    var isExist: Boolean = false
): Comparable<M8FileInfo>, Parcelable {

    // Newer files sort first
    override fun compareTo(other: M8FileInfo): Int {
        // Arguments are swapped, so createTime 200 against 100 gives 100.compareTo(200) = -1 and
        // the 200 entry comes first; equal times return 0.
        return other.createTime.compareTo(this.createTime)
    }

    companion object CREATOR : Parcelable.Creator<M8FileInfo> {
        override fun createFromParcel(parcel: Parcel): M8FileInfo {
            // Reads fields in exactly the order writeToParcel writes them; each !! throws if a
            // string comes back null.
            return M8FileInfo(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<M8FileInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cameraType)
        parcel.writeLong(createTime)
        parcel.writeString(deleteLink)
        parcel.writeString(downLoadLink)
        parcel.writeLong(fileSize)
        parcel.writeString(fileType)
        parcel.writeString(name)
        parcel.writeString(thumbnailLink)
        // Booleans travel as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (isDirectory) 1 else 0)
        parcel.writeInt(if (downloading) 1 else 0)
        // Written raw, so the default -1 survives the round trip.
        parcel.writeInt(downloadProgress)
        parcel.writeInt(if (isExist) 1 else 0)
    }
}
