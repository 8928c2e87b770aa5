/*
 * Carries connection data for upload: the device IP and a nested ServInfo describing the node
 * used, whose PortInfo list records per-port protocol, status, duration and count. The three
 * classes nest as parcels: UploadSeverData writes ServInfo with writeParcelable, and ServInfo
 * writes its PortInfo list with writeTypedList. Every boxed number is written as a presence byte,
 * followed by the value only when it is present. Each reader must therefore consume the bytes in
 * the same order its writer produces them.
 */
package com.melmenex.connec.pxys.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 上送链接数据
 */
public class UploadSeverData implements Parcelable {
    private String mobileIp;//本机ip

    private ServInfo servInfo;

    public UploadSeverData(String mobileIp, ServInfo servInfo) {
        this.mobileIp = mobileIp;
        this.servInfo = servInfo;
    }

    /**
     * readParcelable reads the class name that writeParcelable stored and loads that class with
     * ServInfo's class loader; a servInfo written as null comes back as null.
     */
    protected UploadSeverData(Parcel in) {
        mobileIp = in.readString();
        servInfo = in.readParcelable(ServInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mobileIp);
        // Passes the flags i down to ServInfo.writeToParcel; writeParcelable also records the
        // class name, which is why the read side needs a class loader.
        parcel.writeParcelable(servInfo, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadSeverData> CREATOR = new Creator<UploadSeverData>() {
        @Override
        public UploadSeverData createFromParcel(Parcel in) {
            return new UploadSeverData(in);
        }

        @Override
        public UploadSeverData[] newArray(int size) {
            return new UploadSeverData[size];
        }
    };

    public String getMobileIp() {
        return mobileIp;
    }

    public void setMobileIp(String mobileIp) {
        this.mobileIp = mobileIp;
    }

    public ServInfo getServInfo() {
        return servInfo;
    }

    public void setServInfo(ServInfo servInfo) {
        this.servInfo = servInfo;
    }

    /**
     * The node used for a connection: protocol, ping, node IP, country info, remote alias and a
     * list of per-port PortInfo records.
     */
    public static class ServInfo implements Parcelable {
        private Integer linkProt;//链接协议
        private Integer pingTime;//节点的ping
        private String proxIp;//节点ip
        private String couServers;//节点国家信息
        private String remoteAlias;//云端名称
        private List<PortInfo> portArrays;

        /**
         * Stores the portArrays reference as passed; the boxed values may be null.
         */
        public ServInfo(Integer linkProt, Integer pingTime, String proxIp, String couServers, String remoteAlias, List<PortInfo> portArrays) {
            this.linkProt = linkProt;
            this.pingTime = pingTime;
            this.proxIp = proxIp;
            this.couServers = couServers;
            this.remoteAlias = remoteAlias;
            this.portArrays = portArrays;
        }

        /**
         * Reads two nullable ints, each as a flag byte then an optional int, then three strings,
         * then the PortInfo list. For example, linkProt null and pingTime 120 arrive as byte 0,
         * byte 1, int 120.
         */
        protected ServInfo(Parcel in) {
            if (in.readByte() == 0) {
                linkProt = null;
            } else {
                linkProt = in.readInt();
            }
            if (in.readByte() == 0) {
                pingTime = null;
            } else {
                pingTime = in.readInt();
            }
            proxIp = in.readString();
            couServers = in.readString();
            remoteAlias = in.readString();
            portArrays = in.createTypedArrayList(PortInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (linkProt == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(linkProt);
            }
            if (pingTime == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(pingTime);
            }
            parcel.writeString(proxIp);
            parcel.writeString(couServers);
            parcel.writeString(remoteAlias);
            // A null list is written as count -1 and read back as null; an empty list is written
            // as count 0 and read back empty.
            parcel.writeTypedList(portArrays);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServInfo> CREATOR = new Creator<ServInfo>() {
            @Override
            public ServInfo createFromParcel(Parcel in) {
                return new ServInfo(in);
            }

            @Override
            public ServInfo[] newArray(int size) {
                return new ServInfo[size];
            }
        };

        public Integer getLinkProt() {
            return linkProt;
        }

        public void setLinkProt(Integer linkProt) {
            this.linkProt = linkProt;
        }

        public Integer getPingTime() {
            return pingTime;
        }

        public void setPingTime(Integer pingTime) {
            this.pingTime = pingTime;
        }

        public String getProxIp() {
            return proxIp;
        }

        public void setProxIp(String proxIp) {
            this.proxIp = proxIp;
        }

        public String getCouServers() {
            return couServers;
        }

        public void setCouServers(String couServers) {
            this.couServers = couServers;
        }

        public String getRemoteAlias() {
            return remoteAlias;
        }

        public void setRemoteAlias(String remoteAlias) {
            this.remoteAlias = remoteAlias;
        }

        public List<PortInfo> getPortArrays() {
            return portArrays;
        }

        public void setPortArrays(List<PortInfo> portArrays) {
            this.portArrays = portArrays;
        }

        /**
         * Per-port statistics; all four fields are boxed, so any of them may be absent.
         */
        public static class PortInfo implements Parcelable {
            private Integer knot;//端口协议
            private Integer linkCode;//连接状态
            private Long connTimes;//链接时长
            private Integer connCoo;//链接次数

            /**
             * Leaves all four fields null; written to a parcel, such an object becomes four 0
             * bytes and nothing else.
             */
            public PortInfo() {
            }

            public PortInfo(Integer knot, Integer linkCode, Long connTimes, Integer connCoo) {
                this.knot = knot;
                this.linkCode = linkCode;
                this.connTimes = connTimes;
                this.connCoo = connCoo;
            }

            /**
             * Reads four flag-then-value pairs in field order. connTimes is the only long, so its
             * slot uses readLong (8 bytes) where the others use readInt. For knot 1, linkCode
             * null, connTimes 3000 and connCoo 2, the stream is byte 1, int 1, byte 0, byte 1,
             * long 3000, byte 1, int 2.
             */
            protected PortInfo(Parcel in) {
                if (in.readByte() == 0) {
                    knot = null;
                } else {
                    knot = in.readInt();
                }
                if (in.readByte() == 0) {
                    linkCode = null;
                } else {
                    linkCode = in.readInt();
                }
                if (in.readByte() == 0) {
                    connTimes = null;
                } else {
                    connTimes = in.readLong();
                }
                if (in.readByte() == 0) {
                    connCoo = null;
                } else {
                    connCoo = in.readInt();
                }
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                if (knot == null) {
                    parcel.writeByte((byte) 0);
                } else {
                    parcel.writeByte((byte) 1);
                    parcel.writeInt(knot);
                }
                if (linkCode == null) {
                    parcel.writeByte((byte) 0);
                } else {
                    parcel.writeByte((byte) 1);
                    parcel.writeInt(linkCode);
                }
                // This must stay writeLong to match the readLong for connTimes; writing an int
                // here would misalign connCoo on read.
                if (connTimes == null) {
                    parcel.writeByte((byte) 0);
                } else {
                    parcel.writeByte((byte) 1);
                    parcel.writeLong(connTimes);
                }
                if (connCoo == null) {
                    parcel.writeByte((byte) 0);
                } else {
                    parcel.writeByte((byte) 1);
                    parcel.writeInt(connCoo);
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * ServInfo's constructor passes this CREATOR to createTypedArrayList to rebuild each
             * port record.
             */
            public static final Creator<PortInfo> CREATOR = new Creator<PortInfo>() {
                @Override
                public PortInfo createFromParcel(Parcel in) {
                    return new PortInfo(in);
                }

                @Override
                public PortInfo[] newArray(int size) {
                    return new PortInfo[size];
                }
            };

            public Integer getKnot() {
                return knot;
            }

            public void setKnot(Integer knot) {
                this.knot = knot;
            }

            public Integer getLinkCode() {
                return linkCode;
            }

            public void setLinkCode(Integer linkCode) {
                this.linkCode = linkCode;
            }

            public Long getConnTimes() {
                return connTimes;
            }

            public void setConnTimes(Long connTimes) {
                this.connTimes = connTimes;
            }

            public Integer getConnCoo() {
                return connCoo;
            }

            public void setConnCoo(Integer connCoo) {
                this.connCoo = connCoo;
            }
        }
    }
}
