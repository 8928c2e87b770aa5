/*
 * Holds a node-list response: an int return code, a message, an error text and a Gson JsonObject
 * payload, plus nested VpsData with two lists of NodeDetail (frees and serverArrayPro). Each class
 * is Parcelable so it can cross an Android Parcel, and each constructor that takes a Parcel must
 * read fields in exactly the order its writeToParcel writes them. NodeDetail compares by ping, so
 * sorting a node list puts the lowest ping first. NodeData's parcel form carries returnCode, msg
 * and errorMsg, but not responseData.
 */
package com.melmenex.connec.pxys.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 节点列表数据返回值
 */
public class NodeData implements Parcelable {
    private int returnCode;//返回值
    private String msg;//返回信息
    /**
     * Gson tree of the response body; it lives only in memory and is not part of the parcel format
     * below.
     */
    private JsonObject responseData;//response数据
    private String errorMsg;//异常信息


    /**
     * Stores all four values as given, including a null responseData.
     */
    public NodeData(int returnCode, String msg, JsonObject responseData, String errorMsg) {
        this.returnCode = returnCode;
        this.msg = msg;
        this.responseData = responseData;
        this.errorMsg = errorMsg;
    }


    /**
     * Reads the int returnCode, then the strings msg and errorMsg, in the order writeToParcel
     * writes them; responseData keeps its default null.
     */
    protected NodeData(Parcel in) {
        returnCode = in.readInt();
        msg = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(returnCode);
        parcel.writeString(msg);
        parcel.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<NodeData> CREATOR = new Creator<NodeData>() {
        @Override
        public NodeData createFromParcel(Parcel in) {
            return new NodeData(in);
        }

        @Override
        public NodeData[] newArray(int size) {
            // Used when an array of NodeData is read from a Parcel; its elements start out null.
            return new NodeData[size];
        }
    };

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonObject getResponseData() {
        return responseData;
    }

    public void setResponseData(JsonObject responseData) {
        this.responseData = responseData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Groups the node lists: frees and serverArrayPro, each a list of NodeDetail.
     */
    public static class VpsData implements Parcelable {
        List<NodeDetail> frees;//免费节点
        List<NodeDetail> serverArrayPro;//高级节点

        /**
         * Keeps the list references passed in; nothing here copies them.
         */
        public VpsData(List<NodeDetail> frees, List<NodeDetail> serverArrayPro) {
            this.frees = frees;
            this.serverArrayPro = serverArrayPro;
        }

        /**
         * Reads frees and then serverArrayPro, the same order writeToParcel uses, and rebuilds
         * each element through NodeDetail.CREATOR.
         */
        protected VpsData(Parcel in) {
            // createTypedArrayList returns null when the list was written as null (count -1), so a
            // null list comes back as null rather than empty.
            frees = in.createTypedArrayList(NodeDetail.CREATOR);
            serverArrayPro = in.createTypedArrayList(NodeDetail.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeTypedList writes a count, then each element via NodeDetail.writeToParcel; a
            // null list is written as count -1.
            parcel.writeTypedList(frees);
            parcel.writeTypedList(serverArrayPro);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VpsData> CREATOR = new Creator<VpsData>() {
            @Override
            public VpsData createFromParcel(Parcel in) {
                return new VpsData(in);
            }

            @Override
            public VpsData[] newArray(int size) {
                return new VpsData[size];
            }
        };

        /**
         * Returns the stored list itself, so a caller that changes it also changes this VpsData.
         */
        public List<NodeDetail> getFrees() {
            return frees;
        }

        public void setFrees(List<NodeDetail> frees) {
            this.frees = frees;
        }

        public List<NodeDetail> getServerArrayPro() {
            return serverArrayPro;
        }

        public void setServerArrayPro(List<NodeDetail> serverArrayPro) {
            this.serverArrayPro = serverArrayPro;
        }

        /**
         * One server node: alias, IP, country and city, load, cluster name, ports, name, password
         * and a ping value used to order nodes.
         */
        public static class NodeDetail implements Comparable<NodeDetail>, Parcelable {
            private String alias_ser;//节点别名
            private String web_ip;//节点ip
            private String countryS;//国家缩写
            private String appCity;//城市名称
            private int loadSer;//负载
            private String clusterName;//运营商名称
            private int osType;
            private String serverArea;//服务器备注信息
            private String ovpPorts;//端口信息
            private String tports;
            private String serverName;//节点名称
            private String password;//登录密码
            private String portsCrpt;//加密端口
            private int ping;//连通性

            /**
             * Fourteen arguments in the same order as the fields; the three int arguments are
             * loadSer, osType and ping.
             */
            public NodeDetail(String alias_ser, String web_ip, String countryS, String appCity, int loadSer, String clusterName, int osType, String serverArea, String ovpPorts, String tports, String serverName, String password, String portsCrpt, int ping) {
                this.alias_ser = alias_ser;
                this.web_ip = web_ip;
                this.countryS = countryS;
                this.appCity = appCity;
                this.loadSer = loadSer;
                this.clusterName = clusterName;
                this.osType = osType;
                this.serverArea = serverArea;
                this.ovpPorts = ovpPorts;
                this.tports = tports;
                this.serverName = serverName;
                this.password = password;
                this.portsCrpt = portsCrpt;
                this.ping = ping;
            }

            /**
             * Reads the 14 fields in the order writeToParcel writes them; the ints loadSer, osType
             * and ping sit at positions 5, 7 and 14 among the strings, so moving any field on one
             * side shifts every later field.
             */
            protected NodeDetail(Parcel in) {
                alias_ser = in.readString();
                web_ip = in.readString();
                countryS = in.readString();
                appCity = in.readString();
                loadSer = in.readInt();
                clusterName = in.readString();
                osType = in.readInt();
                serverArea = in.readString();
                ovpPorts = in.readString();
                tports = in.readString();
                serverName = in.readString();
                password = in.readString();
                portsCrpt = in.readString();
                ping = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(alias_ser);
                parcel.writeString(web_ip);
                parcel.writeString(countryS);
                parcel.writeString(appCity);
                parcel.writeInt(loadSer);
                parcel.writeString(clusterName);
                parcel.writeInt(osType);
                parcel.writeString(serverArea);
                parcel.writeString(ovpPorts);
                parcel.writeString(tports);
                parcel.writeString(serverName);
                parcel.writeString(password);
                parcel.writeString(portsCrpt);
                parcel.writeInt(ping);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<NodeDetail> CREATOR = new Creator<NodeDetail>() {
                @Override
                public NodeDetail createFromParcel(Parcel in) {
                    return new NodeDetail(in);
                }

                @Override
                public NodeDetail[] newArray(int size) {
                    return new NodeDetail[size];
                }
            };

            @Override
            public int compareTo(NodeDetail nodeDetail) {
                if (this.ping > nodeDetail.getPing()) {
                    return 1;
                } else if (this.ping == nodeDetail.getPing()) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public String getAlias_ser() {
                return alias_ser;
            }

            public void setAlias_ser(String alias_ser) {
                this.alias_ser = alias_ser;
            }

            public String getWeb_ip() {
                return web_ip;
            }

            public void setWeb_ip(String web_ip) {
                this.web_ip = web_ip;
            }

            public String getCountryS() {
                return countryS;
            }

            public void setCountryS(String countryS) {
                this.countryS = countryS;
            }

            public String getAppCity() {
                return appCity;
            }

            public void setAppCity(String appCity) {
                this.appCity = appCity;
            }

            public int getLoadSer() {
                return loadSer;
            }

            public void setLoadSer(int loadSer) {
                this.loadSer = loadSer;
            }

            public String getClusterName() {
                return clusterName;
            }

            public void setClusterName(String clusterName) {
                this.clusterName = clusterName;
            }

            public int getOsType() {
                return osType;
            }

            public void setOsType(int osType) {
                this.osType = osType;
            }

            public String getServerArea() {
                return serverArea;
            }

            public void setServerArea(String serverArea) {
                this.serverArea = serverArea;
            }

            public String getOvpPorts() {
                return ovpPorts;
            }

            public void setOvpPorts(String ovpPorts) {
                this.ovpPorts = ovpPorts;
            }

            public String getTports() {
                return tports;
            }

            public void setTports(String tports) {
                this.tports = tports;
            }

            public String getServerName() {
                return serverName;
            }

            public void setServerName(String serverName) {
                this.serverName = serverName;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPortsCrpt() {
                return portsCrpt;
            }

            public void setPortsCrpt(String portsCrpt) {
                this.portsCrpt = portsCrpt;
            }

            public int getPing() {
                return ping;
            }

            /**
             * Changing ping after a list is sorted does not move the node; sort again to restore
             * the order.
             */
            public void setPing(int ping) {
                this.ping = ping;
            }
        }
    }
}
