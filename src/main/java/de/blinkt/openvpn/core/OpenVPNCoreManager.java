/*
 * Singleton front end that starts and stops an OpenVPN connection and relays its progress to one
 * listener. initConnectManager must run first: it stores the context, creates the connectivity
 * checker that prepareVpn uses, and registers a local receiver for "connectionState" broadcasts,
 * which destroyConnectManager removes. prepareVpn works as a toggle. When no VPN is flagged as
 * started, it checks the network and VPN permission, then startVpn builds client config text
 * around the profile's certificate and passes it to VpnLauncher. The vpnStart flag is shared by
 * startVpn, stopVpn and setStatus, which updates it from state strings.
 */
package de.blinkt.openvpn.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.blinkt.openvpn.VpnLauncher;
import de.blinkt.openvpn.model.OpenVpnServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Set;

public class OpenVPNCoreManager {

    public static final String STATE_NONETWORK = "NONETWORK";
    public static final String STATE_RECONNECTING = "RECONNECTING";
    public static final String STATE_WAIT = "WAIT";
    public static final String STATE_CONNECTED = "CONNECTED";
    public static final String STATE_DISCONNECTED = "DISCONNECTED";
    public static final String STATE_AUTH = "AUTH";

    private static OpenVPNCoreManager mInstance;
    private Context context;
    private String certificate;
    /**
     * Set by startVpn and by a CONNECTED status, and cleared by stopVpn and by a DISCONNECTED
     * status. prepareVpn reads it to decide between starting and stopping.
     */
    boolean vpnStart = false;
    private OpenVPNService vpnService;
    private VpnThread vpnThread = new VpnThread();
    private NetworkUtils.ConnectivityChecker connection;
    private boolean blackMode;
    private Set<String> allowedOrDisallowAppPkgList;
    private OpenVPNCoreListener vpnConnectListener;

    private OpenVPNCoreManager() {
        vpnService = new OpenVPNService();
    }

    /**
     * Creates the single instance lazily on the first call, and that construction also creates an
     * OpenVPNService object.
     */
    public static OpenVPNCoreManager getInstance() {
        if (mInstance == null) {
            mInstance = new OpenVPNCoreManager();
        }
        return mInstance;
    }

    public boolean isBlackMode() {
        return blackMode;
    }

    public OpenVPNCoreManager setBlackMode(boolean blackMode) {
        this.blackMode = blackMode;
        return this;
    }

    public Set<String> getAllowedOrDisallowAppPkgList() {
        return allowedOrDisallowAppPkgList;
    }

    public OpenVPNCoreManager setAllowedOrDisallowAppPkgList(Set<String> allowedOrDisallowAppPkgList) {
        this.allowedOrDisallowAppPkgList = allowedOrDisallowAppPkgList;
        return this;
    }

    public void setVpnConnectListener(OpenVPNCoreListener listener) {
        this.vpnConnectListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Must be called before getInternetStatus or prepareVpn, because connection stays null until
     * here and both of those calls dereference it.
     */
    public OpenVPNCoreManager initConnectManager(Context context) {
        this.context = context;
        connection = new NetworkUtils.ConnectivityChecker();
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));

