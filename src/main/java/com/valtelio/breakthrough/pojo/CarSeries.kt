/*
 * Names a car series by name and id, Parcelable so it can be passed between Android components.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class CarSeries(
    val name: String,
    val id: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarSeries> {
        override fun createFromParcel(parcel: Parcel): CarSeries {
            return CarSeries(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CarSeries?> {
            return arrayOfNulls(size)
        }
    }
}
