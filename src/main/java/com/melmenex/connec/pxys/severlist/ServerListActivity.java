/*
 * Server picker that lists one node per group, with a header row standing for group 0 as the
 * fastest choice, and hands the choice back when the screen closes. The caller passes the current
 * node, the group list and the connection state as intent extras. Every exit goes through finish,
 * which sets result RESULT_VPS and, only when isChangeNode is set, adds the chosen node and posts
 * EVENT_VPS_LIST_BACK. Refreshing starts the service with action_get_node_list and waits for
 * EVENT_TO_PING_FINISH, which rebuilds the groups from AppManage. While connected, switching or
 * refreshing first asks for confirmation and then posts EVENT_STOP_VPN; the EventBus registration
 * made in onCreate is dropped in onDestroy.
 */
package com.melmenex.connec.pxys.severlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.PApplication;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.admob.AdmobFinishIntAdManage;
import com.melmenex.connec.pxys.bean.EventBusData;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.bean.NodeGroupInfo;
import com.melmenex.connec.pxys.common.CommonDialog;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * vps 服务器列表
 */
public class ServerListActivity extends AppCompatActivity implements View.OnClickListener{
    public static final int REQUEST_VPS = 1001;
    /**
     * finish passes this to setResult.
     */
    public static final int RESULT_VPS = 1002;
    /**
     * Guards showLoading, so a second call while the overlay is up does not add another one.
     */
    private boolean mLoadingIsShow;
    private RelativeLayout listHeaderLayout;
    /**
     * Ticked when the first node of group 0 is the selection; onCreate, setListData and
     * changeNodeDetail keep it in step.
     */
    private CheckBox fastCheckBox;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private Handler mHandler = new Handler();
    /**
     * Starts as the intent's node_detail and is replaced by a picked row, or by group 0's first
     * node in fastest mode. It is what finish returns.
     */
    private NodeData.VpsData.NodeDetail mSelectVpsDetail;
    private NodeData.VpsData.NodeDetail minPingVpsDetail;
    private NodeListAdapter nodeListAdapter;
    /**
     * Also set when the current node is picked again while disconnected, so finish still returns
     * it.
     */
    private boolean isChangeNode; // 是否切换了服务器
    /**
     * Comes from the intent and is only ever set to false, each time just ahead of posting event
     * 103, so later taps skip the confirmation dialogs.
     */
    private boolean isConnected; // 是否已经连接上
    private RelativeLayout relativeLayout;
    /**
     * Index 0 is treated as the fastest group throughout; the intent's list replaces this initial
     * empty list.
     */
    private ArrayList<NodeGroupInfo> vpsGroupInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodeListAdapter = new NodeListAdapter(this);
        View header = View.inflate(this, R.layout.server_list_fast_layout, null);
        listHeaderLayout = header.findViewById(R.id.list_header_layout);
        fastCheckBox = header.findViewById(R.id.cb_choice);
        nodeListAdapter.addHeaderView(header);
        recyclerView.setAdapter(nodeListAdapter);
        // Registered before any refresh can start, so EVENT_TO_PING_FINISH from the service reaches
        // receiveAppEventBus.
        EventBus.getDefault().register(this);
        mSelectVpsDetail = getIntent().getParcelableExtra("node_detail");
        vpsGroupInfoList = getIntent().getParcelableArrayListExtra("node_group_list");
        isConnected = getIntent().getBooleanExtra("is_connected", false);
        initClick();
        // 获取最快分组节点列表，判断当前列表
        if (!DataUtils.isEmpty(vpsGroupInfoList) && !DataUtils.isEmpty(mSelectVpsDetail)){
            NodeGroupInfo vpsGroupInfo = vpsGroupInfoList.get(0);
            if (!DataUtils.isEmpty(vpsGroupInfo)){
                List<NodeData.VpsData.NodeDetail> vpsDetailList = vpsGroupInfo.getVpsDetailList();
                if (!DataUtils.isEmpty(vpsDetailList) && DataUtils.isEqual(mSelectVpsDetail.getWeb_ip(), vpsDetailList.get(0).getWeb_ip())){
                    setListData(true);
                    return;
                }
            }
        }
        setListData(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("vps_list_screen_exposure", null);
    }

