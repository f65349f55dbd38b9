/*
 * Holds a shop listing whose nullable fields can pass through an Android Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order and the same null-flag scheme.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class ShopItem(
    val id: Int? = null,
    val title: String? = null,
    val desc: String? = null,
    val taobaoUrl: String? = null,
    val imageUrl: String? = null,
    val imageWidth: Int? = null,
    val imageHight: Int? = null,
    val price: Float? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each nullable number is written as a flag int: 0 for null, or 1 followed by the value.
     * Strings are written directly because writeString accepts null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(title)
        out.writeString(desc)
        out.writeString(taobaoUrl)
        out.writeString(imageUrl)
        if (imageWidth == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(imageWidth)
        }
        if (imageHight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(imageHight)
        }
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopItem> = Creator()
    }

    class Creator : Parcelable.Creator<ShopItem> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. For example, id 7
         * arrives as 1 then 7 and gives 7, while a leading 0 gives null and no value is read.
         */
        override fun createFromParcel(parcel: Parcel) = ShopItem(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readFloat()
        )

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<ShopItem>(size)
    }
}
