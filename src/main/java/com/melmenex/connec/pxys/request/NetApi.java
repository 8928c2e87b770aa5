/*
 * Declares the POST endpoints that AppNetWork calls; each sends its map as the request body and
 * returns the raw reply type for AppNetWork's transformers to check.
 */
package com.melmenex.connec.pxys.request;

import com.melmenex.connec.pxys.bean.AdUploadRespond;
import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.ResponseInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

interface NetApi {

    @POST("https://api.service.example/l/j/bkGBKnLMC")
    Observable<NodeData> getNodeList(@Body Map<String, Object> info);

    @POST("https://api.service.example/0YV/b/jir/yIBBKnLMC/d0o")
    Observable<ResponseInfo> sendServer(@Body Map<String, Object> info);

    @POST("https://api.service.example/QIXkM/l/jy/ohCBKnLMC")
    Observable<ResponseInfo> feedBack(@Body Map<String, Object> info);

    @POST("https://api.service.example/kozb6/DJbBKnLMC/x6p8")
    Observable<ConfigData> getConfig(@Body Map<String, Object> info);

    @POST("https://api.service.example/bJ/u/uZjBKnLMC/o")
    Observable<AdUploadRespond> sendAdPaid(@Body Map<String, Object> info);
}
