/*
 * Holds one loaded native ad with the same state kept for cached interstitials: a shown flag, load
 * time, revenue-reporting flag and server IP, plus an ad id string. Every field is mutable through
 * its setter, and none is checked on construction.
 */
package com.melmenex.connec.pxys.admob;

import com.google.android.gms.ads.nativead.NativeAd;

public class CacheNatAd {

    private boolean hasShowed;//这个广告是否被展示过
    private NativeAd nativeAd;//原生广告对象
    private long loadTime;//广告的拉取时间
    /**
     * Marks whether paid events for this ad are to be reported, as the same flag does in
     * CacheIntAd.
     */
    private boolean isAdPaid;
    private String serverIp;
    /**
     * Stored as given; the constructor and setter accept any string, including null.
     */
    private String adId;

    public CacheNatAd(boolean hasShowed, NativeAd nativeAd, long loadTime, boolean isAdPaid, String serverIp, String adId) {
        this.hasShowed = hasShowed;
        this.nativeAd = nativeAd;
        this.loadTime = loadTime;
        this.isAdPaid = isAdPaid;
        this.serverIp = serverIp;
        this.adId = adId;
    }

    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public boolean isAdPaid() {
        return isAdPaid;
    }

    public void setAdPaid(boolean adPaid) {
        isAdPaid = adPaid;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
