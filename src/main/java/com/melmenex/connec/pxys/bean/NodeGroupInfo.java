/*
 * Groups NodeDetail entries under one country code together with a minPing value, and orders
 * groups by that value so the group with the lowest minPing sorts first. It is Parcelable, and its
 * node list is carried through NodeDetail's own parcel format.
 */
package com.melmenex.connec.pxys.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NodeGroupInfo implements Comparable<NodeGroupInfo>, Parcelable {
    private String country;//国家编码
    /**
     * Stored as given and never recomputed from vpsDetailList, so callers keep the two in step.
     */
    private int minPing;//连通性
    private List<NodeData.VpsData.NodeDetail> vpsDetailList;//国家下的vps列表


    public NodeGroupInfo(String country, int minPing, List<NodeData.VpsData.NodeDetail> vpsDetailList, boolean isFreeIp) {
        this.country = country;
        this.minPing = minPing;
        this.vpsDetailList = vpsDetailList;
    }

    /**
     * Reads the country string, the minPing int, then the typed list of NodeDetail, matching
     * writeToParcel; a list written as null comes back as null.
     */
    protected NodeGroupInfo(Parcel in) {
        country = in.readString();
        minPing = in.readInt();
        vpsDetailList = in.createTypedArrayList(NodeData.VpsData.NodeDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(country);
        parcel.writeInt(minPing);
        // Each node is written by NodeDetail.writeToParcel, preceded by a count, or by -1 when the
        // list is null.
        parcel.writeTypedList(vpsDetailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NodeGroupInfo> CREATOR = new Creator<NodeGroupInfo>() {
        @Override
        public NodeGroupInfo createFromParcel(Parcel in) {
            return new NodeGroupInfo(in);
        }

        @Override
        public NodeGroupInfo[] newArray(int size) {
            return new NodeGroupInfo[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getMinPing() {
        return minPing;
    }

    public void setMinPing(int minPing) {
        this.minPing = minPing;
    }

    public List<NodeData.VpsData.NodeDetail> getVpsDetailList() {
        return vpsDetailList;
    }

    public void setVpsDetailList(List<NodeData.VpsData.NodeDetail> vpsDetailList) {
        this.vpsDetailList = vpsDetailList;
    }

    @Override
    public int compareTo(NodeGroupInfo nodeGroupInfo) {
        if (this.minPing > nodeGroupInfo.getMinPing()) {
            return 1;
        } else if (this.minPing == nodeGroupInfo.getMinPing()) {
            return 0;
        } else {
            return -1;
        }
    }

}
