/*
 * Reads downloaded and uploaded totals stored as longs in the app's default shared preferences,
 * returning 0 when a key is absent; the preferences object is fetched once and cached.
 */
package traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TrafficStats2 {
    private static SharedPreferences prefs;

    public static long getDownloadedData(Context context) {
        return getPreferences(context).getLong("downloaded_data", 0);
    }

    /**
     * The static synchronized method already holds the TrafficStats2.class lock, so the inner
     * block re-enters that same monitor.
     */
    private static synchronized SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences;

        synchronized (TrafficStats2.class) {
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
            }
            sharedPreferences = prefs;
        }
        return sharedPreferences;
    }

    public static long getUploadedData(Context context) {
        return getPreferences(context).getLong("uploaded_data", 0);
    }
}
