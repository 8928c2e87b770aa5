/*
 * Shows the result screen after a connection: the chosen server's name and flag, five rating
 * stars, a native ad slot and a speed test entry. The server comes from the "node_detail" intent
 * extra. The shared flag "should_show_native_ad" links finish and onResume: finish sets it, and
 * onResume tries a native ad once and then clears it. EventBus events on the main thread refresh
 * the ad, place a newly loaded ad while the screen is in front, or close the screen once the back
 * interstitial for this page is dismissed. Both back paths try that interstitial first and finish
 * at once only when it does not show.
 */
package com.melmenex.connec.pxys.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.ImageUtils;
import com.melmenex.connec.pxys.utils.RandomUtils;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuccessReportActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.iv_country)
    ImageView ivCountryIcon;
    @BindView(R.id.tv_country_name)
    TextView tvCountry;
    @BindView(R.id.star_1)
    ImageView ivStart1;
    @BindView(R.id.star_2)
    ImageView ivStart2;
    @BindView(R.id.star_3)
    ImageView ivStart3;
    @BindView(R.id.star_4)
    ImageView ivStart4;
    @BindView(R.id.star_5)
    ImageView ivStart5;
    @BindView(R.id.native_ad_layout)
    FrameLayout nativeAdContainer;
    @BindView(R.id.rate_layout)
    RelativeLayout rateLayout;
    @BindView(R.id.speed_layout)
    LottieAnimationView speedLayout;

    /**
     * True only between onResume and onPause; the ad-loaded event checks it so an ad is placed
     * only while this screen is in front.
     */
    private boolean isFront;
    /**
     * Server read from the "node_detail" extra; when it is empty the header keeps its layout
     * defaults and the speed test gets a random ping.
     */
    private NodeData.VpsData.NodeDetail nodeDetail;

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        // The flag is read with a default of false, so no ad is tried here until some finish call
        // has stored true.
        boolean isShouldShowNativeAd = (boolean) SPUtils.get("should_show_native_ad", false);
        if (isShouldShowNativeAd) {
            boolean isShowAd = AdmobReportNatManager.getInstance().showNativeAd(true,
                    this, nativeAdContainer, true);
            // Cleared after a single attempt, whether or not an ad appeared, so later resumes skip
            // the ad until finish sets the flag again.
            SPUtils.put("should_show_native_ad", false);
            if (!isShowAd) {
                // Fallback only when the report ad did not show and the home ad type equals
                // "admob_nav"; the home manager is then gated by the report-ad switch from
                // AdmobManage.
                if (DataUtils.isEqual("admob_nav", AdmobManage.getInstance().getHomeAdType())) {
                    AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(),
                            this, nativeAdContainer, true);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen from another activity logs the
        // exposure again.
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
                .logEvent("report_screen_exposure", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_report);
        ButterKnife.bind(this);
        // Registered after binding so handlers always find the views set; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);

        nodeDetail = getIntent().getParcelableExtra("node_detail");
        if (!DataUtils.isEmpty(nodeDetail)) {
            tvCountry.setText(nodeDetail.getAlias_ser());
            ivCountryIcon.setImageResource(ImageUtils.getResourceByName(nodeDetail.getCountryS()));
        }
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initClick() {
        ivReturn.setOnClickListener(this);
        ivStart1.setOnClickListener(this);
        ivStart2.setOnClickListener(this);
        ivStart3.setOnClickListener(this);
        ivStart4.setOnClickListener(this);
        ivStart5.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
    }

    public void rateDeal(final boolean isToGooglePlay) {
        // Posting with a 500 ms delay lets the new star images draw before the screen changes.
        // Example: tapping star 3 fills stars 1 to 3, clears 4 and 5, and after 500 ms hides the
        // rating row.
        ivStart5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isToGooglePlay) {
                    String packageName = getPackageName();
                    if (packageName != null) {
                        // The store page is built from this app's own package name and opened as a
                        // plain web view intent in a new task.
                        String webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
                        Uri webUri = Uri.parse(webUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // INVISIBLE hides the rating row but keeps its space, so the rest of the
                    // layout does not shift.
                    rateLayout.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData eventBusData) {
        // A refresh request shows the report native ad unconditionally and asks the service to
        // check all ads.
        if (EventBusData.EVENT_TO_REFRESH_NATIVE == eventBusData.getCode()) {
            AdmobReportNatManager.getInstance().showNativeAd(true,
                    this, nativeAdContainer, true);
            IntentNavigation.startService(this, "action_check_all_advertise");
        } else if (EventBusData.EVENT_FINISH_AD_CLOSE == eventBusData.getCode()) {
            if (PApplication.isForeground) {
                // The event's object must be an Integer page code; only the code for this screen's
                // back action closes it, and only while the app is in the foreground.
                int page = (int) eventBusData.getObject();
                if (page == AdmobFinishIntAdManage.FINISH_TYPE_SUCCESS_REPORT_BACK) {
                    finish();
                }
            }
        } else if (EventBusData.EVENT_NATIVE_LOAD_SUCCESS == eventBusData.getCode()) {
            // An INVISIBLE container means no ad is placed yet, so a newly loaded ad is only put
            // into an empty slot on a visible screen.
            if (nativeAdContainer.getVisibility() == View.INVISIBLE && isFront) {
                AdmobReportNatManager.getInstance().showNativeAd(true, this,
                        nativeAdContainer, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivReturn) {
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
                    .logEvent("report_back_button_click", null);
            // The return icon reads its ad switch from AdmobManage; when the interstitial shows,
            // closing waits for the EVENT_FINISH_AD_CLOSE event above.
            boolean isReportBackAdOn = AdmobManage.getInstance().isReportBackAdOpen();
            boolean isFinishInterstitialAdShowing = AdmobFinishIntAdManage.getInstance()
                    .showInterstitialAd(isReportBackAdOn, this, AdmobFinishIntAdManage.FINISH_TYPE_SUCCESS_REPORT_BACK);
            if (!isFinishInterstitialAdShowing) {
                finish();
            }
        } else if (view == ivStart1) {
            // Each star fills itself and all lower stars and clears the higher ones; stars 1 to 3
            // only hide the rating row.
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart3.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart4.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);
            rateDeal(false);
        } else if (view == ivStart2) {
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart4.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);
            rateDeal(false);
        } else if (view == ivStart3) {
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);
            rateDeal(false);
        } else if (view == ivStart4) {
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_selected);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);
            // Ratings of 4 or 5 open the store page after the delay instead of hiding the row.
            rateDeal(true);
        } else if (view == ivStart5) {
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_selected);
            ivStart5.setImageResource(R.mipmap.ic_star_selected);
            rateDeal(true);
        } else if (view == speedLayout) {
            // Without server data the ping is a random value from RandomUtils.getRandom(30, 100);
            // otherwise it is the server's own ping as text.
            String ping = DataUtils.isEmpty(nodeDetail) ?
                    String.valueOf(RandomUtils.getRandom(30, 100)):
                    String.valueOf(nodeDetail.getPing());
            IntentNavigation.getInstance().toSpeedTestActivity(this, ping);
            // Finishing here also goes through the overridden finish, so the native-ad flag is set
            // for the next resume.
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit that calls finish stores true first, whatever path led here.
        SPUtils.put("should_show_native_ad", true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
                .logEvent("report_back_button_click", null);
        // Hardware back takes its switch from the config info rather than from AdmobManage as the
        // return icon does, but it uses the same page code, so the close event handles both.
        boolean isReportPageBackAdOn = AppManage.getInstance()
                .getConfigInfo().isReportPageBackAdOfPacific();
        boolean isFinishInterstitialAdShowing = AdmobFinishIntAdManage.getInstance()
                .showInterstitialAd(isReportPageBackAdOn, this, AdmobFinishIntAdManage.FINISH_TYPE_SUCCESS_REPORT_BACK);

        if (!isFinishInterstitialAdShowing) {
            finish();
        }
    }
}
