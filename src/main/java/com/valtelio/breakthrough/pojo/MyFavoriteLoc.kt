/*
 * Mutable favorite-location record whose fields all default to null, made Parcelable so it can
 * travel between Android components. writeToParcel and the Parcel constructor must use the same
 * field order: lat, lon, address, id, name, type.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class MyFavoriteLoc(
    var lat:Double?=null,
    var lon:Double?=null,
    var address: String? = null,
    var id:Int?=null,
    var name: String? = null,
    var type:Int?=null
) :Parcelable{
    // Each nullable number is preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * Zero means no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number becomes a 0/1 flag plus its value, e.g. lat 1.5 and lon null write 1,
     * 1.5, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets Kotlin smart-cast it to non-null.
        val lat = this.lat
        if (lat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        }
        val lon = this.lon
        if (lon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lon)
        }
        // Strings need no flag because writeString accepts null.
        parcel.writeString(address)
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        val type = this.type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
    }

    /**
     * Android looks up the field named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MyFavoriteLoc> {
        override fun createFromParcel(parcel: Parcel): MyFavoriteLoc {
            return MyFavoriteLoc(parcel)
        }

        override fun newArray(size: Int): Array<MyFavoriteLoc?> {
            return arrayOfNulls(size)
        }
    }


}
