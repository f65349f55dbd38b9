/*
 * Wraps a list of POI entries so the whole list can cross a Parcel as one object; writeToParcel
 * writes it as a typed list and the Parcel constructor rebuilds it with PoiDataBeanInfo.CREATOR.
 */
package com.baidu.carlifelink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoiDataBean implements Parcelable {
    /**
     * poi list
     */
    private List<PoiDataBeanInfo> poiData;


    public List<PoiDataBeanInfo> getPoiData() {
        return poiData;
    }

    public void setPoiData(List<PoiDataBeanInfo> poiData) {
        this.poiData = poiData;
    }

    public PoiDataBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(poiData);
    }

    public PoiDataBean(Parcel in) {
        // createTypedArrayList yields null when a null list was written, so getPoiData can still
        // return null after unparcelling; callers should check before iterating.
        this.poiData = in.createTypedArrayList(PoiDataBeanInfo.CREATOR);
    }

    public static final Creator<PoiDataBean> CREATOR = new Creator<PoiDataBean>() {
        @Override
        public PoiDataBean createFromParcel(Parcel source) {
            return new PoiDataBean(source);
        }

        @Override
        public PoiDataBean[] newArray(int size) {
            return new PoiDataBean[size];
        }
    };
}
