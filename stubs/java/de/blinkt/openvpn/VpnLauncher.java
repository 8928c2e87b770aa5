// Stand-in for the OpenVPN engine's launcher, which no registry serves. The tunnel is a device and
// is not rebuilt: the stand-in reads "proto" and "remote HOST PORT" from the config it is given
// and has VpnThread reach that remote, reporting the states OpenVPNCoreManager listens for.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.VpnThread;

public class VpnLauncher {
    public static void launch(Context context, String config, boolean waitUntilAllIsConnected,
                              String rootCaCertificate, String intermediateCertificate) throws RemoteException {
        String proto = "udp";
        String host = null;
        int port = 0;
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length >= 2 && "proto".equals(words[0])) {
                proto = words[1];
            } else if (words.length >= 3 && "remote".equals(words[0])) {
                host = words[1];
                port = Integer.parseInt(words[2]);
            }
        }
        if (host == null) {
            throw new RemoteException("no remote in the config");
        }
        VpnThread.start(context.getApplicationContext(), proto, host, port);
    }
}
