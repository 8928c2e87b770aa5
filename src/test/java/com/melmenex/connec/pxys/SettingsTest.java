/*
 * Checks the privacy link on the notice and the settings screen: the version text, the share
 * intent, the privacy page, feedback, and both star paths of the rate dialog. External intents are
 * read through lastExternal and Host.EXTERNAL. WebView URLs come from Robolectric's shadow, which
 * records the last loaded URL.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmenex.connec.pxys.feedback.FeedbackActivity;
import com.melmenex.connec.pxys.guide.GuidePrivacy;
import com.melmenex.connec.pxys.guide.WebViewActivity;
import com.melmenex.connec.pxys.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 11: the privacy page, and the settings screen. */
public class SettingsTest extends AppTest {

    /**
     * Two different privacy addresses are checked: this one from the notice, and another one from
     * settings.
     */
    @Test
    public void privacyLinkOnTheNoticeOpensThePage() {
        Host.launch(GuidePrivacy.class);
        Host.click(R.id.tv_privacy);
        assertTrue(Host.front() instanceof WebViewActivity);
        WebView web = Host.front().findViewById(R.id.web_base);
        assertEquals("https://www.privacy-host.example/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsShowVersionAndOpenPrivacyFeedbackAndShare() {
        openMain();
        Host.click(R.id.iv_setting);
        assertTrue(Host.front() instanceof SettingActivity);
        assertTrue(Host.texts().contains("Version : V1.1.8"));

        Host.click(R.id.share_layout);
        // Sharing leaves the app, so it is checked as the recorded external ACTION_SEND intent
        // carrying the store link as EXTRA_TEXT.
        Intent share = lastExternal();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melmenex.connec.pxys", share.getStringExtra(Intent.EXTRA_TEXT));

        Host.click(R.id.privacy_layout);
        assertTrue(Host.front() instanceof WebViewActivity);
        assertEquals("https://www.app-site.example/privacy", shadowOf((WebView) Host.front().findViewById(R.id.web_base)).getLastLoadedUrl());
        // Closes the web page and runs 100 ms, so settings is in front again before the feedback
        // row is clicked.
        Host.front().finish();
        Host.run(100);

        Host.click(R.id.feed_back_layout);
        assertTrue(Host.front() instanceof FeedbackActivity);
    }

    /**
     * With five stars the dialog stays open at first, and closes only once 1000 ms have run.
     * Exactly one external intent is then recorded, and its data is the store page.
     */
    @Test
    public void rateUsFiveStarsOpensTheStorePageOnceAfterClosing() {
        openMain();
        Host.click(R.id.iv_setting);
        Host.click(R.id.rate_us_layout);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.start_5).performClick();
        assertTrue(rate.isShowing());
        Host.run(1000);
        assertFalse(rate.isShowing());
        assertEquals(1, Host.EXTERNAL.size());
        assertEquals("https://play.google.com/store/apps/details?id=com.melmenex.connec.pxys", lastExternal().getDataString());
    }

    /**
     * With three stars the dialog closes after the same delay, and no external intent is recorded.
     */
    @Test
    public void rateUsFewStarsOnlyCloses() {
        openMain();
        Host.click(R.id.iv_setting);
        Host.click(R.id.rate_us_layout);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.start_3).performClick();
        Host.run(1000);
        assertFalse(rate.isShowing());
        assertTrue(Host.EXTERNAL.isEmpty());
    }
}
