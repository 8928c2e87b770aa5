/*
 * Screen shown when a connection fails. It offers a speed test, the server list and a native ad
 * slot. It shares the "should_show_native_ad" preference with other report screens: finish sets
 * the flag, and the next onResume shows one native ad and clears it, falling back to the home
 * native manager. EventBus events refresh the ad, close the screen for
 * FINISH_TYPE_FAILED_REPORT_BACK, or refill an invisible ad slot while the screen is in front. The
 * back arrow and the back key log the same analytics event and try an interstitial tagged with
 * FINISH_TYPE_FAILED_REPORT_BACK before finishing.
 */
package com.melmenex.connec.pxys.report;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.PApplication;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.admob.AdmobFinishIntAdManage;
import com.melmenex.connec.pxys.admob.AdmobHomeNatManager;
import com.melmenex.connec.pxys.admob.AdmobManage;
import com.melmenex.connec.pxys.admob.AdmobReportNatManager;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.RandomUtils;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FailedReportActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.native_ad_layout)
    FrameLayout nativeAdContainer;
    @BindView(R.id.speed_test)
    RelativeLayout speedTest;
    @BindView(R.id.server_list)
    RelativeLayout serverList;
    /**
     * Null when the starting intent has no "node_detail" extra. The speed-test branch handles that
     * case, and the server-list call receives the null as is.
     */
    private NodeData.VpsData.NodeDetail nodeDetail;
    /**
     * True only between onResume and onPause. It gates the EVENT_NATIVE_LOAD_SUCCESS ad reload.
     */
    private boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed_report);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        nodeDetail = getIntent().getParcelableExtra("node_detail");
        ivReturn.setOnClickListener(this);
        speedTest.setOnClickListener(this);
        serverList.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogU.i("FirebaseAnalytics : report_failure_screen_exposure");
        // onStart runs each time the screen becomes visible, so returning from another screen logs
        // the exposure again.
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("report_failure_screen_exposure",null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront=true;
        // The flag defaults to false when the key was never stored. After a finish elsewhere, this
        // resume makes a single ad attempt and then clears the flag.
        if ((boolean) SPUtils.get("should_show_native_ad", false)) {
            boolean isShowSuccess = AdmobReportNatManager.getInstance().showNativeAd(true, FailedReportActivity.this, nativeAdContainer, true);
            SPUtils.put("should_show_native_ad", false);
            // Falls back to the home native manager only when the report ad failed and the home ad
            // type equals "admob_nav".
            if (!isShowSuccess && DataUtils.isEqual("admob_nav", AdmobManage.getInstance().getHomeAdType())) {
                AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), FailedReportActivity.this, nativeAdContainer, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        SPUtils.put("should_show_native_ad", true);
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData eventBusData) {
        // EVENT_TO_REFRESH_NATIVE reloads the report native ad and starts the service with
        // "action_check_all_advertise".
        if (EventBusData.EVENT_TO_REFRESH_NATIVE == eventBusData.getCode()) {
            AdmobReportNatManager.getInstance().showNativeAd(true, FailedReportActivity.this, nativeAdContainer, true);
            IntentNavigation.startService(this, "action_check_all_advertise");
        } else if (EventBusData.EVENT_FINISH_AD_CLOSE == eventBusData.getCode() && PApplication.isForeground) {
            // The payload must unbox to an int. FINISH_TYPE_FAILED_REPORT_BACK, the page passed to
            // showInterstitialAd below, closes this screen, and only while the app is in the
            // foreground.
            int showAdPage = (int) eventBusData.getObject();
            if (showAdPage == AdmobFinishIntAdManage.FINISH_TYPE_FAILED_REPORT_BACK) {
                finish();
            }
        }else if (EventBusData.EVENT_NATIVE_LOAD_SUCCESS == eventBusData.getCode() && nativeAdContainer.getVisibility() == View.INVISIBLE&& isFront) {
            AdmobReportNatManager.getInstance().showNativeAd(true, FailedReportActivity.this, nativeAdContainer, true);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == ivReturn) {
            LogU.i("FirebaseAnalytics : report_back_button_click");
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("report_back_button_click", null);
            // Returns false when no interstitial is shown, and the screen then finishes
            // immediately. Otherwise closing is left to the
            // EVENT_FINISH_AD_CLOSE handler for this page.
            boolean isShowAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isReportBackAdOpen(), this, AdmobFinishIntAdManage.FINISH_TYPE_FAILED_REPORT_BACK);
            if (!isShowAd) {
                finish();
            }
        }else if(view==speedTest){
            String ping;
            // The ping is taken from the node when one is known. For example, a ping of 45 is
            // passed as "45"; without a node, a random value from RandomUtils between 30 and 100
            // is sent.
            if(nodeDetail!=null){
                ping=String.valueOf(nodeDetail.getPing());
            }
            else ping=String.valueOf(RandomUtils.getRandom(30,100));
            IntentNavigation.getInstance().toSpeedTestActivity(FailedReportActivity.this,ping);
            // Finishing right after starting the next screen removes this screen from the back
            // stack. It also sets the native-ad flag for the next report screen.
            finish();
        }else if (view == serverList){
            // The last argument is true only when AppManage holds upload server data. The current
            // node, possibly null, is passed along with the group list.
            IntentNavigation.getInstance().toNodeListActivity(FailedReportActivity.this, nodeDetail, AppManage.getInstance().getNodeGroupInfoList(), AppManage.getInstance().getUploadSeverData() != null);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        LogU.i("FirebaseAnalytics : report_back_button_click");
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("report_back_button_click", null);
        boolean isShowAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AppManage.getInstance().getConfigInfo().isReportPageBackAdOfPacific(), this, AdmobFinishIntAdManage.FINISH_TYPE_FAILED_REPORT_BACK);
        if (!isShowAd) {
            finish();
        }
    }
}
