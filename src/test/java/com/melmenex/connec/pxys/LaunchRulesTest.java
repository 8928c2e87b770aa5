/*
 * Checks when the splash leaves for the main screen and whether it shows the start ad, under three
 * stored configs, with the API unreachable so that only the stored config decides. leavesForMainBy
 * stores the config, launches the splash offline and reports whether the main screen came within a
 * deadline; startAdShown reads the MobileAds log.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmenex.connec.pxys.guide.LaunchActivity;
import com.melmenex.connec.pxys.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The splash's decisions, with the stored config and the API out of reach. */
public class LaunchRulesTest extends AppTest {
    /**
     * The start entry's switch is filled in by String.format; the home entry stays on.
     */
    private static final String ADS = "\"outerList\":[{\"locationAd\":\"start\",\"openSwitch\":%s,\"inAds\":[{\"adCode\":\"s\",\"cate_adv\":\"admob_open\"}]},"
            + "{\"locationAd\":\"home\",\"openSwitch\":true,\"inAds\":[{\"adCode\":\"h\",\"cate_adv\":\"admob_ban\"}]}]";

    private static boolean startAdShown() {
        // A start ad counts as shown when a MobileAds log line starts with this text.
        return ShadowLog.getLogsForTag("MobileAds").stream().anyMatch(log -> log.msg.startsWith("showing AppOpenAd"));
    }

    /** Runs the splash as on a first open; true when it left for the main screen by the given tick. */
    private static boolean leavesForMainBy(String config, long millis) throws Exception {
        // A one-element array, as the lambda cannot assign a local.
        boolean[] left = new boolean[1];
        Offline.api(() -> {
            SPUtils.put("config_info", config);
            Host.launch(LaunchActivity.class);
            left[0] = Host.until(() -> Host.front() instanceof MainActivity, millis);
        });
        return left[0];
    }

    @Test
    public void firstOpenWithoutFirstOpenAdsLeavesAtTheThirdTickWithoutAd() throws Exception {
        assertTrue(leavesForMainBy("{\"StartPageMaxLengthOfPacific\":10,\"FirstStartOpenAdOfPacific\":false," + String.format(ADS, "true") + "}", 2700));
        assertFalse(startAdShown());
    }

    @Test
    public void startAdsSwitchedOffLeaveAtTheThirdTick() throws Exception {
        assertTrue(leavesForMainBy("{\"StartPageMaxLengthOfPacific\":10,\"FirstStartOpenAdOfPacific\":true," + String.format(ADS, "false") + "}", 2700));
        assertFalse(startAdShown());
    }

    @Test
    public void loadedStartAdIsShownBeforeTheMainScreen() throws Exception {
        // With the ad loaded the splash must still be up at 2000 ms; the longer wait that follows
        // runs with the API reachable again.
        assertFalse(leavesForMainBy("{\"StartPageMaxLengthOfPacific\":10,\"FirstStartOpenAdOfPacific\":true," + String.format(ADS, "true") + "}", 2000));
        assertTrue(Host.until(() -> Host.front() instanceof MainActivity, 10000));
        assertTrue(startAdShown());
    }
}
