package com.melmenex.connec.pxys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmenex.connec.pxys.bean.NodeData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.blinkt.openvpn.core.VpnThread;

/**
 * Each test runs the app as a new install (Robolectric gives it a new PApplication) against the
 * replacement servers; the app's singletons are cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final File POSTS = new File("target/stubs/api-posts.log");

    @Before
    public void startServers() throws Exception {
        Host.servers();
        Files.deleteIfExists(POSTS.toPath());
        // Both keep their receivers and main-thread handlers in static instances. Each test starts
        // with new ones, without an event that an earlier test's threads posted as it ended.
        for (Field instance : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void clearApp() throws Exception {
        for (ActivityController<?> controller : Host.STACK) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Host.STACK.clear();
        VpnThread.stopProcess();
        synchronized (ShadowWorkScheduler.WORK) {
            ShadowWorkScheduler.WORK.clear();
        }
        AppManage.getInstance().setNodeDetailList(null);
        AppManage.getInstance().setUploadSeverData(null);
        AppManage.getInstance().setLocationData(null);
        AppManage.getInstance().setNodeGroupInfoList(new ArrayList<>());
        AppManage.getInstance().clearPingFinishSet();
        for (String singleton : new String[]{"admob.AdmobFinishIntAdManage", "admob.StartIntAdManager",
                "admob.StartOpenAdManager", "admob.AdmobHomeNatManager", "admob.AdmobReportNatManager",
                "admob.AdmobBanManage", "admob.NativeAdShowManager", "admob.AppStartAdManage"}) {
            Field field = Class.forName("com.melmenex.connec.pxys." + singleton).getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field vpn = Class.forName("de.blinkt.openvpn.core.OpenVPNCoreManager").getDeclaredField("mInstance");
        vpn.setAccessible(true);
        vpn.set(null, null);
    }

    /** Lets the start's config and node list arrive, and every node be pinged. */
    static List<NodeData.VpsData.NodeDetail> nodesPinged() {
        assertTrue("config stored", Host.until(() -> AppManage.getInstance().getConfigTime() == 30, 20000));
        assertTrue("nodes pinged", Host.until(() -> AppManage.getInstance().getNodeDetailList() != null
                && AppManage.getInstance().getPingFinishSet().size() == AppManage.getInstance().getNodeDetailList().size(), 20000));
        return AppManage.getInstance().getNodeDetailList();
    }

    static MainActivity openMain() {
        nodesPinged();
        MainActivity main = Host.launch(MainActivity.class);
        Host.run(500);
        return main;
    }

    /** The posts the API replacement recorded of one kind ("server-report", "feedback", "ad-revenue"). */
    static List<String> posts(String kind) throws Exception {
        List<String> posts = new ArrayList<>();
        if (POSTS.exists()) {
            for (String line : Files.readAllLines(POSTS.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith(kind + " ")) {
                    posts.add(line.substring(kind.length() + 1));
                }
            }
        }
        return posts;
    }

    /** Whether the API replacement recorded a post of this kind holding every part, waiting a while for it. */
    static boolean posted(String kind, String... parts) {
        return Host.until(() -> {
            try {
                return posts(kind).stream().anyMatch(post -> Arrays.stream(parts).allMatch(post::contains));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
    }

    static Intent lastExternal() {
        return Host.EXTERNAL.isEmpty() ? null : Host.EXTERNAL.get(Host.EXTERNAL.size() - 1);
    }
}
