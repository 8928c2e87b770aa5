/*
 * Runs background jobs for the app, picked by the intent action given to onHandleWork: fetching
 * the remote config and the node list, uploading server and ad-revenue reports, looking up the IP
 * location and filling empty ad caches. The config, node-list and both upload requests start from
 * getDefaultParams, a map of device, app and locale fields, and the upload jobs add their intent
 * extras to it. Results go into SPUtils and the AppManage singleton and are announced through
 * EventBus. When the node list can't be fetched or has no free nodes, getDefaultNode falls back to
 * the cached list and then to one built-in node.
 */
package com.melmenex.connec.pxys.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.admob.AdmobFinishIntAdManage;
import com.melmenex.connec.pxys.admob.AdmobHomeNatManager;
import com.melmenex.connec.pxys.admob.AdmobManage;
import com.melmenex.connec.pxys.admob.AdmobReportNatManager;
import com.melmenex.connec.pxys.admob.AppStartAdManage;
import com.melmenex.connec.pxys.bean.AdPaidData;
import com.melmenex.connec.pxys.bean.AdUploadRespond;
import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.LocationData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.NodeData.VpsData;
import com.melmenex.connec.pxys.bean.NodeData.VpsData.NodeDetail;
import com.melmenex.connec.pxys.bean.ResponseInfo;
import com.melmenex.connec.pxys.bean.UploadSeverData;
import com.melmenex.connec.pxys.pingn.PingRunManage;
import com.melmenex.connec.pxys.request.ApiOkHttpUtils;
import com.melmenex.connec.pxys.request.AppNetWork;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.melmenex.connec.pxys.utils.TaskUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DataService extends JobIntentService {
  /**
   * Besides logging, this string is what the retry predicates below compare an error message with,
   * so it decides which request failures get retried.
   */
  private final String TAG = "---DataService";

  /**
   * Action names matched in onHandleWork; an intent whose action matches none of its branches does
   * nothing.
   */
  public static final String ACTION_GET_APP_CONFIG = "action_get_app_config";
  public static final String ACTION_GET_NODE_LIST = "action_get_node_list";
  public static final String ACTION_UPLOAD_PING = "action_upload_ping";
  public static final String ACTION_GET_CERTIFICATE = "action_get_certificate";
  public static final String ACTION_UPLOAD_SERVER = "action_upload_server";
  public static final String ACTION_UPLOAD_ADPAId = "action_upload_adpaid";
  public static final String ACTION_GET_LOCATION = "action_get_location";
  public static final String ACTION_GET_IP_LOCATION = "action_get_ip_location";
  public static final String ACTION_GET_RETRY_IP_LOCATION = "action_get_retry_ip_location";
  public static final String ACTION_CHECK_ALL_ADVERTISE = "action_check_all_advertise";

  public static final String PING_INFO = "ping_info";
  /**
   * Extra keys: uploadAdPaid reads an AdPaidData under AD_PAID, and uploadServer reads an
   * UploadSeverData under SERVER_INFO.
   */
  public static final String AD_PAID = "ad_paid";
  public static final String SERVER_INFO = "server_info";

  /**
   * Job id passed to JobIntentService.enqueueWork; work for this service has to keep using the
   * same id.
   */
  public static int JOB_ID = 10001;
  /**
   * Each holds a start timestamp while its request is pending and is then replaced by the elapsed
   * milliseconds; e.g. a start of 1000 and an answer at 1250 leaves 250. A second request of the
   * same kind started before the first ends overwrites the start value.
   */
  private long appConfigTime, appVpsListTime;

  /**
   * Built with the no-argument constructor, so it posts to the looper of the thread that
   * constructs the service; the two upload actions use it to delay their work by 3000 ms.
   */
  private Handler mHandler = new Handler();

  @Override public void onCreate() {
    LogU.i(TAG, "onCreate");
    super.onCreate();
  }

  /**
   * Enqueues on the application context taken from AppManage, so callers need no Context of their
   * own; any exception while enqueueing is printed and the work is dropped.
   */
  public static void enqueueWork(Intent work) {
    try {
      enqueueWork(AppManage.getInstance().getApplication(), DataService.class, JOB_ID, work);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called by JobIntentService on its worker thread, one intent at a time; a null intent or action
   * is ignored. Config, node list, IP location and the ad check start asynchronous work and return
   * at once.
   */
  @Override protected void onHandleWork(final Intent intent) {
    if (DataUtils.isEmpty(intent)) return;
    String action = intent.getAction();
    if (DataUtils.isEmpty(action)) return;
    LogU.i(TAG, "init action：" + action);
    if (ACTION_GET_APP_CONFIG.equals(action)) {
      getAppConfig();
    } else if (ACTION_GET_NODE_LIST.equals(action)) {
      getNodeList();
    } else if (ACTION_UPLOAD_SERVER.equals(action)) {
      // The runnable keeps a reference to the intent, so its extras are read when the delay ends,
      // after onHandleWork has already returned.
      mHandler.postDelayed(new Runnable() {
        @Override public void run() {
          uploadServer(intent);
        }
      }, 3000);
    } else if (ACTION_GET_IP_LOCATION.equals(action)) {
      getIpLocation();
    } else if (ACTION_CHECK_ALL_ADVERTISE.equals(action)) {
      checkAllAdvertise();
    } else if (ACTION_UPLOAD_ADPAId.equals(action)) {
      mHandler.postDelayed(new Runnable() {
        @Override public void run() {
          uploadAdPaid(intent);
        }
      }, 3000);
    }
  }

  //检查所有广告位进行加载
  private void checkAllAdvertise() {
    // The loads run on the main looper, and each slot loads only when its manager reports no
    // cached ad. The start ad is checked regardless of server data; the interstitial and report
    // native ads wait until AppManage holds upload server data; the home native ad loads only when
    // the home ad type is "admob_nav".
    LogU.i("Pacific : 检查所有广告位广告");
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        UploadSeverData sd = AppManage.getInstance().getUploadSeverData();
        if (!AppStartAdManage.getInstance().isStartAdHasCache()) { //启动广告
          AppStartAdManage.getInstance().loadStartAd(DataService.this);
        }
        if (!AdmobFinishIntAdManage.getInstance().interstitialHasCache() && sd != null) {//全屏插屏广告
          AdmobFinishIntAdManage.getInstance().loadFinishAd(DataService.this);
        }

        if (!AdmobReportNatManager.getInstance().nativeHasCache() && sd != null) { //报告页原生广告
          AdmobReportNatManager.getInstance()
              .loadNativeAd(DataService.this, false, null, false, true);
        }

        if (DataUtils.isEqual(AdmobManage.getInstance().getHomeAdType(), "admob_nav")
            && !AdmobHomeNatManager.getInstance().nativeHasCache()) {
          //首页原生广告
          AdmobHomeNatManager.getInstance().loadNativeAd(DataService.this, false, null, false, false);
        }
      }
    });
  }

  /**
   * Builds a new map on every call, so callers can add their own keys without affecting other
   * requests: package name, version code, ANDROID_ID, SDK level, language, the stored advertising
   * id, current and first-install times, the cached country code, and the SIM and network operator
   * codes, each sent as "" when null.
   */
  private Map<String, Object> getDefaultParams() {
    String sysVersion = android.os.Build.VERSION.RELEASE;
    // Only logs the major version, e.g. "13.1" splits to "13"; the value is not put into the map.
    if (sysVersion.contains(".")) {
      LogU.i("sysVersion is:" + sysVersion.split("\\.")[0]);
    }

    Context context = AppManage.getInstance().getApplication();
    PackageInfo packageInfo = null;
    // Stays 1 when getPackageInfo throws NameNotFoundException, so editionId is still sent.
    int versionCode = 1;
    try {
      packageInfo =
          AppManage.getInstance().getApplication().getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
      LogU.i("versionCode is:" + versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // When no first-install time is stored, the current time is sent in its place; the cast
    // assumes the stored value is a Long.
    long startAppTime = (Long) SPUtils.get("first_install_time", System.currentTimeMillis());
    Map<String, Object> map = new HashMap<>();
    LocationData locationData = AppManage.getInstance().getLocationData();
    String android_id =
        Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

    TelephonyManager manager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    map.put("bundleId", AppManage.getInstance().getApplication().getPackageName());
    map.put("editionId", versionCode);
    map.put("phoneCode", android_id);
    map.put("kitCode", android.os.Build.VERSION.SDK_INT);
    map.put("softLang", Locale.getDefault().getLanguage());
    map.put("adid_fa", SPUtils.get("app_gaid", ""));
    map.put("dateTimes", System.currentTimeMillis());
    map.put("startAppTime", startAppTime);
    // Uses the cached LocationData, which getIpLocation sets; the field is "" while none is
    // cached.
    map.put("countryName", locationData == null ? "" : locationData.getCountryCode());
    map.put("sim", manager.getSimCountryIso() == null ? "" : manager.getSimCountryIso());
    map.put("net", manager.getNetworkOperator() == null ? "" : manager.getNetworkOperator());
    return map;
  }

  /**
   * Times the request in appConfigTime and posts the common params to the config endpoint. Success
   * and failure are both logged to Firebase Analytics as global_config_fetch, with a status field.
   */
  private void getAppConfig() {
    appConfigTime = System.currentTimeMillis();
    Map<String, Object> map = getDefaultParams();
    AppNetWork.getInstance().postConfig(ConfigData.class, map).subscribe(new Observer<ConfigData>() {
      @Override public void onSubscribe(Disposable d) {
      }

      @Override public void onNext(ConfigData data) {
        // Read before the config is stored under "config_info", so the checks below compare these
        // values with what AdmobManage returns after the store.
        boolean isHomeAdOpen = AdmobManage.getInstance().isHomeAdOpen();
        boolean isReportAdOpen = AdmobManage.getInstance().isReportAdOpen();
        String homeAdType = AdmobManage.getInstance().getHomeAdType();
        LogU.e("Pacific AppConfig is :" + data.getResponseData());
        SPUtils.put("config_info", data.getResponseData());
        // EVENT_HOME_AD_TYPE_CHANGE is posted only when the home ad type differs from the value
        // read before storing.
        if (!DataUtils.isEqual(homeAdType, AdmobManage.getInstance().getHomeAdType())) { //首页广告显示修改
          EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_HOME_AD_TYPE_CHANGE, null));
        }

        // EVENT_TO_REFRESH_BANNER is posted only when the home ad switch changed between the two
        // reads.
        if (isHomeAdOpen != AdmobManage.getInstance().isHomeAdOpen()) { //首页广告开关修改
          EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_REFRESH_BANNER, null));
        }

        // EVENT_TO_REFRESH_NATIVE is posted only when the report ad switch changed between the two
        // reads.
        if (isReportAdOpen != AdmobManage.getInstance().isReportAdOpen()) { //报告页广告开关修改
          EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_REFRESH_NATIVE, null));
        }
        // Turns the start stamp into elapsed milliseconds; it is only logged.
        appConfigTime = System.currentTimeMillis() - appConfigTime;
        LogU.i("Pacific 耗时 is :" + appConfigTime);
        TaskUtils.getInstance().resetUpdateTime();
        // EVENT_TO_UPDATE_APP is posted on every successful config fetch, after the update timer is
        // reset.
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_UPDATE_APP, null));

        Bundle bundle = new Bundle();
        bundle.putString("status", "success");
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
            .logEvent("global_config_fetch",
                bundle);
      }

      @Override public void onError(Throwable e) {
        LogU.i("Pacific e is :" + e.toString());
        // The failure event also carries the error text under "msg".
        Bundle bundle = new Bundle();
        bundle.putString("status", "fail");
        bundle.putString("msg", e.toString());
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
            .logEvent("global_config_fetch",
                bundle);
        // The elapsed time is also computed on failure, but nothing else is posted, so
        // EVENT_TO_UPDATE_APP marks success only.
        appConfigTime = System.currentTimeMillis() - appConfigTime;
        LogU.i("Pacific 耗时 is :" + appConfigTime);
      }

      @Override public void onComplete() {
      }
    });
  }

  /**
   * Fetches the node list. A non-empty response is cached as a string under "app_node_list",
   * parsed into VpsData, and its free nodes become AppManage's node list, each pinged. An empty
   * response, an empty free list or an error falls back to getDefaultNode.
   */
  private void getNodeList() {
    appVpsListTime = System.currentTimeMillis();
    Map<String, Object> map = getDefaultParams();
    // retry(2, predicate) resubscribes at most two more times, and only for an error whose message
    // equals TAG; any other error goes straight to onError.
    AppNetWork.getInstance()
        .getNodeList(NodeData.class, map)
        .retry(2, (throwable) -> DataUtils.isEqual(TAG, throwable.getMessage()))
        .subscribe(new Observer<NodeData>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(NodeData data) {
            appVpsListTime = System.currentTimeMillis() - appVpsListTime;
            LogU.i("Pacific VpsList is :" + data.getResponseData());
            Bundle bundle = new Bundle();
            bundle.putString("status", "success");
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
                .logEvent("vps_list_fetch",
                    bundle);
            if (!DataUtils.isEmpty(data.getResponseData())) {
              SPUtils.put("app_node_list", data.getResponseData().toString());
              if (!DataUtils.isEmpty(data)) {
                VpsData vpsData = GsonUtils.GsonToBean(data.getResponseData().toString(), VpsData.class);
                List<NodeDetail> frees = vpsData.getFrees();
                AppManage.getInstance().setNodeDetailList(frees);
                // Cleared after the new list is set and before any ping for it starts.
                AppManage.getInstance().clearPingFinishSet();
                if (!DataUtils.isEmpty(frees)) {
                  for (NodeDetail nodeDetail : frees) {
                    // Each node gets its own executor with 3 threads and runs one ping task on it;
                    // shut down at once, the executor ends its threads when the task is done.
                    ThreadPoolExecutor executor =
                        new ThreadPoolExecutor(3, 3,
                            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                    executor.execute(new PingRunManage(nodeDetail.getWeb_ip(), false, InetAddress.class));
                    executor.shutdown();
                  }
                  // The inner proxy IP is cleared once pings for the fetched nodes are started;
                  // getDefaultNode is the path that sets it.
                  AppManage.getInstance().setInnerProxyIP(null);
                } else {
                  getDefaultNode();
                }
              }
            } else {
              getDefaultNode();
            }
          }

          @Override public void onError(Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putString("status", "fail");
            bundle.putString("msg", e.toString());
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication())
                .logEvent("vps_list_fetch",
                    bundle);
            LogU.i("Pacific getVpsList error is :" + e.toString());
            appVpsListTime = System.currentTimeMillis() - appVpsListTime;
            getDefaultNode();
          }

          @Override public void onComplete() {
          }
        });
  }

  /**
   * Builds the built-in node on the io scheduler and sets its host as the inner proxy IP, even
   * when a cached list is used later. On the main thread it then reloads the cached
   * "app_node_list" into AppManage. Only when the node list is still empty does the single
   * built-in node become the list, so a non-empty cached free list wins over it.
   */
  private void getDefaultNode() {
    Observable.create(new ObservableOnSubscribe<NodeDetail>() {
      @Override public void subscribe(ObservableEmitter<NodeDetail> emitter) throws Exception {
        AppManage.getInstance().setInnerProxyIP("t.vpnnode.example");
        emitter.onNext(
            new NodeDetail("US New York", "t.vpnnode.example", "US", "US New York", 5, "t.vpnnode.example",
                23, "New York", "udp:118,udp:126,udp:383,tcp:443", "udp:118,udp:126,udp:383,tcp:443",
                "", "", "", 150));
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NodeDetail>() {
      @Override public void onSubscribe(Disposable d) {
      }

      @Override public void onNext(NodeDetail nodeDetail) {
        String nodeListInfo = (String) SPUtils.get("app_node_list", "");
        LogU.i("Pacific : APP_NODE_LIST :" + nodeListInfo);
        // With no cached list this is skipped, so the check below sees whatever list getNodeList
        // set, which may be empty.
        if (!DataUtils.isEmpty(nodeListInfo)) {
          VpsData vpsData = GsonUtils.GsonToBean(nodeListInfo, VpsData.class);
          if (!DataUtils.isEmpty(vpsData)) {
            List<NodeDetail> frees = vpsData.getFrees();
            AppManage.getInstance().setNodeDetailList(frees);
          }
        }

        //最后保底选择
        if (DataUtils.isEmpty(AppManage.getInstance().getNodeDetailList())) {
          List<NodeDetail> nodeList = new ArrayList<>();
          nodeList.add(nodeDetail);
          AppManage.getInstance().setNodeDetailList(nodeList);
        }
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override public void onComplete() {
      }
    });
  }

  /**
   * Requires a SERVER_INFO extra on the intent; its mobile IP and server info are added to the
   * common params. Retries follow the same TAG-message rule as getNodeList, and the result is only
   * logged.
   */
  private void uploadServer(Intent intent) {
    Map<String, Object> map = getDefaultParams();
    UploadSeverData uploadSeverData = intent.getParcelableExtra(
        SERVER_INFO);
    map.put("mobileIp", uploadSeverData.getMobileIp());
    map.put("serv_info", uploadSeverData.getServInfo());

    AppNetWork.getInstance()
        .uploadServer(ResponseInfo.class, map)
        .retry(2, (throwable) -> DataUtils.isEqual(TAG, throwable.getMessage()))
        .subscribe(new Observer<ResponseInfo>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(ResponseInfo responseInfo) {
            LogU.i("Pacific upload server succeed");
          }

          @Override public void onError(Throwable e) {
            LogU.i("Pacific upload server error is :" + e.toString());
          }

          @Override public void onComplete() {
          }
        });
  }

  /**
   * Asks the ip-api.com service for the location of the device's public IP as JSON and sends none
   * of the common params. The request is tagged with this service, so it can be cancelled by that
   * tag.
   */
  private void getIpLocation() {
    ApiOkHttpUtils.get().tag(this).url("http://ip-api.com/json").build().execute(new StringCallback() {
      @Override public void onError(Call call, Exception e, int id) {
        LogU.i("getLocation info e:" + e.toString());
        // EVENT_TO_GET_LOCATION_FINISH is posted on both paths: with a null payload on error, and
        // with the raw response on success.
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_GET_LOCATION_FINISH, null));
      }

      @Override public void onResponse(String response, int id) {
        LogU.i("getLocation info :" + response);
        // Listeners get the raw response before parsing, so they are notified even when it fails
        // to parse. A parse exception is only printed and leaves the cached LocationData
        // unchanged.
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_GET_LOCATION_FINISH, response));
        try {
          LocationData locationData = GsonUtils.GsonToBean(response, LocationData.class);
          AppManage.getInstance().setLocationData(locationData);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Wraps the single AdPaidData extra in a one-element list under "lists", so even one item is
   * sent as a list. The whole map is logged as JSON before sending; retries and result logging
   * work as in uploadServer.
   */
  private void uploadAdPaid(final Intent intent) {
    AdPaidData adPaidData = intent.getParcelableExtra(AD_PAID);
    Map<String, Object> map = getDefaultParams();
    List<AdPaidData> adPaidDates = new ArrayList<>();
    adPaidDates.add(adPaidData);
    map.put("lists", adPaidDates);
    LogU.i("Pacific : 广告上报价值：" + GsonUtils.mapToJsonString(map));
    AppNetWork.getInstance()
        .sendAdPaid(AdUploadRespond.class, map)
        .retry(2, (throwable) -> DataUtils.isEqual(TAG, throwable.getMessage()))
        .subscribe(new Observer<AdUploadRespond>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(AdUploadRespond respond) {
            LogU.i("Pacific ：uploadAdPaid succeed :" + respond.getMsg());
          }

          @Override public void onError(Throwable e) {
            LogU.i("Pacific ：uploadAdPaid error is :" + e.toString());
          }

          @Override public void onComplete() {
          }
        });
  }
}
