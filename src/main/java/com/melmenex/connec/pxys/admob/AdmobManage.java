/*
 * Reads ad placement settings from the remote config held by AppManage and answers per-placement
 * questions: format, unit ID, on/off switch and weight, plus several page-level switches.
 * Placements are matched by their location string ("start", "finish", "home", "report") against
 * the config's outer list, and values come from the first InAds entry of a match. Because the
 * loops never stop early, the last qualifying placement in the list wins. Fixed defaults apply
 * when the config is absent. A daily native ad click counter is also kept in shared preferences as
 * JSON and compared with a config limit.
 */
package com.melmenex.connec.pxys.admob;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.NativeAdClickData;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.melmenex.connec.pxys.utils.TimeUtils;

import java.util.List;

public class AdmobManage {
    public static String TAG = "---AdmobManage";

    /**
     * Created when the class loads, so getInstance throws only if this public field has been set
     * to null.
     */
    public static AdmobManage mInstance = new AdmobManage();


    //广告类型
    public static final String ADMOB_OPEN = "admob_open";
    /**
     * These strings are compared with each InAds entry's getCateAdv value. ADMOB_INT is the value
     * AdmobFinishIntAdManage checks for the start placement.
     */
    public static final String ADMOB_INT = "admob_int";
    public static final String ADMOB_BAN = "admob_ban";
    public static final String ADMOB_NAV = "admob_nav";


    public static AdmobManage getInstance() {
        if (mInstance == null) {
            throw new NullPointerException(TAG + " is null.");
        }
        return mInstance;
    }

    public String getStartAdType() {
        // Returns admob_open when no start placement supplies a format.
        return getAdTpye(ADMOB_OPEN, "start");
    }

    public String getHomeAdType() {
        return getAdTpye(ADMOB_BAN, "home");
    }


    /**
     * The open switch is ignored here, unlike in getAdId. A matching placement with empty InAds
     * leaves the previous value, so a start placement whose first entry has cateAdv "admob_int"
     * yields admob_int.
     */
    private String getAdTpye(String defaultType, String type) {
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adConfigs = config.getOuterList();
            if (adConfigs != null && adConfigs.size() > 0) {
                for (ConfigData.Config.AdConfig adConfig : adConfigs
                ) {
                    if (DataUtils.isEqual(adConfig.getLocationAd(), type)) {
                        List<ConfigData.Config.AdConfig.InAds> inAdsList = adConfig.getInAds();
                        if (!DataUtils.isEmpty(inAdsList)) {
                            defaultType = inAdsList.get(0).getCateAdv();
                        }
                    }
                }
            }
        }

