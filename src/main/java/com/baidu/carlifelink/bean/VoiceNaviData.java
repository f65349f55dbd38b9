/*
 * Carries one voice navigation request: the strings type, action and actionContent, an int index,
 * an optional list of passing-point POIs and an optional single POI. writeToParcel writes the
 * fields in declaration order and the Parcel constructor, reached through CREATOR, reads them back
 * in that order; the two nested objects go through writeParcelable, so either one can be null
 * without affecting the other.
 */
package com.baidu.carlifelink.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceNaviData implements Parcelable {
    private String type;

    private String action;

    private String actionContent;

    private int index;
    private PoiDataBean passingPointPoiList;
    private PoiDataBeanInfo poiDataBeanInfo;

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }

    public int getIndex() {
        return index;
    }

    public PoiDataBean getPassingPointPoiList() {
        return passingPointPoiList;
    }

    public PoiDataBeanInfo getPoiDataBeanInfo() {
        return poiDataBeanInfo;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPassingPointPoiList(PoiDataBean passingPointPoiList) {
        this.passingPointPoiList = passingPointPoiList;
    }

    public void setPoiDataBeanInfo(PoiDataBeanInfo poiDataBeanInfo) {
        this.poiDataBeanInfo = poiDataBeanInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VoiceNaviData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.action);
        dest.writeString(this.actionContent);
        // index is a primitive that stays 0 when never set, so a receiver cannot tell an unset
        // index from a real 0.
        dest.writeInt(this.index);
        dest.writeParcelable(this.passingPointPoiList, flags);
        dest.writeParcelable(this.poiDataBeanInfo, flags);
    }

    public VoiceNaviData(Parcel in) {
        this.type = in.readString();
        this.action = in.readString();
        this.actionContent = in.readString();
        this.index = in.readInt();
        // Each nested read passes the class loader of its own type because readParcelable
        // instantiates the class named in the stream; the passing-point list is read before the
        // single POI to mirror the write order.
        this.passingPointPoiList = in.readParcelable(PoiDataBean.class.getClassLoader());
        this.poiDataBeanInfo = in.readParcelable(PoiDataBeanInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VoiceNaviData> CREATOR = new Parcelable.Creator<VoiceNaviData>() {
        @Override
        public VoiceNaviData createFromParcel(Parcel source) {
            return new VoiceNaviData(source);
        }

        @Override
        public VoiceNaviData[] newArray(int size) {
            return new VoiceNaviData[size];
        }
    };
}
