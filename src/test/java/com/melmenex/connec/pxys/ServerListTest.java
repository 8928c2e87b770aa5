/*
 * Drives the server list from the main screen through Host and checks its rows, picking a node,
 * and refreshing. rows lays out the RecyclerView and reads each node row as text. hasNodeListWork
 * reads the work intents that ShadowWorkScheduler records, to tell whether a node-list fetch was
 * enqueued for DataService. The tests share AppManage's ping-finish set and OpenVPNService's
 * static status, and each one starts from openMain.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmenex.connec.pxys.service.DataService;
import com.melmenex.connec.pxys.severlist.ServerListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.core.OpenVPNService;

/** Job 7: the server list. */
public class ServerListTest extends AppTest {

    /**
     * A RecyclerView creates and binds rows only during layout, so the list is measured and laid
     * out in a tall 1080 by 4000 box first. Without that, getChildCount could be zero. Each row
     * becomes "name ping colour", for example "US Los Angeles Time delay:... ff64a27d".
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_country_name);
            // Children without a country-name view are skipped, so only node rows are counted.
            if (name != null) {
                TextView ping = list.getChildAt(i).findViewById(R.id.tv_ping_speed);
                // The ping colour is written as the hex of its ARGB int, so tests can compare it
                // as plain text.
                rows.add(name.getText() + " " + ping.getText() + " " + Integer.toHexString(ping.getCurrentTextColor()));
            }
        }
        return rows;
    }

    /**
     * The list shows four rows, with US Los Angeles first in the given ping colour and its choice
     * box checked. Clicking DE Frankfurt returns to the main screen with that node shown, and
     * connecting then reaches CONNECTED.
     */
    @Test
    public void oneRowPerCountryAndAPickedNodeIsConnectedOnTheMainScreen() {
        MainActivity main = openMain();
        Host.click(R.id.select_node_layout);
        ServerListActivity servers = (ServerListActivity) Host.front();
        List<String> rows = rows(servers.findViewById(R.id.recycler));
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0).startsWith("US Los Angeles Time delay:"));
        assertTrue(rows.get(0).endsWith("ff64a27d"));
        // findViewById returns the first cb_choice it finds in the list, which here is the first
        // row's box.
        assertTrue(((CheckBox) servers.findViewById(R.id.cb_choice)).isChecked());

        RecyclerView list = servers.findViewById(R.id.recycler);
        View germany = null;
        // The row is found by name, not position. If no row matches, germany stays null and the
        // click below fails the test with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_country_name);
            if (name != null && name.getText().toString().equals("DE Frankfurt")) {
                germany = list.getChildAt(i);
            }
        }
        germany.performClick();
        // Advances 700 ms so the delayed return to the main screen can run before the front
        // activity is checked.
        Host.run(700);
        assertTrue(Host.front() == main);
        assertEquals("DE Frankfurt", ((TextView) main.findViewById(R.id.node_country_name)).getText().toString());
        ConnectTest.grant(main);
        // The status is polled for up to 10000 ms, because connecting finishes asynchronously.
        assertTrue(Host.until(() -> "CONNECTED".equals(OpenVPNService.getStatus()), 10000));
    }

    @Test
    public void refreshByIconOrSwipeFetchesAndPingsAgain() throws Exception {
        openMain();
        Host.click(R.id.select_node_layout);
        ServerListActivity servers = (ServerListActivity) Host.front();
        // The set is cleared first, so waiting for four entries counts only the pings from this
        // refresh.
        AppManage.getInstance().clearPingFinishSet();
        servers.findViewById(R.id.iv_refresh).performClick();
        assertTrue(hasNodeListWork());
        assertTrue(Host.until(() -> AppManage.getInstance().getPingFinishSet().size() == 4, 10000));

        SwipeRefreshLayout swipe = servers.findViewById(R.id.refresh_view);
        // A SwipeRefreshLayout calls its listener only from a touch gesture. The test therefore
        // reads the private mListener by reflection and calls onRefresh with refreshing set, as
        // the gesture would. If the field is renamed, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(hasNodeListWork());
        // Refreshing must be switched off by the screen once the fetch ends; after that the list
        // still holds four rows.
        assertTrue(Host.until(() -> !swipe.isRefreshing(), 10000));
        assertEquals(4, rows(servers.findViewById(R.id.recycler)).size());
    }

    /**
     * While connected, the refresh icon first shows a confirmation and enqueues nothing. Only
     * after btn_sure is the fetch enqueued, and the VPN then reaches DISCONNECTED within 5000 ms.
     */
    @Test
    public void whileConnectedRefreshAsksFirst() {
        MainActivity main = openMain();
        ConnectTest.connectAndReturn(main);
        assertEquals("CONNECTED", OpenVPNService.getStatus());
        Host.click(R.id.select_node_layout);
        Host.click(R.id.iv_refresh);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Refreshing will disconnect the VPN, are you sure?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(!hasNodeListWork());
        ask.findViewById(R.id.btn_sure).performClick();
        assertTrue(hasNodeListWork());
        assertTrue(Host.until(() -> "DISCONNECTED".equals(OpenVPNService.getStatus()), 5000));
    }

    private static boolean hasNodeListWork() {
        // Locks WORK because ShadowWorkScheduler appends to it under the same lock. The check
        // matches on the intent's action only.
        synchronized (ShadowWorkScheduler.WORK) {
            return ShadowWorkScheduler.WORK.stream().anyMatch(i -> DataService.ACTION_GET_NODE_LIST.equals(i.getAction()));
        }
    }
}
