/*
 * Wraps an int event code and an optional payload for posting on EventBus, with subscribers
 * telling events apart by code. StartOpenAdManager posts its load, show and finish codes with a
 * null payload.
 */
package com.melmenex.connec.pxys.bean;

public class EventBusData {

    /**
     * The twenty codes span 0x65 to 0x78, that is 101 to 120, each used once. A new code must
     * avoid these values, or two events would arrive with the same number and be
     * indistinguishable.
     */
    public final static int EVENT_HOME_AD_TYPE_CHANGE  = 0X68;
    public final static int EVENT_APP_COME_HOME = 0X69;
    public final static int EVENT_APP_CONNECTED_TIME = 0X6A;
    public final static int EVENT_GET_IP_LOCATION = 0X6B;
    /**
     * 首页 广告刷新
     */
    public final static int EVENT_HOME_NATIVE_HAS_LOAD = 0X65;
    public final static int EVENT_OPEN_AD_FINISH = 0X6C;
    public final static int EVENT_OPEN_AD_SHOW = 0X6D;
    public final static int EVENT_TO_REFRESH_BANNER = 0x6E;
    public final static int EVENT_TO_REFRESH_NATIVE = 0x6f;
    public final static int EVENT_STOP_VPN = 0x67;

    public final static int EVENT_TO_UPDATE_APP = 0x66;

    public final static int EVENT_OPEN_AD_LOAD_FAILED = 0X70;
    public final static int EVENT_OPEN_AD_LOAD_SUCCEED = 0X71;

    public final static int EVENT_FINISH_AD_LOAD_FAILED = 0X72;

    public final static int EVENT_FINISH_AD_CLOSE = 0X76;


    public final static int EVENT_FINISH_AD_LOAD_SUCCEED = 0X73;
    public final static int EVENT_TO_PING_FINISH = 0X74;
    public final static int EVENT_TO_GET_LOCATION_FINISH = 0X75;

    public final static int EVENT_NATIVE_LOAD_SUCCESS = 0X77;
    public final static int EVENT_VPS_LIST_BACK = 0X78;

    /**
     * The code is fixed here and has no setter; only the payload can be replaced later.
     */
    public EventBusData(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    private int code;
    /**
     * May be null, as in every post from StartOpenAdManager, so subscribers should check the code
     * before casting it.
     */
    private Object object;

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
