/*
 * Drives the main screen's connect button end to end against the replacement servers and the
 * shadowed OpenVPN service, checking the VPN status, the report screen that opens and what the app
 * posts to the server report. The static helpers chain together: tapConnect clicks and then grant
 * answers the VPN permission request, pick delivers a node as if chosen on the server list and
 * then grants, and connectAndReturn builds on tapConnect to reach a connected main screen for the
 * disconnect and session-time tests. Each helper lets the app's clock run through Host, so
 * assertions come only after time has passed.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.melmenex.connec.pxys.admob.AdmobManage;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.report.DisconnectActivity;
import com.melmenex.connec.pxys.report.FailedReportActivity;
import com.melmenex.connec.pxys.report.SuccessReportActivity;
import com.melmenex.connec.pxys.utils.SPUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;


import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnThread;

/** Jobs 5 and 6: connecting, with the TCP fallback and the failure, and disconnecting. */
public class ConnectTest extends AppTest {

    /**
     * The connected state is read from the function layout being visible, not from the VPN status.
     */
    static boolean connected(MainActivity main) {
        return main.findViewById(R.id.fun_layout).getVisibility() == View.VISIBLE;
    }

    /** Grants the VPN permission when the app asks for it, as the user does. */
    static void grant(MainActivity main) {
        Intent asked = lastExternal();
        // Only an intent that is neither a store page nor a share is taken for the permission
        // request; with none pending, nothing happens.
        if (asked != null && !Intent.ACTION_VIEW.equals(asked.getAction()) && !Intent.ACTION_SEND.equals(asked.getAction())) {
            // Cleared so that a later grant does not answer the same request again.
            Host.EXTERNAL.clear();
            // From here VpnService.prepare returns null, so the app sees the permission as already
            // given and asks no more.
            ShadowVpnService.setPrepareResult(null);
            // Returns RESULT_OK for the request the main screen started with that intent, as the
            // system dialog would.
            shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
            Host.run(100);
        }
    }

    static void tapConnect(MainActivity main) {
        Host.click(R.id.connect_click_view);
        grant(main);
    }

    /** Connects, waits for the success report and closes it, back to the main screen. */
    static void connectAndReturn(MainActivity main) {
        tapConnect(main);
        assertTrue(Host.until(() -> Host.front() instanceof SuccessReportActivity, 30000));
        // Each report above main is finished and 200 ms run so that Host pops it and resumes the
        // one below, until main is on top.
        while (Host.front() != main) {
            Host.front().finish();
            Host.run(200);
        }
    }

    /**
     * A node picked on the server list comes back to the main screen as EVENT_VPS_LIST_BACK, and is
     * connected.
     */
    static void pick(MainActivity main, String alias, String ip, String country) {
        pick(main, alias, ip, country, "udp:1194,tcp:443");
    }

