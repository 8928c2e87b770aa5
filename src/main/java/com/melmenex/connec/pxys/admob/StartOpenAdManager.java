/*
 * Loads one app-open ad at a time, using the unit ID that AdmobManage supplies, and caches it with
 * its load time so it can be shown on an activity later. loadOpenAd fills the single cached entry
 * and posts an EventBus event for success or failure. showOpenAd uses that entry once. If the
 * entry is absent, already shown or an hour old, it starts a new load instead. Both methods share
 * the singleton's isLoading flag and cached entry. When a shown ad reports revenue, the value is
 * packed into AdPaidData and queued to DataService. This happens only for loads that began with
 * upload data present and an empty blocked package set.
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
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class StartOpenAdManager {

    /**
     * Creates the one instance lazily on the first call; every caller then shares its loading flag
     * and cached ad.
     */
    public static StartOpenAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new StartOpenAdManager();
        }
        return mInstance;
    }

    private static StartOpenAdManager mInstance;

    /**
     * True from the start of a request until either load callback runs, so repeated calls in that
     * window start no second request.
     */
    private boolean isLoading;
    private boolean loadShouldShow;
    /**
     * Holds the single cached ad; each successful load replaces it, so an earlier unshown ad is
     * dropped.
     */
    private CacheOpAd cacheOpenAd;

    private StartOpenAdManager() {
    }
    /**
     * True only when an ad is cached, not yet shown and younger than 1000 * 60 * 60 = 3,600,000
     * ms. An ad loaded 59 minutes ago passes; one loaded exactly 60 minutes ago fails. This
     * matches the boundary showOpenAd uses, so it predicts whether a show call would reach the ad.
     */
    public boolean openAdHasCache(){
        return cacheOpenAd != null && cacheOpenAd.getAppOpenAd() != null && !cacheOpenAd.isHasShowed() &&
                        System.currentTimeMillis() - cacheOpenAd.getLoadTime() < (1000 * 60 * 60);
    }
    public void loadOpenAd(Context context) {
        // When the start ad switch in AdmobManage is off, returns before touching isLoading, so no
        // request is made and no event is posted.
        if(!AdmobManage.getInstance().isStartAdOpen()){
            return;
        }
        // Do not load ad if one is already loading.
        if (isLoading) {
            return;
        }
        // Set before the asynchronous request so that a second call arriving before a callback
        // returns early.
        isLoading = true;
        final String openAdId = AdmobManage.getInstance().getStartAdId();
        LogU.i("Pacific 开始拉取open 广告 ，广告单元ID： " + openAdId);
        Set<String> blackPkgSet  = AppManage.getInstance().getBlackPkg();
        UploadSeverData uploadSeverData = AppManage.getInstance().getUploadSeverData();

        // Decided once when the request starts, not when revenue arrives. Reporting is enabled
        // only when DataUtils.isEmpty finds the upload data non-empty and the blocked package set
        // empty. The upload data captured here also supplies the server IP stored with the ad.
        final boolean isShowAdPaid = !DataUtils.isEmpty(uploadSeverData)
                && DataUtils.isEmpty(blackPkgSet);//不是null ，不再黑白名单中

        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        AppOpenAd.load(context, openAdId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        LogU.i("Pacific open 广告拉取成功 ，广告单元ID： " + ad.getAdUnitId());
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_LOAD_SUCCEED,null));
                        // Both branches store a fresh entry marked not shown and stamped with the
                        // current time. They differ only in the report flag and the server IP,
                        // which is empty when reporting is off.
                        if(isShowAdPaid){
                            cacheOpenAd = new CacheOpAd(false,
                                    ad,
                                    System.currentTimeMillis(),
                                    true,
                                    uploadSeverData.getServInfo().getProxIp());
                        }else {
                            cacheOpenAd = new CacheOpAd(false,
                                    ad,
                                    System.currentTimeMillis(),
                                    false,
                                    "");
                        }

                        // The listener reads the entry of the ad it was attached to, so a newer
                        // ad that replaced the cache does not lend it its server IP and unit ID.
                        final CacheOpAd loadedAd = cacheOpenAd;
                        loadedAd.getAppOpenAd().setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                AdPaidData adPaidData = new AdPaidData(
                                        loadedAd.getServerIp(),
                                        loadedAd.getAppOpenAd().getAdUnitId(),
                                        adValue.getCurrencyCode(),
                                        adValue.getPrecisionType(),
                                        adValue.getValueMicros(),
                                        "admob",
                                        "open"
                                );
                                // The revenue record is always built, but it is queued only when
                                // this entry's report flag is set. It travels under the extra key
                                // ad_paid with action action_upload_adpaid.
                                if (loadedAd.isAdPaid()) {
                                    LogU.i("Pacific : start open 广告上报价值：" + adPaidData.toString());
                                    Intent intents = new Intent(AppManage.getInstance().getApplication(), DataService.class);
                                    intents.putExtra("ad_paid", adPaidData);
                                    intents.setAction("action_upload_adpaid");
                                    DataService.enqueueWork(intents);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the flag on failure lets the next loadOpenAd or showOpenAd call
                        // try again.
                        isLoading = false;
                        LogU.i("Pacific open 广告拉取失败 ，广告单元ID： " + openAdId);
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_LOAD_FAILED,null));
                        loadShouldShow = false;
                    }
                });
    }

    private Activity activityShow;
    /**
     * Shows the cached ad if it is still valid; otherwise starts loading a new one.
     */
    public boolean showOpenAd(boolean isAd,Activity activity) {
        activityShow = activity;
        // An entry that is missing, already shown or at least an hour old cannot be shown. A
        // reload is started instead, which returns early if one is already running, and the caller
        // gets false.
        if (cacheOpenAd == null
                || cacheOpenAd.getAppOpenAd() == null
                || cacheOpenAd.isHasShowed()
                || System.currentTimeMillis() - cacheOpenAd.getLoadTime() >= (1000 * 60 * 60)) {
                loadOpenAd(activity);
            loadShouldShow = false;
            return false;
        }

        // On API 17 and above a destroyed activity is rejected; below that only the finishing and
        // configuration-change checks apply. These early returns leave the cached ad in place for
        // a later call.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !activity.isDestroyed() : true)
                || activity.isFinishing()
                || activity.isChangingConfigurations()) {
            return false;
        }

        // With isAd false the valid ad stays cached and unshown, so a later call can still show
        // it.
        if(!isAd){
            return false;
        }

        // The callbacks only log and post EventBus events, and they read the unit ID from whatever
        // entry is cached when they fire.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogU.i("Pacific open 广告关闭 ，广告单元ID： " + cacheOpenAd.getAppOpenAd().getAdUnitId());
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_FINISH,null));
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LogU.i("Pacific open 广告展示失败 ");
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Once the ad is on screen, asks IntentNavigation to start a service with
                        // action action_check_all_advertise.
                        IntentNavigation.startService(activity,"action_check_all_advertise");

                        LogU.i("Pacific open 广告展示成功 ，广告单元ID： " + cacheOpenAd.getAppOpenAd().getAdUnitId());
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_OPEN_AD_SHOW,null));

                        super.onAdShowedFullScreenContent();
                    }
                };
        // Attaching the callback before show keeps the first full-screen events from being missed.
        cacheOpenAd.getAppOpenAd().setFullScreenContentCallback(fullScreenContentCallback);
        cacheOpenAd.getAppOpenAd().show(activity);
        // Marking the entry shown right after show makes the next showOpenAd call start a new
        // load, even if display later fails.
        cacheOpenAd.setHasShowed(true);
        loadShouldShow = false;
        return true;
    }

}
