/*
 * Binds each second-level menu entry's name into tvName of the row layout. AppHelper.nullToEmpty
 * turns a null name into an empty string.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.api.MyConfigModel;

import java.util.List;

/**
 * "我的"二级菜单列表：每项一行名称，点击区域为 llItem。
 */
public class MyChildrenAdapter extends BaseQuickAdapter<MyConfigModel.ChildrenDTO, BaseViewHolder> {

    public MyChildrenAdapter(Context context, List<MyConfigModel.ChildrenDTO> data) {
        super(R.layout.zkmlmy_nextstep_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyConfigModel.ChildrenDTO item) {
        holder.setText(R.id.tvName, AppHelper.nullToEmpty(item.getName()));
    }
}
