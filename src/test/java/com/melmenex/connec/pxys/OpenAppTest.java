/*
 * Drives the app from opening: the privacy notice and splash leading to the main screen with its
 * chosen node, the close icon and the first-open flag, a location in mainland China ending the
 * process, rotations of the splash and main screen, and a return from the background showing the
 * splash over the main screen. Location answers come from the replacement servers' PLACES table,
 * which one test edits and restores.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmenex.connec.pxys.guide.GuidePrivacy;
import com.melmenex.connec.pxys.guide.LaunchActivity;
import com.melmenex.connec.pxys.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

import replacement.ReplacementServers;

/** Jobs 1, 13 and 15: opening the app, the location check, and coming back from the background. */
public class OpenAppTest extends AppTest {

    @Test
    public void firstOpenAgreesThenSplashLeadsToMainWithChosenNode() {
        Host.launch(GuidePrivacy.class);
        assertTrue(Host.texts().contains("Privacy Policy"));
        Host.click(R.id.tv_agree);
        assertTrue(Host.front() instanceof LaunchActivity);
        Host.run(1600);
        // After 1.6 s the splash's progress bar must have moved.
        assertTrue(((ProgressBar) Host.front().findViewById(R.id.progressbar)).getProgress() > 0);
        assertTrue(Host.until(() -> Host.front() instanceof MainActivity, 20000));
        // Waits for the node name to be filled; its result is not asserted, and the next line
        // checks the text.
        Host.until(() -> !((TextView) Host.front().findViewById(R.id.node_country_name)).getText().toString().isEmpty(), 5000);
        assertEquals("US Los Angeles", ((TextView) Host.front().findViewById(R.id.node_country_name)).getText().toString());
    }

    @Test
    public void closeIconLeavesAndLaterOpensSkipTheNotice() {
        GuidePrivacy guide = Host.launch(GuidePrivacy.class);
        Host.click(R.id.iv_close);
        assertTrue(guide.isFinishing());
        // Closing must not record the first open as done: the flag still reads true.
        assertTrue((Boolean) SPUtils.get("is_first_open", true));

        // With the flag false the notice passes straight on to the splash.
        SPUtils.put("is_first_open", false);
        Host.launch(GuidePrivacy.class);
        Host.run(100);
        assertTrue(Host.front() instanceof LaunchActivity);
    }

    @Test
    public void locationInMainlandChinaShowsTheSuspensionDialog() {
        JsonObject china = new JsonObject();
        china.addProperty("countryCode", "CN");
        china.addProperty("city", "Shanghai");
        // put returns the previous answer, which the finally puts back.
        JsonObject usual = ReplacementServers.PLACES.put("127.0.0.1", china);
        try {
            openMain();
            assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("mainland China"));
            assertEquals("OK", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
            // OK ends the process; the JVM's exit is turned down here so that the test can see it.
            System.setSecurityManager(new SecurityManager() {
                // Empty, so the manager forbids nothing but exit.
                @Override
                public void checkPermission(java.security.Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    // The exit throws instead of ending the JVM.
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                dialog.findViewById(R.id.btn_sure).performClick();
            } finally {
                // Removed right after the click so nothing later runs under it.
                System.setSecurityManager(null);
            }
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            ReplacementServers.PLACES.put("127.0.0.1", usual);
        }
    }

    @Test
    public void rotatingTheSplashOrTheMainScreenMakesNoSecondOneAndNoTripToTheBackground() throws Exception {
        Host.launch(LaunchActivity.class);
        Host.run(600);
        // Rotates the splash 600 ms into its run.
        Host.rotate(0);
        assertTrue(Host.until(() -> Host.front() instanceof MainActivity, 20000));
        // 15 more seconds give a stale timer of the first splash time to start a second main
        // screen.
        Host.run(15000);
        assertEquals(1, Host.STACK.stream().filter(screen -> screen.get() instanceof MainActivity).count());

        MainActivity before = (MainActivity) Host.front();
        Host.rotate(Host.STACK.size() - 1);
        Host.run(100);
        assertTrue(Host.front() instanceof MainActivity);
        assertTrue(before.isDestroyed());
        Field ticks = MainActivity.class.getDeclaredField("mHandler");
        ticks.setAccessible(true);
        // Handler.hasCallbacks with the old screen as the Runnable: nothing it posted may stay
        // pending after its destroy.
        assertFalse(((Handler) ticks.get(before)).hasCallbacks(before));
    }

    @Test
    public void backFromBackgroundShowsSplashOverTheScreenThenReturns() {
        MainActivity main = openMain();
        // Stopping and restarting the bottom screen stands for leaving the app and coming back.
        Host.STACK.get(0).pause().stop();
        Host.STACK.get(0).restart().resume();
        Host.run(100);
        Activity front = Host.front();
        assertTrue(front instanceof LaunchActivity);
        // The splash is marked as opened over an existing screen.
        assertTrue(front.getIntent().getBooleanExtra(IntentNavigation.TOP_ACTIVITY, false));
        assertTrue(Host.until(() -> Host.front() == main, 20000));
        // The main screen survives and comes back to the front.
        assertFalse(main.isFinishing());
    }
}
