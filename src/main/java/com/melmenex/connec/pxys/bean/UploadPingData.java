/*
 * Carries one ping result for upload: a nullable ping, the server IP, the server country and the
 * node alias, passed as a Parcelable.
 */
package com.melmenex.connec.pxys.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上送ping数据
 */
public class UploadPingData implements Parcelable {
    /**
     * Boxed so that a missing ping can be null; the parcel format below keeps null apart from 0.
     */
    private Integer ping;
    private String serverIp;
    private String serverCountry;
    private String nodeAlias;//节点名称

    /**
     * Accepts a null ping; the other three strings are stored as given.
     */
    public UploadPingData(Integer ping, String serverIp, String serverCountry, String nodeAlias) {
        this.ping = ping;
        this.serverIp = serverIp;
        this.serverCountry = serverCountry;
        this.nodeAlias = nodeAlias;
    }

    /**
     * A presence byte comes first: 0 means ping was null and no int follows, and any other value
     * means an int follows; then come the three strings in write order.
     */
    protected UploadPingData(Parcel in) {
        if (in.readByte() == 0) {
            ping = null;
        } else {
            ping = in.readInt();
        }
        serverIp = in.readString();
        serverCountry = in.readString();
        nodeAlias = in.readString();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For ping 45 this writes byte 1 then int 45; for null it writes only byte 0, which the
        // Parcel constructor reads back as null.
        if (ping == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(ping);
        }
        parcel.writeString(serverIp);
        parcel.writeString(serverCountry);
        parcel.writeString(nodeAlias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadPingData> CREATOR = new Creator<UploadPingData>() {
        @Override
        public UploadPingData createFromParcel(Parcel in) {
            return new UploadPingData(in);
        }

        @Override
        public UploadPingData[] newArray(int size) {
            return new UploadPingData[size];
        }
    };

    public Integer getPing() {
        return ping;
    }

    public void setPing(Integer ping) {
        this.ping = ping;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerCountry() {
        return serverCountry;
    }

    public void setServerCountry(String serverCountry) {
        this.serverCountry = serverCountry;
    }

    public String getNodeAlias() {
        return nodeAlias;
    }

    public void setNodeAlias(String nodeAlias) {
        this.nodeAlias = nodeAlias;
    }
}
