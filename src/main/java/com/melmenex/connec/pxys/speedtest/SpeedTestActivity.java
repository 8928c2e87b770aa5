/*
 * Holds a wait screen during the speed test, then sends download and upload totals and the
 * incoming ping value to the speed report. NetSpeedUtils is read once in onCreate and again at
 * hand-off. The hand-off runs from the delayed runnable when no interstitial is shown, or from the
 * EventBus handler when the FINISH_TYPE_SPEED ad closes while the app is in the foreground.
 * EventBus registration lasts from onCreate to onDestroy, and back is ignored.
 */
package com.melmenex.connec.pxys.speedtest;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.PApplication;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.admob.AdmobFinishIntAdManage;
import com.melmenex.connec.pxys.admob.AdmobManage;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.airbnb.lottie.LottieAnimationView;
import com.yang.proxy.utils.NetSpeedUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits three seconds on the animation, then opens the speed report with traffic figures, either
 * directly or after the FINISH_TYPE_SPEED interstitial.
 */
public class SpeedTestActivity extends AppCompatActivity {

    @BindView(R.id.speed_anim)
    LottieAnimationView speedAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);

        ButterKnife.bind(this);
        // The results are discarded here; the values sent to the report come from the calls made
        // at hand-off.
        NetSpeedUtils.getTotalDownloadSpeed();
        NetSpeedUtils.getTotalUpSpeed();

        // Registered before the timer, so a close event for FINISH_TYPE_SPEED is not missed.
        EventBus.getDefault().register(this);

        speedAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen recreated in the meantime has its own pending step.
                if (isDestroyed()) return;
                // go straight to the report when no interstitial (FINISH_TYPE_SPEED) is shown
                if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isEnterExtraFunAdOpen(), SpeedTestActivity.this, AdmobFinishIntAdManage.FINISH_TYPE_SPEED)) {

                    // Read at hand-off, about three seconds after onCreate on this path.
                    String speedDown = NetSpeedUtils.getTotalDownloadSpeed();
                    String speedUp = NetSpeedUtils.getTotalUpSpeed();

                    // ping_value is passed on unchanged from the launching intent.
                    IntentNavigation.getInstance().toSpeedTestReportActivity(SpeedTestActivity.this, speedDown, speedUp, getIntent().getStringExtra("ping_value"));
                    finish();
                }
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onBackPressed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData event) {

        // interstitial of FINISH_TYPE_SPEED is done: continue to the report
        if (EventBusData.EVENT_FINISH_AD_CLOSE == event.getCode() && PApplication.isForeground && (Integer) event.getObject() == AdmobFinishIntAdManage.FINISH_TYPE_SPEED) {

            // Uses the same figures and extras as the timed path, so the report gets the same
            // inputs either way.
            String speedDown = NetSpeedUtils.getTotalDownloadSpeed();
            String speedUp = NetSpeedUtils.getTotalUpSpeed();

            IntentNavigation.getInstance().toSpeedTestReportActivity(this, speedDown, speedUp, getIntent().getStringExtra("ping_value"));
            finish();
        }
    }




}
