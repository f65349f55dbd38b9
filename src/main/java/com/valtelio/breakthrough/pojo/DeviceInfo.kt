/*
 * Describes one device and makes it Parcelable by hand, writing and reading its six fields in one
 * fixed order.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(
    val id:Int,
    val serialNumber:String,
    val simNumber:String,
    val type:String,
    val isRealNameReg:Boolean,
    val hardwareVersionType:Int
):Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(serialNumber)
        dest.writeString(simNumber)
        dest.writeString(type)
        // The Boolean is written as an Int, 1 for true and 0 for false; the reader turns any
        // nonzero value back into true.
        dest.writeInt(if(isRealNameReg) 1 else 0)
        dest.writeInt(hardwareVersionType)
    }
    companion object{
        @JvmField
        val CREATOR = object:Parcelable.Creator<DeviceInfo>{
            override fun createFromParcel(source: Parcel): DeviceInfo {
                // Arguments are read in the same order writeToParcel writes them, so changing
                // either side alone puts values in the wrong fields.
                return DeviceInfo(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt())
            }
            override fun newArray(size: Int): Array<DeviceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
