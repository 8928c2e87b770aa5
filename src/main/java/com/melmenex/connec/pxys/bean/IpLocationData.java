/*
 * Holds one address look-up as five strings and carries it between Android components as a
 * Parcelable.
 */
package com.melmenex.connec.pxys.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ipinfo.io look-up shown by the security report; loc is "latitude,longitude".
 */
public class IpLocationData implements Parcelable {
    private String ip;
    private String city;
    private String region;
    private String country;
    private String loc;

    /**
     * Reads in the order writeToParcel writes: ip, city, region, country, loc. Changing one order
     * without the other would put values into the wrong fields.
     */
    protected IpLocationData(Parcel in) {
        ip = in.readString();
        city = in.readString();
        region = in.readString();
        country = in.readString();
        loc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(ip);
        parcel.writeString(city);
        parcel.writeString(region);
        parcel.writeString(country);
        parcel.writeString(loc);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<IpLocationData> CREATOR = new Creator<IpLocationData>() {
        @Override
        public IpLocationData createFromParcel(Parcel in) {
            return new IpLocationData(in);
        }

        @Override
        public IpLocationData[] newArray(int size) {
            return new IpLocationData[size];
        }
    };

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getLoc() {
        return loc;
    }
}
