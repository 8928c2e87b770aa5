/*
 * Keeps at most one cached start interstitial and shows it. loadInterstitialAd fetches an ad
 * through the Google Mobile Ads SDK, stores it as a CacheIntAd and posts load success or failure
 * on EventBus. showInterstitialAd shows a fresh, unused cache, or else starts a load and returns
 * false. A paid listener attached at load time forwards revenue to DataService, and the dismiss
 * callback posts close events and starts a service check.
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

public class StartIntAdManager {

    private static StartIntAdManager mInstance;
    /**
     * Replaced on each successful load; it is usable only while unshown and under an hour old.
     */
    private CacheIntAd cacheInterstitialAd;//插屏广告
    /**
     * Blocks overlapping loads; it is set before the SDK call and cleared in both load callbacks.
     */
    private boolean isLoading;//是否正在拉取
    /**
     * Written by every showInterstitialAd call and read when the ad is dismissed, so the close
     * event carries the type from the most recent call.
     */
    public int SHOW_TYPE;//广告展示页面类型

    private StartIntAdManager() {
    }

    public static StartIntAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new StartIntAdManager();
        }
        return mInstance;
    }

    //interstitialAd has cache
    public boolean interstitialHasCache() {
        // 60 * 60 * 1000 is 3,600,000 ms. An ad loaded at 10:00 is usable until just before 11:00
        // and is stale at exactly one hour, matching the >= test in showInterstitialAd.
        return cacheInterstitialAd != null &&
                cacheInterstitialAd.getInterstitialAd() != null &&
                //是否被展示过
                !cacheInterstitialAd.isHasShowed() &&
                //时间间隔小于1h
                (System.currentTimeMillis() - cacheInterstitialAd.getLoadTime()) < (60 * 60 * 1000);
    }

    //interstitialAd load
    public void loadInterstitialAd(Context context) {
        // With the start switch off no new ad is loaded, so show calls that depend on a reload
        // keep returning false.
        if (!AdmobManage.getInstance().isStartAdOpen()) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        String adUnitId = AdmobManage.getInstance().getStartAdId();
        LogU.i("Pacific 开始拉取start 广告 ，广告单元ID： " + adUnitId);
        Set<String> blackPkgs = AppManage.getInstance().getBlackPkg();
        UploadSeverData uploadSeverData = AppManage.getInstance().getUploadSeverData();
        // Computed once before the request and captured by the callback. Revenue is reported only
        // when upload data exists and the blacklist is empty, as DataUtils.isEmpty judges them.
        boolean isShowAdPaid = !DataUtils.isEmpty(uploadSeverData) && DataUtils.isEmpty(blackPkgs);
        InterstitialAd.load(context, adUnitId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                isLoading = false;
                //发布广告拉取成功
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_LOAD_SUCCEED, null));
                LogU.i("Pacific start 广告拉取成功 ，广告单元ID： " + ad.getAdUnitId());
                //广告拉取成功后，记录服务器信息
                if (isShowAdPaid) {
                    // The proxy IP comes from the upload data read before loading; unpaid entries
                    // store an empty IP.
                    cacheInterstitialAd = new CacheIntAd(false, ad, System.currentTimeMillis(), true, uploadSeverData.getServInfo().getProxIp());
                } else {
                    cacheInterstitialAd = new CacheIntAd(false, ad, System.currentTimeMillis(), false, "");
                }
                //缓存广告的收益回调
                final CacheIntAd loadedAd = cacheInterstitialAd;
                loadedAd.getInterstitialAd().setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue value) {
                        // Reads the entry of this ad, so a newer load that replaced the cache
                        // does not lend it its flags and IP.
                        AdPaidData adPaidData = new AdPaidData(loadedAd.getServerIp(), loadedAd.getInterstitialAd().getAdUnitId(),
                                value.getCurrencyCode(), value.getPrecisionType(), value.getValueMicros(), "admob", "int");
                        // Only entries flagged at load time enqueue an upload. The AdPaidData
                        // travels as the "ad_paid" extra with the action "action_upload_adpaid".
                        if (loadedAd.isAdPaid()) {
                            LogU.i("Pacific : finish 广告上报价值：" + adPaidData.toString());
                            Intent intent = new Intent(AppManage.getInstance().getApplication(), DataService.class);
                            intent.putExtra("ad_paid", adPaidData);
                            intent.setAction("action_upload_adpaid");
                            DataService.enqueueWork(intent);
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogU.i("Pacific start 广告拉取失败 ，广告单元ID： " + adUnitId);
                // Clearing the flag lets the next load call retry; the existing cache is left as
                // it was.
                isLoading = false;
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_LOAD_FAILED, null));
            }
        });
    }

    //interstitialAd show
    public boolean showInterstitialAd(boolean isOpen, Activity activity, int showType) {
        // Stored before any check, so it changes even when the call returns false.
        SHOW_TYPE = showType;
        //没有可用缓存时重新拉取
        if (cacheInterstitialAd == null ||
                cacheInterstitialAd.getInterstitialAd() == null ||
                //是否被展示过
                cacheInterstitialAd.isHasShowed() ||
                // 时间间隔超过了1h，则重新拉取
                (System.currentTimeMillis() - cacheInterstitialAd.getLoadTime()) >= (60 * 60 * 1000)) {
            // The activity is used as the load context. The caller gets false now and must call
            // again after a load succeeds.
            loadInterstitialAd(activity);
            return false;
        }
        boolean isActivityInvalid = false;
        // isDestroyed exists from API 17, so older devices rely only on isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isActivityInvalid = activity.isDestroyed();
        }
        //判断activity是否已经关闭，或开关是否关闭
        if (isActivityInvalid || activity.isFinishing() || activity.isChangingConfigurations() || !isOpen) {
            // Returning here leaves the cache unused, so a valid ad survives a closed switch or a
            // dying activity for a later call.
            return false;
        }
        //设置广告行为回调
        cacheInterstitialAd.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                LogU.i("Pacific start 广告关闭 ，广告单元ID： " + cacheInterstitialAd.getInterstitialAd().getAdUnitId());
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_FINISH, null));
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_FINISH_AD_CLOSE, SHOW_TYPE));
                // After the ad closes, a service is started with the check-all-ads action.
                IntentNavigation.startService(activity, "action_check_all_advertise");
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show only logs. The entry was already marked shown, so the next show
                // call reloads.
                LogU.i("Pacific start 广告展示失败 ，广告单元ID： " + AdmobManage.getInstance().getStartAdId());
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                LogU.i("Pacific start 广告展示成功 ，广告单元ID： " + AdmobManage.getInstance().getStartAdId());
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_SHOW, null));
                super.onAdShowedFullScreenContent();
            }
        });
        //展示广告
        cacheInterstitialAd.getInterstitialAd().show(activity);
        // Marking the entry right after show makes interstitialHasCache false at once, so a repeat
        // call reloads instead of showing the same ad.
        cacheInterstitialAd.setHasShowed(true);
        return true;
    }

}
