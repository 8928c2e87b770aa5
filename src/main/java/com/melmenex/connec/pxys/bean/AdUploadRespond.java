package com.melmenex.connec.pxys.bean;

/**
 * The API's answer to the ad-revenue post; status 200 is success.
 */
public class AdUploadRespond {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
