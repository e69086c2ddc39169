/*
 * Renders one room group of an allocation plan per row: courtyard name and address, building,
 * summed build and use areas, room count and room numbers. It is the nested adapter that
 * ProgrammeApprovalAdapter creates for each plan entry, and it receives that entry's group list.
 * Every field passes through MySignTextUtil.transEmptyOrNullToEmpty, so for a missing value the
 * row shows whatever that helper returns.
 */
package com.solvoro.signature.mould.house.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.ProgrammeApprovalBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ProgrammeSecondApprovalAdapter extends BaseQuickAdapter<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean, BaseViewHolder> {

    public ProgrammeSecondApprovalAdapter(List<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean> datas) {
        super(R.layout.sign_programe_second_approval_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean item) {
        helper.setText(R.id.tv_courtyard_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getCourtyardName()));
        helper.setText(R.id.tv_address, MySignTextUtil.transEmptyOrNullToEmpty(item.getCourtyardAddress()));
        helper.setText(R.id.tv_oaction_balcony, MySignTextUtil.transEmptyOrNullToEmpty(item.getFloorName()));//楼栋号
        // The sums are shown as the item supplies them, with no unit added, unlike the disposal
        // and retirement rows, which append m².
        helper.setText(R.id.tv_amount, MySignTextUtil.transEmptyOrNullToEmpty(item.getBuildAreaSum())); // 合计建筑面积
        helper.setText(R.id.tv_use_area, MySignTextUtil.transEmptyOrNullToEmpty(item.getUseAreaSum())); //合计使用面积
        // The room count and the room number list come from separate fields, and nothing here
        // checks one against the other.
        helper.setText(R.id.tv_room_num, MySignTextUtil.transEmptyOrNullToEmpty(item.getRoomNum()));
        helper.setText(R.id.tv_room_detail, MySignTextUtil.transEmptyOrNullToEmpty(item.getRoomNos()));//房间号
    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
