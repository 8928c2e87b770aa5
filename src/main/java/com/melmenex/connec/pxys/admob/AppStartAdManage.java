/*
 * Chooses and shows the app-start ad. When the start ad type is "admob_open", every call goes to
 * StartOpenAdManager. Otherwise an interstitial is shown from StartIntAdManager, with
 * AdmobFinishIntAdManage as a fallback. Cache checks and loads follow the same type switch.
 */
package com.melmenex.connec.pxys.admob;

import android.app.Activity;
import android.content.Context;

import com.melmenex.connec.pxys.utils.DataUtils;

public class AppStartAdManage {

    /**
     * Lazily created singleton with no locking. It holds no other state, so every decision uses
     * AdmobManage values at call time.
     */
    private static AppStartAdManage mInstance;

    private AppStartAdManage() {
    }

    public static AppStartAdManage getInstance() {
        if (mInstance == null) {
            mInstance = new AppStartAdManage();
        }
        return mInstance;
    }

    /**
     * Returns true when an ad was handed to a show call. The start interstitial is always passed
     * true as its switch, while the finish manager gets the start switch from AdmobManage.
     */
    public boolean showStartAd(Activity activity) {
        if (DataUtils.isEqual("admob_open", AdmobManage.getInstance().getStartAdType())) {
            return StartOpenAdManager.getInstance().showOpenAd(AdmobManage.getInstance().isStartAdOpen(), activity);
        } else {
            boolean isShow;
            // With both caches ready, the larger weight goes first and a tie favours the start ad.
            // For example, start weight 3 and finish weight 5 tries the finish ad first, then the
            // start ad only if that returns false.
            if (StartIntAdManager.getInstance().interstitialHasCache() && AdmobFinishIntAdManage.getInstance().interstitialHasCache()) {
                // start页权重大于等于结束页
                if (AdmobManage.getInstance().getStartAdWight() >= AdmobManage.getInstance().getFinishAdWight()) {
                    isShow = StartIntAdManager.getInstance().showInterstitialAd(true, activity, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT);
                    if (!isShow) {
                        isShow = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isStartAdOpen(), activity, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT);
                    }
                }
                // start页权重小于结束页
                else {
                    isShow = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isStartAdOpen(), activity, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT);
                    if (!isShow) {
                        isShow = StartIntAdManager.getInstance().showInterstitialAd(true, activity, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT);
                    }
                }
            } else {
                // Without both caches the start ad is tried first. A StartIntAdManager show with
                // nothing usable starts a reload and returns false, which hands the turn to the
                // finish ad.
                isShow = StartIntAdManager.getInstance().showInterstitialAd(true, activity, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT);
                if (!isShow) {
                    isShow = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isStartAdOpen(), activity, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT);
                }
            }
            return isShow;
        }
    }

    /**
     * For the interstitial type only the start manager's cache is checked, so a ready finish ad
     * alone still gives false.
     */
    public boolean isStartAdHasCache() {
        if (DataUtils.isEqual("admob_open", AdmobManage.getInstance().getStartAdType())) {
            return StartOpenAdManager.getInstance().openAdHasCache();
        } else {
            return StartIntAdManager.getInstance().interstitialHasCache();
        }
    }

    public void loadStartAd(Context context) {
        if (DataUtils.isEqual("admob_open", AdmobManage.getInstance().getStartAdType())) {
            StartOpenAdManager.getInstance().loadOpenAd(context);
        } else {
            StartIntAdManager.getInstance().loadInterstitialAd(context);
        }
    }

}
