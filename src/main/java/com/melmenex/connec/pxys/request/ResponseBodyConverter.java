/*
 * Converts an encrypted response body into T by decrypting and decompressing it with the server
 * key and IV held by AppManage, trimming it to the last closing brace, and reading the result with
 * a Gson type adapter.
 */
package com.melmenex.connec.pxys.request;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.request.crypt.CryptMethod;
import com.melmenex.connec.pxys.request.crypt.SecurityHelper;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Used only to create the JsonReader, so reading follows this Gson instance's settings.
     */
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // bytes() reads the whole body into memory before decryption, so the response must fit in
        // memory.
        byte[] decryptedBytes = SecurityHelper.decryptAndDecompress(responseBody.bytes(),
                AppManage.getInstance().getCryptData().getSeverKey(),
                AppManage.getInstance().getCryptData().getSeverIv(), CryptMethod.DES_CBC_HEX);
        // Decoded with the platform default charset.
        String response = new String(decryptedBytes);

        // Drop anything after the last closing brace of the JSON body
        response = response.substring(0, response.lastIndexOf("}") + 1);
        // If the text holds no closing brace, lastIndexOf returns -1 and the trim leaves an empty
        // string.
        Reader reader = new StringReader(response);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            // Both readers are closed in finally, even when parsing throws.
            return adapter.read(jsonReader);
        } finally {
            reader.close();
            jsonReader.close();
        }
    }
}
