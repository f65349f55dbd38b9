/*
 * Holds an address as two nullable strings, text and cityName, and moves them across an Android
 * Parcel: writeToParcel writes text then cityName, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.baidu.carlifelink.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiDataAddressInfo implements Parcelable {
    private String text;
    private String cityName;


    public String getCityName() {
        return cityName;
    }

    public String getText() {
        return text;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PoiDataAddressInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor; swapping one side
        // alone would silently put the city into text and the text into cityName.
        dest.writeString(this.text);
        dest.writeString(this.cityName);
    }

    public PoiDataAddressInfo(Parcel in) {
        this.text = in.readString();
        this.cityName = in.readString();
    }

    public static final Parcelable.Creator<PoiDataAddressInfo> CREATOR = new Parcelable.Creator<PoiDataAddressInfo>() {
        @Override
        public PoiDataAddressInfo createFromParcel(Parcel source) {
            return new PoiDataAddressInfo(source);
        }

        @Override
        public PoiDataAddressInfo[] newArray(int size) {
            return new PoiDataAddressInfo[size];
        }
    };
}
