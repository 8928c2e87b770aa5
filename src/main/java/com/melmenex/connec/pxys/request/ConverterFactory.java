/*
 * A Retrofit converter factory. Each request value is turned into JSON by Gson and passed to
 * SecurityHelper with the current CryptData. Each response goes through ResponseBodyConverter with
 * an adapter for the declared type. Both directions share one Gson.
 */
package com.melmenex.connec.pxys.request;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.bean.CryptData;
import com.melmenex.connec.pxys.request.crypt.CryptMethod;
import com.melmenex.connec.pxys.request.crypt.SecurityHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Request bodies go out as JSON compressed and encrypted with the client key and IV, the sign as
 * control bytes; answers come back through ResponseBodyConverter with the server key and IV.
 */
public class ConverterFactory extends Converter.Factory {
    /**
     * Bodies are labelled as plain text because their bytes are encrypted output, not JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");
    private final Gson gson = new Gson();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved for each declared return type, so the converter decodes straight
        // into that type.
        return new ResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> {
            // CryptData is read on every conversion, not when the factory is built, so it has to
            // be set in AppManage before the first request goes out.
            CryptData cryptData = AppManage.getInstance().getCryptData();
            byte[] body = SecurityHelper.compressAndEncrypt(gson.toJson(value), cryptData.getSign(),
                    cryptData.getClientKey(), cryptData.getClientIv(), CryptMethod.DES_CBC_HEX);
            // The whole byte array becomes the body.
            return RequestBody.create(MEDIA_TYPE, body);
        };
    }
}
