// Replacement for the net-speed helper, which no registry serves: the device's receive and send
// rates since the previous call, from android.net.TrafficStats totals.
package com.yang.proxy.utils;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

public class NetSpeedUtils {
    /** The total bytes and the time of the previous call, received and sent. */
    private static final long[] RECEIVED = {TrafficStats.getTotalRxBytes(), SystemClock.elapsedRealtime()};
    private static final long[] SENT = {TrafficStats.getTotalTxBytes(), SystemClock.elapsedRealtime()};

    public static String getTotalDownloadSpeed() {
        return rateSince(RECEIVED, TrafficStats.getTotalRxBytes());
    }

    public static String getTotalUpSpeed() {
        return rateSince(SENT, TrafficStats.getTotalTxBytes());
    }

    /** Megabytes a second since the previous call, in the "--MB/s" form of the speed report. */
    private static synchronized String rateSince(long[] previous, long bytes) {
        long now = SystemClock.elapsedRealtime();
        long millis = now - previous[1];
        long transferred = bytes - previous[0];
        previous[0] = bytes;
        previous[1] = now;
        double mbPerSecond = millis <= 0 || transferred < 0 ? 0 : transferred * 1000.0 / millis / (1024 * 1024);
        return String.format(Locale.US, "%.2fMB/s", mbPerSecond);
    }
}
