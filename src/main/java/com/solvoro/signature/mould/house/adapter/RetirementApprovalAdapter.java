/*
 * Binds retirement approval records to rows of sign_retire_approval_item, the layout
 * DisposalApprovalAdapter also fills, writing a 1-based row number and six text fields to the same
 * view IDs. The values come from single-room getters on RetirementApprovaListBean, such as
 * getRoomNo and getBuildArea, rather than the totals the disposal rows use.
 */
package com.solvoro.signature.mould.house.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.RetirementApprovaListBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class RetirementApprovalAdapter extends BaseQuickAdapter<RetirementApprovaListBean, BaseViewHolder> {

    public RetirementApprovalAdapter(List<RetirementApprovaListBean> datas) {
        super(R.layout.sign_retire_approval_item, datas);
    }


    @Override
    protected void convert(BaseViewHolder helper, RetirementApprovaListBean item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_num, (position + 1) + "");
        helper.setText(R.id.tv_address, MySignTextUtil.transEmptyOrNullToEmpty(item.getCourtyardName()));
        helper.setText(R.id.tv_balcony, MySignTextUtil.transEmptyOrNullToEmpty(item.getFloorName())); // 楼栋号
        helper.setText(R.id.tv_floor, MySignTextUtil.transEmptyOrNullToEmpty(item.getStoreysName())); // 层数
        // The m² unit is appended after the helper call, so an item with no build area shows the
        // unit alone.
        helper.setText(R.id.tv_build, MySignTextUtil.transEmptyOrNullToEmpty(item.getBuildArea()) + "m²"); //建筑面积
        helper.setText(R.id.tv_use_area, MySignTextUtil.transEmptyOrNullToEmpty(item.getUseArea()) + "m²"); // 使用面积
        helper.setText(R.id.tv_detail, MySignTextUtil.transEmptyOrNullToEmpty(item.getRoomNo()));//具体房间

    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
