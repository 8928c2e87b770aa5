package com.melmenex.connec.pxys.request;

import com.zhy.http.okhttp.builder.GetBuilder;

/**
 * Start of the plain GET chain: get().tag(..).url(..).build().execute(callback), whose callback
 * runs on the main thread.
 */
public class ApiOkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }
}
