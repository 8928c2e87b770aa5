/*
 * Builds the intents for the app's screens and starts them, so senders and receivers share the
 * extra keys defined here. Each to-method targets one activity and puts its data under those
 * constants. The ones for settings and the report screens first store true under the preference
 * "should_show_native_ad". startService does not start a service itself: it hands an intent to
 * DataService.enqueueWork. The single instance is created eagerly.
 */
package com.melmenex.connec.pxys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melmenex.connec.pxys.bean.IpLocationData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.NodeGroupInfo;
import com.melmenex.connec.pxys.feedback.FeedbackActivity;
import com.melmenex.connec.pxys.guide.LaunchActivity;
import com.melmenex.connec.pxys.guide.WebViewActivity;
import com.melmenex.connec.pxys.report.DisconnectActivity;
import com.melmenex.connec.pxys.report.FailedReportActivity;
import com.melmenex.connec.pxys.report.SuccessReportActivity;
import com.melmenex.connec.pxys.service.DataService;
import com.melmenex.connec.pxys.setting.SettingActivity;
import com.melmenex.connec.pxys.severlist.ServerListActivity;
import com.melmenex.connec.pxys.speedtest.SecurityTestActivity;
import com.melmenex.connec.pxys.speedtest.SecurityTestReportActivity;
import com.melmenex.connec.pxys.speedtest.SpeedTestActivity;
import com.melmenex.connec.pxys.speedtest.SpeedTestReportActivity;
import com.melmenex.connec.pxys.utils.SPUtils;

import java.util.ArrayList;

/**
 * Navigation管理类
 */
public class IntentNavigation {
    private static String TAG = "---ImNavigateIntent";

    /**
     * Final and set when the class loads, so the null check in getInstance always passes.
     */
    public static final IntentNavigation mInstance = new IntentNavigation();

    public static IntentNavigation getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            throw new NullPointerException(TAG + " is null.");
        }
    }

    /**
     * The context only sets the intent's package; the action string is what DataService receives
     * to pick its work.
     */
    public static void startService(Context context, String action) {
        Intent intent = new Intent(context, DataService.class);
        intent.setAction(action);
        DataService.enqueueWork(intent);
    }

    /**
     * Receiving activities must read extras with these same keys; PING_VALUE is shared by the
     * speed-test and security-test screens.
     */
    public static final String NODE_DETAIL = "node_detail";
    public static final String NODE_GROUP_LIST = "node_group_list";
    public static final String PING_VALUE = "ping_value";
    public static final String UPLOAD_SPEED = "upload_speed";
    public static final String DOWNLOAD_SPEED = "download_speed";
    public static final String IS_CONNECTED = "is_connected";
    public static final String IP_LOCATION_DATA = "ip_location_data";
    public static final String TOP_ACTIVITY = "top_activity";


    /**
     * The boolean goes under TOP_ACTIVITY for LaunchActivity to read.
     */
    public void toLaunchActivity(Context context, boolean top) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra(TOP_ACTIVITY, top);
        context.startActivity(intent);
    }

    public void toMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an application or
     * service context; the path goes under the literal key "web_path", which is not one of the
     * constants.
     */
    public void toWebView(Context context, String path) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_path", path);
        context.startActivity(intent);
    }

    /**
     * putParcelableArrayListExtra requires NodeGroupInfo to be Parcelable; the node detail and
     * connection state travel alongside it.
     */
    public void toNodeListActivity(Activity activity, NodeData.VpsData.NodeDetail nodeDetail,ArrayList<NodeGroupInfo>nodeGroupList, boolean isConnected) {
        Intent intent = new Intent(activity, ServerListActivity.class);
        intent.putExtra(NODE_DETAIL, nodeDetail);
        intent.putExtra(IS_CONNECTED, isConnected);
        intent.putParcelableArrayListExtra(NODE_GROUP_LIST,nodeGroupList);
        // The result comes back to the caller's onActivityResult with request code REQUEST_VPS, and
        // the caller must check for that same value.
        activity.startActivityForResult(intent, ServerListActivity.REQUEST_VPS);
    }

    /**
     * Stores the flag before starting the screen, so it is already saved by the time
     * SettingActivity starts; the report routes below follow the same order.
     */
    public void toSettingActivity(Activity activity){
        SPUtils.put("should_show_native_ad", true);
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public void toFailedReportActivity(Activity activity, NodeData.VpsData.NodeDetail nodeDetail){
        SPUtils.put("should_show_native_ad", true);
        Intent intent = new Intent(activity, FailedReportActivity.class);
        intent.putExtra(NODE_DETAIL, nodeDetail);
        activity.startActivity(intent);
    }

    public void toDisconnectActivity(Activity activity, NodeData.VpsData.NodeDetail nodeDetail){
        SPUtils.put("should_show_native_ad", true);
        Intent intent = new Intent(activity, DisconnectActivity.class);
        intent.putExtra(NODE_DETAIL, nodeDetail);
        activity.startActivity(intent);
    }

    public void toSucceedReportActivity(Activity activity, NodeData.VpsData.NodeDetail nodeDetail){
        SPUtils.put("should_show_native_ad", true);
        Intent intent = new Intent(activity, SuccessReportActivity.class);
        intent.putExtra(NODE_DETAIL, nodeDetail);
        activity.startActivity(intent);
    }

    public void toFeedBackActivity(Activity activity){
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
    /**
     * The ping is passed as a String, not a number, and the security-test route does the same.
     */
    public void toSpeedTestActivity(Activity activity, String ping){
        Intent intent = new Intent(activity, SpeedTestActivity.class);
        intent.putExtra(PING_VALUE, ping);
        activity.startActivity(intent);
    }
    /**
     * All three measurements go as Strings under their own keys; the receiving screen must read
     * them with the same constants.
     */
    public void toSpeedTestReportActivity(Activity activity,String downloadSpeed, String uploadSpeed, String ping){
        SPUtils.put("should_show_native_ad", true);
        Intent intent = new Intent(activity, SpeedTestReportActivity.class);
        intent.putExtra(DOWNLOAD_SPEED, downloadSpeed);
        intent.putExtra(UPLOAD_SPEED, uploadSpeed);
        intent.putExtra(PING_VALUE, ping);
        activity.startActivity(intent);
    }
    public void toSecurityTestActivity(Activity activity,String ping){
        Intent intent = new Intent(activity, SecurityTestActivity.class);
        intent.putExtra(PING_VALUE, ping);
        activity.startActivity(intent);
    }

    public void toSecurityTestReportActivity(Activity activity,IpLocationData locationData,String ping){
        SPUtils.put("should_show_native_ad", true);
        Intent intent = new Intent(activity, SecurityTestReportActivity.class);
        intent.putExtra(IP_LOCATION_DATA, locationData);
        intent.putExtra(PING_VALUE, ping);
        activity.startActivity(intent);
    }

}
