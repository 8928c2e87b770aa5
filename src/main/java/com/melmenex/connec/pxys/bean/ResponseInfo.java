package com.melmenex.connec.pxys.bean;

/**
 * The API's answer to the server report and to feedback; 200 is success.
 */
public class ResponseInfo {
    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }
}
