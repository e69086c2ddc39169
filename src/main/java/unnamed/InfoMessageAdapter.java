/*
 * Binds each string of the list unchanged into the tvInfo text of the row layout. Any "name:
 * content" formatting is done by whoever builds the list.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.my.R;

import java.util.List;

/**
 * 关于页的基本信息列表，每行一条"名称：内容"。
 */
public class InfoMessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InfoMessageAdapter(List<String> data) {
        super(R.layout.zkmlmy_about_info_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tvInfo, item);
    }
}
