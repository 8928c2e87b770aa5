/*
 * Holds one loaded interstitial together with its use state: whether it has been shown, when it
 * was loaded, whether its revenue is reported, and the server IP recorded at load time. The fields
 * are plain mutable values with no checks.
 */
package com.melmenex.connec.pxys.admob;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class CacheIntAd {

    private boolean hasShowed;//这个广告是否被展示过
    private InterstitialAd interstitialAd;//插屏广告对象
    /**
     * Milliseconds from System.currentTimeMillis in StartIntAdManager, which treats entries an
     * hour old or more as stale.
     */
    private long loadTime;//广告的拉取时间
    /**
     * When true, StartIntAdManager forwards this ad's paid events for upload.
     */
    private boolean isAdPaid;
    private String serverIp;

    public CacheIntAd(boolean hasShowed, InterstitialAd interstitialAd, long loadTime, boolean isAdPaid, String serverIp) {
        this.hasShowed = hasShowed;
        this.interstitialAd = interstitialAd;
        this.loadTime = loadTime;
        this.isAdPaid = isAdPaid;
        this.serverIp = serverIp;
    }

    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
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
}
