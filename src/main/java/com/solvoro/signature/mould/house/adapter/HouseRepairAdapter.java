/*
 * Binds house repair records to rows that show a 1-based index, courtyard, floor, storey and area
 * texts. Each row also holds a nested RecyclerView, which RoomDetailAdapter fills with the house's
 * rooms. The context given at construction is kept only to build that nested list's vertical
 * LinearLayoutManager. The base adapter reuses row holders, so convert resets the nested list on
 * every bind, either to a fresh room adapter or to none.
 */
package com.solvoro.signature.mould.house.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.signature.R;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.sm9library.bean.HouseRepairBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class HouseRepairAdapter extends BaseQuickAdapter<HouseRepairBean.HouseDetailResponseBean, BaseViewHolder> {
    /**
     * Read only when a house has rooms, to build each nested layout manager.
     */
    private Context mContext;

    public HouseRepairAdapter(Context context, List<HouseRepairBean.HouseDetailResponseBean> data) {
        super(R.layout.sign_house_repair_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRepairBean.HouseDetailResponseBean item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_index, "" + (position + 1));
        helper.setText(R.id.tv_courtyard_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getCourtyardName()));
        helper.setText(R.id.tv_floor_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getFloorName()));
        helper.setText(R.id.tv_storeys_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getStoreysName()));
        helper.setText(R.id.tv_total_build_area, MySignTextUtil.transEmptyOrNullToEmpty(item.getTotalBuildArea()));
        helper.setText(R.id.tv_total_use_area, MySignTextUtil.transEmptyOrNullToEmpty(item.getTotalUseArea()));
        // The nested list is part of the row layout, so a recycled holder still carries the
        // previous house's room adapter until the branch below replaces or clears it.
        RecyclerView recyclerView = helper.getView(R.id.rv_room);
        helper.setText(R.id.tv_floor_name, MySignTextUtil.transEmptyOrNullToEmpty(item.getFloorName()));
        List<HouseRepairBean.MaintainHouseResponseBean> maintainHouseResponseList = item.getMaintainHouseResponseList();
        // A nested adapter is created only when the house has at least one room. With a null or
        // empty list, the nested view's adapter is cleared.
        if (maintainHouseResponseList != null && maintainHouseResponseList.size() != 0) {
            RoomDetailAdapter adapter = new RoomDetailAdapter(maintainHouseResponseList);
            // A new layout manager and adapter are built on every bind. A house with 3 rooms gets
            // 3 nested rows from RoomDetailAdapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
        }
    }

    // Holders of the newer adapter API are not supported
    protected void convertUnsupported(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, Object item) {
        throw new AbstractMethodError();
    }
}
