/*
 * Carries one ad revenue record as a Parcelable so it can ride in an Intent to a service. It holds
 * four strings, an int, a long and a further string. StartOpenAdManager passes the server IP, ad
 * unit ID, currency code, precision type, value in micros and the labels admob and open.
 */
package com.melmenex.connec.pxys.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPaidData implements Parcelable {
    private String adip;
    private String adid;
    private String adcCode;
    private int adptype;
    private long values;
    private String adcode;
    private String format;


    /**
     * Parameter order follows the field order, which is also the parcel order. The values field is
     * in micros, so 1,500,000 with currency code USD means 1.5 US dollars.
     */
    public AdPaidData(String adip, String adid, String adcCode, int adptype, long values, String adcode, String format) {
        this.adip = adip;
        this.adid = adid;
        this.adcCode = adcCode;
        this.adptype = adptype;
        this.values = values;
        this.adcode = adcode;
        this.format = format;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, an int, a long,
     * two strings. Adding or moving a field in only one of the two methods shifts every later
     * read, for example reading a long where a string was written.
     */
    protected AdPaidData(Parcel in) {
        adip = in.readString();
        adid = in.readString();
        adcCode = in.readString();
        adptype = in.readInt();
        values = in.readLong();
        adcode = in.readString();
        format = in.readString();
    }

    /**
     * Parcelable requires this factory so the receiving side can rebuild the record from the
     * Intent extra.
     */
    public static final Creator<AdPaidData> CREATOR = new Creator<AdPaidData>() {
        @Override
        public AdPaidData createFromParcel(Parcel in) {
            return new AdPaidData(in);
        }

        @Override
        public AdPaidData[] newArray(int size) {
            return new AdPaidData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adip);
        dest.writeString(adid);
        dest.writeString(adcCode);
        dest.writeInt(adptype);
        dest.writeLong(values);
        dest.writeString(adcode);
        dest.writeString(format);
    }

    public String getAdip() {
        return adip;
    }

    public void setAdip(String adip) {
        this.adip = adip;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdcCode() {
        return adcCode;
    }

    public void setAdcCode(String adcCode) {
        this.adcCode = adcCode;
    }

    public int getAdptype() {
        return adptype;
    }

    public void setAdptype(int adptype) {
        this.adptype = adptype;
    }

    public long getValues() {
        return values;
    }

    public void setValues(long values) {
        this.values = values;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
