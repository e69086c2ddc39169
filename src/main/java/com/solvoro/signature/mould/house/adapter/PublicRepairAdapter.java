/*
 * Binds public repair records to rows of sign_house_public_repair_item, showing a 1-based index
 * taken from the layout position (position 0 reads 1), plus the courtyard and floor names passed
 * through MySignTextUtil.transEmptyOrNullToEmpty.
 */
package com.solvoro.signature.mould.house.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.HouseRepairBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PublicRepairAdapter extends BaseQuickAdapter<HouseRepairBean.PublicDetailResponseBean, BaseViewHolder> {

    public PublicRepairAdapter(List<HouseRepairBean.PublicDetailResponseBean> data) {
        super(R.layout.sign_house_public_repair_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRepairBean.PublicDetailResponseBean item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_index, "" + (position + 1));
        helper.setText(R.id.tv_courtyard_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getCourtyardName()));
        helper.setText(R.id.tv_floor_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getFloorName()));
    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        // AbstractMethodError is an Error, so a catch block for Exception does not stop it.
        throw new AbstractMethodError();
    }
}
