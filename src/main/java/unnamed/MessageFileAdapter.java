/*
 * Binds each attachment's fileName into tvFileName, with a null name shown as empty through
 * AppHelper.nullToEmpty. The constructor sets only the layout, so the rows come from data given to
 * the adapter later.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.message.R;
import com.solvoro.base.project.business.message.model.MessageInfo;

/**
 * 通知详情的附件列表，每行一个附件名称。
 */
public class MessageFileAdapter extends BaseQuickAdapter<MessageInfo.FileInfo, BaseViewHolder> {

    public MessageFileAdapter() {
        super(R.layout.zkmlmessage_file_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageInfo.FileInfo item) {
        holder.setText(R.id.tvFileName, AppHelper.nullToEmpty(item.fileName));
    }
}
