/*
 * Holds one alarm attachment's channel number, file URL and type, and copies it to and from an
 * Android Parcel. The constructor must read the fields in the same order that writeToParcel writes
 * them.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class AlarmMediaInfo(
    val channelNo: Int?,
    val mediaFileUrl: String?,
    val mediaType: String?
):Parcelable{
    /**
     * Reads the presence flag first and reads the channel only when the flag is nonzero. So a null
     * channel takes one int, and channel 3 takes two (1, then 3).
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0 ) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString())


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a nullable value is preceded by a presence flag (0 = null, 1 = value follows)
        if (channelNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(channelNo)
        }
        parcel.writeString(mediaFileUrl)
        parcel.writeString(mediaType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlarmMediaInfo> {
        override fun createFromParcel(parcel: Parcel): AlarmMediaInfo {
            return AlarmMediaInfo(parcel)
        }

        override fun newArray(size: Int): Array<AlarmMediaInfo?> {
            return arrayOfNulls(size)
        }
    }

}
