/*
 * Robolectric tests of the start's two fetches. For the config, they check that its values are
 * applied, that it is stored, that the update is offered and that it is fetched again on a timer.
 * For the node list, they check that the nodes are pinged on pool threads that must end and that a
 * default node is chosen. They also cover the fallbacks when the API can't be reached: first the
 * list cached in preferences, otherwise a built-in node.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.service.DataService;
import com.melmenex.connec.pxys.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Jobs 3 and 4: the app config and the node list, with their fallbacks. */
public class ConfigAndNodesTest extends AppTest {

    @Test
    public void configIsFetchedStoredAppliedAndOffersTheUpdate() {
        openMain();
        // These are the values carried by the config the tests receive. The gap of 30 minutes is
        // also expected in the stored text.
        assertEquals(30, AppManage.getInstance().getConfigTime());
        assertEquals(60, AppManage.getInstance().getMaxConnectTime());
        assertEquals(10, AppManage.getInstance().getUdpConfig().getConnOvertime());
        assertTrue(((String) SPUtils.get("config_info", "")).contains("\"GlobalConfigurationGapOfPacific\":30"));

        // The update offer is expected to be the latest dialog once the main screen opens.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Version 1.1.9 is out", ((TextView) update.findViewById(R.id.dialog_message)).getText().toString());
        // Pressing the confirm button should produce an external view intent for the app's store
        // page, which Host records instead of starting.
        update.findViewById(R.id.btn_sure).performClick();
        Host.run(100);
        Intent store = lastExternal();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melmenex.connec.pxys", store.getDataString());
    }

    @Test
    public void configIsFetchedAgainAfterTheConfiguredGap() {
        // Waits only for the config to be applied. TaskUtils.resetUpdateTime arms the next fetch
        // after a successful one.
        assertTrue(Host.until(() -> AppManage.getInstance().getConfigTime() == 30, 10000));
        // Drops the work queued during start, so that only a fetch fired by the timer can make
        // pendingConfigFetch true.
        synchronized (ShadowWorkScheduler.WORK) {
            ShadowWorkScheduler.WORK.clear();
        }
        // 29 minutes is short of the 30-minute gap, so no fetch may be queued yet.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertFalse(pendingConfigFetch());
        // Two more minutes make 31, past the gap, so the delayed task must have queued the fetch.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(pendingConfigFetch());
    }

    /**
     * Locks WORK, as AppTest does when it clears the queue.
     */
    private static boolean pendingConfigFetch() {
        synchronized (ShadowWorkScheduler.WORK) {
            return ShadowWorkScheduler.WORK.stream().anyMatch(i -> DataService.ACTION_GET_APP_CONFIG.equals(i.getAction()));
        }
    }

    /** Threads of an executor that wait for a task that never comes. */
    private static Set<Thread> idlePoolThreads() {
        // Takes a snapshot of every live thread and its stack at this moment.
        Set<Thread> idle = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            // A thread counts when its name starts with "pool-" and getTask is on its stack, that
            // is, it is parked waiting for another task.
            if (thread.getName().startsWith("pool-") && Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("getTask"))) {
                idle.add(thread);
            }
        });
        return idle;
    }

    @Test
    public void nodeListIsFetchedPingedAndTheDefaultNodeChosen() throws Exception {
        // Threads that were already idle before the fetch form the baseline, so executors left by
        // earlier work don't fail the check.
        Set<Thread> idleBefore = idlePoolThreads();
        List<NodeData.VpsData.NodeDetail> nodes = nodesPinged();
        // The node list served to the tests has four entries.
        assertEquals(4, nodes.size());
        Set<Thread> left = idlePoolThreads();
        // Polls at most 20 times, 100 ms apart (2 seconds in all), until every idle pool thread
        // was already in the baseline, meaning the ping threads have ended instead of staying
        // parked.
        for (int wait = 0; wait < 20 && !idleBefore.containsAll(left); wait++) {
            Thread.sleep(100);
            left = idlePoolThreads();
        }
        assertTrue("the ping threads end", idleBefore.containsAll(left));
        // The fetched list is cached in preferences and includes this node's address.
        assertTrue(((String) SPUtils.get("app_node_list", "")).contains("127.0.0.3"));
        MainActivity main = Host.launch(MainActivity.class);
        Host.run(200);
        // After the pings, the main screen is expected to show this node as the default.
        assertEquals("US Los Angeles", ((TextView) main.findViewById(R.id.node_country_name)).getText().toString());
    }

    @Test
    public void failedFetchFallsBackToTheCachedListElseTheBuiltInNode() throws Exception {
        // Offline.api runs the block while the API can't be reached.
        Offline.api(() -> {
            assertTrue(Host.until(() -> AppManage.getInstance().getNodeDetailList() != null, 10000));
            // With no cached list yet, the fallback is the built-in node.
            assertEquals("t.vpnnode.example", AppManage.getInstance().getNodeDetailList().get(0).getWeb_ip());

            // Seeds a cached list of one node, then clears the current list and asks for a new
            // fetch, which is expected to fall back to this cache.
            SPUtils.put("app_node_list", "{\"frees\":[{\"alias_ser\":\"JP Tokyo\",\"web_ip\":\"127.0.0.3\",\"countryS\":\"JP\",\"ping\":40}]}");
            AppManage.getInstance().setNodeDetailList(null);
            IntentNavigation.startService(AppManage.getInstance().getApplication(), DataService.ACTION_GET_NODE_LIST);
            assertTrue(Host.until(() -> AppManage.getInstance().getNodeDetailList() != null, 10000));
            assertEquals("127.0.0.3", AppManage.getInstance().getNodeDetailList().get(0).getWeb_ip());
        });
    }
}
