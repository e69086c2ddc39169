/*
 * Lists the room numbers of one house as the nested list inside HouseRepairAdapter rows, and draws
 * a divider under every room except the last.
 */
package com.solvoro.signature.mould.house.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.HouseRepairBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class RoomDetailAdapter extends BaseQuickAdapter<HouseRepairBean.MaintainHouseResponseBean, BaseViewHolder> {

    public RoomDetailAdapter(List<HouseRepairBean.MaintainHouseResponseBean> data) {
        super(R.layout.sign_house_room_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRepairBean.MaintainHouseResponseBean item) {
        helper.setText(R.id.tv_room, MySignTextUtil.transEmptyOrNullToEmpty(item.getRoomNo()));
        // With 3 rooms, positions 0 and 1 show the divider, and position 2, which equals
        // getItemCount() minus 1, hides it. The else branch is needed because a recycled holder
        // may still have the divider hidden from an earlier bind.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.divider, false);
        } else helper.setVisible(R.id.divider, true);
    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
