/*
 * Opens each report screen straight through IntentNavigation over the main screen, with the first
 * loaded node, and checks its stars, the store link and the buttons to the speed test and server
 * list.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.report.DisconnectActivity;
import com.melmenex.connec.pxys.report.FailedReportActivity;
import com.melmenex.connec.pxys.report.SuccessReportActivity;
import com.melmenex.connec.pxys.severlist.ServerListActivity;
import com.melmenex.connec.pxys.speedtest.SpeedTestActivity;

import org.junit.Test;

/** Job 10: the report screens. */
public class ReportsTest extends AppTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.melmenex.connec.pxys";

    private static NodeData.VpsData.NodeDetail node() {
        // The first node of the list the main screen loaded; openMain must have run first.
        return AppManage.getInstance().getNodeDetailList().get(0);
    }

    @Test
    public void successReportRatesAndOpensSpeedTest() {
        MainActivity main = openMain();
        IntentNavigation.getInstance().toSucceedReportActivity(main, node());
        // 100 ms lets Host start the report the navigation asked for.
        Host.run(100);
        assertTrue(Host.texts().contains("US Los Angeles"));
        Host.click(R.id.star_4);
        Host.run(600);
        // Four stars open exactly one outside intent, the store page.
        assertEquals(1, Host.EXTERNAL.size());
        assertEquals(STORE, lastExternal().getDataString());
        Host.click(R.id.speed_layout);
        assertTrue(Host.front() instanceof SpeedTestActivity);
    }

    @Test
    public void fewStarsHideTheRatingRowAndBackReturns() {
        MainActivity main = openMain();
        IntentNavigation.getInstance().toDisconnectActivity(main, node());
        Host.run(100);
        DisconnectActivity report = (DisconnectActivity) Host.front();
        Host.click(R.id.star_2);
        Host.run(600);
        // Two stars hide the rating row, keeping its space, and open no store page.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.rate_layout).getVisibility());
        assertTrue(Host.EXTERNAL.isEmpty());
        Host.click(R.id.iv_return);
        assertTrue(Host.until(() -> Host.front() == main, 5000));
    }

    @Test
    public void failureReportOffersSpeedTestAndServerList() {
        MainActivity main = openMain();
        IntentNavigation.getInstance().toFailedReportActivity(main, node());
        Host.run(100);
        Host.click(R.id.server_list);
        assertTrue(Host.front() instanceof ServerListActivity);
        // Closing the server list and running 200 ms brings the stack back down before the report
        // is opened again.
        Host.front().finish();
        Host.run(200);
        IntentNavigation.getInstance().toFailedReportActivity(main, node());
        Host.run(100);
        assertTrue(Host.front() instanceof FailedReportActivity);
        Host.click(R.id.speed_test);
        assertTrue(Host.front() instanceof SpeedTestActivity);
        // The node's ping is passed to the speed test as a string extra.
        assertEquals(String.valueOf(node().getPing()), Host.front().getIntent().getStringExtra(IntentNavigation.PING_VALUE));
    }
}
