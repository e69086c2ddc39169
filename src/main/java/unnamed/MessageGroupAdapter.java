/*
 * Binds each group's name, latest message and its creation time into the row, each turned from
 * null into empty text, plus an unread badge.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.message.R;
import com.solvoro.base.project.business.message.model.MessageGroupModel;

import java.util.List;

/**
 * 消息中心的分组列表：每行分组名、最新一条消息及时间，有未读时显示未读数。
 */
public class MessageGroupAdapter extends BaseQuickAdapter<MessageGroupModel.DataDTO, BaseViewHolder> {

    public MessageGroupAdapter(Context context, List<MessageGroupModel.DataDTO> data) {
        super(R.layout.zkmlmessage_group_adapter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageGroupModel.DataDTO item) {
        holder.setText(R.id.tvTitle, AppHelper.nullToEmpty(item.getGroupName()));
        holder.setText(R.id.tvContent, AppHelper.nullToEmpty(item.getLatestMsg()));
        holder.setText(R.id.tvTime, AppHelper.nullToEmpty(item.getLatestDateCreated()));
        int unread = item.getUnreadQuantity();
        // Counts above 99 are capped as text: 150 shows "99+", while 7 shows "7".
        holder.setText(R.id.tvNum, unread > 99 ? "99+" : String.valueOf(unread));
        // A zero or negative count hides the badge. Visibility is set on every bind, so a recycled
        // row that showed a badge is reset too.
        holder.setGone(R.id.tvNum, unread <= 0);
    }
}
