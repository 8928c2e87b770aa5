/*
 * Drives the feedback screen: a send without a chosen type, a typed message reaching the feedback
 * endpoint with its type title and the thanks dialog closing the screen, a back press while the
 * send is under way, and a send with the API unreachable.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenex.connec.pxys.feedback.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: feedback. */
public class FeedbackTest extends AppTest {

    @Test
    public void sendWithoutTypeAsksForOne() {
        Host.launch(FeedbackActivity.class);
        Host.click(R.id.tv_send);
        assertEquals("Please select feedback type first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeAndTextReachTheServerAndThanksCloseTheScreen() throws Exception {
        FeedbackActivity feedback = Host.launch(FeedbackActivity.class);
        Host.click(R.id.tv_slow_speed);
        ((EditText) feedback.findViewById(R.id.et_text)).setText("pages load slowly " + System.nanoTime());
        // The text carries System.nanoTime so that the post found below belongs to this run and
        // not an earlier one.
        String text = ((EditText) feedback.findViewById(R.id.et_text)).getText().toString();
        Host.click(R.id.tv_send);
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) thanks.findViewById(R.id.dialog_message)).getText().toString().contains("received your feedback"));
        String post = posts("feedback").stream().filter(p -> p.contains(text)).findFirst().orElse("");
        // Tapping tv_slow_speed is expected to put the title Slow Speed in the post.
        assertTrue(post.contains("\"titlesFeed\":\"Slow Speed\""));
        thanks.findViewById(R.id.btn_sure).performClick();
        // OK on the thanks dialog finishes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void backDuringTheSendLeavesNoDialog() throws Exception {
        FeedbackActivity feedback = Host.launch(FeedbackActivity.class);
        Host.click(R.id.tv_issue);
        String text = "no handshake " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_text)).setText(text);
        // Clicked directly, without Host.click's step, so the back below comes before the request
        // can be handled.
        feedback.findViewById(R.id.tv_send).performClick();
        Host.click(R.id.iv_return);
        assertTrue(feedback.isDestroyed());
        // time for the request, if it went out before the back, to be answered
        Host.run(10000);
        // No thanks dialog may appear once the screen is gone.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedSendSaysSo() throws Exception {
        // Every call fails at the name lookup here, so the send must end in the failure toast.
        Offline.api(() -> {
            Host.launch(FeedbackActivity.class);
            Host.click(R.id.tv_others);
            Host.click(R.id.tv_send);
            assertTrue(Host.until(() -> "Send FeedBack failed ,please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
        });
    }
}
