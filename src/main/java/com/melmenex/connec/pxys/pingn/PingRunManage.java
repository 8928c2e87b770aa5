package com.melmenex.connec.pxys.pingn;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.utils.LogU;

import java.net.InetAddress;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pings one node: its round trip in milliseconds is stored with AppManage.updatePingByIp (an
 * unreachable node keeps its ping) and the node is marked finished. The run that finishes the last
 * node of AppManage's list posts EVENT_TO_PING_FINISH.
 */
public class PingRunManage implements Runnable {
    private static final int TIMEOUT = 3000;
    private final String ip;
    private final boolean showLog;
    /**
     * The class whose reachability test measures the round trip; the app uses InetAddress.
     */
    private final Class<?> pingClass;

    public PingRunManage(String ip, boolean showLog, Class<?> pingClass) {
        this.ip = ip;
        this.showLog = showLog;
        this.pingClass = pingClass;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        boolean reachable = false;
        try {
            reachable = InetAddress.getByName(ip).isReachable(TIMEOUT);
        } catch (Exception e) {
            LogU.i("Pacific ping " + ip + " failed: " + e);
        }
        int ping = (int) ((System.nanoTime() - start) / 1000000);
        if (showLog) {
            LogU.i("Pacific " + pingClass.getSimpleName() + " ping " + ip + " : " + (reachable ? ping + "ms" : "unreachable"));
        }
        AppManage appManage = AppManage.getInstance();
        if (reachable) {
            appManage.updatePingByIp(ip, ping);
        }
        boolean allFinished;
        synchronized (appManage) {
            appManage.addPingFinish(ip);
            allFinished = isEveryNodeFinished(appManage);
        }
        if (allFinished) {
            EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_TO_PING_FINISH, null));
        }
    }

    private boolean isEveryNodeFinished(AppManage appManage) {
        List<NodeData.VpsData.NodeDetail> nodes = appManage.getNodeDetailList();
        if (nodes == null) {
            return false;
        }
        for (NodeData.VpsData.NodeDetail node : nodes) {
            if (!appManage.getPingFinishSet().contains(node.getWeb_ip())) {
                return false;
            }
        }
        return true;
    }
}
