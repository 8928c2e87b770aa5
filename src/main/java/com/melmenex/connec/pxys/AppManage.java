/*
 * A single process-wide object that holds shared app state and answers configuration questions.
 * Most config getters call getConfigInfo anew, so each call re-reads the Base64 asset and the
 * stored preference instead of caching a parsed result. setApplication must run before any method
 * that reads assets, or getApplication throws. The node detail list is the shared state:
 * updatePingByIp is synchronized on the instance and writes ping values into it, as do the
 * ping-finish set's add and clear methods.
 */
package com.melmenex.connec.pxys;

import android.app.Application;
import android.util.Base64;

import com.melmenex.connec.pxys.bean.ConfigData;
import com.melmenex.connec.pxys.bean.CryptData;
import com.melmenex.connec.pxys.bean.LocationData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.NodeGroupInfo;
import com.melmenex.connec.pxys.bean.UploadSeverData;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.GsonUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.melmenex.connec.pxys.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppManage {
    public static String TAG = "AppManager";
    /**
     * Created eagerly when the class loads; the field is public and not final, so getInstance
     * throws only if some code assigns null to it.
     */
    public static AppManage mInstance = new AppManage();
    public static final String TYPE_AUTO = "type_auto";

    public static final String TYPE_OPENVPN_TCP = "tcp";
    public static final String TYPE_OPENVPN_UDP = "udp";
    private Application mApplication;
    private UploadSeverData uploadSeverData;
    private Set<String> pingFinishSet = new HashSet<>();
    private LocationData ipLocationData;
    public static final String INNER_IP = "t.node.example";

    private String innerProxyIP;

    public String getInnerProxyIP() {
        return innerProxyIP;
    }

    public void setInnerProxyIP(String innerProxyIP) {
        this.innerProxyIP = innerProxyIP;
    }

    public ArrayList<NodeGroupInfo> getNodeGroupInfoList() {
        return nodeGroupInfoList;
    }

    public void setNodeGroupInfoList(ArrayList<NodeGroupInfo> nodeGroupInfoList) {
        this.nodeGroupInfoList = nodeGroupInfoList;
    }

    private ArrayList<NodeGroupInfo> nodeGroupInfoList = new ArrayList<>();


    public static AppManage getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            throw new NullPointerException(TAG + " is null.");
        }
    }

    /**
     * Every asset reader goes through here, so calling them before setApplication ends in a
     * NullPointerException rather than an empty result.
     */
    public Application getApplication() {
        if (mApplication != null) {
            return mApplication;
        } else {
            throw new NullPointerException(TAG + "getApplication is null.");
        }
    }

    public UploadSeverData getUploadSeverData() {
        return uploadSeverData;
    }

    public void setUploadSeverData(UploadSeverData uploadSeverData) {
        this.uploadSeverData = uploadSeverData;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Set<String> getPingFinishSet() {
        return pingFinishSet;
    }

    /**
     * Synchronized on this instance, as is addPingFinish, so the two never interleave;
     * getPingFinishSet hands out the same set without a lock.
     */
    public synchronized void clearPingFinishSet() {
        this.pingFinishSet.clear();
    }

    public synchronized void addPingFinish(String id) {
        this.pingFinishSet.add(id);
    }

    /**
     * Decodes the asset text with Base64.DEFAULT and passes it as the default value for the
     * "config_info" preference; callers treat a null parse result as no config.
     */
    public ConfigData.Config getConfigInfo(){
        String config=DataUtils.readAssets(getApplication(),"config.txt");
        byte[]decode= Base64.decode(config.getBytes(),Base64.DEFAULT);

        String json_config= (String) SPUtils.get("config_info",new String(decode));
        return GsonUtils.GsonToBean(json_config,ConfigData.Config.class);
    }

    /**
     * Upper-cases the configured value, so "jp" becomes "JP"; falls back to "US" when there is no
     * config or no value.
     */
    public String getPriorityCountry(){
        ConfigData.Config configInfo=getConfigInfo();
        if(configInfo!=null&& configInfo.getPreferredCountryOfPacific()!=null){
            return configInfo.getPreferredCountryOfPacific().toUpperCase();
        }
        return "US";
    }

    public void setNodeDetailList(List<NodeData.VpsData.NodeDetail> nodeDetailList) {
        this.nodeDetailList = nodeDetailList;
    }

    public List<NodeData.VpsData.NodeDetail> getNodeDetailList() {
        return nodeDetailList;
    }

    private List<NodeData.VpsData.NodeDetail> nodeDetailList;

    /**
     * Linear scan that updates only the first node whose web IP equals ip, so later duplicates
     * keep their old ping; does nothing when no list has been set, and any exception during the
     * scan is printed and swallowed.
     */
    public synchronized void updatePingByIp(String ip, int ping) {
        if (nodeDetailList == null) {
            return;
        }
        try {
            for (NodeData.VpsData.NodeDetail nodeDetail : nodeDetailList) {
                if (DataUtils.isEqual(ip, nodeDetail.getWeb_ip())) {
                    nodeDetail.setPing(ping);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * new String(byte[]) uses the platform default charset, and the decoded text is written to the
     * log on every call.
     */
    public String getCertificate(){
        String certificate=DataUtils.readAssets(getApplication(),"certificate.txt");
        byte[]decode= Base64.decode(certificate.getBytes(),Base64.DEFAULT);
        LogU.i("certificate  decode string is : "+new String(decode));
        return new String(decode);
    }

    /**
     * Blacklist strings of length two or less are ignored, so "ab" gives an empty set while "a,b"
     * (length 3) gives {"a","b"}; entries are not trimmed and duplicates collapse in the set.
     */
    public Set<String> getBlackPkg(){
        ConfigData.Config config=getConfigInfo();
        Set<String>set=new HashSet<>();
        if(config!=null){
            String blackList=config.getBlackListOfPacific();
            if(!DataUtils.isEmpty(blackList)&&blackList.length()>2){
                String[] split=blackList.split(",");
               if(!DataUtils.isEmpty(split)){
                   set.addAll(Arrays.asList(split));
               }
            }
        }
        LogU.i("getBlackPkg : "+set.size());
        return set;
    }

    public LocationData getLocationData() {
        return ipLocationData;
    }

    public void setLocationData(LocationData ipLocationData) {
        this.ipLocationData = ipLocationData;
    }

    /**
     * Returns 120 when the config is empty; otherwise the configured value is returned as is, even
     * if zero.
     */
    public int getMaxConnectTime(){
        ConfigData.Config config=getConfigInfo();
        if(!DataUtils.isEmpty(config)){
            return config.getMaximumConnectionTimeOfPacific();
        }
        return 120;
    }

    /**
     * Same pattern as getMaxConnectTime, with a fallback of 60.
     */
    public int getConfigTime(){
        ConfigData.Config config=getConfigInfo();
        if(!DataUtils.isEmpty(config)){
            return config.getGlobalConfigurationGapOfPacific();
        }
        return 60;
    }

    public ConfigData.Config.ForceDialog getUpdateCfg(){
        ConfigData.Config config=getConfigInfo();
        if(config!=null){
            return config.getForceDialog();
        }
        return null;
    }

    /**
     * Unlike getConfigInfo, reads only the asset, with no preference override.
     */
    public CryptData getCryptData(){
        String crypt=DataUtils.readAssets(getApplication(),"crypt.txt");
        byte[]decode= Base64.decode(crypt.getBytes(),Base64.DEFAULT);
        return GsonUtils.GsonToBean(new String(decode),CryptData.class);
    }

    /**
     * Starts from a default of connOvertime 15 and policyType 2, then checks every Connects entry
     * with strategyTypeMode 1 and every policy in it; each policy with type 2 replaces the current
     * result, so the last match wins. With two mode-1 entries that each carry a type-2 policy, the
     * second one is returned.
     */
    public ConfigData.Config.Connects.PolicyConfigDTO getUdpConfig(){
        String udpDefault="{\"connOvertime\":15,\"policyType\":2}";
        ConfigData.Config.Connects.PolicyConfigDTO default_= GsonUtils.GsonToBean(udpDefault,ConfigData.Config.Connects.PolicyConfigDTO.class);
        ConfigData.Config config=getConfigInfo();
        if(!DataUtils.isEmpty(config)){
            List<ConfigData.Config.Connects>connectsList=config.getConnects();
            if(!DataUtils.isEmpty(connectsList)){
                for(ConfigData.Config.Connects connects:connectsList){
                    if(connects.getStrategyTypeMode()==1){
                        List<ConfigData.Config.Connects.PolicyConfigDTO>policyConfigDTOList=connects.getPolicyConfig();
                        if(!DataUtils.isEmpty(policyConfigDTOList)){
                            for(ConfigData.Config.Connects.PolicyConfigDTO policyConfig:policyConfigDTOList){
                                if(policyConfig.getPolicyType()==2){
                                    default_=policyConfig;
                                }
                            }
                        }
                    }
                }
            }
        }
        return default_;
    }

    /**
     * Same scan as getUdpConfig but matches policyType 1; when nothing matches, the returned
     * default still carries policyType 2 from its JSON string.
     */
    public ConfigData.Config.Connects.PolicyConfigDTO getTcpConfig(){
        String tcpDefault="{\"connOvertime\":15,\"policyType\":2}";
        ConfigData.Config.Connects.PolicyConfigDTO default_= GsonUtils.GsonToBean(tcpDefault,ConfigData.Config.Connects.PolicyConfigDTO.class);

        ConfigData.Config config=getConfigInfo();
        if(!DataUtils.isEmpty(config)){
            List<ConfigData.Config.Connects>connectsList=config.getConnects();
            if(!DataUtils.isEmpty(connectsList)){
                for(ConfigData.Config.Connects connects:connectsList){
                    if(connects.getStrategyTypeMode()==1){
                        List<ConfigData.Config.Connects.PolicyConfigDTO>policyConfigDTOList=connects.getPolicyConfig();
                        if(!DataUtils.isEmpty(policyConfigDTOList)){
                            for(ConfigData.Config.Connects.PolicyConfigDTO policyConfig:policyConfigDTOList){
                                if(policyConfig.getPolicyType()==1){
                                    default_=policyConfig;
                                }
                            }
                        }
                    }
                }
            }
        }
        return default_;
    }
}
