package com.melmenex.connec.pxys.request.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.CryptData;
import com.melmenex.connec.pxys.request.ConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

/** The request protocol the API calls rest on: SecurityHelper and Cryptor through the converters. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestBodyIsLengthJsonAndSignUnderTheClientKey() throws Exception {
        CryptData crypt = AppManage.getInstance().getCryptData();
        Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) ConverterFactory.create()
                .requestBodyConverter(Object.class, new java.lang.annotation.Annotation[0], new java.lang.annotation.Annotation[0], null);
        Buffer sent = new Buffer();
        converter.convert(Collections.singletonMap("bundleId", "com.melmenex.connec.pxys")).writeTo(sent);

        byte[] body = sent.readByteArray();
        byte[] plain = SecurityHelper.decryptAndDecompress(body, crypt.getClientKey(), crypt.getClientIv(), CryptMethod.DES_CBC_HEX);
        String json = "{\"bundleId\":\"com.melmenex.connec.pxys\"}";
        assertEquals(json.length(), plain[0]);
        assertEquals(json + crypt.getSign(), new String(plain, 1, plain.length - 1, StandardCharsets.UTF_8));
        assertNull("the server key does not open a request",
                SecurityHelper.decryptAndDecompress(body, crypt.getSeverKey(), crypt.getSeverIv(), CryptMethod.DES_CBC_HEX));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("plain text in the log: " + log.msg, log.msg.contains("bundleId")
                    || log.msg.contains(hex("bundleId".getBytes(StandardCharsets.UTF_8))));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answerUnderTheServerKeyIsReadAndWhatFollowsTheJsonDropped() throws Exception {
        CryptData crypt = AppManage.getInstance().getCryptData();
        byte[] zipped = Compressor.gzCompress("{\"returnCode\":200,\"msg\":\"ok\"}\u0000tail".getBytes(StandardCharsets.UTF_8));
        String body = hex(Cryptor.encrypt(zipped, crypt.getSeverKey(), crypt.getSeverIv(), CryptMethod.DES_CBC_HEX));
        Converter<ResponseBody, ConfigData> converter = (Converter<ResponseBody, ConfigData>) ConverterFactory.create()
                .responseBodyConverter(ConfigData.class, new java.lang.annotation.Annotation[0], null);
        ConfigData answer = converter.convert(ResponseBody.create(MediaType.parse("text/plain"), body));
        assertEquals(200, answer.getReturnCode());
        assertEquals("ok", answer.getMsg());

        String underClientKey = hex(Cryptor.encrypt(zipped, crypt.getClientKey(), crypt.getClientIv(), CryptMethod.DES_CBC_HEX));
        try {
            converter.convert(ResponseBody.create(MediaType.parse("text/plain"), underClientKey));
            fail("an answer under another key is read");
        } catch (RuntimeException expected) {
            // refused
        }
    }

    @Test(expected = RuntimeException.class)
    public void anIvWithAnEcbMethodIsRefused() {
        Cryptor.encrypt(new byte[8], "Cl1ent#K", "Cl1entIv", CryptMethod.DES_ECB_HEX);
    }
}
