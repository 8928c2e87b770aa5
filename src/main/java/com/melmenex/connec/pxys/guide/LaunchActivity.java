/*
 * Splash screen that runs a timer while ad-load events arrive, then shows a start or interstitial
 * ad, or moves on. onCreate registers with EventBus, records the first-launch and hot-launch
 * flags, and sets the wait to at least 3 seconds. The first tick comes after 500 ms; run then
 * re-posts itself every second while isRun is true. receiveAppEventBus fills the status fields
 * that run reads, and on EVENT_OPEN_AD_FINISH it navigates. A hot launch only finishes instead of
 * opening the main screen.
 */
package com.melmenex.connec.pxys.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.PApplication;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.admob.AdmobFinishIntAdManage;
import com.melmenex.connec.pxys.admob.AdmobManage;
import com.melmenex.connec.pxys.admob.AppStartAdManage;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.melmenex.connec.pxys.utils.TaskUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends Activity implements Runnable {

    /**
     * Values for startAdStatus and finishAdStatus; their default of 0 means no load result has
     * arrived yet.
     */
    public static final int STATE_FAILED = 2;//广告请求失败
    public static final int STATE_SUCCESS = 1;//广告请求成功

    @BindView(R.id.iv_icon)
    ImageView ivProxy;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Gates every tick of run. Clearing it when an ad is shown or navigation starts makes the next
     * pending tick do nothing.
     */
    private boolean isRun;
    private final Handler mHandler = new Handler();
    /**
     * Counted in ticks of run, one per second after the first.
     */
    private int startPageTime;//开屏页展示时间

    private boolean isFirstLaunch;//是否首次启动
    /**
     * Set up front on a repeat launch, or when the home ad type is admob_ban, so the cold-launch
     * branch does not wait for it.
     */
    private boolean homeNativeAdHasLoad;//首页原生广告是否已加载

    /**
     * Static reference to the latest instance, set in onCreate and cleared when it is destroyed.
     */
    public static LaunchActivity launchActivity;
    /**
     * Tick counter: tick n fires about n minus 0.5 seconds after onCreate.
     */
    private int time;
    private int startAdStatus;
    private int finishAdStatus;

    /**
     * Taken from the top_activity extra. When set, the screen finishes without opening the main
     * screen, returning to whatever lies beneath it.
     */
    private boolean isHotLaunch;//是否是热启动，退后台处理

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the service to check every ad each time the screen resumes.
        IntentNavigation.startService(this, "action_check_all_advertise");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        launchActivity = this;
        EventBus.getDefault().register(this);

        //获取应用配置
        TaskUtils.getInstance().startGetAppConfig();

        LogU.i("Pacific : splash_screen_exposure");
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("splash_screen_exposure", null);

        // Read before the write of false below, so this launch sees the stored value and the next
        // one sees false.
        isFirstLaunch = (Boolean) SPUtils.get("is_first_open", true);

        startPageTime = AdmobManage.getInstance().getStartPgTime();
        // Example: a configured value of 2 becomes 3, while 5 stays 5.
        startPageTime = startPageTime < 3 ? 3 : startPageTime;
        LogU.i("launch  onCreate");

        if (DataUtils.isEqual("admob_ban", AdmobManage.getInstance().getHomeAdType()) || !isFirstLaunch) {
            homeNativeAdHasLoad = true;//原生广告被禁用或非首次启动时不等待
        }

        isHotLaunch = getIntent().getBooleanExtra("top_activity", false);

        if (!isRun) {
            isRun = true;
            time = 0;
            // The first tick is 500 ms out; run then schedules one-second ticks itself.
            mHandler.postDelayed(this, 500);
        }
        SPUtils.put("is_first_open", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending tick so run cannot touch this screen after it is destroyed.
        mHandler.removeCallbacks(this);
        // Clears the static reference only if no newer instance has replaced it.
        if (launchActivity == this) {
            launchActivity = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData data) {
        if (EventBusData.EVENT_OPEN_AD_FINISH == data.getCode()) {
            //开屏广告播放完毕，开始跳转
            LogU.i("launch  Event finish");

            isRun = false;
            // isRun is cleared before navigating, so a tick still in flight cannot navigate a
            // second time.
            progressBar.setProgress(100);

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            // Navigation happens only with the screen on and the app in the foreground; otherwise
            // this event leaves the screen where it is.
            if (isScreenOn && PApplication.isForeground)
                ivProxy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isHotLaunch) {
                            IntentNavigation.getInstance().toMainActivity(LaunchActivity.this);
                        }
                        finish();
                    }
                }, 500);

        } else if (EventBusData.EVENT_HOME_NATIVE_HAS_LOAD == data.getCode()) {
            //AdMob原生广告加载完毕，可以展示了
            homeNativeAdHasLoad = true;

        } else if (EventBusData.EVENT_OPEN_AD_SHOW == data.getCode()) {
            //开屏广告加载完毕，可以展示了 ,阻止跳转
            openAdHasShow = true;
            // An ad is now on screen: the timer stops, and openAdHasShow blocks toLastActivity, so
            // only EVENT_OPEN_AD_FINISH moves on.
            isRun = false;
        } else if (EventBusData.EVENT_OPEN_AD_LOAD_SUCCEED == data.getCode()) {
            startAdStatus = STATE_SUCCESS;
        } else if (EventBusData.EVENT_OPEN_AD_LOAD_FAILED == data.getCode()) {
            startAdStatus = STATE_FAILED;
        } else if (EventBusData.EVENT_FINISH_AD_LOAD_FAILED == data.getCode()) {
            //admob广告失败
            finishAdStatus = STATE_FAILED;
        } else if (EventBusData.EVENT_FINISH_AD_LOAD_SUCCEED == data.getCode()) {
            finishAdStatus = STATE_SUCCESS;
        }
    }

    /**
     * Once true, toLastActivity does nothing, leaving navigation to EVENT_OPEN_AD_FINISH.
     */
    private boolean openAdHasShow;//在等待期间开屏广告是否可用

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed so the splash cannot be skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit runs through here, so each one stores should_show_native_ad as true.
        SPUtils.put("should_show_native_ad", true);
    }

    /**
     * Completes the progress bar and leaves, unless an ad has already been shown; that case is
     * left to EVENT_OPEN_AD_FINISH.
     */
    private void toLastActivity() {
        if (!openAdHasShow) {
            isRun = false;
            progressBar.setProgress(100);
            if (!isHotLaunch) {
                IntentNavigation.getInstance().toMainActivity(LaunchActivity.this);
            }
            finish();
        }
    }

    @Override
    public void run() {
        //计时器，如果过来3秒，admob原生广告加载成功，则起进入到 开屏广告跳出准备
        if (isRun) {

            // Counts ticks; example with startPageTime 5: ticks 3 and 4 check for ads and tick 5
            // forces a decision.
            time++;
            LogU.i("Pacific--- launch times : " + time + " isHot " + isHotLaunch);
            // With startPageTime at 3, this window is empty, so the first check at tick 3 falls to
            // the deadline branch below.
            if (3 <= time && time < startPageTime) {
                // && binds tighter than ||. Ads are skipped when no start ad is cached and start
                // ads are off, or when this is a first launch and first-open ads are off.
                if (!AppStartAdManage.getInstance().isStartAdHasCache() && !AdmobManage.getInstance().isStartAdOpen()
                        || isFirstLaunch && !AdmobManage.getInstance().IsFirstOpenShowAd()) {
                    toLastActivity();
                    return;

                } else {//热启动，开屏或插屏广告
                    // A hot launch prefers a cached start ad, then a cached interstitial, and
                    // leaves at once when neither is cached.
                    if (isHotLaunch) {
                        if (AppStartAdManage.getInstance().isStartAdHasCache()) {
                            isRun = false;
                            // If the ad cannot be shown, the screen leaves now instead of waiting
                            // for an event that will not come.
                            if (!AppStartAdManage.getInstance().showStartAd(this)) {
                                toLastActivity();
                            }
                        } else if (AdmobFinishIntAdManage.getInstance().interstitialHasCache()) {
                            isRun = false;
                            if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, this, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT)) {
                                toLastActivity();
                            }
                        } else {
                            toLastActivity();
                            return;
                        }
                    } else {//冷启动
                        // A cold launch waits for the home native ad, then uses the start ad if it
                        // loaded, else the interstitial. It leaves only when both have failed; any
                        // other mix keeps ticking.
                        if (homeNativeAdHasLoad) {//开屏广告存在就展示，否则当失败算
                            if (startAdStatus == STATE_SUCCESS) {
                                isRun = false;
                                if (!AppStartAdManage.getInstance().showStartAd(LaunchActivity.this)) {
                                    toLastActivity();
                                }
                            } else if (finishAdStatus == STATE_SUCCESS) {
                                //开屏广告不可用时展示插屏广告
                                isRun = false;
                                if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, this, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT)) {
                                    toLastActivity();
                                }
                            } else if (startAdStatus == STATE_FAILED && finishAdStatus == STATE_FAILED) {
                                toLastActivity();
                            }
                        }
                    }
                }

            } else if (time >= startPageTime) {
                // Deadline reached. When ads are allowed for this launch, a cached start ad wins,
                // then a cached interstitial; otherwise the screen moves on directly.
                if (AdmobManage.getInstance().isStartAdOpen() && (!isFirstLaunch || AdmobManage.getInstance().IsFirstOpenShowAd())) {
                    if (AppStartAdManage.getInstance().isStartAdHasCache()) {
                        isRun = false;

                        if (!AppStartAdManage.getInstance().showStartAd(this)) {
                            toLastActivity();
                        }

                    } else if (AdmobFinishIntAdManage.getInstance().interstitialHasCache()) {
                        isRun = false;

                        if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, this, AdmobFinishIntAdManage.FINISH_TYPE_DEFAULT)) {
                            toLastActivity();
                        }

                    } else {
                        // Navigates here directly rather than through toLastActivity, so
                        // openAdHasShow is not consulted.
                        if (!isHotLaunch) {
                            IntentNavigation.getInstance().toMainActivity(LaunchActivity.this);
                        }
                        finish();
                    }

                    // The timer stops on every outcome of the allowed-ads branch.
                    isRun = false;
                } else {
                    // Ads are off for this launch, so the screen leaves now.
                    toLastActivity();
                }

                // Returning here skips the re-post, so no tick follows the deadline.
                return;

            }

            // Integer progress example: time 2 with startPageTime 5 gives 200 / 5 = 40 percent.
            progressBar.setProgress(time * 100 / startPageTime);
            // Each later tick is one second apart.
            mHandler.postDelayed(this, 1000);
        }
    }

}
