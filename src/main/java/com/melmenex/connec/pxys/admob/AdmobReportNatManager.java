/*
 * Gives NativeAdManager's shared load and show logic the report slot's unit id, as one lazily
 * created instance. A finished load posts only EVENT_NATIVE_LOAD_SUCCESS.
 */
package com.melmenex.connec.pxys.admob;

import com.melmenex.connec.pxys.bean.EventBusData;

import org.greenrobot.eventbus.EventBus;

/**
 * Native ad of the report slot.
 */
public class AdmobReportNatManager extends NativeAdManager {

    private static AdmobReportNatManager mInstance;

    private AdmobReportNatManager() {
    }

    /**
     * Created on the first call. AppTest clears mInstance by reflection, so each test gets a new
     * instance.
     */
    public static AdmobReportNatManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobReportNatManager();
        }
        return mInstance;
    }

    @Override
    protected String getAdId() {
        return AdmobManage.getInstance().getReportAdId();
    }

    @Override
    protected void postLoaded() {
        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_NATIVE_LOAD_SUCCESS, null));
    }
}
