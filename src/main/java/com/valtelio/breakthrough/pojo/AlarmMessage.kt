/*
 * Holds one alarm record: its id, date, attachments, position, speed and direction, and an
 * editable address. It copies itself to and from a Parcel. Nested attachments are written inline
 * by AlarmMediaInfo and read back through its CREATOR.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class AlarmMessage(
    val id: Long,
    val alarmDate: String?,
    val attachmentList: List<AlarmMediaInfo>?,
    val direction:Double?,
    val lat:Double?,
    val lon:Double?,
    val speed:Float?,
    var address:String? = "地址解析中..."
) : Parcelable {

    /**
     * Reads must mirror writeToParcel field by field. For the list, it reads a flag, then a count,
     * then that many inline items. Two attachments give 1, 2, then two AlarmMediaInfo records.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<AlarmMediaInfo>().apply {
            repeat(parcel.readInt()) {
                add(AlarmMediaInfo.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(alarmDate)
        // each nullable value is preceded by a presence flag (0 = null, 1 = value follows)
        if (attachmentList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachmentList.size)
            // Each item writes its fields directly, with no class name or header. That is why the
            // reader calls AlarmMediaInfo.CREATOR itself rather than a generic Parcelable read.
            attachmentList.forEach { it.writeToParcel(parcel, flags) }
        }
        if (direction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(direction)
        }
        if (lat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        }
        if (lon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lon)
        }
        if (speed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(speed)
        }
        // Written last and without a flag. On reading, the Parcel value is passed explicitly, so a
        // null address stays null instead of taking the default text.
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlarmMessage> {
        override fun createFromParcel(parcel: Parcel): AlarmMessage {
            return AlarmMessage(parcel)
        }

        override fun newArray(size: Int): Array<AlarmMessage?> {
            return arrayOfNulls(size)
        }
    }
}
