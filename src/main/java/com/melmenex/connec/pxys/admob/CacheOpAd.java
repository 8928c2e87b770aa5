/*
 * Holds one loaded app-open ad and its use state, mirroring CacheIntAd: a shown flag, load time,
 * revenue-reporting flag and the server IP recorded when the ad loaded.
 */
package com.melmenex.connec.pxys.admob;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class CacheOpAd {

    private boolean hasShowed;
    private AppOpenAd appOpenAd;
    /**
     * Load timestamp as a long; its unit is set by whoever constructs the entry.
     */
    private long loadTime;
    private boolean isAdPaid;
    private String serverIp;

    /**
     * Copies all five values as given; nulls for the ad or the IP are accepted.
     */
    public CacheOpAd(boolean hasShowed, AppOpenAd appOpenAd, long loadTime, boolean isAdPaid, String serverIp) {
        this.hasShowed = hasShowed;
        this.appOpenAd = appOpenAd;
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

    public AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    public void setAppOpenAd(AppOpenAd appOpenAd) {
        this.appOpenAd = appOpenAd;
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
