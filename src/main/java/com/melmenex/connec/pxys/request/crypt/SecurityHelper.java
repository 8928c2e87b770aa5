/*
 * Turns a string into a protected byte payload and back. compressAndEncrypt frames the string with
 * a length byte and control bytes, gzips it, encrypts it, and then emits raw bytes, lowercase hex
 * text or Base64 text according to the method's convert field. decryptAndDecompress undoes the
 * encoding, decryption and compression but leaves the frame in place. Both sides must use the same
 * key, IV and CryptMethod.
 */
package com.melmenex.connec.pxys.request.crypt;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Security rules: compress + encrypt + encode
 * Security rules: decode + decrypt + decompress
 */
public class SecurityHelper {
    private static final String TAG = "SecurityHelper";

    /**
     * Returns null when gzip or encryption yields null, since later steps are then skipped. An IV
     * that does not fit the mode throws from Cryptor instead.
     */
    public static byte[] compressAndEncrypt(String originData, String controlByte, String cryptKey, String cryptIV, CryptMethod cryptMethod) {
        byte[] gzipData = null;
        String stringData = null;
        final byte[] packageData = packageData(originData, controlByte);
        Log.e(TAG, "compressAndEncrypt() packageData.len=" + packageData.length);
        Log.e(TAG, "----------------------------------------------------");
        final byte[] compressData = Compressor.gzCompress(packageData);

        if (compressData != null) {
            Log.e(TAG, "compressAndEncrypt() compressData.len=" + compressData.length);
            Log.e(TAG, "----------------------------------------------------");
            final byte[] encryptData = Cryptor.encrypt(compressData, cryptKey, cryptIV, cryptMethod);

            if (encryptData != null) {
                // The hex form is built for every encoding: it is used for logging and also as the
                // HEX result.
                stringData = bytesToHexString(encryptData);
                Log.e(TAG, "compressAndEncrypt() encryptData.len=" + encryptData.length);
                Log.e(TAG, "compressAndEncrypt() encryptData Hex=" + stringData);
                Log.e(TAG, "----------------------------------------------------");
                switch (cryptMethod.convert) {
                    case Cryptor.BYTES:
                        Log.e(TAG, "compressAndEncrypt() BYTES=" + Arrays.toString(encryptData));
                        Log.e(TAG, "----------------------------------------------------");
                        gzipData = encryptData;
                        break;
                    case Cryptor.HEX:
                        if (stringData != null) {
                            gzipData = stringData.getBytes(StandardCharsets.UTF_8);
                        }
                        break;
                    case Cryptor.BASE64:
                        // Base64.DEFAULT wraps lines and ends with a newline, which decode with
                        // the same flag accepts.
                        gzipData = Base64.encode(encryptData, Base64.DEFAULT);
                        Log.e(TAG, "compressAndEncrypt() BASE64=" + new String(gzipData, StandardCharsets.UTF_8));
                        Log.e(TAG, "compressAndEncrypt() BASE64 Hex=" + bytesToHexString(gzipData));
                        Log.e(TAG, "----------------------------------------------------");
                        break;
                }
            }
        }
        return gzipData;
    }

    /**
     * Expects originData in the encoding named by cryptMethod.convert. Returns the decompressed
     * frame (length byte, data, control bytes), or null if decoding or decryption gives null.
     */
    public static byte[] decryptAndDecompress(byte[] originData, String cryptKey, String cryptIV, CryptMethod cryptMethod) {
        byte[] unGzipData = null;
        byte[] reconvertData = null;
        switch (cryptMethod.convert) {
            case Cryptor.BYTES:
                Log.e(TAG, "decryptAndDecompress()  BYTES=" + Arrays.toString(originData));
                reconvertData = originData;
                break;
            case Cryptor.HEX:
                String hexData = new String(originData, StandardCharsets.UTF_8);
                Log.e(TAG, "decryptAndDecompress()  HEX=" + hexData);
                reconvertData = hexStringToBytes(hexData);
                break;
            case Cryptor.BASE64:
                Log.e(TAG, "decryptAndDecompress()  BASE64=" + new String(originData, StandardCharsets.UTF_8));
                reconvertData = Base64.decode(originData, Base64.DEFAULT);
                break;
        }
        // An empty hex payload decodes to null, so this returns early instead of passing null to
        // decrypt.
        if (reconvertData == null) {
            Log.e(TAG, "decryptAndDecompress()  failed !!!  reconvertData == null");
            Log.e(TAG, "----------------------------------------------------");
            return null;
        }
        Log.e(TAG, "decryptAndDecompress()  reconvertData Hex=" + bytesToHexString(reconvertData));
        Log.e(TAG, "decryptAndDecompress()  reconvertData.len=" + reconvertData.length);
        Log.e(TAG, "----------------------------------------------------");
        final byte[] decryptData = Cryptor.decrypt(reconvertData, cryptKey, cryptIV, cryptMethod);
        Log.e(TAG, "decryptAndDecompress()  decryptData.len=" + (decryptData == null ? 0 : decryptData.length));
        Log.e(TAG, "----------------------------------------------------");
        if (decryptData != null) {
            unGzipData = Compressor.gzDecompress(decryptData);
            Log.e(TAG, "decryptAndDecompress() decompressData.len=" + unGzipData.length);
            Log.e(TAG, "----------------------------------------------------");
        }
        return unGzipData;
    }

    // data length byte, then the data, then the control bytes
    private static byte[] packageData(String data, String controlByte) {
        // Both strings are encoded with the platform default charset, unlike the UTF-8 used
        // elsewhere.
        byte[] controlByteArray = controlByte.getBytes();
        byte[] dataArray = data.getBytes();
        byte[] packageData = new byte[dataArray.length + controlByteArray.length + 1];
        // Only the low 8 bits of the length fit in this byte. For data "hi" and control "x" the
        // frame is {2, 'h', 'i', 'x'}, but 300 data bytes would store 44.
        packageData[0] = (byte) dataArray.length;
        System.arraycopy(dataArray, 0, packageData, 1, dataArray.length);
        System.arraycopy(controlByteArray, 0, packageData, dataArray.length + 1, controlByteArray.length);
        return packageData;
    }

    private static String bytesToHexString(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null, not an empty string.
        if (byteArray == null || byteArray.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < byteArray.length; i++) {
                // Masking turns a signed byte such as -1 into 255, which prints as "ff". A value
                // under 16, such as 10, prints as "a" and gets a leading 0 to make "0a".
                int v = byteArray[i] & 0xFF;
                String hv = Integer.toHexString(v).toLowerCase();
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Reads two hex digits per output byte, so "0aff" gives size 2 and the bytes 0x0a and 0xff. A
     * null or empty string gives null.
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        String lowerCase = hexString.toLowerCase();
        int size = lowerCase.length() / 2;
        char[] hexChars = lowerCase.toCharArray();
        byte[] resultData = new byte[size];
        int pos = 0;
        for (int i = 0; i < hexChars.length; i++) {
            if (pos > hexChars.length - 1) {
                return resultData;
            }
            int high = Character.digit(hexChars[pos], 16) & 0xff;
            int low = Character.digit(hexChars[pos + 1], 16) & 0xff;
            // The first digit goes into the high four bits and the second into the low four; for
            // "ff" this is 0xf0 | 0x0f = 0xff, stored as byte -1.
            int value = (byte) (high << 4 | low);
            resultData[i] = (byte) value;
            pos += 2;
        }
        return resultData;
    }
}
