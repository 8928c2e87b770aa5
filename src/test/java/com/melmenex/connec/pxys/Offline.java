/*
 * Swaps the Retrofit API object held in AppNetWork's private api field for one whose HTTP client
 * cannot resolve any host, runs the given part, and puts the original back.
 */
package com.melmenex.connec.pxys;

import com.melmenex.connec.pxys.request.AppNetWork;

import java.lang.reflect.Field;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** Runs a part of a test with the app's API out of reach, as without a route to it. */
public class Offline {
    public static void api(Runnable part) throws Exception {
        Field api = AppNetWork.class.getDeclaredField("api");
        api.setAccessible(true);
        Object reachable = api.get(AppNetWork.getInstance());
        // The DNS lookup throws for every host, so each request fails before any connection is
        // tried.
        OkHttpClient noRoute = new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build();
        api.set(AppNetWork.getInstance(), new Retrofit.Builder().client(noRoute).baseUrl("https://api.service.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(com.melmenex.connec.pxys.request.ConverterFactory.create())
                .build().create(Class.forName("com.melmenex.connec.pxys.request.NetApi")));
        try {
            part.run();
        } finally {
            // Restored in finally so that a failing part does not leave later tests offline.
            api.set(AppNetWork.getInstance(), reachable);
        }
    }
}
