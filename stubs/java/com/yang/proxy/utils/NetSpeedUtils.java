// Replacement for the net-speed helper, which no registry serves: the device's receive and send
// rates since the previous call, from android.net.TrafficStats totals.
package com.yang.proxy.utils;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

public class NetSpeedUtils {
    private static long lastRxBytes = TrafficStats.getTotalRxBytes();
    private static long lastRxTime = SystemClock.elapsedRealtime();
    private static long lastTxBytes = TrafficStats.getTotalTxBytes();
    private static long lastTxTime = SystemClock.elapsedRealtime();

    public static synchronized String getTotalDownloadSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        String speed = rate(bytes - lastRxBytes, now - lastRxTime);
        lastRxBytes = bytes;
        lastRxTime = now;
        return speed;
    }

    public static synchronized String getTotalUpSpeed() {
        long bytes = TrafficStats.getTotalTxBytes();
        long now = SystemClock.elapsedRealtime();
        String speed = rate(bytes - lastTxBytes, now - lastTxTime);
        lastTxBytes = bytes;
        lastTxTime = now;
        return speed;
    }

    /** Megabytes a second, in the "--MB/s" form of the speed report. */
    private static String rate(long bytes, long millis) {
        double mbPerSecond = millis <= 0 || bytes < 0 ? 0 : bytes * 1000.0 / millis / (1024 * 1024);
        return String.format(Locale.US, "%.2fMB/s", mbPerSecond);
    }
}
