/*
 * Shows the security check report: public IP, place, coordinates, the ping passed in, and the
 * current network type, or an empty panel when no IP data is present. The first data arrives
 * through the intent. The refresh icon queries ipinfo.io again behind a full-screen loading
 * overlay and redraws the same views. onResume fills the native ad slot when a stored flag is set,
 * and onPause sets that flag. EventBus events either refill the slot or close the screen after the
 * back interstitial ends. Back, from the icon or the key, offers that interstitial first.
 */
package com.melmenex.connec.pxys.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melmenex.connec.pxys.bean.IpLocationData;
import com.melmenex.connec.pxys.request.ApiOkHttpUtils;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityTestReportActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.ip_value)
    TextView ipValue;
    @BindView(R.id.value_layout)
    RelativeLayout valueLayout;
    @BindView(R.id.none_layout)
    RelativeLayout noneLayout;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.net_type)
    TextView netType;
    @BindView(R.id.latency_value)
    TextView pingValue;
    @BindView(R.id.location_value)
    TextView locationValue;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.native_ad_layout)
    FrameLayout adLayout;

    /**
     * Built with the looper of the thread that creates the activity, the main thread; used only to
     * delay hiding the overlay.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout relativeLayout;
    /**
     * Makes showLoading return early while an overlay is up, so repeated refresh taps add only
     * one. Only the delayed step in dismissLoading resets it.
     */
    private boolean mLoadingIsShow;
    /**
     * Kept from the launching intent so a refresh, which fetches only IP data, can show the same
     * ping again.
     */
    private String pingVal;
    //廣告相關
    private boolean isFront;

    @Override
    protected void onResume() {
        super.onResume();

        isFront = true;

        // With the default false, nothing is shown unless the flag was stored as true, as onPause
        // does.
        boolean showResultAd = (boolean) SPUtils.get("should_show_native_ad", false);
        //返回首頁或前台 展示廣告
        if (showResultAd) {
            boolean cAdShow = AdmobReportNatManager.getInstance().showNativeAd(true, this, adLayout, true);
            // Cleared at once, so each pause gives one attempt whether or not an ad appeared.
            SPUtils.put("should_show_native_ad", false);

            //報告頁廣告沒顯示，且原生廣告類型為首頁原生
            if (!cAdShow && DataUtils.isEqual("admob_nav", AdmobManage.getInstance().getHomeAdType())) {
                // Falls back to the home native ad in the same slot, gated by isReportAdOpen.
                AdmobHomeNatManager.getInstance().showNativeAd(AdmobManage.getInstance().isReportAdOpen(), this, adLayout, true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logged on every start, so coming back from another screen counts as a new exposure.
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("networksecuritycheck_resultpage_exposure", null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Read by the EVENT_NATIVE_LOAD_SUCCESS handler to avoid filling the ad slot while the
        // screen is in the background.
        isFront = false;

        // Arms the ad refill for the next onResume.
        SPUtils.put("should_show_native_ad", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_test_report);
        ButterKnife.bind(this);


        // May be null if the lookup had not finished; setValueView then shows the empty panel.
        IpLocationData ipLocationData = getIntent().getParcelableExtra("ip_location_data");
        pingVal = getIntent().getStringExtra("ping_value");

        setValueView(ipLocationData, pingVal);

        ivRefresh.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Registered after the views are bound, because the handler reads adLayout.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    private void setValueView(IpLocationData ipLocationData, String ping) {

        if (ipLocationData != null) {
            valueLayout.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.INVISIBLE);
            ipValue.setText(ipLocationData.getIp());
            // Parts are joined with single spaces; a null part prints as "null" through string
            // concatenation.
            address.setText(ipLocationData.getCountry() + " " + ipLocationData.getCity() + " " + ipLocationData.getRegion());
            location.setText("Latitude&Longitude: " + ipLocationData.getLoc());
            // A ping of "42" shows as "42ms"; a null extra shows as "nullms".
            pingValue.setText(ping + "ms");
            locationValue.setText(ipLocationData.getCity());

            ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Takes the type name, such as WIFI or MOBILE, of the first connected network in
            // getAllNetworks order. If none is connected, netType keeps its earlier text.
            for (Network n : mConnectivity.getAllNetworks()) {
                NetworkInfo networkInfo = mConnectivity.getNetworkInfo(n);
                if (networkInfo != null && networkInfo.isConnected()) {

                    netType.setText(networkInfo.getTypeName());
                    break;
                }
            }

        } else {
            // Only the panels switch, and the text views keep whatever they showed before.
            valueLayout.setVisibility(View.INVISIBLE);
            noneLayout.setVisibility(View.VISIBLE);
        }


    }


    private void getIpLocation() {

        // The overlay goes up before the request and is removed 200 ms after either callback.
        showLoading();

        ApiOkHttpUtils.get().tag(this).url("https://ipinfo.io/json").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

                // Called before parsing, so the overlay also goes away when parsing fails.
                dismissLoading();

                try {
                    LogU.i("getIpLocation :" + response);
                    IpLocationData ipLocationData = GsonUtils.GsonToBean(response, IpLocationData.class);
                    // pingVal is reused because the lookup returns no latency. The network type is
                    // read again inside setValueView.
                    setValueView(ipLocationData, pingVal);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is shown the same way as a network failure: the empty panel.
                    valueLayout.setVisibility(View.INVISIBLE);
                    noneLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                valueLayout.setVisibility(View.INVISIBLE);
                noneLayout.setVisibility(View.VISIBLE);
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            // When no ad is shown the screen closes now; otherwise receiveAppEventBus finishes it
            // when the FINISH_TYPE_SECURITY_BACK ad closes.
            if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isExtraFunBackAdOpen(), SecurityTestReportActivity.this, AdmobFinishIntAdManage.FINISH_TYPE_SECURITY_BACK)) {
                finish();
            }
        } else if (v == ivRefresh) {

            getIpLocation();

        }
    }

    public void showLoading() {
        if (mLoadingIsShow) return;

        // Inflated with no parent, then added over the whole content with MATCH_PARENT params.
        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loding_layout, null);
        // Setting even a null listener marks the view clickable, so the overlay takes taps that
        // would reach the views beneath it.
        relativeLayout.setOnClickListener(null);
        RelativeLayout.LayoutParams relParamsFL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(relativeLayout, relParamsFL);
        mLoadingIsShow = true;
    }


    public void dismissLoading() {
        // Runs 200 ms later; the null check means a second queued run finds relativeLayout already
        // null and does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != relativeLayout) {
                    relativeLayout.setVisibility(View.GONE);
                    relativeLayout.removeAllViews();
                    relativeLayout.removeAllViewsInLayout();
                    relativeLayout = null;
                    // Resetting the flag lets the next refresh add a new overlay.
                    mLoadingIsShow = false;
                }
            }
        }, 200);

    }

    //廣告相關
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData event) {
        if (EventBusData.EVENT_NATIVE_LOAD_SUCCESS == event.getCode()) {

            // EVENT_NATIVE_LOAD_SUCCESS refills the ad slot only while it is still invisible and
            // the screen is in front.
            if (adLayout.getVisibility() == View.INVISIBLE && isFront) {
                AdmobReportNatManager.getInstance().showNativeAd(true, this, adLayout, true);
            }

        } else if (EventBusData.EVENT_FINISH_AD_CLOSE == event.getCode() && PApplication.isForeground && (Integer) event.getObject() == AdmobFinishIntAdManage.FINISH_TYPE_SECURITY_BACK) {

            // Reached only when the back interstitial closes while the app is in the foreground.
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Shares FINISH_TYPE_SECURITY_BACK with the back icon; when no ad is shown the screen
        // closes at once.
        if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(AdmobManage.getInstance().isExtraFunBackAdOpen(), SecurityTestReportActivity.this, AdmobFinishIntAdManage.FINISH_TYPE_SECURITY_BACK)) {
            finish();
        }
    }


}
