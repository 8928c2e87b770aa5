// Stand-in for the OpenVPN engine's process thread, which no registry serves. It reports
// VPN_GENERATE_CONFIG at once, then tries the remote (a TCP connect; a UDP datagram answered) each
// second and reports CONNECTED when it answers; stopProcess() ends it with DISCONNECTED.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;

public class VpnThread {
    private static Thread worker;
    private static Context context;

    public static synchronized void start(Context appContext, String proto, String host, int port) {
        stopProcess();
        context = appContext;
        OpenVPNService.setState(appContext, "VPN_GENERATE_CONFIG");
        worker = new Thread(() -> {
            // Retries about once a second with no limit and never reports a failure, whereas the
            // OpenVPN engine passes through states such as WAIT, AUTH, GET_CONFIG and ASSIGN_IP
            // before CONNECTED.
            while (!Thread.currentThread().isInterrupted()) {
                if (reach(proto, host, port)) {
                    synchronized (VpnThread.class) {
                        if (!Thread.currentThread().isInterrupted()) {
                            OpenVPNService.setState(appContext, "CONNECTED");
                        }
                    }
                    return;
                }
            }
        }, "vpn-stand-in");
        worker.start();
    }

    private static boolean reach(String proto, String host, int port) {
        try {
            if ("tcp".equals(proto)) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, port), 1000);
                    return true;
                }
            }
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(1000);
                byte[] hello = "hello".getBytes();
                socket.send(new DatagramPacket(hello, hello.length, new InetSocketAddress(host, port)));
                socket.receive(new DatagramPacket(new byte[64], 64));
                return true;
            }
        } catch (Exception e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interrupted) {
                Thread.currentThread().interrupt();
            }
            return false;
        }
    }

    public static synchronized void stopProcess() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
            OpenVPNService.setState(context, "DISCONNECTED");
        }
    }
}
