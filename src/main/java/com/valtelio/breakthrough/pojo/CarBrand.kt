/*
 * Describes a car brand that can be passed between Android components as a Parcelable;
 * writeToParcel and createFromParcel must handle the four fields in the same order.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class CarBrand(
    val beginLetter: String?,
    val brandName: String?,
    val id: Int,
    val logoUrl: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beginLetter)
        parcel.writeString(brandName)
        parcel.writeInt(id)
        parcel.writeString(logoUrl)
    }

    companion object CREATOR : Parcelable.Creator<CarBrand> {
        override fun createFromParcel(parcel: Parcel): CarBrand{
            // Values are read back in constructor order, matching writeToParcel; reordering either
            // side would put values into the wrong fields.
            return CarBrand(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )

        }

        override fun newArray(size: Int): Array<CarBrand?> {
            return arrayOfNulls(size)
        }
    }
}
