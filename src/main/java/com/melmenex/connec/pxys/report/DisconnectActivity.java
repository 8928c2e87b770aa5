/*
 * Screen shown after a disconnect. It shows the server's alias and flag from the "node_detail"
 * extra, a native ad slot and a five-star rating row. The shared "should_show_native_ad"
 * preference is set to true in finish and cleared on the next onResume, so each resume that
 * follows a finished screen shows one native ad. If the report ad fails, it falls back to the home
 * native manager. EventBus events either close the screen or refill the ad slot. The back arrow
 * and the back key try an interstitial tagged with FINISH_TYPE_DISCONNECT_REPORT_BACK before
 * finishing, and star taps lead after 500 ms to the Play Store or hide the rating row.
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
import com.melmenex.connec.pxys.utils.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DisconnectActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.native_ad_layout)
    FrameLayout nativeAdContainer;
    @BindView(R.id.tv_country_name)
    TextView tvCountry;
    @BindView(R.id.iv_country)
    ImageView ivCountryIcon;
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
    @BindView(R.id.rate_layout)
    RelativeLayout rateLayout;

    /**
     * True only between onResume and onPause. It stops EVENT_NATIVE_LOAD_SUCCESS from loading an ad
     * into a screen that is not in front.
     */
    private boolean isFront;
    /**
     * Stays null when the starting intent carries no "node_detail" extra. In that case the country
     * views keep their layout defaults.
     */
    private NodeData.VpsData.NodeDetail nodeDetail;

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        // The stored value is cast to boolean, with false as the default when the key was never
        // written. Therefore a first launch shows no native ad here.
        if ((boolean) SPUtils.get("should_show_native_ad", false)) {
            boolean isShowSuccess = AdmobReportNatManager.getInstance().showNativeAd(true, DisconnectActivity.this, nativeAdContainer, true);
            // The flag is cleared right after the first attempt, success or not, so one finish
            // produces at most one ad attempt on the next resumed screen.
            SPUtils.put("should_show_native_ad", false);
            // The home native manager is tried only when the report ad failed and the configured
            // home ad type equals "admob_nav". Whether that attempt shows an ad also depends on
            // isReportAdOpen.
            if (!isShowSuccess && DataUtils.isEqual("admob_nav", AdmobManage.getInstance().getHomeAdType())) {
                AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), DisconnectActivity.this, nativeAdContainer, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);
        ButterKnife.bind(this);
        // Registration here pairs with unregister in onDestroy. Without that pairing, the bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        nodeDetail = getIntent().getParcelableExtra("node_detail");
        if (!DataUtils.isEmpty(nodeDetail)) {
            tvCountry.setText(nodeDetail.getAlias_ser());
            // The flag image is looked up by the node's country string through ImageUtils.
            ivCountryIcon.setImageResource(ImageUtils.getResourceByName(nodeDetail.getCountryS()));

        }
        initClick();
    }

    protected void initClick() {
        ivReturn.setOnClickListener(this);
        ivStart1.setOnClickListener(this);
        ivStart2.setOnClickListener(this);
        ivStart3.setOnClickListener(this);
        ivStart4.setOnClickListener(this);
        ivStart5.setOnClickListener(this);
    }

    /**
     * The 500 ms delay, posted on a star view, keeps the new star images visible before acting.
     * True opens this app's Play Store page. False hides the rating row instead.
     */
    public void rateDeal(boolean isGoogle) {
        ivStart5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isGoogle) {
                    String marketStr = getPackageName();
                    if (marketStr == null)
                        return;
                    String marketStr0 = "https://play.google.com/store/apps/details?id=" + marketStr;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketStr0));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // INVISIBLE keeps the row's space in the layout, so the views around it do not
                    // shift.
                    rateLayout.setVisibility(View.INVISIBLE);
                }

            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData eventBusData) {
        // EVENT_FINISH_AD_CLOSE closes this screen only while the app is in the foreground and the
        // payload equals FINISH_TYPE_DISCONNECT_REPORT_BACK, the page passed to showInterstitialAd
        // below. The payload must be
        // an Integer: the unboxing cast throws ClassCastException for another type and
        // NullPointerException for null.
        if (EventBusData.EVENT_FINISH_AD_CLOSE == eventBusData.getCode() && PApplication.isForeground) {
            int showAdPage = (int) eventBusData.getObject();
            if (showAdPage == AdmobFinishIntAdManage.FINISH_TYPE_DISCONNECT_REPORT_BACK) {
                finish();
            }
        } else if (EventBusData.EVENT_NATIVE_LOAD_SUCCESS == eventBusData.getCode() && nativeAdContainer.getVisibility() == View.INVISIBLE && isFront) {
            AdmobReportNatManager.getInstance().showNativeAd(true, DisconnectActivity.this, nativeAdContainer, true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivReturn) {
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("disconnect_back_button_click", null);
            // When no interstitial is shown, the screen finishes at once. Otherwise it stays open,
            // and the EVENT_FINISH_AD_CLOSE handler closes it for this page.
            boolean isShowAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isReportBackAdOpen(), this, AdmobFinishIntAdManage.FINISH_TYPE_DISCONNECT_REPORT_BACK);
            if (!isShowAd) {
                finish();
            }
        }
        else if (view == ivStart1) {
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
            rateDeal(true);
        } else if (view == ivStart5) {
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_selected);
            ivStart5.setImageResource(R.mipmap.ic_star_selected);
            rateDeal(true);
        }
    }

    @Override
    public void finish() {
        // The flag is set before the screen closes, so the next report screen that resumes, or
        // this screen type when it is opened again, shows a native ad once.
        SPUtils.put("should_show_native_ad", true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Logs the same event as the on-screen back arrow. The interstitial decision here reads
        // isReportPageBackAdOfPacific from the app config.
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("disconnect_back_button_click", null);
        boolean isShowAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AppManage.getInstance().getConfigInfo().isReportPageBackAdOfPacific(), this, AdmobFinishIntAdManage.FINISH_TYPE_DISCONNECT_REPORT_BACK);
        if (!isShowAd) {
            finish();
        }
    }
}
