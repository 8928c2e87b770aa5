/*
 * Loads, caches and shows one "finish" interstitial, and routes show requests between it and the
 * start-slot interstitial from StartIntAdManager. loadFinishAd allows one request at a time
 * through the loading flag. On success it replaces cacheIntAd and attaches a paid-event listener
 * that forwards revenue data to DataService, and the first load result is also broadcast on
 * EventBus. showInterstitialAd records SHOW_TYPE and then chooses between showFinishAd and the
 * start ad by config and weight. showFinishAd shows a fresh, unshown cached ad, or starts a new
 * load when there is none.
 */
package com.melmenex.connec.pxys.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.bean.AdPaidData;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.UploadSeverData;
import com.melmenex.connec.pxys.service.DataService;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AdmobFinishIntAdManage {
    /**
     * These values reach this class only as the SHOW_TYPE argument and are echoed back in
     * EVENT_FINISH_AD_CLOSE, so subscribers can tell which screen the ad closed on. No constant is
     * read inside this class.
     */
    public static final int FINISH_TYPE_DEFAULT = 0;
    public static final int FINISH_TYPE_CONNECT_VP_SUCCESS = 1;
    public static final int FINISH_TYPE_CONNECT_VP_FAILED = 2;
    public static final int FINISH_TYPE_SUCCESS_REPORT_BACK = 3;
    public static final int FINISH_TYPE_FAILED_REPORT_BACK = 4;
    public static final int FINISH_TYPE_SPEED = 5;
    public static final int FINISH_TYPE_SECURITY = 6;
    public static final int FINISH_TYPE_VPS_LIST_BACK = 7;
    public static final int FINISH_TYPE_SPEED_BACK = 8;
    public static final int FINISH_TYPE_SECURITY_BACK = 9;
    public static final int FINISH_TYPE_CONNECT_VP_DISCONNECT = 10;
    public static final int FINISH_TYPE_DISCONNECT_REPORT_BACK = 11;

    private static AdmobFinishIntAdManage mInstance;
    /**
     * Set from the moment a request starts until either load callback runs. loadFinishAd returns
     * early while it is set, so at most one request is in flight.
     */
    private boolean loading;
    /**
     * Holds the only cached ad. Every successful load overwrites it, whether or not the previous
     * ad was shown.
     */
    private CacheIntAd cacheIntAd;
    /**
     * Cleared by whichever load callback runs first, so the EventBus load events fire once per
     * instance.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds a single listener, and a new setter call replaces the previous one. The setter returns
     * this so it can be chained after getInstance.
     */
    private FinishLoadCallBack finishLoadCallBack;
    /**
     * Holds the last value passed to showInterstitialAd. The dismiss callback reads it later.
     */
    public int SHOW_TYPE;

    public AdmobFinishIntAdManage setFinishLoadCallBack(FinishLoadCallBack finishLoadCallBack) {
        this.finishLoadCallBack = finishLoadCallBack;
        return this;
    }

    private AdmobFinishIntAdManage() {
    }

    public static AdmobFinishIntAdManage getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobFinishIntAdManage();
        }
        return mInstance;
    }

    /**
     * Applies the same freshness test that showFinishAd uses before showing. The ad must exist,
     * not yet be shown, and be under one hour (3,600,000 ms) old, so an ad loaded 61 minutes ago
     * returns false.
     */
    public boolean interstitialHasCache() {
        return (cacheIntAd != null && cacheIntAd.getInterstitialAd() != null
                && !cacheIntAd.isHasShowed() && (System.currentTimeMillis() - cacheIntAd.getLoadTime()) < (60 * 60 * 1000));
    }

    public void loadFinishAd(Context context) {
        UploadSeverData uploadSeverData = AppManage.getInstance().getUploadSeverData();
        boolean isOpen = AdmobManage.getInstance().isFinishAdOpen();
        // Nothing loads without upload server data, or when the finish switch is off. That switch
        // defaults to on when the config has no finish placement.
        if (uploadSeverData == null || !isOpen) return;
        if (loading) return;
        // The flag is set before the asynchronous request so a second call made before the
        // callback is ignored.
        loading = true;


        AdRequest adRequest = new AdRequest.Builder().build();
        String adId = AdmobManage.getInstance().getFinishAdId();
        Set<String> blackPkg = AppManage.getInstance().getBlackPkg();

        boolean isShowAdPaid = false;

        //上报数据不为空且黑名单为空时，才上报广告收益事件
        if (!DataUtils.isEmpty(uploadSeverData) && DataUtils.isEmpty(blackPkg)) {
            isShowAdPaid = true;
        }

        LogU.i("Pacific 开始拉取finish 广告，广告单元ID： " + adId);

        // The anonymous callback can only capture an effectively final local, so the computed flag
        // is copied here.
        boolean finalIsShowAdPaid = isShowAdPaid;
        InterstitialAd.load(context, adId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loading = false;
                LogU.i("Pacific finish 广告拉取成功 ，广告单元ID： " + interstitialAd.getAdUnitId());
                if (finalIsShowAdPaid) {
                    // When reporting is enabled, the entry stores the current proxy server IP that
                    // goes into each revenue report. Otherwise the flag is false and the IP empty,
                    // so onPaidEvent sends nothing.
                    cacheIntAd = new CacheIntAd(false, interstitialAd, System.currentTimeMillis(), true, uploadSeverData.getServInfo().getProxIp());
                } else {
                    cacheIntAd = new CacheIntAd(false, interstitialAd, System.currentTimeMillis(), false, "");
                }

                // The listener reads the entry of this ad, not a newer one that replaced the cache.
                final CacheIntAd loadedAd = cacheIntAd;
                loadedAd.getInterstitialAd().setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        AdPaidData adPaidData = new AdPaidData(loadedAd.getServerIp(),
                                loadedAd.getInterstitialAd().getAdUnitId(), adValue.getCurrencyCode(), adValue.getPrecisionType(), adValue.getValueMicros(), "admob", "int");
                        // The AdPaidData is built on every paid event but only enqueued to
                        // DataService, under action "action_upload_adpaid", when the entry was
                        // created with reporting on.
                        if (loadedAd.isAdPaid()) {
                            LogU.i("Pacific : finish 广告上报价值：" + adPaidData.toString());
                            Intent intent = new Intent(AppManage.getInstance().getApplication(), DataService.class);
                            intent.putExtra("ad_paid", adPaidData);
                            intent.setAction("action_upload_adpaid");
                            DataService.enqueueWork(intent);
                        }
                    }
                });
                // EVENT_FINISH_AD_LOAD_SUCCEED and EVENT_FINISH_AD_LOAD_FAILED are posted only for
                // the first load result, whether it succeeds or fails; later loads report only
                // through the callback.
                if (isFirstLoad) {
                    EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_FINISH_AD_LOAD_SUCCEED, null));
                    isFirstLoad = false;
                }
                // Unlike the EventBus events, the callback is notified on every load result.
                if (finishLoadCallBack != null) {
                    finishLoadCallBack.loadStatus(true);
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogU.i("Pacific finish 广告拉取失败 ，广告单元ID： " + adId);

                loading = false;
                if (isFirstLoad) {
                    EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_FINISH_AD_LOAD_FAILED, null));
                    isFirstLoad = false;
                }
                if (finishLoadCallBack != null) {
                    finishLoadCallBack.loadStatus(false);
                }
            }
        });
    }

    public int getShowType(){
        return SHOW_TYPE;
    }

    /**
     * When the start placement's format is ADMOB_INT, each interstitial is the fallback for the
     * other. With both cached, the higher weight goes first and a tie favours finish: finish 60
     * against start 40 tries finish, then start if finish is not shown. If either cache is empty,
     * finish is tried first, and its miss triggers a reload before the start ad is tried.
     * Otherwise only the finish ad is tried. Returns true if either one was shown.
     */
    public boolean showInterstitialAd(boolean isOnResumeTrigger, Activity activity, int SHOW_TYPE) {
        this.SHOW_TYPE = SHOW_TYPE;

        boolean isShowAdSuccess;


        if (DataUtils.isEqual(AdmobManage.ADMOB_INT, AdmobManage.getInstance().getStartAdType())) {
            //开屏广告类型为插屏时，两种插屏广告互为备选
            if (StartIntAdManager.getInstance().interstitialHasCache() && AdmobFinishIntAdManage.getInstance().interstitialHasCache()) {
                //两种广告都有缓存时，按权重判断优先级
                if (AdmobManage.getInstance().getFinishAdWight() >= AdmobManage.getInstance().getStartAdWight()) {
                    isShowAdSuccess = showFinishAd(isOnResumeTrigger, activity);
                    if (!isShowAdSuccess) {
                        isShowAdSuccess = StartIntAdManager.getInstance().showInterstitialAd(isOnResumeTrigger, activity, SHOW_TYPE);
                    }
                } else {
                    isShowAdSuccess = StartIntAdManager.getInstance().showInterstitialAd(isOnResumeTrigger, activity, SHOW_TYPE);
                    if (!isShowAdSuccess) {
                        isShowAdSuccess = showFinishAd(isOnResumeTrigger, activity);
                    }
                }
            } else {
                isShowAdSuccess = showFinishAd(isOnResumeTrigger, activity);
                if (!isShowAdSuccess) {
                    isShowAdSuccess = StartIntAdManager.getInstance().showInterstitialAd(isOnResumeTrigger, activity, SHOW_TYPE);
                }
            }
        } else {
            isShowAdSuccess = showFinishAd(isOnResumeTrigger, activity);
        }
        return isShowAdSuccess;
    }

    /**
     * Returns false without touching the cache when a fresh ad exists but the activity is
     * destroyed, finishing, changing configuration or not resuming. Returns false after starting a
     * reload when no fresh ad exists.
     */
    private boolean showFinishAd(boolean isOnResumeTrigger, Activity activity) {

        if (cacheIntAd != null && cacheIntAd.getInterstitialAd() != null
                && !cacheIntAd.isHasShowed() && ((System.currentTimeMillis() - cacheIntAd.getLoadTime()) < (60 * 60 * 1000))) {

            // Activity.isDestroyed exists only from API 17, so older versions skip that check.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !activity.isDestroyed() : true)
                    && !activity.isFinishing()
                    && !activity.isChangingConfigurations()
                    && isOnResumeTrigger) {

                // The callback is attached just before show so that it belongs to the ad about to
                // be displayed.
                cacheIntAd.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogU.i("Pacific finish 广告关闭 ，广告单元ID： " + cacheIntAd.getInterstitialAd().getAdUnitId());

                        // EVENT_OPEN_AD_FINISH is posted together with the finish-specific close
                        // event.
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_FINISH, null));
                        // EVENT_FINISH_AD_CLOSE carries the field SHOW_TYPE read at dismiss time; a
                        // later showInterstitialAd call can overwrite it before then.
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_FINISH_AD_CLOSE, SHOW_TYPE));

                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LogU.i("Pacific finish 广告展示失败 ，广告单元ID： " + AdmobManage.getInstance().getFinishAdId());

                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_SHOW, null));
                        // After display, DataService is started with action
                        // "action_check_all_advertise".
                        IntentNavigation.startService(activity, "action_check_all_advertise");

                        LogU.i("Pacific finish 广告展示成功 ，广告单元ID： " + AdmobManage.getInstance().getFinishAdId());
                        super.onAdShowedFullScreenContent();
                    }
                });

                cacheIntAd.getInterstitialAd().show(activity);
                // The ad is marked shown as soon as show is called, so interstitialHasCache and
                // later calls treat it as used even if display then fails.
                cacheIntAd.setHasShowed(true);
                return true;
            }
            return false;
        }

        // Reached only when the cache is missing, already shown or older than an hour. A
        // replacement load starts, but this call still reports false.
        loadFinishAd(activity);
        return false;
    }

    /**
     * Receives true or false for every load result, not only the first one.
     */
    public interface FinishLoadCallBack {
        void loadStatus(boolean isSuccess);
    }
}
