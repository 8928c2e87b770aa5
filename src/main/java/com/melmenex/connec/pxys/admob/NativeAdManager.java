package com.melmenex.connec.pxys.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.bean.AdPaidData;
import com.melmenex.connec.pxys.bean.UploadSeverData;
import com.melmenex.connec.pxys.service.DataService;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Set;

/**
 * Loads and shows one cached native ad, in the way StartIntAdManager does for its interstitial. The
 * home and report managers differ in their unit id and in the events a load posts.
 */
public abstract class NativeAdManager {
    private CacheNatAd cacheNatAd;//原生广告缓存
    private boolean isLoading;//是否正在拉取

    protected abstract String getAdId();

    /** Posts the events that tell the screens a native ad has loaded. */
    protected abstract void postLoaded();

    //nativeAd has cache: loaded, unshown and less than an hour old
    public boolean nativeHasCache() {
        return cacheNatAd != null && cacheNatAd.getNativeAd() != null && !cacheNatAd.isHasShowed()
                && (System.currentTimeMillis() - cacheNatAd.getLoadTime()) < (60 * 60 * 1000);
    }

    /**
     * Loads one native ad into the cache; with isShow it goes straight into adLayout when context is
     * an Activity. A load already running makes this call do nothing.
     */
    public void loadNativeAd(Context context, boolean isShow, FrameLayout adLayout, boolean isOpen, boolean isReport) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        String adId = getAdId();
        LogU.i("Pacific 开始拉取native 广告 ，广告单元ID： " + adId);
        Set<String> blackPkgs = AppManage.getInstance().getBlackPkg();
        UploadSeverData uploadSeverData = AppManage.getInstance().getUploadSeverData();
        // As for the interstitials, paid values are reported only with server data and no black list.
        boolean isShowAdPaid = !DataUtils.isEmpty(uploadSeverData) && DataUtils.isEmpty(blackPkgs);
        new AdLoader.Builder(context, adId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                isLoading = false;
                LogU.i("Pacific native 广告拉取成功 ，广告单元ID： " + adId);
                cacheNatAd = new CacheNatAd(false, nativeAd, System.currentTimeMillis(), isShowAdPaid,
                        isShowAdPaid ? uploadSeverData.getServInfo().getProxIp() : "", adId);
                CacheNatAd loaded = cacheNatAd;
                nativeAd.setOnPaidEventListener(value -> {
                    if (loaded.isAdPaid()) {
                        AdPaidData adPaidData = new AdPaidData(loaded.getServerIp(), loaded.getAdId(),
                                value.getCurrencyCode(), value.getPrecisionType(), value.getValueMicros(), "admob", "nat");
                        LogU.i("Pacific : native 广告上报价值：" + adPaidData.toString());
                        Intent intent = new Intent(AppManage.getInstance().getApplication(), DataService.class);
                        intent.putExtra("ad_paid", adPaidData);
                        intent.setAction("action_upload_adpaid");
                        DataService.enqueueWork(intent);
                    }
                });
                postLoaded();
                if (isShow && context instanceof Activity) {
                    showNativeAd(isOpen, (Activity) context, adLayout, isReport);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogU.i("Pacific native 广告拉取失败 ，广告单元ID： " + adId);
                isLoading = false;
            }

            @Override
            public void onAdClicked() {
                AdmobManage.getInstance().addNativeAdNum();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills adLayout from report_nat_ad (isReport) or home_nat_ad and returns true. Without a usable
     * cache it starts a load and returns false; closed, past today's limit or on a closing activity
     * it returns false. adLayout is left INVISIBLE whenever no ad shows.
     */
    public boolean showNativeAd(boolean isOpen, Activity activity, FrameLayout adLayout, boolean isReport) {
        if (!nativeHasCache()) {
            adLayout.setVisibility(View.INVISIBLE);
            loadNativeAd(activity, false, null, false, isReport);
            return false;
        }
        if (!isOpen || activity.isDestroyed() || activity.isFinishing()
                || AdmobManage.getInstance().getRemainNativeAdNum() <= 0) {
            adLayout.setVisibility(View.INVISIBLE);
            return false;
        }
        NativeAd nativeAd = cacheNatAd.getNativeAd();
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity)
                .inflate(isReport ? R.layout.report_nat_ad : R.layout.home_nat_ad, adLayout, false);
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adLayout.setVisibility(View.VISIBLE);
        cacheNatAd.setHasShowed(true);
        return true;
    }
}