    static void pick(MainActivity main, String alias, String ip, String country, String ports) {
        // The ports go in as the ninth argument; the last, 30, is the node's ping.
        NodeData.VpsData.NodeDetail node = new NodeData.VpsData.NodeDetail(alias, ip, country, alias, 1, "", 1, alias,
                ports, "", "", "", "", 30);
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_VPS_LIST_BACK, node));
        // 600 ms lets the main screen take the event and start the connect, so that grant finds
        // the permission request.
        Host.run(600);
        grant(main);
    }

    @Test
    public void connectAsksPermissionConnectsOverUdpReportsAndOpensTheSuccessReport() throws Exception {
        MainActivity main = openMain();
        // A non-null prepare result makes the app ask for permission before connecting.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.action.PREPARE"));
        Host.click(R.id.connect_click_view);
        assertEquals("android.net.vpn.action.PREPARE", lastExternal().getAction());
        assertFalse(Arrays.asList("VPN_GENERATE_CONFIG", "CONNECTED").contains(OpenVPNService.getStatus()));
        grant(main);

        assertTrue(Host.until(() -> "CONNECTED".equals(OpenVPNService.getStatus()), 10000));
        assertTrue(Host.until(() -> Host.front() instanceof SuccessReportActivity, 30000));
        assertTrue(connected(main));
        // The report must name the node's address with link protocol 1 and code 0.
        assertTrue(posted("server-report", "\"proxIp\":\"127.0.0.2\"", "\"linkProt\":1", "\"linkCode\":0"));
    }

    @Test
    public void silentUdpFallsBackToTcpAfterTheConfiguredTimeout() throws Exception {
        MainActivity main = openMain();
        pick(main, "JP Tokyo", "127.0.0.3", "JP");
        // After 8 s the node has answered on no UDP port, so the screen must still be unconnected
        // before the TCP attempt.
        Host.run(8000);
        assertFalse("UDP does not answer", connected(main));
        assertTrue(Host.until(() -> "CONNECTED".equals(OpenVPNService.getStatus()), 20000));
        assertTrue(Host.until(() -> connected(main), 10000));
        // Link protocol 2 here, after the UDP attempts, against 1 for a UDP connect.
        assertTrue(posted("server-report", "\"proxIp\":\"127.0.0.3\"", "\"linkProt\":2", "\"linkCode\":0"));
    }

    @Test
    public void aNodeWithoutUdpPortsIsTriedOnTheDefaultUdpPortsThenOverItsTcpPort() {
        MainActivity main = openMain();
        // Only a TCP port is listed; the test expects the link to end over TCP, protocol 2, within
        // 30 s.
        pick(main, "US Los Angeles", "127.0.0.2", "US", "tcp:443");
        assertTrue(Host.until(() -> connected(main), 30000));
        assertTrue(posted("server-report", "\"proxIp\":\"127.0.0.2\"", "\"linkProt\":2", "\"linkCode\":0"));
    }

    @Test
    public void aDropBeforeTheConnectAdIsHandledOpensNoSuccessReport() {
        MainActivity main = openMain();
        // with the finish interstitial switched off, only the 10-second wait stands before the success report
        String config = (String) SPUtils.get("config_info", "");
        // If the stored config lacks this exact text, replace changes nothing and the next
        // assertion fails, so the switch is known to be off.
        SPUtils.put("config_info", config.replace("\"locationAd\":\"finish\",\"openSwitch\":true", "\"locationAd\":\"finish\",\"openSwitch\":false"));
        assertFalse(AdmobManage.getInstance().isFinishAdOpen());
        tapConnect(main);
        // Upload data being set shows the connect has got far enough for the drop to come
        // mid-connect.
        assertTrue(Host.until(() -> AppManage.getInstance().getUploadSeverData() != null, 10000));
        // Stops the VPN process mid-connect, which must lead to the failure report.
        VpnThread.stopProcess();
        assertTrue(Host.until(() -> Host.front() instanceof FailedReportActivity, 5000));
        // Runs past the 10-second wait; a success report opened now would sit on top after the
        // failure report is closed and fail the check that main is in front.
        Host.run(12000);
        Host.front().finish();
        Host.run(5000);
        assertTrue(Host.front() == main);
        assertFalse(connected(main));
    }

    @Test
    public void noAnswerOverEitherOpensTheFailureReport() {
        MainActivity main = openMain();
        pick(main, "XX Nowhere", "127.0.0.9", "XX");
        assertTrue(Host.until(() -> Host.front() instanceof FailedReportActivity, 30000));
        assertFalse(connected(main));
    }

    @Test
    public void withoutNetworkConnectOnlySaysSo() {
        openMain();
        ConnectivityManager manager = (ConnectivityManager) AppManage.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click must stop at a toast, with no permission request.
        shadowOf(manager).setActiveNetworkInfo(null);
        Host.click(R.id.connect_click_view);
        assertEquals("you have no internet connection !!", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.EXTERNAL.isEmpty());
    }

    @Test
    public void disconnectAsksToConfirmThenOpensTheDisconnectReport() {
        MainActivity main = openMain();
        connectAndReturn(main);

        Host.click(R.id.connect_click_view);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to disconnect the VPN?", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.btn_sure).performClick();
        assertTrue(Host.until(() -> Host.front() instanceof DisconnectActivity, 10000));
        assertEquals("DISCONNECTED", OpenVPNService.getStatus());
        Host.run(500);
        assertFalse(connected(main));
    }

    @Test
    public void maximumConnectionTimeEndsTheSession() {
        MainActivity main = openMain();
        connectAndReturn(main);
        // 60 minutes, as the replacement API's config gives
        org.robolectric.shadows.ShadowLooper.idleMainLooper(59, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals("CONNECTED", OpenVPNService.getStatus());
        // Two more minutes pass the 60-minute limit: 59 kept the session, 61 ends it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals("DISCONNECTED", OpenVPNService.getStatus());
        Host.run(500);
        assertFalse(connected(main));
        // An ended session is not reported as a failed connect.
        assertFalse(Host.front() instanceof FailedReportActivity);
    }
}