    /**
     * Shows only the first node of each group, in group order; in fastest mode it first moves the
     * selection to group 0's first node. An empty or null group list leaves the adapter as it was.
     */
    private void setListData(boolean isFastNodeList) {
        if (DataUtils.isEmpty(vpsGroupInfoList)){
            return;
        }
        // 最快分组选中
        if (isFastNodeList){
            // 如果为最快分组，就将当前分组的第一个设为选中节点
            fastCheckBox.setChecked(true);
            mSelectVpsDetail = vpsGroupInfoList.get(0).getVpsDetailList().get(0);
        }
        List<NodeData.VpsData.NodeDetail> vpsDetailList = new ArrayList<>();
        for (NodeGroupInfo vpsGroupInfo : vpsGroupInfoList) {
            vpsDetailList.add(vpsGroupInfo.getVpsDetailList().get(0));
        }
        nodeListAdapter.setSelectVpsDetail(mSelectVpsDetail);
        // setNewInstance swaps in the new list, and the selection set just before decides which
        // row's checkbox is ticked.
        nodeListAdapter.setNewInstance(vpsDetailList);
        nodeListAdapter.notifyDataSetChanged();
    }

    protected void initClick() {
        back.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        listHeaderLayout.setOnClickListener(this);
        nodeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position leaves out the header, so it indexes the node list built in
                // setListData, with 0 being group 0.
                NodeData.VpsData.NodeDetail preDetail = (NodeData.VpsData.NodeDetail) adapter.getItem(position);
                // 如果和当前选中节点不同
                if (!DataUtils.isEmpty(mSelectVpsDetail) && !DataUtils.isEqual(preDetail.getWeb_ip(), mSelectVpsDetail.getWeb_ip())){
                    if (isConnected) {
                        new CommonDialog(ServerListActivity.this, false)
                                .setMessage("Are you sure you want to disconnect the VPN and switch "
                                        + mSelectVpsDetail.getCountryS() + " to " + preDetail.getCountryS() + "?")
                                .setButtonText("Cancel", "Reconnect")
                                .setTwoBtnDialogClickListener(new CommonDialog.TwoBtnDialogClickListener() {
                                    @Override
                                    public void onConfirmBtnClick(View view) {
                                        // changeNodeDetail already calls finish, so
                                        // EVENT_VPS_LIST_BACK with the new node is posted before
                                        // EVENT_STOP_VPN below.
                                        changeNodeDetail(preDetail, position);
                                        // 发送消息断开，重连
                                        isConnected = false;
                                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_STOP_VPN, null));
                                    }

                                    @Override
                                    public void onCancelBtnClick(View view) {
                                    }
                                }).showDialog();
                    }else {
                        changeNodeDetail(preDetail, position);
                    }
                }else {
                    // 如果节点没变，但是没连上，就允许启动vpn
                    if (!isConnected){
                        isChangeNode = true;
                    }
                    finish();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh starts its spinner itself, so cancelling must stop it; when not
                // connected, the spinner stays until EVENT_TO_PING_FINISH arrives.
                if (isConnected) {
                    new CommonDialog(ServerListActivity.this, false)
                            .setMessage("Refreshing will disconnect the VPN, are you sure?")
                            .setButtonText("cancel", "Refresh")
                            .setTwoBtnDialogClickListener(new CommonDialog.TwoBtnDialogClickListener() {
                                @Override
                                public void onConfirmBtnClick(View view) {
                                    refreshList();
                                    // 发送消息断开，重连
                                    isConnected = false;
                                    isChangeNode = false;
                                    EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_STOP_VPN, null));

                                }

                                @Override
                                public void onCancelBtnClick(View view) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }).showDialog();
                }else {
                    refreshList();
                }
            }
        });
    }

    /**
     * Setting isChangeNode before finish is what makes finish attach this node and post
     * EVENT_VPS_LIST_BACK.
     */
    private void changeNodeDetail(NodeData.VpsData.NodeDetail vps, int position) {
        mSelectVpsDetail = vps;
        // 点击第一个节点就设为最快节点选中
        if (position == 0){
            fastCheckBox.setChecked(true);
        }else {
            fastCheckBox.setChecked(false);
        }
        nodeListAdapter.setSelectVpsDetail(mSelectVpsDetail);
        nodeListAdapter.notifyDataSetChanged();
        isChangeNode = true;
        finish();
    }

    /**
     * Shows the overlay and asks the service to fetch nodes. The 20000 ms post clears the overlay
     * if EVENT_TO_PING_FINISH never comes, and dismissLoading adds its own 200 ms delay on top.
     */
    private void refreshList() {
        showLoading();
        IntentNavigation.startService(this, "action_get_node_list");
        // A pending choice is dropped, since EVENT_TO_PING_FINISH will replace the list it came
        // from.
        isChangeNode = false;
        ivRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 20000);
    }

    @Override
    public void finish() {
        // Written on every exit, whichever path closed the page.
        SPUtils.put("should_show_native_ad", true);
        Intent intent = new Intent();
        // Without isChangeNode, the result still carries RESULT_VPS, but with no node_detail extra
        // and no EVENT_VPS_LIST_BACK.
        if (isChangeNode){
            intent.putExtra("node_detail", mSelectVpsDetail);
            EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_VPS_LIST_BACK, mSelectVpsDetail));
        }
        setResult(RESULT_VPS, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppEventBus(EventBusData busData){
        // EVENT_TO_PING_FINISH rebuilds the groups from AppManage and switches to fastest mode,
        // which moves the selection to the new group 0's first node, then stops the swipe spinner.
        if (EventBusData.EVENT_TO_PING_FINISH == busData.getCode()){
            dismissLoading();
            initDefaultNode();
            setListData(true);
            refreshLayout.setRefreshing(false);
        }else if (EventBusData.EVENT_FINISH_AD_CLOSE == busData.getCode()) {
            // EVENT_FINISH_AD_CLOSE closes the page only while the app is in the foreground and its
            // object is FINISH_TYPE_VPS_LIST_BACK, the value this activity passes to
            // showInterstitialAd; the object must be an Integer for the cast.
            if (PApplication.isForeground) {
                int newValue = (Integer)busData.getObject();
                if (newValue == AdmobFinishIntAdManage.FINISH_TYPE_VPS_LIST_BACK) {
                    finish();
                }
            }
        }
    }

    /**
     * 后台默认处理节点数据，默认节点放在首位
     */
    private void initDefaultNode() {
        // Rebuilds vpsGroupInfoList in place. Nodes are grouped by country, each group is sorted
        // and summarized by its first node's country and ping, and the groups are sorted. The
        // priority country's group was removed from the map so it is not added twice, and it is
        // inserted at index 0 after the sort so it stays first. For example, nodes in countries A,
        // A and B with priority A give group 0 holding both A nodes, then B.
        vpsGroupInfoList.clear();
        String priorityCountryS = AppManage.getInstance().getPriorityCountry();
        List<NodeData.VpsData.NodeDetail> nodeDetailList = AppManage.getInstance().getNodeDetailList();
        // 按国家分组所有节点
        Map<String, List<NodeData.VpsData.NodeDetail>> nodeDetailMap = new HashMap<>();
        // Groups come out of the HashMap in no set order; only the sort further down fixes their
        // order.
        for (NodeData.VpsData.NodeDetail nodeDetail : nodeDetailList) {
            String countryS = nodeDetail.getCountryS();
            if (nodeDetailMap.containsKey(countryS)){
                nodeDetailMap.get(countryS).add(nodeDetail);
            }else {
                List<NodeData.VpsData.NodeDetail> vpsDetailList = new ArrayList<>();
                vpsDetailList.add(nodeDetail);
                nodeDetailMap.put(countryS, vpsDetailList);
            }
        }
        List<NodeData.VpsData.NodeDetail> prioNodeDetailList = new ArrayList<>();
        // 最优先
        if (!DataUtils.isEmpty(priorityCountryS)){
            List<NodeData.VpsData.NodeDetail> nodeDetails = nodeDetailMap.remove(priorityCountryS);
            if (!DataUtils.isEmpty(nodeDetails)){
                // 优先节点排序
                Collections.sort(nodeDetails);
                prioNodeDetailList.addAll(nodeDetails);
            }
        }
        // 将剩下的分组存储到list
        ArrayList<List<NodeData.VpsData.NodeDetail>> valueList = new ArrayList<>(nodeDetailMap.values());
        // 每组内排序后生成分组信息
        for (List<NodeData.VpsData.NodeDetail> vpsDetailList : valueList) {
            Collections.sort(vpsDetailList);
            NodeGroupInfo vpsGroupInfo = new NodeGroupInfo(
                    vpsDetailList.get(0).getCountryS(), vpsDetailList.get(0).getPing(), vpsDetailList, false);
            vpsGroupInfoList.add(vpsGroupInfo);
        }
        Collections.sort(vpsGroupInfoList);
        // 如果最优列表有值，就加入首位
        if (!DataUtils.isEmpty(prioNodeDetailList)){
            NodeGroupInfo vpsGroupInfo = new NodeGroupInfo(
                    prioNodeDetailList.get(0).getCountryS(), prioNodeDetailList.get(0).getPing(), prioNodeDetailList, false);
            vpsGroupInfoList.add(0, vpsGroupInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // On false the page closes here; on true it stays open, and nothing else in this method
        // closes it.
        boolean showInterstitialAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AppManage.getInstance().getConfigInfo().isServerListPageBackAdOfPacific(), this, AdmobFinishIntAdManage.FINISH_TYPE_VPS_LIST_BACK);
        if (!showInterstitialAd){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // Same path as onBackPressed, so the back icon and system back behave alike.
            boolean showInterstitialAd = AdmobFinishIntAdManage.getInstance().showInterstitialAd(AppManage.getInstance().getConfigInfo().isServerListPageBackAdOfPacific(), this, AdmobFinishIntAdManage.FINISH_TYPE_VPS_LIST_BACK);
            if (!showInterstitialAd){
                finish();
            }
        }else if (v == ivRefresh) {
            // Unlike swipe refresh, cancel needs no cleanup here, because tapping the icon does
            // not start the spinner.
            if (isConnected) {
                new CommonDialog(this, false)
                        .setMessage("Refreshing will disconnect the VPN, are you sure?")
                        .setButtonText("cancel", "Refresh")
                        .setTwoBtnDialogClickListener(new CommonDialog.TwoBtnDialogClickListener() {
                            @Override
                            public void onConfirmBtnClick(View view) {
                                refreshList();
                                // 发送消息断开，重连
                                isConnected = false;
                                EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_STOP_VPN, null));

                            }

                            @Override
                            public void onCancelBtnClick(View view) {
                            }
                        }).showDialog();
            }else {
                refreshList();
            }
        }else if (v == listHeaderLayout) {
            // An unticked header means another node is selected, so tapping it switches to fastest
            // mode; a ticked header means the fastest node is already chosen.
            if (!fastCheckBox.isChecked()) {
                if (isConnected) {
                    new CommonDialog(this, false).setMessage("Switching node will reconnect the VPN, Are you sure?")
                            .setButtonText("cancel", "Reconnect")
                            .setTwoBtnDialogClickListener(new CommonDialog.TwoBtnDialogClickListener() {
                                @Override
                                public void onConfirmBtnClick(View view) {
                                    // 改为最速模式
                                    setListData(true);
                                    // 设为最优节点模式（优先地区节点），发送通知断开，重连
                                    isConnected = false;
                                    isChangeNode = true;
                                    // finish runs before EVENT_STOP_VPN is posted, so
                                    // EVENT_VPS_LIST_BACK with group 0's first node goes out first,
                                    // as on the row path.
                                    finish();
                                    EventBus.getDefault().post(new EventBusData(EventBusData.EVENT_STOP_VPN, null));

                                }

                                @Override
                                public void onCancelBtnClick(View view) {
                                }
                            }).showDialog();
                }else {
                    setListData(true);
                    isChangeNode = true;
                    finish();
                }
            }else {
                // 如果节点没变，但是没连上，就允许启动vpn
                if (!isConnected){
                    isChangeNode = true;
                }
                finish();
            }
        }
    }

    /**
     * activity 显示loading
     */
    public void showLoading() {
        if (mLoadingIsShow) {
            return;
        }
        // Inflated fresh each time and added on top of the content at full screen size.
        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loding_layout, null);
        // Setting a listener, even null, makes the overlay clickable, so taps are absorbed instead
        // of reaching the list below.
        relativeLayout.setOnClickListener(null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(relativeLayout, layoutParams);
        mLoadingIsShow = true;
    }

    /**
     * activity关闭loading
     */
    public void dismissLoading() {
        // The 200 ms delay runs even if the overlay is already gone; a second call, such as the
        // 20000 ms fallback after EVENT_TO_PING_FINISH, finds relativeLayout null and does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                    relativeLayout.removeAllViews();
                    relativeLayout.removeAllViewsInLayout();
                    // Dropping the reference and the flag lets the next showLoading inflate a new
                    // overlay; the hidden one stays in the view tree.
                    relativeLayout = null;
                    mLoadingIsShow = false;
                }
            }
        }, 200);
    }
}
