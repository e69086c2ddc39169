/*
 * Shows one row per allocation plan entry, with its name and, beneath it, a nested list of that
 * entry's room groups drawn by ProgrammeSecondApprovalAdapter. Each convert call builds a new
 * nested adapter and a vertical LinearLayoutManager, so a recycled row always shows the groups of
 * the entry it is now bound to. The context passed to the constructor is kept for building those
 * layout managers.
 */
package com.solvoro.signature.mould.house.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.ProgrammeApprovalBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ProgrammeApprovalAdapter extends BaseQuickAdapter<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean, BaseViewHolder> {
    private Context mconext;

    public ProgrammeApprovalAdapter(List<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean> datas, Context mconext) {
        super(R.layout.sign_programe_approval_item, datas);
        this.mconext = mconext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean item) {
        helper.setText(R.id.tv_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getName()));
        // The nested list takes the entry's group list as it is, so an entry with two room groups
        // gives two nested rows.
        List<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean> secondDatas = item.getAllocateRangeGroupByRoomList();
        RecyclerView mSecondRecyclerView = helper.getView(R.id.rv_second);
        ProgrammeSecondApprovalAdapter mSecondAdapter = new ProgrammeSecondApprovalAdapter(secondDatas);
        mSecondRecyclerView.setLayoutManager(new LinearLayoutManager(mconext, LinearLayoutManager.VERTICAL, false));
        mSecondRecyclerView.setAdapter(mSecondAdapter);
    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
