/*
 * Pins down how AppManage and AdmobManage read the stored config, along with Gson map conversion,
 * the update dialog, the native-ad click count, the main screen's node choice and grouping, and
 * the port choice for a connect. Each test writes config_info through the config helper and reads
 * the result at once, as the getters tested here take the stored value on each call.
 */
package com.melmenex.connec.pxys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.melmenex.connec.pxys.admob.AdmobManage;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.NodeData.VpsData.NodeDetail;
import com.melmenex.connec.pxys.bean.NodeGroupInfo;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.lang.reflect.Method;

import de.blinkt.openvpn.model.OpenVpnServer;

/** The config, ad and node rules the jobs rest on. */
public class RulesTest extends AppTest {

    @Before
    public void withoutTheStartFetches() {
        // Runs after AppTest's own set-up and drops the work queued so far, so that Host.work
        // hands none of it to DataService during these tests.
        synchronized (ShadowWorkScheduler.WORK) {
            ShadowWorkScheduler.WORK.clear();
        }
    }

    private static void config(String json) {
        SPUtils.put("config_info", json);
    }

    private static NodeDetail node(String alias, String country, int ping) {
        // The alias stands in for the address too; every node offers UDP 1194 and TCP 443.
        return new NodeDetail(alias, alias, country, alias, 1, "", 1, alias, "udp:1194,tcp:443", "", "", "", "", ping);
    }

    @Test
    public void configFallsBackToTheAssetAndItsDefaults() {
        AppManage app = AppManage.getInstance();
        assertEquals(60, app.getConfigTime());
        assertEquals(120, app.getMaxConnectTime());
        assertEquals("US", app.getPriorityCountry());
        // A stored value is upper-cased, so jp reads as JP; a field missing from a stored object
        // reads as 0, not as the asset's 120.
        config("{\"PreferredCountryOfPacific\":\"jp\"}");
        assertEquals("JP", app.getPriorityCountry());
        assertEquals(0, app.getMaxConnectTime());
        // An empty object still yields US as the priority country.
        config("{}");
        assertEquals("US", app.getPriorityCountry());
        // The stored text null brings back the asset values and no update config.
        config("null");
        assertEquals(120, app.getMaxConnectTime());
        assertEquals(60, app.getConfigTime());
        assertEquals(null, app.getUpdateCfg());
    }

