/*
 * Lists allocation plan entries as selectable rows, each with a name and a radio-style icon. The
 * icon follows the item's isSelect flag only when the row is bound, so a click handler must change
 * the flags and then refresh the adapter before the icons move. One click listener from the
 * constructor is shared by all rows, and each icon carries its row position as a tag so the
 * listener can tell which row was tapped.
 */
package com.solvoro.signature.mould.house.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.ProgrammeApprovalBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ProgrammeSelectAdapter extends BaseQuickAdapter<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean, BaseViewHolder> {

    private View.OnClickListener mOnClickListener;

    public ProgrammeSelectAdapter(List<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean> datas, View.OnClickListener onClickListener) {
        super(R.layout.sign_select_programe_approval_item, datas);
        mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean item) {
        helper.setText(R.id.tv_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getName()));
        ImageView pass = helper.getView(R.id.iv_pass);
        if (item.isSelect()) {
            pass.setBackgroundResource(R.mipmap.car_easy_list_icon_radio_selected);
        } else {
            pass.setBackgroundResource(R.mipmap.car_easy_list_icon_radio_normal);
        }
        int position = helper.getPosition();
        ImageView mCheck = helper.getView(R.id.iv_pass);
        // The tag holds the position at bind time and is updated only when the row is bound again.
        mCheck.setTag(position);
        mCheck.setOnClickListener(mOnClickListener);
    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
