/*
 * Encrypts and decrypts byte arrays with AES or DES, in ECB or CBC mode, as named by a
 * CryptMethod. Each call first checks that an IV is given exactly when the mode is CBC. It then
 * builds a fresh Cipher from the transformation, with a key made from the UTF-8 bytes of the key
 * string and, for CBC, an IV made the same way, and runs doFinal over the whole input. An IV
 * mismatch is thrown, while any other failure is logged and returns null.
 */
package com.melmenex.connec.pxys.request.crypt;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cryptor {
    private static final String TAG = "Cryptor";

    // crypt methods
    private static final String DES = "DES";
    private static final String AES = "AES";
    private static final String ECB = "ECB";
    private static final String CBC = "CBC";

    // convert methods
    public static final String BYTES = "BYTES";
    public static final String HEX = "HEX";
    public static final String BASE64 = "BASE64";

    static byte[] encrypt(byte[] content, String strKey, String strIv, CryptMethod cryptMethod) {
        Log.e(TAG, "--> encrypt()  cryptMethod=" + cryptMethod);
        // This check sits outside the try, so its exception reaches the caller; for example, an
        // ECB method given a non-null IV throws instead of returning null.
        if ((CBC.equals(cryptMethod.getGroup()) && strIv == null) || (ECB.equals(cryptMethod.getGroup()) && strIv != null)) {
            throw new RuntimeException("--> encrypt() failed !!! ivVector not match with the CryptMethod");
        }
        byte[] bytes = null;
        try {
            Cipher cipher = createEncryptCipher(strKey, strIv, cryptMethod);
            // doFinal adds PKCS5 padding on encrypt and checks it on decrypt. A wrong key, bad
            // padding or an invalid key length lands in the catch and gives null.
            bytes = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "--> encrypt() failed !!! e=" + e);
        }
        return bytes;
    }

    static byte[] decrypt(byte[] content, String strKey, String strIv, CryptMethod cryptMethod) {
        Log.e(TAG, "--> decrypt()  cryptMethod=" + cryptMethod);
        if ((CBC.equals(cryptMethod.getGroup()) && strIv == null) || (ECB.equals(cryptMethod.getGroup()) && strIv != null)) {
            throw new RuntimeException("--> encrypt() failed !!! ivVector not match with the CryptMethod");
        }
        byte[] bytes = null;
        try {
            Cipher cipher = createDecryptCipher(strKey, strIv, cryptMethod);
            bytes = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "--> decrypt() failed !!! e=" + e);
        }
        return bytes;
    }

    private static Cipher createDecryptCipher(String strKey, String strIv, CryptMethod cryptMethod) throws Exception {
        return createCipher(strKey, strIv, cryptMethod, Cipher.DECRYPT_MODE);
    }

    private static Cipher createEncryptCipher(String strKey, String strIv, CryptMethod cryptMethod) throws Exception {
        return createCipher(strKey, strIv, cryptMethod, Cipher.ENCRYPT_MODE);
    }

    /**
     * With no IV the two-argument init is used, as ECB needs; CBC gets the IvParameterSpec.
     */
    private static Cipher createCipher(String strKey, String strIv, CryptMethod cryptMethod, int encryptMode) throws Exception {
        Cipher cipher = Cipher.getInstance(cryptMethod.method);
        Key key = createKey(strKey, cryptMethod);
        if (strIv != null) {
            IvParameterSpec ivParameterSpec = createIv(strIv);
            cipher.init(encryptMode, key, ivParameterSpec);
        } else {
            cipher.init(encryptMode, key);
        }
        return cipher;
    }

    private static Key createKey(String strKey, CryptMethod cryptMethod) throws Exception {
        SecretKey skey = null;

        // The key is the UTF-8 bytes of strKey, so a 16-character ASCII key gives AES-128. AES
        // accepts only 16, 24 or 32 bytes, and any other length fails at init.
        byte[] keyBytes = strKey.getBytes(StandardCharsets.UTF_8);
        switch (cryptMethod.getAlgorithm()) {
            case AES:
                skey = new SecretKeySpec(keyBytes, AES);
                break;
            case DES:
                // DESKeySpec uses the first 8 bytes and throws if there are fewer.
                DESKeySpec dks = new DESKeySpec(keyBytes);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
                skey = keyFactory.generateSecret(dks);
                break;
        }

        return skey;
    }

    private static IvParameterSpec createIv(String strIv) {
        // DES in CBC mode needs an 8-byte IV, so an 8-character ASCII string fits; other lengths
        // fail at cipher init.
        byte[] ivByte = strIv.getBytes(StandardCharsets.UTF_8);
        return new IvParameterSpec(ivByte);
    }
}
