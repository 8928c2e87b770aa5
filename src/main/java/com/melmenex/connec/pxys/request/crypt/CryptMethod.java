/*
 * Pairs each JCA transformation string with an output encoding name from Cryptor. It also splits
 * the transformation so callers can ask for its algorithm and its mode.
 */
package com.melmenex.connec.pxys.request.crypt;

public enum CryptMethod {
    AES_ECB_BYTES("AES/ECB/PKCS5Padding", Cryptor.BYTES),
    AES_ECB_HEX("AES/ECB/PKCS5Padding", Cryptor.HEX),
    AES_ECB_BASE64("AES/ECB/PKCS5Padding", Cryptor.BASE64),
    DES_ECB_HEX("DES/ECB/PKCS5Padding", Cryptor.HEX),
    DES_ECB_BASE64("DES/ECB/PKCS5Padding", Cryptor.BASE64),
    DES_CBC_HEX("DES/CBC/PKCS5Padding", Cryptor.HEX),
    DES_CBC_BASE64("DES/CBC/PKCS5Padding", Cryptor.BASE64);

    public final String convert;
    public final String method;
    private final String[] split;

    CryptMethod(String method, String convert) {
        this.convert = convert;
        this.method = method;
        // For "DES/CBC/PKCS5Padding" this gives ["DES", "CBC", "PKCS5Padding"], so getAlgorithm
        // returns "DES" and getGroup returns "CBC".
        split = method.split("/");
    }

    public String getAlgorithm() {
        return split[0];
    }

    public String getGroup() {
        return split[1];
    }
}
