// Stand-in for the Adjust SDK, which no registry serves: only the members this app calls; it logs to logcat.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
        Log.i("Adjust", "started in " + config.environment);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
