/*
 * Binds each disposal house detail record to one row of sign_retire_approval_item, the same layout
 * and view IDs that RetirementApprovalAdapter fills, so both screens share one row design. The
 * base adapter calls convert for each visible row, and convert writes a 1-based row number and six
 * text fields, each passed through MySignTextUtil.transEmptyOrNullToEmpty first.
 */
package com.solvoro.signature.mould.house.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.DisposalApprovalBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class DisposalApprovalAdapter extends BaseQuickAdapter<DisposalApprovalBean.HandleHouseDetailbean, BaseViewHolder> {

    public DisposalApprovalAdapter(List<DisposalApprovalBean.HandleHouseDetailbean> datas) {
        super(R.layout.sign_retire_approval_item, datas);
    }


    @Override
    protected void convert(BaseViewHolder helper, DisposalApprovalBean.HandleHouseDetailbean item) {
        // The layout position is 0-based, so the first row shows 1. It also counts any header rows
        // the base adapter holds.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_num, (position + 1) + "");
        helper.setText(R.id.tv_address, MySignTextUtil.transEmptyOrNullToEmpty(item.getCourtyardName()));
        helper.setText(R.id.tv_balcony, MySignTextUtil.transEmptyOrNullToEmpty(item.getFloorName())); // 楼栋号
        helper.setText(R.id.tv_floor, MySignTextUtil.transEmptyOrNullToEmpty(item.getStoreysName())); // 层数
        // The unit is appended after the helper call, so an item with no build area shows m²
        // alone.
        helper.setText(R.id.tv_build, MySignTextUtil.transEmptyOrNullToEmpty(item.getTotalBuildArea()) + "m²"); //建筑面积
        helper.setText(R.id.tv_use_area, MySignTextUtil.transEmptyOrNullToEmpty(item.getTotalUseArea()) + "m²"); // 使用面积
        helper.setText(R.id.tv_detail, MySignTextUtil.transEmptyOrNullToEmpty(item.getRoomNos()));//具体房间

    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
