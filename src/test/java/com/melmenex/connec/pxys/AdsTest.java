/*
 * Robolectric tests that drive the app's screens and check its ads in two ways: by the lines
 * logged under the "MobileAds" tag, and by the headline text found in the ad containers of the
 * front screen. Each test starts from AppTest's fresh state.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmenex.connec.pxys.guide.GuidePrivacy;
import com.melmenex.connec.pxys.report.SuccessReportActivity;
import com.melmenex.connec.pxys.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 14: the ads. */
public class AdsTest extends AppTest {

    /**
     * Matches any log line under that tag that starts with "showing ", then the ad type and the
     * unit id.
     */
    private static boolean shown(String ad) {
        return ShadowLog.getLogsForTag("MobileAds").stream().anyMatch(log -> log.msg.startsWith("showing " + ad));
    }

    /**
     * Returns the headline of the ad in the front screen's container. Returns "" when the
     * container is hidden, empty, or has no ad_headline view.
     */
    private static String adText(int container) {
        FrameLayout layout = Host.front().findViewById(container);
        if (layout.getVisibility() != View.VISIBLE || layout.getChildCount() == 0) {
            return "";
        }
        View headline = layout.findViewById(R.id.ad_headline);
        return headline != null ? ((TextView) headline).getText().toString() : "";
    }

    @Test
    public void splashShowsTheStartAdAndMainTheNativeAd() {
        Host.launch(GuidePrivacy.class);
        Host.click(R.id.tv_agree);
        // Agreeing to the notice leads through the splash, and MainActivity gets up to 20 seconds
        // to come to the front.
        assertTrue(Host.until(() -> Host.front() instanceof MainActivity, 20000));
        assertTrue(shown("AppOpenAd ca-app-pub-0000000000000000/start-open"));
        // Lets the main screen place its native ad before the headline is read.
        Host.run(500);
        assertTrue(adText(R.id.ad_layout).startsWith("Ad: ca-app-pub-0000000000000000/"));
    }

    @Test
    public void homeBannerWhenConfigured() {
        nodesPinged();
        String config = (String) SPUtils.get("config_info", "");
        // Swaps the home slot's native entry in the stored config for a banner entry with the same
        // weight, so the main screen reads a banner slot.
        SPUtils.put("config_info", config.replace("\"home-nav\",\"weightRate\":1,\"cate_adv\":\"admob_nav\"",
                "\"home-ban\",\"weightRate\":1,\"cate_adv\":\"admob_ban\""));
        SPUtils.put("should_show_native_ad", true);
        MainActivity main = Host.launch(MainActivity.class);
        Host.run(200);
        FrameLayout layout = main.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(Host.texts().contains("Ad: banner ca-app-pub-0000000000000000/home-ban"));
    }

    @Test
    public void connectShowsTheInterstitialThenTheReportsNativeAdAndRevenueIsPosted() throws Exception {
        MainActivity main = openMain();
        ConnectTest.tapConnect(main);
        assertTrue(Host.until(() -> Host.front() instanceof SuccessReportActivity, 30000));
        assertTrue(shown("InterstitialAd ca-app-pub-0000000000000000/finish-int"));
        // The report's native ad can arrive after the screen opens, so its headline is polled for
        // up to 5 seconds.
        assertTrue(Host.until(() -> adText(R.id.native_ad_layout).startsWith("Ad: "), 5000));
        // Expects a revenue post for the finish interstitial that carries this adip value.
        assertTrue(posted("ad-revenue", "\"adip\":\"127.0.0.2\"", "finish-int"));
    }
}
