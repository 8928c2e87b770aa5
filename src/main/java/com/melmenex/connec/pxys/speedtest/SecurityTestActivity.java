/*
 * Shows a wait screen for the security check while the device's public IP details are fetched from
 * ipinfo.io in parallel. The response fills a field that the report hand-off reads. That hand-off
 * runs either from the delayed runnable or from the EventBus handler after an interstitial closes.
 * EventBus registration lasts from onCreate to onDestroy. The back key does nothing, so the screen
 * leaves only by moving on to the report.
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
import com.melmenex.connec.pxys.bean.IpLocationData;
import com.melmenex.connec.pxys.request.ApiOkHttpUtils;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.airbnb.lottie.LottieAnimationView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits three seconds on the animation, then moves to the security report, either directly or
 * after the FINISH_TYPE_SECURITY interstitial finishes.
 */
public class SecurityTestActivity extends AppCompatActivity {

    @BindView(R.id.speed_anim)
    LottieAnimationView securityAnim;

    /**
     * Stays null until a response parses; if the delay ends first or the request fails, the report
     * is handed null.
     */
    private IpLocationData ipLocationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_test);
        ButterKnife.bind(this);
        // Started before the timer, so the response has the whole wait to arrive.
        getIpLocation();

        // Registered before the delayed step so the FINISH_TYPE_SECURITY "ad done" event cannot be
        // missed.
        EventBus.getDefault().register(this);

        securityAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen recreated in the meantime has its own pending step.
                if (isDestroyed()) return;

                // go straight to the report when no interstitial (FINISH_TYPE_SECURITY) is shown
                if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isEnterExtraFunAdOpen(), SecurityTestActivity.this, AdmobFinishIntAdManage.FINISH_TYPE_SECURITY)) {

                    // ping_value is passed on unchanged from the intent that opened this screen.
                    IntentNavigation.getInstance().toSecurityTestReportActivity(SecurityTestActivity.this, ipLocationInfo, getIntent().getStringExtra("ping_value"));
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

    private void getIpLocation() {
        // The callback only writes ipLocationInfo and touches no views.
        ApiOkHttpUtils.get().tag(this).url("https://ipinfo.io/json").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    LogU.i("getIpLocation :" + response);
                    // Any exception thrown while parsing is caught, which leaves the field at its
                    // earlier value.
                    ipLocationInfo = GsonUtils.GsonToBean(response, IpLocationData.class);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData event) {

        // interstitial of FINISH_TYPE_SECURITY is done: continue to the report
        if (EventBusData.EVENT_FINISH_AD_CLOSE == event.getCode() && PApplication.isForeground && (Integer) event.getObject() == AdmobFinishIntAdManage.FINISH_TYPE_SECURITY) {

            IntentNavigation.getInstance().toSecurityTestReportActivity(this, ipLocationInfo, getIntent().getStringExtra("ping_value"));
            finish();

        }
    }

    /**
     * Empty override: the back key neither finishes this screen nor cancels the pending step.
     */
    @Override
    public void onBackPressed() {

    }

}
