/*
 * Adapter for the server list that draws one row per NodeDetail: the alias text, a flag picked by
 * country code through ImageUtils, a delay label coloured by ping, and a checkbox. The checkbox is
 * ticked on the row whose web IP equals the stored selection. The selection lives in the adapter
 * and is compared by IP rather than by object, so a detail from another list still matches.
 * Callers set it and then call notifyDataSetChanged to make the rows redraw. The holder class
 * looks up the four row views once, so convert only fills them.
 */
package com.melmenex.connec.pxys.severlist;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.bean.NodeData;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.ImageUtils;
import com.melmenex.connec.pxys.utils.LogU;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

// 服务器列表adapter
public class NodeListAdapter extends BaseQuickAdapter<NodeData.VpsData.NodeDetail, NodeListAdapter.SimpleAdapterViewHolder> {

    private Context mContext;
    /**
     * Null until set, and while it is null convert leaves every checkbox untouched.
     */
    private NodeData.VpsData.NodeDetail selectVpsDetail;
    public NodeListAdapter(Context context) {
        super(R.layout.item_node_detail_layout);
        mContext = context;
    }

    public void setSelectVpsDetail(NodeData.VpsData.NodeDetail selectVpsDetail) {
        this.selectVpsDetail = selectVpsDetail;
    }

    public NodeData.VpsData.NodeDetail getSelectVpsDetail() {
        return selectVpsDetail;
    }

    @Override
    protected void convert(SimpleAdapterViewHolder holder, NodeData.VpsData.NodeDetail vpsDetail) {
        holder.tvCountryName.setText(vpsDetail.getAlias_ser());
        holder.ivCountry.setImageResource(ImageUtils.getResourceByName(vpsDetail.getCountryS()));
        holder.tvPingSpeed.setText("Time delay:" + vpsDetail.getPing() + "ms");
        // There are three colour bands: below 200 ms uses c_64A27D, 200 to 399 uses c_e79003, and
        // 400 and above uses c_d36454. For example, a ping of 250 fails the first test and passes
        // the second.
        if (vpsDetail.getPing() < 200) {
            holder.tvPingSpeed.setTextColor(AppManage.getInstance().getApplication().getResources().getColor(R.color.c_64A27D));
        } else if (vpsDetail.getPing() < 400) {
            holder.tvPingSpeed.setTextColor(AppManage.getInstance().getApplication().getResources().getColor(R.color.c_e79003));
        } else {
            holder.tvPingSpeed.setTextColor(AppManage.getInstance().getApplication().getResources().getColor(R.color.c_d36454));
        }
        // The checkbox is set only when both details are present: checked on an IP match,
        // unchecked otherwise.
        if (!DataUtils.isEmpty(vpsDetail) && !DataUtils.isEmpty(selectVpsDetail)){
            if (DataUtils.isEqual(vpsDetail.getWeb_ip(), selectVpsDetail.getWeb_ip())){
                LogU.i("vpsDetail ip" + vpsDetail.getWeb_ip() + "selectVpsDetail ip" + selectVpsDetail.getWeb_ip());
                holder.cbChoice.setChecked(true);
            }else {
                holder.cbChoice.setChecked(false);
            }
        }
    }

    public class SimpleAdapterViewHolder extends BaseViewHolder {
        private ImageView ivCountry;
        private TextView tvCountryName;
        private TextView tvPingSpeed;
        private CheckBox cbChoice;

        public SimpleAdapterViewHolder(View view){
            super(view);
            ivCountry = view.findViewById(R.id.iv_country);
            tvCountryName = view.findViewById(R.id.tv_country_name);
            tvPingSpeed = view.findViewById(R.id.tv_ping_speed);
            cbChoice = view.findViewById(R.id.cb_choice);
        }
    }

    /**
     * 高速线路选择回调
     */
    public interface PrioritySelectListener {
        /**
         *  切换服务器
         */
        void changeNode(NodeData.VpsData.NodeDetail vpsDetail);

        /**
         * 选中旧的服务器信息
         */
        void checkOldDetail();

        void checkPriority(boolean isPriority);
    }
}
