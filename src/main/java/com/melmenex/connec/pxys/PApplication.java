/*
 * Sets up the app process: it stores a static instance, starts the ad, analytics and attribution
 * SDKs, requests app config and the node list, and reads the advertising ID on a worker thread. A
 * lifecycle callback counts started activities to tell when the whole app goes to the background
 * or comes back. Flags in SPUtils link those two moments: going to the background sets
 * should_show_open_ad, and a later return reopens LaunchActivity when should_show_back_open_ad is
 * also set. hasTopActivity records that reopening, so the launch page is finished on the next trip
 * to the background.
 */
package com.melmenex.connec.pxys;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.guide.LaunchActivity;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PApplication extends Application {

    /**
     * Assigned in onCreate. It stays null until then.
     */
    private static PApplication instance;

    private static String TAG = "---Application";

    /**
     * Written only by the lifecycle callback. It is true from the first start at a count of zero
     * until the stop that brings the count back to zero.
     */
    public static boolean isForeground = false;
    /**
     * The number of activities that are started and not yet stopped. Zero means no screen is
     * visible.
     */
    private int mActivityNumber = 0;

    //重新检索跳转启动页
    private boolean hasTopActivity;
    // Set while a screen is recreated for a configuration change, such as a rotation.
    private boolean isChangingConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        LogU.i(TAG, "onCreate");

        // Assigned before AppManage and the SDKs receive the instance, so each of them gets a
        // non-null value.
        PApplication.instance = this;

        AppManage.getInstance().setApplication(PApplication.instance);

        // Registered before any activity can start, so the counter begins at zero and no start is
        // missed.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        //广告初始化
        MobileAds.initialize(PApplication.instance);

        //Facebook
        FacebookSdk.setApplicationId(getResources().getString(R.string.facebook_id));
        FacebookSdk.sdkInitialize(PApplication.instance);

        AppEventsLogger.activateApp(this);
        FacebookSdk.setClientToken(getResources().getString(R.string.facebook_token));
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // With no stored value the flag reads as true, so the install time in milliseconds is
        // written in that case.
        if((Boolean) SPUtils.get("is_first_open",true)){
            SPUtils.put("first_install_time",System.currentTimeMillis());
        }

        // Each request is started through its own action string on every process start.
        IntentNavigation.startService(PApplication.instance,
                "action_get_app_config");
        IntentNavigation.startService(PApplication.instance,
                "action_get_node_list");

        // Set to true here and again at each return to the foreground, so the next return may
        // reopen the launch page unless the flag is cleared in between.
        SPUtils.put("should_show_back_open_ad", true);

        // adjust
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.WARN);
        // Attribution starts here. Resume and pause are passed on from the lifecycle callbacks
        // below.
        Adjust.onCreate(config);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        firebaseAnalytics.setAnalyticsCollectionEnabled(true); //就这个才是开启firebase上传数据
        crashlytics.setCrashlyticsCollectionEnabled(true); //就这个才是开启firebase Crashlytics上传数据

        // getAdvertisingIdInfo blocks and may not run on the main thread, so it runs on a new
        // thread. Its return value is dropped, and only the copy saved in SPUtils is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGAID();
            }
        }).start();
    }

    /**
     * Returns an empty string when the lookup throws. In that case app_gaid keeps its earlier
     * value.
     */
    public String getGAID() {
        String gaid = "";
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
        } catch (IOException e) {
            LogU.e("getGAID","IOException");
        } catch (GooglePlayServicesNotAvailableException e) {
            LogU.e("getGAID","GooglePlayServicesNotAvailableException");
        } catch (Exception e){
            LogU.e("getGAID","Exception:" + e.toString());
        }

        if (adInfo != null) {
            gaid = adInfo.getId();
            LogU.w("getGAID","gaid:" + gaid);

            SPUtils.put("app_gaid",gaid);
        }

        return gaid;
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first started activity, counted from zero, marks a return to the
            // foreground, unless it replaces one recreated for a configuration change; further
            // starts just raise the count.
            if(mActivityNumber==0 && !isChangingConfig){
                boolean shouldOpen = (boolean) SPUtils.get("should_show_open_ad", false);
                boolean shouldOpenBack = (boolean) SPUtils.get("should_show_back_open_ad", false);
                // The launch and privacy screens are excluded, so the launch page is never opened
                // on top of itself or the privacy guide.
                if(shouldOpen && !activity.getLocalClassName().contains("LaunchActivity")
                        && !activity.getLocalClassName().contains("GuidePrivacy")){
                    if(shouldOpenBack){
                        //不展示原生广告
                        SPUtils.put("should_show_native_ad", false);
                        // For example, if MainActivity starts from a count of zero with both flags
                        // true, native ads are turned off, LaunchActivity opens with true, and
                        // hasTopActivity makes the next trip to the background finish it.
                        IntentNavigation.getInstance().toLaunchActivity(activity,true);
                        hasTopActivity = true;
                    }
                }

                isForeground = true;

                SPUtils.put("should_show_back_open_ad", true);
            }
            // Cleared after each start, so a recreation suppresses only the one start that follows
            // it.
            isChangingConfig = false;
            mActivityNumber++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogU.i(TAG, "onActivityResumed = " + activity.getLocalClassName());
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is lowered before the check, so stopping the last visible activity yields
            // zero.
            mActivityNumber--;
            // A screen stopped to be recreated at once is no trip to the background.
            isChangingConfig = activity.isChangingConfigurations();
            if(mActivityNumber==0 && !isChangingConfig){
                // app went to background: close the launch page opened on return
                if(hasTopActivity && LaunchActivity.launchActivity!= null){
                    // A static reference to the page. The null check covers a launch page that is
                    // already gone.
                    LaunchActivity.launchActivity.finish();
                }
                hasTopActivity = false;
                isForeground = false;
                // EVENT_APP_COME_HOME tells subscribers the app has moved to the background.
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_APP_COME_HOME,
                        null));
                LogU.i(TAG, "app回到后台");

                // Arms the open-ad check for the next return to the foreground.
                SPUtils.put("should_show_open_ad", true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
