package com.baidu.carlifelink.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served): the distance of a POI in the
 * navigation data the CarLife service sends (a value and its unit, as text), parcelled like
 * PoiDataAddressInfo.
 */
public class PoiDataDistanceInfo implements Parcelable {
    private String value;
    private String unit;

    public PoiDataDistanceInfo() {
    }

    public PoiDataDistanceInfo(Parcel in) {
        this.value = in.readString();
        this.unit = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.unit);
    }

    public static final Parcelable.Creator<PoiDataDistanceInfo> CREATOR = new Parcelable.Creator<PoiDataDistanceInfo>() {
        @Override
        public PoiDataDistanceInfo createFromParcel(Parcel source) {
            return new PoiDataDistanceInfo(source);
        }

        @Override
        public PoiDataDistanceInfo[] newArray(int size) {
            return new PoiDataDistanceInfo[size];
        }
    };
}