        return this;
    }

    public void destroyConnectManager() {

        // Removes the receiver registered in initConnectManager, after which the listener receives
        // no further updates.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    /* Check Internet is on or not */
    public boolean getInternetStatus(Context context) {
        return connection.isConnected(context);
    }

    public void isServiceRunning() {
        // Reads the current status string from OpenVPNService and applies it through setStatus, so
        // vpnStart matches the service.
        String status = OpenVPNService.getStatus();
        setStatus(status);

    }

    public boolean isVpnStart() {
        return vpnStart;
    }

    /**
     * Returns false only if stopping the process throws, and in that case vpnStart keeps its
     * previous value.
     */
    public boolean stopVpn() {
        try {
            VpnThread.stopProcess();
            vpnStart = false;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two try blocks are separate so that a failing state callback does not stop the
            // detail callback from running.
            try {
                String state;
                if (vpnConnectListener != null) {
                    state = intent.getStringExtra("state");
                    vpnConnectListener.connectState(state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String duration = intent.getStringExtra("duration");
                String lastPacketReceive = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");

                // Missing extras are replaced by defaults, so a state-only broadcast still reaches
                // connectDetail with duration 00:00:00, lastPacketReceive 0 and blank byte counts.
                if (duration == null) duration = "00:00:00";
                if (lastPacketReceive == null) lastPacketReceive = "0";
                if (byteIn == null) byteIn = " ";
                if (byteOut == null) byteOut = " ";
                if (vpnConnectListener != null)
                    vpnConnectListener.connectDetail(duration, lastPacketReceive, byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setStatus(String connectionState) {
        // A null state, or any state other than DISCONNECTED and CONNECTED (for example WAIT or
        // AUTH), leaves vpnStart unchanged.
        if (connectionState != null)
            switch (connectionState) {
                case "DISCONNECTED":
                    vpnStart = false;
                    OpenVPNService.onDisconnected();
                    break;
                case "CONNECTED":
                    vpnStart = true;

                    break;

            }

    }

    /**
     * If vpnStart is already true, this method stops the VPN instead of connecting.
     */
    public void prepareVpn(Context context, OpenVpnServer vpnProfile,
                           boolean waitUntilAllIsConnected, String ROOT_CA_CERTIFICATE,
                           String ROOT_INTERMEDIATE_CERTIFICATE) {
        certificate = vpnProfile.getCaCertificate();
        if (!vpnStart) {
            if (getInternetStatus(context)) {
                // A non-null intent means VPN permission is not yet granted. The system dialog is
                // launched with request code 1, so context must be an Activity, and startVpn is
                // not called on this path.
                Intent intent = VpnService.prepare(context);

                if (intent != null) {
                    ((Activity) context).startActivityForResult(intent, 1);

                } else startVpn(context, vpnProfile, waitUntilAllIsConnected, ROOT_CA_CERTIFICATE, ROOT_INTERMEDIATE_CERTIFICATE);

            } else showDisconnectDialog(context);
        } else stopVpn();
    }

    private void showDisconnectDialog(Context context) {
        Toast.makeText(context, "you have no internet connection !!", Toast.LENGTH_SHORT).show();
    }

    public void startVpn(Context context, OpenVpnServer vpnProfile,
                         boolean waitUntilAllIsConnected, String ROOT_CA_CERTIFICATE,
                         String ROOT_INTERMEDIATE_CERTIFICATE) {
        // Stored again here because startVpn can be called directly as well as through prepareVpn.
        certificate = vpnProfile.getCaCertificate();

        try {

            String ip = vpnProfile.getIpAddress() + " " + vpnProfile.getPort();

            // The fixed client directives come first and the profile's certificate text is
            // appended last. Lines starting with ';' are comments in OpenVPN config syntax.
            String finalCertificate = "dev tun" + "\n"
                    + "proto " + vpnProfile.getConnectType() + "\n"
                    + "remote " + ip + "\n" +
                    ";http-proxy-retry" + "\n" +
                    ";http-proxy [proxy server] [proxy port]" + "\n" +
                    "cipher AES-128-CBC" + "\n" +
                    "auth SHA1" + "\n" +
                    "resolv-retry infinite" + "\n"
                    + "nobind" + "\n"
                    + "persist-key" + "\n"
                    + "persist-tun" + "\n"
                    + "client" + "\n"
                    + "verb 3" + "\n"
                    + certificate;

            ByteArrayInputStream inputStream = new ByteArrayInputStream(finalCertificate.getBytes(Charset.forName("UTF-8")));
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            String line;
            StringBuilder text = new StringBuilder();
            // Reading line by line turns any \r or \r\n line ending into \n and makes sure the
            // text ends with a newline.
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line).append("\n");
            }
            bufferedReader.readLine();

            // vpnStart becomes true as soon as launch returns, before any CONNECTED state arrives.
            // An IOException or RemoteException leaves it unchanged.
            VpnLauncher.launch(context, text.toString(), waitUntilAllIsConnected, ROOT_CA_CERTIFICATE, ROOT_INTERMEDIATE_CERTIFICATE);
            vpnStart = true;
        } catch (IOException | RemoteException e) {
            e.printStackTrace();
        }
    }

}
