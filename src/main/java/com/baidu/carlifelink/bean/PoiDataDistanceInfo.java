/*
 * The one field is written by writeToParcel and read back by the Parcel constructor, which CREATOR
 * calls.
 */
package com.baidu.carlifelink.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable distance of a POI as display text; null survives the Parcel round trip.
 */
public class PoiDataDistanceInfo implements Parcelable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PoiDataDistanceInfo() {
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both carry null. Any new field must be read in the same order
        // it is written.
        dest.writeString(this.text);
    }

    public PoiDataDistanceInfo(Parcel in) {
        this.text = in.readString();
    }

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR.
     */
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
