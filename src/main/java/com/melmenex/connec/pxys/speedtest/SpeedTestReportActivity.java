/*
 * Shows the result of a speed test and manages the ads around that screen. On creation it fills
 * the download, upload and ping values from the launching Intent's extras when the network is
 * available, and shows dashes with a "not good" image when it is not. The stored flag
 * "should_show_native_ad" links the lifecycle methods: onPause and onDestroy set it, and onResume
 * clears it and tries the report native ad, falling back to the home native ad. Leaving through
 * back or the return icon first offers an interstitial, and the screen then closes when an
 * EventBus close event tagged FINISH_TYPE_SPEED_BACK arrives.
 */
package com.melmenex.connec.pxys.speedtest;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.NetUtils;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeedTestReportActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.down_load_value)
    TextView downLoadValue;
    @BindView(R.id.upload_value)
    TextView uploadValue;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.ping_value)
    TextView pingValue;
    @BindView(R.id.tv_amazing)
    TextView tvAmazing;
    @BindView(R.id.tv_test_again)
    TextView tvTestAgain;
    @BindView(R.id.native_ad_layout)
    FrameLayout adLayout;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    /**
     * Kept from the Intent so "test again" can hand the same ping value to the next speed test
     * screen.
     */
    private String pingVal;
    /**
     * True only between onResume and onPause; it stops a native ad that finishes loading late from
     * being shown while the screen is in the background.
     */
    private boolean isFront;

    @Override
    protected void onResume() {
        super.onResume();

        isFront = true;
        // The flag defaults to false when it was never stored, so a resume shows an ad here only
        // after a pause or destroy has set the flag.
        if ((boolean)SPUtils.get("should_show_native_ad", false)) {
            boolean adReportResult = AdmobReportNatManager.getInstance().showNativeAd(true, this, adLayout, true);
            // Cleared right after the attempt, so a second resume without a pause in between does
            // not retry; onPause sets the flag again.
            SPUtils.put("should_show_native_ad", false);
            if (!adReportResult) {
                String homeAdType = AdmobManage.getInstance().getHomeAdType();
                // The home native ad is the fallback only when the home ad type is exactly
                // "admob_nav"; a null type compares unequal to the literal and skips the fallback.
                if (DataUtils.isEqual("admob_nav", homeAdType)) {
                    AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), this, adLayout, true);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
                .logEvent("speedtest_resultpage_exposure", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        // Setting the flag here makes the next onResume, on this screen or on another one that
        // reads the flag, try to show a native ad again.
        SPUtils.put("should_show_native_ad", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test_report);
        ButterKnife.bind(this);

        // The ping value is read in both branches, so "test again" passes it on even when the
        // screen shows dashes.
        pingVal = getIntent().getStringExtra("ping_value");
        // The network state is checked once, at creation; the values shown are not refreshed if
        // connectivity changes later.
        if (NetUtils.isNetworkAvailable(this)) {
            ivState.setImageResource(R.mipmap.img_amazing);
            downLoadValue.setText(getIntent().getStringExtra("download_speed"));
            uploadValue.setText(getIntent().getStringExtra("upload_speed"));
            tvAmazing.setText("Your internet speed is amazing！");
            pingValue.setText(pingVal + "ms");
        } else {
            ivState.setImageResource(R.mipmap.img_not_good);
            downLoadValue.setText("--MB/s");
            uploadValue.setText("--MB/s");
            pingValue.setText("--ms");
            tvAmazing.setText("Your network status is not good！");
        }
        tvTestAgain.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        // Registration must happen before any ad events can reach receiveAppEventBus; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Sets the flag again, so the next screen that reads it will try a native ad on resume.
        SPUtils.put("should_show_native_ad", true);
    }

    @Override
    public void onClick(View v) {
        if (v == ivReturn) {
            // FINISH_TYPE_SPEED_BACK tags this screen's interstitial; when no ad shows, finish
            // right away, otherwise EVENT_FINISH_AD_CLOSE with that type finishes it later.
            if(!AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isExtraFunBackAdOpen(), this, AdmobFinishIntAdManage.FINISH_TYPE_SPEED_BACK)) {
                finish();
            }
        } else if (v == tvTestAgain) {
            // The report screen finishes after it starts the new test, so it does not stay in the
            // back stack under it.
            IntentNavigation.getInstance().toSpeedTestActivity(this, pingVal);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData eventBusData) {
        // Runs on the main thread because it touches views. A close event is handled only while
        // PApplication.isForeground is true.
        if (EventBusData.EVENT_NATIVE_LOAD_SUCCESS == eventBusData.getCode()) {
            // INVISIBLE means no native ad is shown yet, so a late-loaded ad fills the slot only
            // once and only while the screen is in front.
            if (adLayout.getVisibility() == View.INVISIBLE && isFront) {
                AdmobReportNatManager.getInstance().showNativeAd(true, this, adLayout, true);
            }
        } else if (EventBusData.EVENT_FINISH_AD_CLOSE == eventBusData.getCode() && PApplication.isForeground) {
            // The cast assumes EVENT_FINISH_AD_CLOSE always carries an Integer; any other payload
            // throws ClassCastException.
            int eventType = (int) eventBusData.getObject();
            // Close events tagged with another finish type come from other screens' interstitials
            // and are ignored here.
            if (eventType == AdmobFinishIntAdManage.FINISH_TYPE_SPEED_BACK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through this finish or
        // through the later ad-close event.
        if(!AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isExtraFunBackAdOpen(), this, AdmobFinishIntAdManage.FINISH_TYPE_SPEED_BACK)) {
            finish();
        }
    }
}
