// Stand-in for the OpenVPN engine's service, which no registry serves: it keeps the last state
// and sends it as the local broadcast "connectionState" with the extra "state".
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {
    private static volatile String status = "NOPROCESS";

    public static String getStatus() {
        return status;
    }

    /** The stand-in has no notification or tunnel to release. */
    public static void onDisconnected() {
    }

    static void setState(Context context, String state) {
        status = state;
        Intent intent = new Intent("connectionState");
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
