/*
 * Describes one point of interest (id, selection flag, names, tag, address, coordinates with the
 * name of their coordinate system, URL, distance) and may hold child entries of the same type,
 * forming a tree. writeToParcel and the Parcel constructor handle each field in one fixed order,
 * nesting address and distance as Parcelables and the children as a typed list read back through
 * this class's own CREATOR, so a whole subtree travels in one Parcel.
 */
package com.baidu.carlifelink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoiDataBeanInfo implements Parcelable {

    private String uid;
    private boolean selected;
    private String name;
    private String showName;
    private String tag;
    private PoiDataAddressInfo address;
    private String geoCoordinateSystem;
    private double longitude;
    private double latitude;
    private String url;
    private PoiDataDistanceInfo distance;
    private List<PoiDataBeanInfo> children;

    public PoiDataAddressInfo getAddress() {
        return address;
    }

    public List<PoiDataBeanInfo> getChildren() {
        return children;
    }

    public PoiDataDistanceInfo getDistance() {
        return distance;
    }

    public String getGeoCoordinateSystem() {
        return geoCoordinateSystem;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTag() {
        return tag;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(PoiDataAddressInfo address) {
        this.address = address;
    }

    public void setChildren(List<PoiDataBeanInfo> children) {
        this.children = children;
    }

    public void setDistance(PoiDataDistanceInfo distance) {
        this.distance = distance;
    }

    public void setGeoCoordinateSystem(String geoCoordinateSystem) {
        this.geoCoordinateSystem = geoCoordinateSystem;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PoiDataBeanInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        // The flag is stored as a single byte, 1 for true and 0 for false; the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.showName);
        dest.writeString(this.tag);
        // writeParcelable records the class name before the address data, which is why the
        // constructor passes a class loader that can find PoiDataAddressInfo; a null address is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.geoCoordinateSystem);
        // Longitude goes before latitude, and the constructor reads them in the same order; since
        // two doubles cannot be told apart in the stream, swapping only one side would swap the
        // coordinates without any error.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.url);
        dest.writeParcelable(this.distance, flags);
        // Each child is written through its own writeToParcel, so nested children are serialized
        // recursively; a null list comes back as null and an empty list as an empty list.
        dest.writeTypedList(this.children);
    }

    public PoiDataBeanInfo(Parcel in) {
        this.uid = in.readString();
        this.selected = in.readByte() != 0;
        this.name = in.readString();
        this.showName = in.readString();
        this.tag = in.readString();
        this.address = in.readParcelable(PoiDataAddressInfo.class.getClassLoader());
        this.geoCoordinateSystem = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.url = in.readString();
        this.distance = in.readParcelable(PoiDataDistanceInfo.class.getClassLoader());
        // Reading the children through this class's own CREATOR recurses into this constructor
        // once per child, so the depth of the tree sets the depth of the call stack.
        this.children = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<PoiDataBeanInfo> CREATOR = new Parcelable.Creator<PoiDataBeanInfo>() {
        @Override
        public PoiDataBeanInfo createFromParcel(Parcel source) {
            return new PoiDataBeanInfo(source);
        }

        @Override
        public PoiDataBeanInfo[] newArray(int size) {
            return new PoiDataBeanInfo[size];
        }
    };
}
