/*
 * Models a configuration response: a return code, a message, an error message and the response
 * payload, kept as a raw Gson JsonObject. The nested Config type and its children describe a typed
 * form of settings: connection strategies, ad placements, a forced update dialog, and a set of
 * flags, limits and strings. Every type is a plain holder with getters and setters and no
 * validation. Ranges and null handling therefore rest with whoever fills and reads them.
 */
package com.melmenex.connec.pxys.bean;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Only the payload is typed as JsonObject; a caller that wants a Config must convert it
 * separately, since nothing here links the two.
 */
public class ConfigData {
    /**
     * Stays null until setResponseData is called; no getter here substitutes an empty object.
     */
    private JsonObject responseData;
    /**
     * Primitive, so it reads 0 before it is set, which cannot be told apart from a response that
     * really returned 0.
     */
    private int returnCode;
    private String msg;

    public JsonObject getResponseData() {
        return responseData;
    }

    public void setResponseData(JsonObject responseData) {
        this.responseData = responseData;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Independent of msg; both can be set at the same time.
     */
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Built only through its fifteen-argument constructor, since no other constructor is declared.
     * The field names keep a leading capital. Tools that bind JSON by field name, such as Gson by
     * default, would look for keys spelled exactly that way, so renaming a field changes what is
     * read.
     */
    public static class Config{
        private int MaximumConnectionTimeOfPacific;
        private boolean ServerListPageBackAdOfPacific;
        private int GlobalConfigurationGapOfPacific;
        private List<Connects> connects;
        /**
         * A single String rather than a list; any splitting into entries would happen outside this
         * class.
         */
        private String BlackListOfPacific;
        private List<AdConfig> outerList;
        private ForceDialog forceDialog;
        private int BlackListProportionOfPacific;
        private boolean FirstStartOpenAdOfPacific;
        private boolean ReportPageBackAdOfPacific;
        private int StartPageMaxLengthOfPacific;
        private int NativeAdLimitOfPacific;
        private String PreferredCountryOfPacific;
        private boolean Extrafuncbackadswitchpacific;
        private boolean Extrafuncadswitchpacific;

        /**
         * Several neighbouring parameters share a type, so a swapped pair still compiles. Passing
         * 5 then 3, meant as startPageMaxLength 3 and nativeAdLimit 5, silently stores 5 and 3.
         * The same risk applies to firstStartOpenAd and reportPageBackAd, and to the two trailing
         * Extrafunc booleans.
         */
        public Config(int maximumConnectionTimeOfPacific,
                      boolean serverListPageBackAdOfPacific,
                      int globalConfigurationGapOfPacific,
                      List<Connects> connects,
                      String blackListOfPacific,
                      List<AdConfig> outerList,
                      ForceDialog forceDialog,
                      int blackListProportionOfPacific,
                      boolean firstStartOpenAdOfPacific,
                      boolean reportPageBackAdOfPacific,
                      int startPageMaxLengthOfPacific,
                      int nativeAdLimitOfPacific,
                      String preferredCountryOfPacific,
                      boolean extrafuncbackadswitchpacific,
                      boolean extrafuncadswitchpacific) {
            MaximumConnectionTimeOfPacific = maximumConnectionTimeOfPacific;
            ServerListPageBackAdOfPacific = serverListPageBackAdOfPacific;
            GlobalConfigurationGapOfPacific = globalConfigurationGapOfPacific;
            // The lists and the dialog are stored by reference, so later changes the caller makes
            // to them show through this Config.
            this.connects = connects;
            BlackListOfPacific = blackListOfPacific;
            this.outerList = outerList;
            this.forceDialog = forceDialog;
            BlackListProportionOfPacific = blackListProportionOfPacific;
            FirstStartOpenAdOfPacific = firstStartOpenAdOfPacific;
            ReportPageBackAdOfPacific = reportPageBackAdOfPacific;
            StartPageMaxLengthOfPacific = startPageMaxLengthOfPacific;
            NativeAdLimitOfPacific = nativeAdLimitOfPacific;
            PreferredCountryOfPacific = preferredCountryOfPacific;
            Extrafuncbackadswitchpacific = extrafuncbackadswitchpacific;
            Extrafuncadswitchpacific = extrafuncadswitchpacific;
        }

        public boolean isExtrafuncbackadswitchpacific() {
            return Extrafuncbackadswitchpacific;
        }

        public void setExtrafuncbackadswitchpacific(boolean extrafuncbackadswitchpacific) {
            Extrafuncbackadswitchpacific = extrafuncbackadswitchpacific;
        }

        public boolean isExtrafuncadswitchpacific() {
            return Extrafuncadswitchpacific;
        }

        public void setExtrafuncadswitchpacific(boolean extrafuncadswitchpacific) {
            Extrafuncadswitchpacific = extrafuncadswitchpacific;
        }

        public int getMaximumConnectionTimeOfPacific() {
            return MaximumConnectionTimeOfPacific;
        }

        /**
         * Setters overwrite without checks; any int, including zero or a negative value, is kept
         * as given.
         */
        public void setMaximumConnectionTimeOfPacific(int maximumConnectionTimeOfPacific) {
            MaximumConnectionTimeOfPacific = maximumConnectionTimeOfPacific;
        }

        public boolean isServerListPageBackAdOfPacific() {
            return ServerListPageBackAdOfPacific;
        }

        public void setServerListPageBackAdOfPacific(boolean serverListPageBackAdOfPacific) {
            ServerListPageBackAdOfPacific = serverListPageBackAdOfPacific;
        }

        public int getGlobalConfigurationGapOfPacific() {
            return GlobalConfigurationGapOfPacific;
        }

        public void setGlobalConfigurationGapOfPacific(int globalConfigurationGapOfPacific) {
            GlobalConfigurationGapOfPacific = globalConfigurationGapOfPacific;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to it changes this Config; it is
         * null if null was passed in.
         */
        public List<Connects> getConnects() {
            return connects;
        }

        public void setConnects(List<Connects> connects) {
            this.connects = connects;
        }

        public String getBlackListOfPacific() {
            return BlackListOfPacific;
        }

        public void setBlackListOfPacific(String blackListOfPacific) {
            BlackListOfPacific = blackListOfPacific;
        }

        /**
         * Like getConnects, hands out the stored list directly.
         */
        public List<AdConfig> getOuterList() {
            return outerList;
        }

        public void setOuterList(List<AdConfig> outerList) {
            this.outerList = outerList;
        }

        public ForceDialog getForceDialog() {
            return forceDialog;
        }

        public void setForceDialog(ForceDialog forceDialog) {
            this.forceDialog = forceDialog;
        }

        public int getBlackListProportionOfPacific() {
            return BlackListProportionOfPacific;
        }

        public void setBlackListProportionOfPacific(int blackListProportionOfPacific) {
            BlackListProportionOfPacific = blackListProportionOfPacific;
        }

        public boolean isFirstStartOpenAdOfPacific() {
            return FirstStartOpenAdOfPacific;
        }

        public void setFirstStartOpenAdOfPacific(boolean firstStartOpenAdOfPacific) {
            FirstStartOpenAdOfPacific = firstStartOpenAdOfPacific;
        }

        public boolean isReportPageBackAdOfPacific() {
            return ReportPageBackAdOfPacific;
        }

        public void setReportPageBackAdOfPacific(boolean reportPageBackAdOfPacific) {
            ReportPageBackAdOfPacific = reportPageBackAdOfPacific;
        }

        public int getStartPageMaxLengthOfPacific() {
            return StartPageMaxLengthOfPacific;
        }

        public void setStartPageMaxLengthOfPacific(int startPageMaxLengthOfPacific) {
            StartPageMaxLengthOfPacific = startPageMaxLengthOfPacific;
        }

        public int getNativeAdLimitOfPacific() {
            return NativeAdLimitOfPacific;
        }

        public void setNativeAdLimitOfPacific(int nativeAdLimitOfPacific) {
            NativeAdLimitOfPacific = nativeAdLimitOfPacific;
        }

        public String getPreferredCountryOfPacific() {
            return PreferredCountryOfPacific;
        }

        public void setPreferredCountryOfPacific(String preferredCountryOfPacific) {
            PreferredCountryOfPacific = preferredCountryOfPacific;
        }

        /**
         * One connection strategy: an int mode and a list of policy entries, both supplied
         * together by the constructor.
         */
        public static class Connects{
            private int strategyTypeMode;
            private List<PolicyConfigDTO> policyConfig;

            public Connects(int strategyTypeMode, List<PolicyConfigDTO> policyConfig) {
                this.strategyTypeMode = strategyTypeMode;
                this.policyConfig = policyConfig;
            }

            public int getStrategyTypeMode() {
                return strategyTypeMode;
            }

            public void setStrategyTypeMode(int strategyTypeMode) {
                this.strategyTypeMode = strategyTypeMode;
            }

            /**
             * Returns the list itself; a caller that kept it keeps the old list after
             * setPolicyConfig replaces it.
             */
            public List<PolicyConfigDTO> getPolicyConfig() {
                return policyConfig;
            }

            public void setPolicyConfig(List<PolicyConfigDTO> policyConfig) {
                this.policyConfig = policyConfig;
            }

            /**
             * Pairs a policyType with its own connOvertime, two ints with no range checks, so a
             * zero or negative connOvertime is stored as given.
             */
            public static class PolicyConfigDTO{
                private int policyType;
                private int connOvertime;

                public PolicyConfigDTO(int policyType, int connOvertime) {
                    this.policyType = policyType;
                    this.connOvertime = connOvertime;
                }

                public int getPolicyType() {
                    return policyType;
                }

                public void setPolicyType(int policyType) {
                    this.policyType = policyType;
                }

                public int getConnOvertime() {
                    return connOvertime;
                }

                public void setConnOvertime(int connOvertime) {
                    this.connOvertime = connOvertime;
                }
            }
        }

        /**
         * One ad placement: a location string, an on/off switch and the candidate ads for that
         * location.
         */
        public static class AdConfig {
            private List<InAds> inAds;
            private boolean openSwitch;
            private String locationAd;

            public AdConfig(List<InAds> inAds, boolean openSwitch, String locationAd) {
                this.inAds = inAds;
                this.openSwitch = openSwitch;
                this.locationAd = locationAd;
            }

            public List<InAds> getInAds() {
                return inAds;
            }

            public void setInAds(List<InAds> inAds) {
                this.inAds = inAds;
            }

            /**
             * Named getOpenSwitch rather than isOpenSwitch, unlike the other boolean getters here,
             * so callers must use this spelling.
             */
            public boolean getOpenSwitch() {
                return openSwitch;
            }

            public void setOpenSwitch(boolean openSwitch) {
                this.openSwitch = openSwitch;
            }

            public String getLocationAd() {
                return locationAd;
            }

            public void setLocationAd(String locationAd) {
                this.locationAd = locationAd;
            }

            /**
             * One candidate ad: a native size int, an ad code string, a weightRate int and a
             * cate_adv string. The weights are plain ints; nothing here normalises them or checks
             * that they are positive.
             */
            public static class InAds{
                private int btnNativeSize;
                private String adCode;
                private int weightRate;
                /**
                 * The only snake_case field; its accessors are getCateAdv and setCateAdv, so the
                 * field name and the accessor names differ.
                 */
                private String cate_adv;

                public InAds(int btnNativeSize, String adCode, int weightRate, String cate_adv) {
                    this.btnNativeSize = btnNativeSize;
                    this.adCode = adCode;
                    this.weightRate = weightRate;
                    this.cate_adv = cate_adv;
                }

                public int getBtnNativeSize() {
                    return btnNativeSize;
                }

                public void setBtnNativeSize(int btnNativeSize) {
                    this.btnNativeSize = btnNativeSize;
                }

                public String getAdCode() {
                    return adCode;
                }

                public void setAdCode(String adCode) {
                    this.adCode = adCode;
                }

                public int getWeightRate() {
                    return weightRate;
                }

                public void setWeightRate(int weightRate) {
                    this.weightRate = weightRate;
                }

                public String getCateAdv() {
                    return cate_adv;
                }

                public void setCateAdv(String cate_adv) {
                    this.cate_adv = cate_adv;
                }
            }
        }

        /**
         * Dialog settings: an appUpdate switch, two version ints, a package name and two text
         * strings. No check ties firstVersion to stopVerApp, so either may be the larger.
         */
        public static class ForceDialog{
            private boolean appUpdate;
            private int firstVersion;
            private int stopVerApp;
            private String packageName;
            private String upgradeTitleName;
            private String upgradeContent;

            public ForceDialog(boolean appUpdate, int firstVersion, int stopVerApp, String packageName, String upgradeTitleName, String upgradeContent) {
                this.appUpdate = appUpdate;
                this.firstVersion = firstVersion;
                this.stopVerApp = stopVerApp;
                this.packageName = packageName;
                this.upgradeTitleName = upgradeTitleName;
                this.upgradeContent = upgradeContent;
            }

            public boolean isAppUpdate() {
                return appUpdate;
            }

            public void setAppUpdate(boolean appUpdate) {
                this.appUpdate = appUpdate;
            }

            public int getFirstVersion() {
                return firstVersion;
            }

            public void setFirstVersion(int firstVersion) {
                this.firstVersion = firstVersion;
            }

            public int getStopVerApp() {
                return stopVerApp;
            }

            public void setStopVerApp(int stopVerApp) {
                this.stopVerApp = stopVerApp;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getUpgradeTitleName() {
                return upgradeTitleName;
            }

            public void setUpgradeTitleName(String upgradeTitleName) {
                this.upgradeTitleName = upgradeTitleName;
            }

            public String getUpgradeContent() {
                return upgradeContent;
            }

            public void setUpgradeContent(String upgradeContent) {
                this.upgradeContent = upgradeContent;
            }
        }

    }


}
