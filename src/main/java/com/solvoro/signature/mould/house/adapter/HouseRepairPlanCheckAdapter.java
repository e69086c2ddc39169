/*
 * Binds repair plan detail records to rows of sign_house_repair_plan_item, showing a 1-based
 * number, the repair address, the planned total amount and the part being modified. The base
 * adapter calls convert for each visible row, and every value passes through
 * MySignTextUtil.transEmptyOrNullToEmpty before display.
 */
package com.solvoro.signature.mould.house.adapter;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.HouseRepairPlanCheckBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class HouseRepairPlanCheckAdapter extends BaseQuickAdapter<HouseRepairPlanCheckBean.maintainPlanDetail, BaseViewHolder> {
    private Context mContext;

    public HouseRepairPlanCheckAdapter(List<HouseRepairPlanCheckBean.maintainPlanDetail> data, Context context) {
        super(R.layout.sign_house_repair_plan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRepairPlanCheckBean.maintainPlanDetail item) {
        int position = helper.getLayoutPosition();
        // Row 0 shows 1 and row 4 shows 5. The number comes from the layout position, not from any
        // field of the item.
        helper.setText(R.id.tv_number, "" + (position + 1));
        helper.setText(R.id.tv_address, MySignTextUtil.transEmptyOrNullToEmpty(item.getMaintainAddress()));
        helper.setText(R.id.tv_amount, MySignTextUtil.transEmptyOrNullToEmpty(item.getPlanTotalAmount()));
        helper.setText(R.id.tv_project, MySignTextUtil.transEmptyOrNullToEmpty(item.getMaintainModifiedPart()));


    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
