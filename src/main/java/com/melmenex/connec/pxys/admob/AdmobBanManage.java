/*
 * Shows an adaptive anchored banner in the given container when the "home" placement is switched
 * on in the remote config, and empties and hides the container when it is not. showBannerAd reads
 * the switch and the unit ID from AdmobManage, builds an AdManagerAdView sized by getAdSize, swaps
 * it into the container and starts one load. Its listener only logs the result. The singleton
 * keeps no state of its own between calls.
 */
package com.melmenex.connec.pxys.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.melmenex.connec.pxys.utils.LogU;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdmobBanManage {
    private static AdmobBanManage mInstance;

    private AdmobBanManage() {
    }

    public static AdmobBanManage getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobBanManage();
        }
        return mInstance;
    }

    public void showBannerAd(Activity activity, FrameLayout frameLayout) {
        boolean openAd = AdmobManage.getInstance().isHomeAdOpen();
        if (openAd) {
            frameLayout.setVisibility(View.VISIBLE);

            String bannerAdId = AdmobManage.getInstance().getBannerAdId();

            AdManagerAdView adView = new AdManagerAdView(activity);
            LogU.i("Pacific 开始拉取banner 广告 ，广告单元ID： " + bannerAdId);
            adView.setAdUnitId(bannerAdId);
            // getAdSize reads the container's width at this moment, so a container not yet
            // measured falls back to the full screen width.
            adView.setAdSize(getAdSize(activity, frameLayout));

            // Clearing old children first means a repeated call leaves a single banner in the
            // container rather than stacking views.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    LogU.i("Pacific banner 广告拉取失败，广告单元ID： " + bannerAdId);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    LogU.i("Pacific banner 广告拉取成功，广告单元ID： " + bannerAdId);
                    LogU.i("Pacific banner 广告展示成功，广告单元ID： " + bannerAdId);
                }
            });

            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            frameLayout.removeAllViews();
            // INVISIBLE keeps the container's space in the layout, so surrounding views do not
            // shift when the banner is off.
            frameLayout.setVisibility(View.INVISIBLE);
        }

    }

    private AdSize getAdSize(Activity activity, FrameLayout frameLayout) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = frameLayout.getWidth();

        // A width of 0 means the layout has not been measured yet.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size call takes dp, so pixels are divided by density. For example, a 1080
        // px container at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