    @Test
    public void blackListSplitsOnCommasAboveTwoCharacters() {
        config("{\"BlackListOfPacific\":\"a,b\"}");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), AppManage.getInstance().getBlackPkg());
        // A value of two characters or fewer gives an empty set.
        config("{\"BlackListOfPacific\":\"ab\"}");
        assertTrue(AppManage.getInstance().getBlackPkg().isEmpty());
        // Parts are not trimmed: "a, b" yields "a" and " b".
        config("{\"BlackListOfPacific\":\"a, b\"}");
        assertEquals(new HashSet<>(Arrays.asList("a", " b")), AppManage.getInstance().getBlackPkg());
    }

    @Test
    public void udpAndTcpTimeoutsComeFromTheLastPolicyOfTheirTypeInModeOne() {
        // Only the mode-1 block counts: its UDP policies give 7 then 9, so 9 wins, and its TCP
        // policy gives 8; mode 2's 30 is ignored.
        config("{\"connects\":[{\"strategyTypeMode\":1,\"policyConfig\":[{\"policyType\":2,\"connOvertime\":7},"
                + "{\"policyType\":1,\"connOvertime\":8},{\"policyType\":2,\"connOvertime\":9}]},"
                + "{\"strategyTypeMode\":2,\"policyConfig\":[{\"policyType\":1,\"connOvertime\":30}]}]}");
        assertEquals(9, AppManage.getInstance().getUdpConfig().getConnOvertime());
        assertEquals(8, AppManage.getInstance().getTcpConfig().getConnOvertime());
        // Without a mode-1 block both timeouts fall back to 15.
        config("{\"connects\":[{\"strategyTypeMode\":2,\"policyConfig\":[{\"policyType\":1,\"connOvertime\":30}]}]}");
        assertEquals(15, AppManage.getInstance().getUdpConfig().getConnOvertime());
        assertEquals(15, AppManage.getInstance().getTcpConfig().getConnOvertime());
    }

    @Test
    public void adSwitchesIdsAndWeightsFollowTheLastMatchingEntry() {
        AdmobManage ads = AdmobManage.getInstance();
        // With an empty ad list the start and finish ads are on, the home and report ads are off,
        // and the home type is admob_ban with no code after the slash in its id.
        config("{\"outerList\":[]}");
        assertTrue(ads.isStartAdOpen());
        assertTrue(ads.isFinishAdOpen());
        assertFalse(ads.isHomeAdOpen());
        assertFalse(ads.isReportAdOpen());
        assertEquals("admob_ban", ads.getHomeAdType());
        assertEquals("ca-app-pub-0000000000000000/", ads.getHomeAdId());
        // Of two home entries the switch and type match the second, but the id and weight come
        // from the first: h1 and 3.
        config("{\"outerList\":["
                + "{\"locationAd\":\"home\",\"openSwitch\":true,\"inAds\":[{\"adCode\":\"h1\",\"weightRate\":3,\"cate_adv\":\"admob_nav\"}]},"
                + "{\"locationAd\":\"home\",\"openSwitch\":false,\"inAds\":[{\"adCode\":\"h2\",\"weightRate\":5,\"cate_adv\":\"admob_ban\"}]}]}");
        assertFalse(ads.isHomeAdOpen());
        assertEquals("admob_ban", ads.getHomeAdType());
        assertEquals("ca-app-pub-0000000000000000/h1", ads.getHomeAdId());
        assertEquals(3, ads.getHomeAdWight());
        // No report entry gives a weight of 0.
        assertEquals(0, ads.getReportAdWight());
    }

    @Test
    public void jsonMapsHoldValuesOfTheAskedClass() {
        // Values come back as Integer, not as Gson's default Double.
        Map<String, Integer> ports = GsonUtils.GsonToMap("{\"udp\":1194,\"tcp\":443}", Integer.class);
        assertEquals(Integer.valueOf(1194), ports.get("udp"));
    }

    @Test
    public void upgradeWithoutAConfiguredPackageOpensNoStorePage() {
        // The force dialog names a first version but no package, so its OK must open no store
        // page.
        config("{\"forceDialog\":{\"firstVersion\":19,\"upgradeTitleName\":\"Version 1.1.9 is out\"}}");
        Host.launch(MainActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.btn_sure).performClick();
        Host.run(100);
        assertTrue(Host.EXTERNAL.isEmpty());
    }

    @Test
    public void nativeAdClicksCountForTodayOnly() {
        AdmobManage ads = AdmobManage.getInstance();
        config("null");
        // With no stored config one native-ad click remains.
        assertEquals(1, ads.getRemainNativeAdNum());
        config("{\"NativeAdLimitOfPacific\":2}");
        // With a limit of 2, one click leaves 1; three leave -1, not clamped at 0.
        ads.addNativeAdNum();
        assertEquals(1, ads.getRemainNativeAdNum());
        ads.addNativeAdNum();
        ads.addNativeAdNum();
        assertEquals(-1, ads.getRemainNativeAdNum());
        // A record first seen two days ago is reset: its 9 clicks count for nothing, 2 remain, and
        // the next click leaves 1.
        SPUtils.put("click_native_ad_num", "{\"firstSeeTime\":" + (System.currentTimeMillis() - 2 * 24 * 3600 * 1000L) + ",\"num\":9}");
        assertEquals(2, ads.getRemainNativeAdNum());
        ads.addNativeAdNum();
        assertEquals(1, ads.getRemainNativeAdNum());
    }

    @Test
    public void mainChoosesTheFastestPreferredNodeWithinTheBandAndGroupsTheRest() {
        config("{\"PreferredCountryOfPacific\":\"US,JP\"}");
        MainActivity main = Host.launch(MainActivity.class);
        List<NodeDetail> nodes = new ArrayList<>(Arrays.asList(node("US far", "US", 80), node("DE", "DE", 20),
                node("US best", "US", 50), node("US near", "US", 59), node("JP", "JP", 10), node("US edge", "US", 60)));
        // The list is set after the launch, and the ping-finish event makes the main screen choose
        // again.
        AppManage.getInstance().setNodeDetailList(nodes);
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_PING_FINISH, null));
        Host.run(100);
        // US leads the preferred list, so JP at 10 loses; of the US nodes, US best at 50 is chosen
        // over 59, 60 and 80.
        assertEquals("US best", ((TextView) main.findViewById(R.id.node_country_name)).getText().toString());
        List<NodeGroupInfo> groups = AppManage.getInstance().getNodeGroupInfoList();
        assertEquals(Arrays.asList("US", "JP", "DE"), Arrays.asList(groups.get(0).getCountry(), groups.get(1).getCountry(), groups.get(2).getCountry()));
        // Groups run US, JP, DE, and the US group holds two of the four US nodes.
        assertEquals(2, groups.get(0).getVpsDetailList().size());
    }

    @Test
    public void withoutPreferredNodesMainTakesTheFirstNode() {
        config("{\"PreferredCountryOfPacific\":\"FR\"}");
        AppManage.getInstance().setNodeDetailList(new ArrayList<>(Arrays.asList(node("DE", "DE", 20), node("JP", "JP", 10))));
        MainActivity main = Host.launch(MainActivity.class);
        Host.run(100);
        // No FR node exists, so the first node, DE, is shown, and the first group is JP.
        assertEquals("DE", ((TextView) main.findViewById(R.id.node_country_name)).getText().toString());
        assertEquals("JP", AppManage.getInstance().getNodeGroupInfoList().get(0).getCountry());
    }

    @Test
    public void connectTakesEachCandidatePortOfItsProtocol() throws Exception {
        AppManage.getInstance().setNodeDetailList(new ArrayList<>(Arrays.asList(node("US", "US", 20))));
        MainActivity main = Host.launch(MainActivity.class);
        // The private port chooser is called by reflection with the protocol, a fresh server and
        // the port list.
        Method setConnectServer = MainActivity.class.getDeclaredMethod("setConnectServer", String.class, OpenVpnServer.class, String.class);
        setConnectServer.setAccessible(true);
        Set<String> ports = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            OpenVpnServer server = new OpenVpnServer();
            setConnectServer.invoke(main, "udp", server, "tcp:443,udp:119,udp:110");
            ports.add(server.getPort());
        }
        // Over 60 calls only the UDP ports 119 and 110 are set, each of them at least once, and
        // TCP 443 never.
        assertEquals(new HashSet<>(Arrays.asList("119", "110")), ports);
    }
}
