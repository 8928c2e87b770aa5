/*
 * Drives the VPN home screen: it picks a default node from the node list, starts and stops an
 * OpenVPN connection to it, and animates the connect button through idle, connecting and connected
 * views. A one-second tick in run() counts seconds in time, switches a slow UDP attempt to TCP,
 * gives up when TCP is also too slow, and ends a connection that runs past the configured maximum.
 * The OpenVPN listener passes state strings through setOpenVPNStatus into showConnectAnim, which
 * records currentConnectState; the tick, the click handlers and the EventBus handler all read that
 * field. Connection results go to analytics and to DataService, and interstitial ads or report
 * screens follow a connect, a failure or a disconnect.
 */
package com.melmenex.connec.pxys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.admob.AdmobFinishIntAdManage;
import com.melmenex.connec.pxys.admob.AdmobReportNatManager;
import com.melmenex.connec.pxys.admob.NativeAdShowManager;
import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.LocationData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.NodeGroupInfo;
import com.melmenex.connec.pxys.bean.UploadSeverData;
import com.melmenex.connec.pxys.common.CommonDialog;
import com.melmenex.connec.pxys.common.UpdateDialog;
import com.melmenex.connec.pxys.request.AppNetWork;
import com.melmenex.connec.pxys.service.DataService;
import com.melmenex.connec.pxys.severlist.ServerListActivity;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.ImageUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.RandomUtils;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.core.OpenVPNCoreListener;
import de.blinkt.openvpn.core.OpenVPNCoreManager;
import de.blinkt.openvpn.model.OpenVpnServer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own Runnable, so run() is the one-second tick that it reposts on mHandler.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Runnable{
	@BindView(R.id.select_node_layout)
	RelativeLayout selectNodeLayout;
	@BindView(R.id.fun_layout)
	LinearLayout funLayout;
	@BindView(R.id.ad_layout)
	FrameLayout adLayout;
	@BindView(R.id.speed_layout)
	RelativeLayout speedLayout;
	@BindView(R.id.security_layout)
	RelativeLayout securityLayout;
	@BindView(R.id.connecting_anim1)
	LottieAnimationView connectingAnim1;
	@BindView(R.id.connecting_anim2)
	LottieAnimationView connectingAnim2;
	@BindView(R.id.connecting_anim3)
	LottieAnimationView connectingAnim3;
	@BindView(R.id.connecting_anim4)
	LottieAnimationView connectingAnim4;
	@BindView(R.id.connect_anim_layout)
	RelativeLayout connectAnimLayout;
	@BindView(R.id.connect_click_view)
	View connectClickView;
	@BindView(R.id.node_country_icon)
	ImageView nodeCountryIcon;
	@BindView(R.id.node_country_name)
	TextView nodeCountryName;
	@BindView(R.id.iv_setting)
	ImageView ivSetting;
	@BindView(R.id.iv_security)
	ImageView ivSecurity;

	private UpdateDialog updateDialog;
	private CommonDialog commonDialog;
	/**
	 * Never reassigned here; startOrStopConnect only starts a connection while it equals
	 * "type_auto", and openVpnConnect maps "type_auto" to currentAutoConnectType.
	 */
	private String connectType = "type_auto";
	/**
	 * These three values are the only ones showConnectAnim stores in currentConnectState, and
	 * every state check in the class compares against them.
	 */
	private final String TYPE_CONNECTING = "type_connecting";
	private final String TYPE_CONNECTED = "type_connected";
	private final String TYPE_DISCONNECT = "type_disconnect";
	private NodeData.VpsData.NodeDetail selectNodeDetail;
	private ArrayList<NodeGroupInfo> nodeGroupInfoList = new ArrayList<>();
	/**
	 * currentAutoConnectType is the protocol being tried, "udp" first and then "tcp" after a
	 * timeout. currentConnectState is the last state given to showConnectAnim, or set directly by
	 * run during the TCP fallback.
	 */
	private String currentAutoConnectType,currentConnectState;
	/**
	 * shouldStop turns the next openVpnConnect into a stop request and lets a DISCONNECTED event
	 * reset the view even when no connection was made. isShowConnectAd makes the success ad or
	 * report appear once per connection.
	 */
	private boolean shouldStop,isShowConnectAd,isRealConnectSuccess,homeAdTypeChange;
	/**
	 * mHandler carries the repeating tick. mConnectHandler carries only connectRunnable, the
	 * 10-second fallback for the success animation.
	 */
	private Handler mHandler = new Handler(),mConnectHandler = new Handler();
	/**
	 * Reused across attempts: setConnectServer fills in the port and protocol code, and the
	 * connect or timeout path fills in the link result before uploadServer sends it.
	 */
	private UploadSeverData.ServInfo.PortInfo uploadPortInfo = new UploadSeverData.ServInfo.PortInfo();
	/**
	 * time counts ticks, one per second, and is reset to 0 when a connection starts, connects,
	 * drops or is stopped. connectStartTime is taken when a port is chosen and gives the elapsed
	 * milliseconds in uploadServer.
	 */
	private long time,connectStartTime;
	/**
	 * When shouldToReport is false, the next showDisConnectView skips the failure ad and report,
	 * then sets it back to true. isFront is read by the native-ad event.
	 */
	private boolean shouldToReport = true,isFront;

	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
		// The flag is used once: the home ad is shown and the flag cleared, so later resumes do
		// not show it again until something sets it.
		if ((Boolean) SPUtils.get("should_show_native_ad", false)) {
			NativeAdShowManager.getInstance().showHomeAd(this, adLayout);
			SPUtils.put("should_show_native_ad", false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFront = false;
		// Closes the disconnect confirmation when the screen leaves the foreground, so it cannot
		// be confirmed later against a changed state.
		if (commonDialog!=null){
			commonDialog.dismissDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so the layout is inflated with it.
		setTheme(R.style.ThemePro);
		setContentView(R.layout.activity_main);
		// Views must be bound before getDefaultNode and setClick, since both use them.
		ButterKnife.bind(this);
		// Registered before the service request below, whose result arrives as
		// EVENT_TO_GET_LOCATION_FINISH.
		EventBus.getDefault().register(this);
		getDefaultNode();
		setClick();
		IntentNavigation.startService(this, "action_get_ip_location");
		updateDialog = new UpdateDialog(this,false);
		ConfigData.Config.ForceDialog updateCfg = AppManage.getInstance().getUpdateCfg();
		// The update dialog appears only when the configured version is above this build's. The same
		// check runs again on EVENT_TO_UPDATE_APP.
		if (!DataUtils.isEmpty(updateCfg) && BuildConfig.VERSION_CODE<updateCfg.getFirstVersion()){
			showUpdateDialog(updateCfg);
		}

		// Calling run() directly starts the tick; it reposts itself every second until onDestroy
		// removes it.
		run();
		// Idle look: frames 0 to 88, played forward and back without end; showDisConnectView uses
		// the same setup.
		connectingAnim1.setMinAndMaxFrame(0, 88);
		connectingAnim1.setRepeatMode(ValueAnimator.REVERSE);
		connectingAnim1.setRepeatCount(ValueAnimator.INFINITE);
		connectingAnim1.playAnimation();

		LogU.i("FirebaseAnalytics : home_screen_exposure");
		FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("home_screen_exposure", null);
	}

	private void setClick(){
		selectNodeLayout.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		ivSecurity.setOnClickListener(this);
		connectAnimLayout.setOnClickListener(this);
		speedLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		connectClickView.setOnClickListener(this);
		OpenVPNCoreManager.getInstance().initConnectManager(this)
				.setVpnConnectListener(new OpenVPNCoreListener() {
					@Override
					public void connectState(String state) {
						try {
							// On RECONNECTING the counter is cleared and the VPN stopped, leaving
							// shouldStop as it is, so the DISCONNECTED that follows resets the
							// view only if the state was connected.
							if ("RECONNECTING".equals(state)) {
								time = 0;
								OpenVPNCoreManager.getInstance().stopVpn();
								return;
							}
							// CONNECTRETRY also sets shouldStop, so the DISCONNECTED that follows
							// resets the view to idle even while connecting.
							if ("CONNECTRETRY".equals(state)) {
								shouldStop = true;
								time = 0;
								OpenVPNCoreManager.getInstance().stopVpn();
								return;
							}
							// Any other state goes to the view. The catch keeps an exception in
							// the view code from propagating into the VPN core's callback.
							setOpenVPNStatus(state);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void connectDetail(String duration, String lastPacketReceived, String byteIn, String byteOut) {

					}

				});
	}

	/**
	 * Only DISCONNECTED, CONNECTED and VPN_GENERATE_CONFIG change the view; any other state, and
	 * an empty one, leaves currentConnectState as it was.
	 */
	public void setOpenVPNStatus(String connectionState) {
		if (!DataUtils.isEmpty(connectionState)) {
			LogU.i("Pacific connectionState is : " + connectionState);
			if (DataUtils.isEqual(connectionState, "DISCONNECTED")) {//disconnect
				showConnectAnim(TYPE_DISCONNECT);
			} else if (DataUtils.isEqual(connectionState, "CONNECTED")) {//connected
				showConnectAnim(TYPE_CONNECTED);
			} else if (DataUtils.isEqual(connectionState, "VPN_GENERATE_CONFIG")) {//connecting
				showConnectAnim(TYPE_CONNECTING);
			}
		}
	}

	/**
	 * Maps a view state onto the animations and then records it. The connecting animation starts
	 * only for a UDP attempt, so during the TCP fallback the looping UDP animation keeps running.
	 */
	private void showConnectAnim(String currentState) {
		if (DataUtils.isEqual(currentState, TYPE_CONNECTING)) {
			 FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("vpn_start_connect", null);
			if (DataUtils.isEqual(currentAutoConnectType,"udp")){
				showConnectingAnim();
			}

		} else if (DataUtils.isEqual(currentState, TYPE_CONNECTED)) {//success
			showConnectedView();
			showTimeText();
		} else if (DataUtils.isEqual(currentState, TYPE_DISCONNECT) && (DataUtils.isEqual(currentConnectState,TYPE_CONNECTED)|| shouldStop)) {
			dismissTimeText();
			showDisConnectView();

		}
		// Stored even when the disconnect branch was skipped, so the state becomes disconnected
		// without the view changing.
		currentConnectState = currentState;
	}

	private void showDisConnectView() {
		connectAnimLayout.setClickable(true);
		isRealConnectSuccess = false;
		isShowConnectAd = false;
		// Clears the stored success data that uploadServer saved for this connection.
		AppManage.getInstance().setUploadSeverData(null);
		// A success animation still waiting for the connect ad belongs to the ended connection.
		mConnectHandler.removeCallbacks(connectRunnable);
		// Drops the ad-load callback so a late interstitial load cannot start the success
		// animation on an idle screen.
		AdmobFinishIntAdManage.getInstance().setFinishLoadCallBack(null);
		funLayout.setVisibility(View.GONE);
		ivSecurity.setVisibility(View.GONE);
		AppNetWork.getInstance().clearCache();
		connectingAnim1.setVisibility(View.VISIBLE);
		connectingAnim2.setVisibility(View.GONE);
		connectingAnim3.setVisibility(View.GONE);
		connectingAnim4.setVisibility(View.GONE);
		connectingAnim1.setMinAndMaxFrame(0, 88);
		connectingAnim1.setRepeatMode(ValueAnimator.REVERSE);
		connectingAnim1.setRepeatCount(ValueAnimator.INFINITE);
		connectingAnim1.playAnimation();
		// Unless the stop was requested or already reported, a failure interstitial is shown; if
		// none could be shown, the failed report screen opens directly.
		if (shouldToReport && !AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, this, AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_FAILED)) {
			IntentNavigation.getInstance().toFailedReportActivity(this, selectNodeDetail);
		}
		// Reset so that only the disconnect right after a requested stop skips the report.
		shouldToReport =true;

	}

	private void showConnectedView() {
		connectAnimLayout.setClickable(false);
		// A link code of 0 marks success; uploadServer maps it to the "success" status and keeps
		// the data in AppManage.
		uploadPortInfo.setLinkCode(0);
		AppNetWork.getInstance().clearCache();
		uploadServer(uploadPortInfo);
		// With an interstitial already cached the success animation plays at once; otherwise it
		// waits for either the ad load callback or the 10-second runnable, whichever comes first.
		if (AdmobFinishIntAdManage.getInstance().interstitialHasCache()) {
			showConnectSuccessAnim();
		} else {
			AdmobReportNatManager.getInstance().loadNativeAd(this, false, null, false, true);
			mConnectHandler.postDelayed(connectRunnable,10000);
			AdmobFinishIntAdManage.getInstance().setFinishLoadCallBack(new AdmobFinishIntAdManage.FinishLoadCallBack() {
				@Override
				public void loadStatus(boolean isSuccess) {
					// Whichever path fires first cancels the other, so the success animation
					// starts once.
					mConnectHandler.removeCallbacks(connectRunnable);
					AdmobFinishIntAdManage.getInstance().setFinishLoadCallBack(null);
					showConnectSuccessAnim();
				}
			}).loadFinishAd(this);
		}
	}

	private Runnable connectRunnable = new Runnable() {
		@Override
		public void run() {
			showConnectSuccessAnim();
		}
	};

	private void showConnectSuccessAnim(){
		connectingAnim1.setVisibility(View.GONE);
		connectingAnim2.setVisibility(View.GONE);
		connectingAnim3.setVisibility(View.GONE);
		connectingAnim4.setVisibility(View.VISIBLE);
		// Plays frames 210 to 300 once; when they end, the function buttons appear and the success
		// ad or report follows.
		connectingAnim4.setMinAndMaxFrame(210, 300);
		connectingAnim4.setRepeatCount(0);
		connectingAnim4.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				funLayout.setVisibility(View.VISIBLE);
				ivSecurity.setVisibility(View.VISIBLE);
				// Only one ad or report per connection: if no interstitial can be shown, the
				// succeed report opens and the flag is still set so it will not open again.
				if (!isShowConnectAd){
					isShowConnectAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, MainActivity.this, AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_SUCCESS);
					if (!isShowConnectAd){
						IntentNavigation.getInstance().toSucceedReportActivity(MainActivity.this, selectNodeDetail);
						isShowConnectAd = true;
					}
				}
			}
		});
		// Once this connection's ad or report has been handled, the animation is not replayed.
		if (!isShowConnectAd){
			connectingAnim4.playAnimation();
		}
	}

	private void showConnectingAnim() {
		connectAnimLayout.setClickable(false);
		connectingAnim1.setVisibility(View.GONE);
		connectingAnim2.setVisibility(View.VISIBLE);
		connectingAnim3.setVisibility(View.GONE);
		connectingAnim4.setVisibility(View.GONE);
		// First stage, frames 90 to 138 once; its end listener switches to the second view, which
		// loops frames 143 to 208 until the state changes.
		connectingAnim2.setMinAndMaxFrame(90, 138);
		connectingAnim2.setRepeatMode(ValueAnimator.RESTART);
		connectingAnim2.setRepeatCount(0);
		connectingAnim2.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				connectingAnim1.setVisibility(View.GONE);
				connectingAnim2.setVisibility(View.GONE);
				connectingAnim3.setVisibility(View.VISIBLE);
				connectingAnim4.setVisibility(View.GONE);
				connectingAnim3.setMinAndMaxFrame(143, 208);
				connectingAnim3.setRepeatMode(ValueAnimator.RESTART);
				connectingAnim3.setRepeatCount(ValueAnimator.INFINITE);
				connectingAnim3.playAnimation();
			}
		});
		connectingAnim2.playAnimation();
	}

	private void showTimeText() {
		time = 0;
	}

	private void dismissTimeText() {
		// Also clears shouldStop, so the next tap on the connect button starts a connection
		// instead of stopping one.
		time = 0;
		shouldStop = false;
	}

	@Override
	public void onClick(View v) {
		// While connecting, the node list, settings, security and speed entries show a wait toast;
		// the connect button is never blocked.
		if (v == selectNodeLayout) {
			if (DataUtils.isEqual(currentConnectState,TYPE_CONNECTING)){
				Toast.makeText(MainActivity.this,"VPN is connecting, please wait a moment.",Toast.LENGTH_SHORT).show();
			}else {
				LogU.i("FirebaseAnalytics : vpn_server_list_click");
				FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("vpn_server_list_click", null);
				// The last argument tells the list whether a connection is currently up.
				IntentNavigation.getInstance().toNodeListActivity(this, selectNodeDetail,nodeGroupInfoList,DataUtils.isEqual(currentConnectState,TYPE_CONNECTED));
			}
		} else if (v == connectAnimLayout || v==connectClickView) {
			LogU.i("FirebaseAnalytics : home_vpn_connect_click");
			FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("home_vpn_connect_click", null);
			startOrStopConnect(false);
		} else if (v == ivSetting) {
			if (DataUtils.isEqual(currentConnectState,TYPE_CONNECTING)){
				Toast.makeText(MainActivity.this,"VPN is connecting, please wait a moment.",Toast.LENGTH_SHORT).show();
			}else {
				IntentNavigation.getInstance().toSettingActivity(this);
			}
		}  else if (v==ivSecurity || v==securityLayout){
			if (DataUtils.isEqual(currentConnectState,TYPE_CONNECTING)){
				Toast.makeText(MainActivity.this,"VPN is connecting, please wait a moment.",Toast.LENGTH_SHORT).show();
			}else {
				LogU.i("FirebaseAnalytics : networksecurity_entry_click");
				FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("networksecurity_entry_click", null);
				// While connected the node's measured ping is passed; otherwise a value from
				// RandomUtils.getRandom(30, 100).
				String ping = String.valueOf(DataUtils.isEqual(currentConnectState, TYPE_CONNECTED) ? selectNodeDetail.getPing() : RandomUtils.getRandom(30, 100));
				IntentNavigation.getInstance().toSecurityTestActivity(this, ping);
			}
		} else if (v == speedLayout) {
			if (DataUtils.isEqual(currentConnectState,TYPE_CONNECTING)){
				Toast.makeText(MainActivity.this,"VPN is connecting, please wait a moment.",Toast.LENGTH_SHORT).show();
			}else {
				LogU.i("FirebaseAnalytics : speedtest_entry_click");
				FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("speedtest_entry_click", null);
				String ping = String.valueOf(DataUtils.isEqual(currentConnectState, TYPE_CONNECTED) ? selectNodeDetail.getPing() : RandomUtils.getRandom(30, 100));
				IntentNavigation.getInstance().toSpeedTestActivity(this, ping);
			}
		}
	}

	/**
	 * A tap while connected or connecting sets shouldStop, so openVpnConnect stops instead of
	 * connecting. A pick from the server list passes true and skips this, going to the network
	 * check and a new connection.
	 */
	private void startOrStopConnect(boolean shouldDirectConnect) {
		if (!shouldDirectConnect && (DataUtils.isEqual(currentConnectState, TYPE_CONNECTED) || DataUtils.isEqual(currentConnectState,TYPE_CONNECTING))) {
			shouldStop = true;
		} else if (!isNetAvailable(this)) {
			Toast.makeText(this, "you have no internet connection !!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Every start, and every stop request, goes through openVpnConnect with UDP as the first
		// protocol.
		if (DataUtils.isEqual(connectType, "type_auto")) {
			currentAutoConnectType = "udp";
			openVpnConnect("udp");
		}
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// False when there is no active network or it reports not available.
		return !(networkInfo == null || !networkInfo.isAvailable());
	}

	private void openVpnConnect(String type) {
		// A call from onActivityResult passes "type_auto", which becomes the protocol currently
		// being tried.
		if (DataUtils.isEqual(type, "type_auto")) {
			type = currentAutoConnectType;
		}
		OpenVpnServer server = new OpenVpnServer();
		// Without a selected node nothing happens, neither a connect nor a stop.
		if (!DataUtils.isEmpty(selectNodeDetail)){
			if (shouldStop) {
				// Asks for confirmation only when connected and the success ad or report has been
				// handled. A stop request while still connecting does nothing here, and shouldStop
				// stays set until a DISCONNECTED arrives.
				if (DataUtils.isEqual(currentConnectState,TYPE_CONNECTED) && isShowConnectAd){
					showDisconnectDialog();
				}
			} else {
				LogU.i("Pacific connect open vpn "+type +" start ");
				String tempPort;
				boolean isCrpt = false;
				// Encrypted ports take precedence over plain OpenVPN ports, and each has its own
				// default list when the node gives none for the protocol being tried.
				if (!DataUtils.isEmpty(selectNodeDetail.getPortsCrpt())) {
					isCrpt = true;
					tempPort = selectNodeDetail.getPortsCrpt();
					// The default list replaces the node's list when it does not mention the
					// protocol; for example a node offering only "tcp:443" during a UDP attempt
					// falls back to the three default UDP ports.
					if (DataUtils.isEmpty(tempPort) || !tempPort.contains(type))tempPort = "tcp:443,udp:119,udp:110,udp:107";
				} else {
					tempPort = selectNodeDetail.getOvpPorts();
					if (DataUtils.isEmpty(tempPort) || !tempPort.contains(type))tempPort = "tcp:443,tcp:102,tcp:8080,udp:107,udp:110,udp:119,udp:433,udp:800";
				}
				setConnectServer(type, server, tempPort);
				Set<String> blacklist = AppManage.getInstance().getBlackPkg();
				LogU.i("Pacific openVpnConnect "+selectNodeDetail.getWeb_ip());
				// Starts the OpenVPN prepare step with the node's address, the encrypted-port flag
				// and the node's user name and password; the package set from AppManage is passed
				// with black mode off.
				OpenVPNCoreManager.getInstance().setBlackMode(false).setAllowedOrDisallowAppPkgList(blacklist)
						.prepareVpn(this, server, isCrpt, selectNodeDetail.getServerName(), selectNodeDetail.getPassword());

				// The timeout checks in run count from this attempt.
				time = 0;

			}
		}
	}

	/**
	 * Keeps the entries that contain the protocol, picks one at random when there are several, and
	 * reads the port after the colon. For example "tcp:443,udp:119,udp:110" with "udp" keeps two
	 * entries; picking "udp:110" gives port "110".
	 */
	private void setConnectServer(String type, OpenVpnServer server, String tempPort) {
		String[] array = tempPort.split(",");
		ArrayList<String> randPorts = new ArrayList<>();
		for (String anAddrArr : array) {
			if (!DataUtils.isEmpty(anAddrArr)) {
				// A substring test; the caller only passes a list whose text contains the
				// protocol, so at least one entry matches and randPorts is not empty.
				if (anAddrArr.contains(type)) {
					randPorts.add(anAddrArr);
				}
			}
		}
		int temp = 0;
		if (randPorts.size() > 1) {
			temp = RandomUtils.getRandom(0, randPorts.size());
		}
		String currentPort = randPorts.get(temp);
		String[] addrArr = currentPort.split(":");
		server.setIpAddress(selectNodeDetail.getWeb_ip());
		// Integer.valueOf throws NumberFormatException if the text after the colon is not a
		// number.
		uploadPortInfo.setKnot(Integer.valueOf(addrArr[1]));
		// Protocol code for the upload: 2 for TCP, 1 for UDP.
		uploadPortInfo.setConnCoo(DataUtils.isEqual("tcp",type)?2:1);
		server.setPort(addrArr[1]);
		server.setConnectType(type);
		server.setCaCertificate(AppManage.getInstance().getCertificate());
		connectStartTime =System.currentTimeMillis();
	}

	private void showDisconnectDialog() {
		// Cancel only closes the dialog. Confirm reports the disconnect, or an interrupt if the
		// connection is no longer up, and stops the VPN.
		commonDialog = new CommonDialog(MainActivity.this,false);
		commonDialog.setMessage("Are you sure you want to disconnect the VPN?")
				.setButtonText("Cancel", "Disconnect")
				.setTwoBtnDialogClickListener(new CommonDialog.TwoBtnDialogClickListener() {
					@Override
					public void onCancelBtnClick(View view) {

					}

					@Override
					public void onConfirmBtnClick(View view) {
						if (DataUtils.isEqual(currentConnectState,TYPE_CONNECTED)){
							if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, MainActivity.this, AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_DISCONNECT)){
								IntentNavigation.getInstance().toDisconnectActivity(MainActivity.this, selectNodeDetail);
							}
							FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("vpn_disconnect_click", null);
						}else {
							FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("vpn_interrupt_click", null);
						}
						// The stop is user-requested, so the coming disconnect view must not show
						// the failure ad or report.
						shouldToReport = false;
						stopCurrentConnect();
					}
				}).showDialog();

	}

	private void stopCurrentConnect() {
		// The view is not reset here; that happens when the core reports DISCONNECTED.
		OpenVPNCoreManager.getInstance().stopVpn();
		time = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stops the tick so it no longer reposts itself.
		mHandler.removeCallbacks(this);
	}

	/**
	 * Handles app-wide events on the main thread, branching on the event code.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveAppEventBus(EventBusData eventBusData) {
		if (EventBusData.EVENT_TO_PING_FINISH == eventBusData.getCode()) {
			// New ping results can change the default node, so the groups and selection are
			// rebuilt.
			getDefaultNode();
		} else if (EventBusData.EVENT_TO_GET_LOCATION_FINISH == eventBusData.getCode()) {
			// The payload is JSON text from the location service.
			LocationData locationData = GsonUtils.GsonToBean((String) eventBusData.getObject(), LocationData.class);
			if (!DataUtils.isEmpty(locationData)) {
				LogU.i("Pacific locationData : " + locationData.getCountryCode());
				// A CN country code shows a single-button dialog whose button ends the app
				// process.
				if (DataUtils.isEqual("CN", locationData.getCountryCode().toUpperCase())) {
					CommonDialog commonDialog = new CommonDialog(MainActivity.this, false);
					commonDialog.setMessage("Due to policy reasons, this service has been suspended in mainland China, thank you for your understanding.")
							.setButtonText("", "OK")
							.noCancelBtn().setOneBtnDialogClickListener(new CommonDialog.OneBtnDialogClickListener() {
						@Override
						public void onFirstBtnClick(View view) {
							AppExit(MainActivity.this);
						}
					});
					commonDialog.showDialog();
				}
			}
		} else if (EventBusData.EVENT_TO_REFRESH_BANNER == eventBusData.getCode()) {
			if ((Boolean) SPUtils.get("should_show_native_ad", false)) {
				NativeAdShowManager.getInstance().showHomeAd(this, adLayout);
				SPUtils.put("should_show_native_ad", false);
			}
			IntentNavigation.startService(this, "action_check_all_advertise");
		} else if (EventBusData.EVENT_FINISH_AD_CLOSE == eventBusData.getCode() && PApplication.isForeground) {
			int status = (Integer) eventBusData.getObject();
			if (status == AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_SUCCESS) {
				IntentNavigation.getInstance().toSucceedReportActivity(this, selectNodeDetail);
			} else if (status == AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_FAILED){
				IntentNavigation.getInstance().toFailedReportActivity(this, selectNodeDetail);
			} else if (status == AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_DISCONNECT){
				IntentNavigation.getInstance().toDisconnectActivity(this, selectNodeDetail);
			}
		}else if (EventBusData.EVENT_HOME_AD_TYPE_CHANGE == eventBusData.getCode()){
			homeAdTypeChange = true;
		}else if (EventBusData.EVENT_TO_UPDATE_APP == eventBusData.getCode()){
			ConfigData.Config.ForceDialog updateCfg = AppManage.getInstance().getUpdateCfg();
			if (!DataUtils.isEmpty(updateCfg) && BuildConfig.VERSION_CODE<updateCfg.getFirstVersion()){
				showUpdateDialog(updateCfg);
			}
		}else if (EventBusData.EVENT_STOP_VPN == eventBusData.getCode()){
			// An external stop, with no failure ad or report afterwards.
			shouldToReport = false;
			stopCurrentConnect();
		}else if (EventBusData.EVENT_APP_COME_HOME == eventBusData.getCode()){
			// Any state other than connected is forced back to idle: shouldStop lets
			// showConnectAnim reset the view, and shouldToReport is cleared so no failure screen
			// appears.
			if (!DataUtils.isEqual(currentConnectState,TYPE_CONNECTED)){
				shouldStop = true;
				shouldToReport = false;
				showConnectAnim(TYPE_DISCONNECT);
				stopCurrentConnect();
			}
		}else if (EventBusData.EVENT_NATIVE_LOAD_SUCCESS == eventBusData.getCode()){
			// Fills the ad slot only when it is INVISIBLE and this screen is in front.
			if (adLayout.getVisibility()== View.INVISIBLE && isFront){
				NativeAdShowManager.getInstance().showHomeAd(this, adLayout);
			}
		}else if (EventBusData.EVENT_VPS_LIST_BACK == eventBusData.getCode()){
			// A node picked in the server list becomes the selection and, after 500 ms, a direct
			// connect that skips the stop branch of startOrStopConnect.
			NodeData.VpsData.NodeDetail nodeDetail = (NodeData.VpsData.NodeDetail) eventBusData.getObject();
			if (!DataUtils.isEmpty(nodeDetail)){
				selectNodeDetail = nodeDetail;
				nodeCountryIcon.setImageResource(ImageUtils.getResourceByName(nodeDetail.getCountryS()));
				nodeCountryName.setText(selectNodeDetail.getAlias_ser());
				nodeCountryName.postDelayed(new Runnable() {
					@Override
					public void run() {
						startOrStopConnect(true);
					}
				},500);
			}
		}
	}

	/**
	 * Ends the app by killing its own process and calling System.exit; exceptions are only
	 * printed.
	 */
	public static void AppExit(Context context) {
		try {
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.restartPackage(context.getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancel hides the dialog; Upgrade opens the Play Store listing for the configured package
	 * name and does nothing if it is null.
	 */
	private void showUpdateDialog(ConfigData.Config.ForceDialog updateCfg) {
		updateDialog.setMessage(updateCfg.getUpgradeTitleName())
				.setMessageTips(updateCfg.getUpgradeContent())
				.setButtonText("Cancel", "Upgrade")
				.setAutoHide(false)
				.setTwoBtnDialogClickListener(new UpdateDialog.TwoBtnDialogClickListener() {
					@Override
					public void onCancelBtnClick(View view) {
						updateDialog.hide();
					}

					@Override
					public void onConfirmBtnClick(View view) {
						if (updateCfg.getPackageName() != null) {
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + updateCfg.getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});
		updateDialog.showDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The server list's RESULT_VPS is ignored, without starting a connection or showing the
		// denial toast.
		if (resultCode==ServerListActivity.RESULT_VPS){
			return;
		}
		// RESULT_OK retries the connect with connectType, which openVpnConnect turns into the
		// protocol being tried; any other result shows the denial toast.
		if (resultCode == Activity.RESULT_OK) {
			openVpnConnect(connectType);
		} else {
			Toast.makeText(this, "Permission Deny !!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void run() {
		if (DataUtils.isEqual(currentConnectState, TYPE_CONNECTED)) {
			// The limit is in minutes and time in seconds; for example a maximum of 30 ends the
			// connection once time reaches 1800.
			if (time>=AppManage.getInstance().getMaxConnectTime()*60L){
				shouldToReport = false;
				stopCurrentConnect();
			}
		} else if (DataUtils.isEqual(currentConnectState, TYPE_CONNECTING)) {
			LogU.i("Pacific run time is " + time);
			if (DataUtils.isEqual(connectType, "type_auto")) {
				if (DataUtils.isEqual(currentAutoConnectType,"udp")){
					long timeOut =  AppManage.getInstance().getUdpConfig().getConnOvertime();
					// time != 0 skips the tick just after openVpnConnect reset it. With a timeout
					// of 10, the switch happens on the tick where time has reached 10.
					if (time!=0 && time>=timeOut){
						// A separate PortInfo records the failed UDP attempt, so uploadPortInfo
						// stays free for the TCP attempt.
						UploadSeverData.ServInfo.PortInfo portInfo = new UploadSeverData.ServInfo.PortInfo();
						portInfo.setKnot(uploadPortInfo.getKnot());
						portInfo.setLinkCode(1);
						portInfo.setConnCoo(1);
						uploadServer(portInfo);

						// udp timed out: fall back to tcp
						currentAutoConnectType = "tcp";

						// Stop, clear shouldStop so openVpnConnect connects instead of stopping,
						// and force the state to connecting so the tick keeps timing TCP and the
						// DISCONNECTED from this stop leaves the view alone.
						OpenVPNCoreManager.getInstance().stopVpn();
						shouldStop = false;
						openVpnConnect("tcp");
						currentConnectState = TYPE_CONNECTING;
					}
				}else if (DataUtils.isEqual(currentAutoConnectType,"tcp")){
					long timeOut =  AppManage.getInstance().getTcpConfig().getConnOvertime();
					if (time!=0 && time>=timeOut){
						// shouldStop lets the coming DISCONNECTED reset the view, and
						// shouldToReport is cleared because the failure ad or report is shown
						// here.
						shouldStop = true;
						shouldToReport = false;
						OpenVPNCoreManager.getInstance().stopVpn();
						uploadPortInfo.setLinkCode(1);
						uploadServer(uploadPortInfo);
						if (!AdmobFinishIntAdManage.getInstance().showInterstitialAd(true, this, AdmobFinishIntAdManage.FINISH_TYPE_CONNECT_VP_FAILED)){
							IntentNavigation.getInstance().toFailedReportActivity(this, selectNodeDetail);
						}
					}
				}
			}
		}
		// Counted on every tick whatever the state; openVpnConnect and the state changes reset it
		// to 0.
		time++;
		if (DataUtils.isEqual(currentConnectState, TYPE_CONNECTED)){
			// While connected, the elapsed seconds are broadcast to subscribers.
			EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_APP_CONNECTED_TIME, time));
		}
		mHandler.postDelayed(this, 1000);
	}

	private void uploadServer(UploadSeverData.ServInfo.PortInfo portInfo) {
		// Milliseconds since setConnectServer picked the port.
		long connectTime = System.currentTimeMillis()-connectStartTime;
		List<UploadSeverData.ServInfo.PortInfo> portInfos = new ArrayList<>();
		portInfo.setConnTimes(connectTime);
		portInfos.add(portInfo);
		// Link type follows the protocol being tried: 1 for UDP, 2 for TCP.
		int linkType = (DataUtils.isEqual(currentAutoConnectType, "udp")) ? 1 : 2;
		String serverIp = selectNodeDetail.getWeb_ip();
		// When the node's address equals AppManage's inner proxy IP, a fixed host name is sent in
		// its place.
		if (DataUtils.isEqual(selectNodeDetail.getWeb_ip(), AppManage.getInstance().getInnerProxyIP())) {
			serverIp = "relay.example";
		}
		UploadSeverData.ServInfo servInfo = new UploadSeverData.ServInfo(linkType, selectNodeDetail.getPing(), serverIp, selectNodeDetail.getCountryS(), selectNodeDetail.getAlias_ser(), portInfos);
		LocationData locationData = AppManage.getInstance().getLocationData();
		// The public IP comes from the stored location lookup. Without it, every interface is
		// scanned and the last non-loopback IPv4 address found is kept.
		String netIp = "";
		if (!DataUtils.isEmpty(locationData)){
			netIp = locationData.getQuery();
		}
		if (DataUtils.isEmpty(netIp)){
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							netIp = inetAddress.getHostAddress();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Bundle bundle = new Bundle();
		// Analytics status is "success" only for link code 0.
		bundle.putString("status", portInfo.getLinkCode() == 0 ? "success" : "fail");
		bundle.putString("serverIp",servInfo.getProxIp());
		FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("vpn_connection_status", bundle);

		UploadSeverData uploadSeverData = new UploadSeverData(netIp, servInfo);
		// Only a successful connection leaves its data in AppManage; a failure clears it.
		if (portInfo.getLinkCode() == 0) {
			AppManage.getInstance().setUploadSeverData(uploadSeverData);
		} else {
			AppManage.getInstance().setUploadSeverData(null);
		}
		Intent intent = new Intent(AppManage.getInstance().getApplication(), DataService.class);
		intent.putExtra("server_info", uploadSeverData);
		intent.setAction("action_upload_server");
		// Uploaded in the background by DataService through the "action_upload_server" action.
		DataService.enqueueWork(intent);
	}

	// Groups the nodes by country and picks the default node; also rerun when EVENT_TO_PING_FINISH
	// arrives
	private void getDefaultNode() {
		// Cleared so a rerun does not duplicate groups.
		nodeGroupInfoList.clear();
		String priorityCountry = AppManage.getInstance().getPriorityCountry();
		List<NodeData.VpsData.NodeDetail> nodeList = AppManage.getInstance().getNodeDetailList();
		Map<String, List<NodeData.VpsData.NodeDetail>> nodeTypeListMap = new HashMap<>();
		if (!DataUtils.isEmpty(nodeList)) {
			for (NodeData.VpsData.NodeDetail nodeDetail :
					nodeList) {
				// Nodes are grouped by their country code, one list per country.
				String currentCountry = nodeDetail.getCountryS();
				if (nodeTypeListMap.containsKey(currentCountry)) {
					nodeTypeListMap.get(currentCountry).add(nodeDetail);
				} else {
					List<NodeData.VpsData.NodeDetail> nodeDetailList = new ArrayList<>();
					nodeDetailList.add(nodeDetail);
					nodeTypeListMap.put(currentCountry, nodeDetailList);
				}
			}
		}

		List<NodeData.VpsData.NodeDetail> priorityNodeList = new ArrayList<>();
		if (!DataUtils.isEmpty(priorityCountry)) {
			if (priorityCountry.contains(",")) {

				// Only the first country of a comma list is used, for example "US" from "US,JP".
				priorityCountry = priorityCountry.split(",")[0];
			}
			// Removed from the map so the priority country is not also listed among the ordinary
			// groups.
			List<NodeData.VpsData.NodeDetail> priorityCountryList = nodeTypeListMap.remove(priorityCountry);
			if (!DataUtils.isEmpty(priorityCountryList)) {
				// Sorted by NodeDetail's natural order.
				Collections.sort(priorityCountryList);
				NodeData.VpsData.NodeDetail nodeDetail1 = priorityCountryList.get(0);
				for (NodeData.VpsData.NodeDetail nodeDetail : priorityCountryList) {
					// Keeps the priority-country nodes whose ping is below 6/5 of the best one.
					// For example, a best ping of 50 gives a limit of 60. The list was sorted
					// first, so its first entry is the reference, always kept, and becomes the
					// selected node.
					if (nodeDetail == nodeDetail1 || nodeDetail.getPing() < (nodeDetail1.getPing() * 6 / 5)) {
						priorityNodeList.add(nodeDetail);
					}
				}
				if (!DataUtils.isEmpty(priorityNodeList)) {
					selectNodeDetail = priorityNodeList.get(0);
				}
				// If this call selected nothing, an earlier selection is kept and the label
				// refreshed from it.
				if (!DataUtils.isEmpty(selectNodeDetail)) {
					nodeCountryIcon.setImageResource(ImageUtils.getResourceByName(selectNodeDetail.getCountryS()));
					nodeCountryName.setText(selectNodeDetail.getAlias_ser());
				}
			}
		}else {
			if (!DataUtils.isEmpty(nodeList)) {
				// With no priority country the whole list is sorted in place and its first node
				// selected.
				Collections.sort(nodeList);
				selectNodeDetail = nodeList.get(0);
				nodeCountryIcon.setImageResource(ImageUtils.getResourceByName(selectNodeDetail.getCountryS()));
				nodeCountryName.setText(selectNodeDetail.getAlias_ser());
			}
		}

		List<List<NodeData.VpsData.NodeDetail>> nodeList1 = new ArrayList<>(nodeTypeListMap.values());

		// Each country group is sorted and labelled with its first node's country and ping; the
		// groups are then sorted among themselves.
		for (List<NodeData.VpsData.NodeDetail> subNodeList : nodeList1) {
			Collections.sort(subNodeList);
			nodeGroupInfoList.add(new NodeGroupInfo(subNodeList.get(0).getCountryS(), subNodeList.get(0).getPing(), subNodeList, false));
		}
		Collections.sort(nodeGroupInfoList);

		if (!DataUtils.isEmpty(priorityNodeList)) {
			// The filtered priority group goes to the top of the list.
			nodeGroupInfoList.add(0, new NodeGroupInfo(priorityNodeList.get(0).getCountryS(), priorityNodeList.get(0).getPing(), priorityNodeList, false));
		}
		// Fallback, for example when the priority country has no nodes: the first node of the list
		// as AppManage returned it, which is unsorted on that path.
		if (selectNodeDetail==null){
			if (!DataUtils.isEmpty(nodeList)){
				selectNodeDetail = nodeList.get(0);
				nodeCountryIcon.setImageResource(ImageUtils.getResourceByName(selectNodeDetail.getCountryS()));
				nodeCountryName.setText(selectNodeDetail.getAlias_ser());
			}
		}
		// Stored in AppManage for other screens.
		AppManage.getInstance().setNodeGroupInfoList(nodeGroupInfoList);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event, press and release, is consumed, so back does nothing on this
		// screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
