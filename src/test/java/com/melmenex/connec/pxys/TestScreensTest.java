/*
 * Runs the speed test and the security test from the main screen and checks their reports. Each
 * test screen receives a ping in its PING_VALUE extra, and the report shows that ping with "ms"
 * appended. The tests wait up to 10 s for the report activity. The security report's place comes
 * from ReplacementServers.PLACES, keyed by address, and removing that entry shows the empty
 * layout.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melmenex.connec.pxys.speedtest.SecurityTestActivity;
import com.melmenex.connec.pxys.speedtest.SecurityTestReportActivity;
import com.melmenex.connec.pxys.speedtest.SpeedTestActivity;
import com.melmenex.connec.pxys.speedtest.SpeedTestReportActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import replacement.ReplacementServers;

/** Jobs 8 and 9: the speed test and the security test. */
public class TestScreensTest extends AppTest {

    /**
     * Reads from whichever activity is in front at the moment of the call, so after navigation it
     * reads the new screen. It throws ClassCastException if the view is not a TextView.
     */
    private static String text(int id) {
        return ((TextView) Host.front().findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestReportsRatesAndPingThenTestsAgainAndGoesBack() {
        openMain();
        Host.click(R.id.speed_layout);
        assertTrue(Host.front() instanceof SpeedTestActivity);
        String ping = Host.front().getIntent().getStringExtra(IntentNavigation.PING_VALUE);
        assertTrue(Host.until(() -> Host.front() instanceof SpeedTestReportActivity, 10000));
        // A rate has digits, a point and exactly two decimals, for example "12.34MB/s".
        assertTrue(text(R.id.down_load_value).matches("\\d+\\.\\d\\dMB/s"));
        assertTrue(text(R.id.upload_value).matches("\\d+\\.\\d\\dMB/s"));
        // The report repeats the ping handed to the test screen, for example "85" shows as "85ms".
        assertEquals(ping + "ms", text(R.id.ping_value));
        assertEquals("Your internet speed is amazing！", text(R.id.tv_amazing));

        Host.click(R.id.tv_test_again);
        assertTrue(Host.front() instanceof SpeedTestActivity);
        assertTrue(Host.until(() -> Host.front() instanceof SpeedTestReportActivity, 10000));
        SpeedTestReportActivity report = (SpeedTestReportActivity) Host.front();
        // Returning lands on the main screen and finishes the report, rather than leaving it in
        // the stack.
        Host.click(R.id.iv_return);
        assertTrue(Host.until(() -> Host.front() instanceof MainActivity, 5000));
        assertTrue(report.isFinishing());
    }

    @Test
    public void securityTestReportsThisMachinesAddressPlaceAndNetwork() {
        openMain();
        Host.click(R.id.security_layout);
        assertTrue(Host.front() instanceof SecurityTestActivity);
        String ping = Host.front().getIntent().getStringExtra(IntentNavigation.PING_VALUE);
        assertTrue(Host.until(() -> Host.front() instanceof SecurityTestReportActivity, 10000));
        assertEquals("127.0.0.1", text(R.id.ip_value));
        assertEquals("US San Jose California", text(R.id.address));
        assertEquals("Latitude&Longitude: 37.3394,-121.895", text(R.id.location));
        assertEquals("San Jose", text(R.id.location_value));
        assertEquals(ping + "ms", text(R.id.latency_value));
        assertEquals(View.VISIBLE, Host.front().findViewById(R.id.value_layout).getVisibility());

        JsonObject usual = ReplacementServers.PLACES.remove("127.0.0.1");
        try {
            Host.click(R.id.iv_refresh);
            assertTrue(Host.until(() -> Host.front().findViewById(R.id.none_layout).getVisibility() == View.VISIBLE, 5000));
            assertEquals(View.INVISIBLE, Host.front().findViewById(R.id.value_layout).getVisibility());
        } finally {
            ReplacementServers.PLACES.put("127.0.0.1", usual);
        }
        // With the place restored, another refresh shows the values again.
        Host.click(R.id.iv_refresh);
        assertTrue(Host.until(() -> Host.front().findViewById(R.id.value_layout).getVisibility() == View.VISIBLE, 5000));
    }
}
