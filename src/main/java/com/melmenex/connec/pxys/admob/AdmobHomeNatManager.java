package com.melmenex.connec.pxys.admob;

import com.melmenex.connec.pxys.bean.EventBusData;

import org.greenrobot.eventbus.EventBus;

/**
 * Native ad of the home slot.
 */
public class AdmobHomeNatManager extends NativeAdManager {

    private static AdmobHomeNatManager mInstance;

    private AdmobHomeNatManager() {
    }

    public static AdmobHomeNatManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobHomeNatManager();
        }
        return mInstance;
    }

    @Override
    protected String getAdId() {
        return AdmobManage.getInstance().getHomeAdId();
    }

    @Override
    protected void postLoaded() {
        // The home ad also tells the splash that it may go on (EVENT_HOME_NATIVE_HAS_LOAD).
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_HOME_NATIVE_HAS_LOAD, null));
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_NATIVE_LOAD_SUCCESS, null));
    }
}
