/*
 * Holds five strings together: clientKey and clientIv, severKey and severIv, and sign, each
 * replaceable through its setter.
 */
package com.melmenex.connec.pxys.bean;

public class CryptData {

    private String clientKey;
    private String clientIv;
    private String severKey;
    private String severIv;
    private String sign;

    /**
     * All five parameters are Strings, so the compiler cannot catch a swapped pair such as
     * clientKey and clientIv. The call order must be client key, client IV, sever key, sever IV,
     * sign.
     */
    public CryptData(String clientKey, String clientIv, String severKey, String severIv, String sign) {
        this.clientKey = clientKey;
        this.clientIv = clientIv;
        this.severKey = severKey;
        this.severIv = severIv;
        this.sign = sign;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientIv() {
        return clientIv;
    }

    public void setClientIv(String clientIv) {
        this.clientIv = clientIv;
    }

    public String getSeverKey() {
        return severKey;
    }

    public void setSeverKey(String severKey) {
        this.severKey = severKey;
    }

    public String getSeverIv() {
        return severIv;
    }

    public void setSeverIv(String severIv) {
        this.severIv = severIv;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
