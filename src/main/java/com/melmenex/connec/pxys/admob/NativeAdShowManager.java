/*
 * Fills a home or report container with an ad. When the home ad type is "admob_nav", both paths
 * pick between the home and report native-ad managers by cache state and weight, and try the other
 * manager if the first returns false. Otherwise the home container shows a banner and the report
 * container shows the report native ad alone. The home path also sets the container's side margins
 * for the chosen format.
 */
package com.melmenex.connec.pxys.admob;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.ScreenUtils;

public class NativeAdShowManager {

    /**
     * Lazy singleton without synchronization; it keeps no per-call state.
     */
    private static NativeAdShowManager mInstance;

    private NativeAdShowManager() {
    }

    public static NativeAdShowManager getInstance() {
        if (mInstance == null) {
            mInstance = new NativeAdShowManager();
        }
        return mInstance;
    }

    //home ad_location_id handle
    public void showHomeAd(Activity activity, FrameLayout flHome) {
        if (DataUtils.isEqual("admob_nav", AdmobManage.getInstance().getHomeAdType())) {
            // The cast needs the container to sit in a RelativeLayout, or a ClassCastException is
            // thrown. Native ads get 20dp start and end margins, converted to pixels by
            // ScreenUtils.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flHome.getLayoutParams();
            layoutParams.setMarginStart(ScreenUtils.dip2px(20));
            layoutParams.setMarginEnd(ScreenUtils.dip2px(20));
            flHome.setLayoutParams(layoutParams);
            flHome.setLayoutParams(layoutParams);
            // Weights decide the order only when both managers report a cache, and a tie favours
            // the home ad. The home manager is always passed true, while the report manager is
            // passed the home switch from AdmobManage.
            if (AdmobHomeNatManager.getInstance().nativeHasCache() && AdmobReportNatManager.getInstance().nativeHasCache()) {
                //home页权重大于等于report页
                if (AdmobManage.getInstance().getHomeAdWight() >= AdmobManage.getInstance().getReportAdWight()) {
                    //优先展示home页原生
                    boolean isShow = AdmobHomeNatManager.getInstance().showNativeAd(true, activity, flHome, false);
                    //若展示失败，则再展示report页原生
                    if (!isShow) {
                        // The result of the fallback call is ignored, so nothing reports whether
                        // any ad was shown.
                        AdmobReportNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isHomeAdOpen(), activity, flHome, false);
                    }
                } else {
                    //优先展示report页原生
                    boolean isShow = AdmobReportNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isHomeAdOpen(), activity, flHome, false);
                    //若展示失败，则再展示home页原生
                    if (!isShow) {
                        AdmobHomeNatManager.getInstance().showNativeAd(true, activity, flHome, false);
                    }
                }
            } else {
                //优先展示report页原生，若展示失败，则再展示home页原生
                boolean isShow = AdmobReportNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isHomeAdOpen(), activity, flHome, false);
                if (!isShow) {
                    AdmobHomeNatManager.getInstance().showNativeAd(true, activity, flHome, false);
                }
            }
        } else {
            // Margins are reset to zero, undoing the 20dp insets that a previous native call may
            // have set.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flHome.getLayoutParams();
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            flHome.setLayoutParams(layoutParams);
            //展示banner广告
            AdmobBanManage.getInstance().showBannerAd(activity, flHome);
        }
    }

    //report ad_location_id handle
    public void showReportAd(Activity activity, FrameLayout flReport) {
        // The native-or-not choice here also reads the home ad type, so one setting drives both
        // containers.
        if (DataUtils.isEqual("admob_nav", AdmobManage.getInstance().getHomeAdType())) {
            flReport.setLayoutParams(flReport.getLayoutParams());
            // This mirrors the home logic with the roles swapped: the report manager is passed
            // true, the home manager gets the report switch, and a weight tie favours the report
            // ad. For example, report weight 2 and home weight 2 shows the report ad first.
            if (AdmobHomeNatManager.getInstance().nativeHasCache() && AdmobReportNatManager.getInstance().nativeHasCache()) {
                //report页权重大于等于home页
                if (AdmobManage.getInstance().getReportAdWight() >= AdmobManage.getInstance().getHomeAdWight()) {
                    //优先展示report页原生
                    boolean isShow = AdmobReportNatManager.getInstance().showNativeAd(true, activity, flReport, false);
                    //若展示失败，则再展示home页原生
                    if (!isShow) {
                        AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), activity, flReport, false);
                    }
                } else {
                    //优先展示home页原生
                    boolean isShow = AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), activity, flReport, false);
                    //若展示失败，则再展示report页原生
                    if (!isShow) {
                        AdmobReportNatManager.getInstance().showNativeAd(true, activity, flReport, false);
                    }
                }
            } else {
                //优先展示report页原生
                boolean isShow = AdmobReportNatManager.getInstance().showNativeAd(true, activity, flReport, false);
                //若展示失败，则再展示home页原生
                if (!isShow) {
                    AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), activity, flReport, false);
                }
            }
        } else {
            //展示report页原生
            AdmobReportNatManager.getInstance().showNativeAd(true, activity, flReport, false);
        }
    }

}
