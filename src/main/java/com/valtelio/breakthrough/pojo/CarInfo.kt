/*
 * Holds one car's brand, series, license and type, made Parcelable for passing between Android
 * components; writeToParcel and CREATOR must use one shared field order.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * Brand, series, license and type are mutable so callers can edit them in place, while id and logo
 * URL stay fixed.
 */
data class CarInfo(
        var carBrandId: Int,
        val carBrandLogoUrl: String?,
        var carBrandName: String? = "",
        var carSeriesId: Int,
        var carSeriesName: String? = "",
        val id: Int,
        var license: String? = "",
        var type: Int = -1
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(carBrandId)
        parcel.writeString(carBrandLogoUrl)
        parcel.writeString(carBrandName)
        parcel.writeInt(carSeriesId)
        parcel.writeString(carSeriesName)
        parcel.writeInt(id)
        parcel.writeString(license)
        parcel.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<CarInfo> {
        override fun createFromParcel(parcel: Parcel): CarInfo {
            // Reads eight values in constructor order, mirroring writeToParcel; the empty-string
            // defaults do not apply here, so a null string that was written comes back as null.
            return CarInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CarInfo?> {
            return arrayOfNulls(size)
        }
    }


}