        return defaultType;
    }


    public String getStartAdId() {
        return getAdId("start");
    }

    public String getFinishAdId() {
        return getAdId("finish");
    }

    public String getHomeAdId() {
        return getAdId("home");
    }

    public String getReportAdId() {
        return getAdId("report");
    }

    /**
     * Banner and home share the "home" placement, so this returns the same ID as getHomeAdId.
     */
    public String getBannerAdId() {
        return getAdId("home");
    }

    /**
     * Only switched-on placements count. The first entry's ad code is appended to a fixed
     * publisher prefix, and when nothing matches, nothing is appended.
     */
    private String getAdId(String type) {
        String adCode = "";
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adConfigs = config.getOuterList();
            if (adConfigs != null && adConfigs.size() > 0) {
                for (ConfigData.Config.AdConfig adConfig : adConfigs
                ) {
                    if (DataUtils.isEqual(adConfig.getLocationAd(), type) && adConfig.getOpenSwitch()) {
                        List<ConfigData.Config.AdConfig.InAds> inAdsList = adConfig.getInAds();
                        if (!DataUtils.isEmpty(inAdsList)) {
                            adCode = inAdsList.get(0).getAdCode();
                        }
                    }
                }
            }
        }
        return "ca-app-pub-0000000000000000/" + adCode;
    }

    public boolean IsFirstOpenShowAd() {
        // Defaults to true when no config has been received.
        boolean isFirstStartOpenAd = true;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            isFirstStartOpenAd = config.isFirstStartOpenAdOfPacific();
        }
        return isFirstStartOpenAd;
    }

    public boolean isStartAdOpen() {
        // Start and finish default to on when the config or a matching placement is missing, while
        // home and report default to off.
        return isAdOpen(true, "start");
    }

    public boolean isFinishAdOpen() {
        return isAdOpen(true, "finish");
    }

    public boolean isHomeAdOpen() {
        return isAdOpen(false, "home");
    }

    public boolean isReportAdOpen() {
        return isAdOpen(false, "report");
    }


    /**
     * Returns the switch of the last placement whose location matches, whatever its InAds list
     * holds. The local name is shared by every type, not only finish.
     */
    private boolean isAdOpen(boolean defaultOpen, String type) {
        boolean isFinishAdOpen = defaultOpen;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adList = config.getOuterList();
            if (adList != null && adList.size() > 0) {
                for (ConfigData.Config.AdConfig adConfig : adList
                ) {
                    if (DataUtils.isEqual(adConfig.getLocationAd(), type)) {
                        isFinishAdOpen = adConfig.getOpenSwitch();
                    }
                }
            }
        }
        return isFinishAdOpen;
    }


    /**
     * The weight is 0 when the config is absent, no switched-on start placement exists, or its
     * InAds list is empty. AdmobFinishIntAdManage compares this value with the finish weight, and
     * a tie favours finish.
     */
    public int getStartAdWight() {
        int wight = 0;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adConfigs = config.getOuterList();
            for (ConfigData.Config.AdConfig adConfig : adConfigs
            ) {
                if (DataUtils.isEqual(adConfig.getLocationAd(), "start") && adConfig.getOpenSwitch()) {
                    List<ConfigData.Config.AdConfig.InAds> inAdsList = adConfig.getInAds();
                    if (!DataUtils.isEmpty(inAdsList)) {
                        wight = inAdsList.get(0).getWeightRate();
                    }
                }
            }
        }
        return wight;
    }

    /**
     * Follows the same rules as getStartAdWight for the "finish" location.
     */
    public int getFinishAdWight() {
        int wight = 0;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adConfigs = config.getOuterList();
            for (ConfigData.Config.AdConfig adConfig : adConfigs
            ) {
                if (DataUtils.isEqual(adConfig.getLocationAd(), "finish") && adConfig.getOpenSwitch()) {
                    List<ConfigData.Config.AdConfig.InAds> inAdsList = adConfig.getInAds();
                    if (!DataUtils.isEmpty(inAdsList)) {
                        wight = inAdsList.get(0).getWeightRate();
                    }
                }
            }
        }
        return wight;
    }

    /**
     * Follows the same rules for the "home" location.
     */
    public int getHomeAdWight() {
        int wight = 0;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adConfigs = config.getOuterList();
            for (ConfigData.Config.AdConfig adConfig : adConfigs
            ) {
                if (DataUtils.isEqual(adConfig.getLocationAd(), "home") && adConfig.getOpenSwitch()) {
                    List<ConfigData.Config.AdConfig.InAds> inAdsList = adConfig.getInAds();
                    if (!DataUtils.isEmpty(inAdsList)) {
                        wight = inAdsList.get(0).getWeightRate();
                    }
                }
            }
        }
        return wight;
    }

    /**
     * Follows the same rules for the "report" location.
     */
    public int getReportAdWight() {
        int wight = 0;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            List<ConfigData.Config.AdConfig> adConfigs = config.getOuterList();
            for (ConfigData.Config.AdConfig adConfig : adConfigs
            ) {
                if (DataUtils.isEqual(adConfig.getLocationAd(), "report") && adConfig.getOpenSwitch()) {
                    List<ConfigData.Config.AdConfig.InAds> inAdsList = adConfig.getInAds();
                    if (!DataUtils.isEmpty(inAdsList)) {
                        wight = inAdsList.get(0).getWeightRate();
                    }
                }
            }
        }
        return wight;
    }

    public boolean isEnterExtraFunAdOpen() {
        // The extra-function switches default to off without a config.
        boolean enterAdOpen = false;

        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            enterAdOpen = config.isExtrafuncadswitchpacific();
        }
        return enterAdOpen;
    }

    public boolean isExtraFunBackAdOpen() {
        boolean enterAdOpen = false;

        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            enterAdOpen = config.isExtrafuncbackadswitchpacific();
        }
        return enterAdOpen;

    }

    public int getStartPgTime() {
        int startTime = 10;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config == null) {
            LogU.i(TAG, "StartPgTm : " + startTime);
            return startTime;
        }
        LogU.i(TAG, "StartPgTm : " + config.getStartPageMaxLengthOfPacific());
        // A config value of 0 falls back to 10, so 0 gives 10 and 6 gives 6. The log above prints
        // the raw config value, including 0.
        return config.getStartPageMaxLengthOfPacific() != 0 ? config.getStartPageMaxLengthOfPacific() : startTime;
    }

    public boolean isReportBackAdOpen() {
        // Defaults to off when no config is present.
        boolean result = false;

        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            result = config.isReportPageBackAdOfPacific();
        }
        return result;
    }

    public boolean isVpsListBackAdOpen(){
        // Defaults to off when no config is present.
        boolean res = false;
        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            res = config.isServerListPageBackAdOfPacific();
        }
        return res;
    }

    /**
     * The counter is stored as a JSON record of a first-seen time and a count under
     * "click_native_ad_num". A record from today is incremented. A null parse result, or a record
     * from another day, is replaced by a new record with count 1 and the current time.
     */
    public void addNativeAdNum() {
        String numStr = (String) SPUtils.get("click_native_ad_num", "");
        NativeAdClickData data = GsonUtils.GsonToBean(numStr, NativeAdClickData.class);
        if (data == null) {
            data = new NativeAdClickData(System.currentTimeMillis(), 1);
            SPUtils.put("click_native_ad_num", GsonUtils.objectToJsonString(data));
        } else {
            if (TimeUtils.isToday(data.getFirstSeeTime())) {
                data.setNum(data.getNum() + 1);
                SPUtils.put("click_native_ad_num", GsonUtils.objectToJsonString(data));
            } else {
                data = new NativeAdClickData(System.currentTimeMillis(), 1);
                SPUtils.put("click_native_ad_num", GsonUtils.objectToJsonString(data));
            }
        }
    }

    /**
     * Clicks count as used only when the stored record's first-seen time is today, so yesterday's
     * count reads as 0. The result is the config limit minus used clicks: limit 5 with 3 used
     * gives 2, and limit 2 with 3 used gives -1.
     */
    public int getRemainNativeAdNum() {
        int limitNum = 0;
        int usedNum = 0;

        String numStr = (String) SPUtils.get("click_native_ad_num", "");
        NativeAdClickData data = GsonUtils.GsonToBean(numStr, NativeAdClickData.class);
        if (data != null) {
            if (TimeUtils.isToday(data.getFirstSeeTime())) {
                usedNum = data.getNum();
                LogU.i("Pacific " + "SeeNativeAdNum is : " + usedNum);
            }
        }

        ConfigData.Config config = AppManage.getInstance().getConfigInfo();
        if (config != null) {
            limitNum = config.getNativeAdLimitOfPacific();
        } else {
            // Without a config the answer is always 1, whatever the stored count.
            return 1;
        }

        return (limitNum - usedNum);
    }

}
