/*
 * Builds one shared Retrofit client and turns each server endpoint into an RxJava Observable.
 * Every public call composes the raw response with a transformer that checks its status code. A
 * code of 200 goes on as a value, and any other code becomes an error whose message is that code.
 * The request runs on the io scheduler and results arrive on the Android main thread. Config, node
 * list and ad-paid replies are re-serialised to JSON and parsed into the caller's class, while
 * server upload and feedback pass the response object through as it is.
 */
package com.melmenex.connec.pxys.request;

import com.melmenex.connec.pxys.bean.AdUploadRespond;
import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.ResponseInfo;
import com.melmenex.connec.pxys.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppNetWork {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile AppNetWork sInstance;
    private NetApi api;
    private OkHttpClient client;

    //清除无用的连接缓存
    public void clearCache() {
        try {
            // Closes the pooled idle connections; any exception is printed and swallowed, so
            // callers never see a failure.
            client.connectionPool().evictAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AppNetWork() {
        if (api == null) {
            // Connect, read and write timeouts are each 60 * 1000 ms, that is 60 seconds, and
            // failed connections are retried by OkHttp.
            client = new OkHttpClient.Builder()
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    //错误重连
                    .retryOnConnectionFailure(true)
                    .build();

            //创建Api对象
            api = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("https://api.service.example/")
                    .build()
                    .create(NetApi.class);
        }
    }

    /**
     * The instance is built lazily under the class lock, and only the first caller to reach it
     * constructs one.
     */
    public static AppNetWork getInstance() {
        if (sInstance == null) {
            synchronized (AppNetWork.class) {
                if (sInstance == null) {
                    sInstance = new AppNetWork();
                }
            }
        }
        return sInstance;
    }

    /**
     * 配置
     */
    private static <T> ObservableTransformer<ConfigData, T> handleConfig(final Class<T> clz) {
        // Turns a ConfigData reply into any class by writing it to JSON and reading it back
        // through createObject. Example: a reply with return code 500 reaches the subscriber as an
        // error with the message "500".
        return new ObservableTransformer<ConfigData, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ConfigData> upstream) {
                // subscribeOn applies to the whole chain, so the HTTP call itself runs on the io
                // scheduler, and observeOn moves delivery to the main thread.
                return upstream.flatMap(new Function<ConfigData, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(ConfigData responseData) throws Exception {
                        switch (responseData.getReturnCode()) {
                            case 200:
                                return createObject(GsonUtils.objectToJsonString(responseData), clz);
                            default:
                                return Observable.error(new Exception(String.valueOf(responseData.getReturnCode())));
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 反馈、服务器上报
     */
    private static <T> ObservableTransformer<ResponseInfo, T> handleObject(final Class<T> clz) {
        return new ObservableTransformer<ResponseInfo, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ResponseInfo> upstream) {
                return upstream.flatMap(new Function<ResponseInfo, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(final ResponseInfo responseData) throws Exception {
                        switch (responseData.getReturnCode()) {
                            case 200:
                                // On success the same ResponseInfo object is emitted, cast to T,
                                // with no JSON round trip.
                                return Observable.create(new ObservableOnSubscribe<T>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                                        try {
                                            emitter.onNext((T) responseData);
                                            emitter.onComplete();
                                        } catch (Exception e) {
                                            emitter.onError(e);
                                        }
                                    }
                                });
                            default:
                                return Observable.error(new Exception(String.valueOf(responseData.getReturnCode())));
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Each call builds a new transformer; nothing runs until the returned Observable is
     * subscribed.
     */
    public <T> Observable<T> postConfig(final Class<T> clz, Map<String, Object> map) {
        return api.getConfig(map).compose(handleConfig(clz));
    }

    /**
     * Same flow as handleConfig but for NodeData, so the node list can be parsed into whatever
     * class the caller passes.
     */
    private static <T> ObservableTransformer<NodeData, T> handleNodeData(final Class<T> clz) {
        return new ObservableTransformer<NodeData, T>() {
            @Override
            public ObservableSource<T> apply(Observable<NodeData> upstream) {
                return upstream.flatMap(new Function<NodeData, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(NodeData responseData) throws Exception {
                        switch (responseData.getReturnCode()) {
                            case 200:
                                return createObject(GsonUtils.objectToJsonString(responseData), clz);
                            default:
                                return Observable.error(new Exception(String.valueOf(responseData.getReturnCode())));
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    public <T> Observable<T> getNodeList(final Class<T> clz, Map<String, Object> map) {
        return api.getNodeList(map).compose(handleNodeData(clz));
    }

    /**
     * Parsing is deferred until subscription, and a Gson failure reaches the subscriber through
     * onError instead of being thrown.
     */
    private static <T> Observable<T> createObject(final String data, final Class<T> clz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    T json = GsonUtils.GsonToBean(data, clz);
                    emitter.onNext(json);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private static <T> ObservableTransformer<AdUploadRespond, T> handleAdUpload(final Class<T> clz) {
        return new ObservableTransformer<AdUploadRespond, T>() {
            @Override
            public ObservableSource<T> apply(Observable<AdUploadRespond> upstream) {
                return upstream.flatMap(new Function<AdUploadRespond, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(AdUploadRespond responseData) throws Exception {
                        // The ad upload reply carries its code in the status field instead of the
                        // return code that the other replies use.
                        switch (responseData.getStatus()) {
                            case 200:
                                return createObject(GsonUtils.objectToJsonString(responseData), clz);
                            default:
                                return Observable.error(new Exception(String.valueOf(responseData.getStatus())));
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public <T> Observable<T> sendAdPaid(final Class<T> clz, Map<String, Object> map) {
        return api.sendAdPaid(map).compose(handleAdUpload(clz));
    }

    /**
     * Server upload and feedback share handleObject, so both give the subscriber the ResponseInfo
     * itself.
     */
    public <T> Observable<T> uploadServer(final Class<T> clz, Map<String, Object> map) {
        return api.sendServer(map).compose(handleObject(clz));
    }

    public <T> Observable<T> sendFeedBack(final Class<T> clz, Map<String, Object> map) {
        return api.feedBack(map).compose(handleObject(clz));
    }

}
