/*
 * Binds each message entry into one list row. The read or unread icon is chosen by status, and the
 * title, description and publish time are set as text, with null shown as empty. When the entry
 * has a preview image URL, the image view is shown and loaded through Glide; when the URL is
 * blank, the image views are hidden.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.message.R;
import com.solvoro.base.project.business.message.model.MessageGroupTypeModel;

import java.util.List;

public class MessageGroupTypeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MessageGroupTypeModel.DataDTO, BaseViewHolder> {

    /**
     * Used only as the scope of the Glide image request.
     */
    private Context context;

    public MessageGroupTypeAdapter(Context context, List<MessageGroupTypeModel.DataDTO> data) {
        super(R.layout.zkmlmessage_grouptype_adapter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageGroupTypeModel.DataDTO item) {
        // Only status 1 shows the read icon; every other value shows the unread one.
        if (item.getMessageStatus() == 1) {
            holder.setImageResource(R.id.ivRead, R.mipmap.zkmlmessage_read);
        } else {
            holder.setImageResource(R.id.ivRead, R.mipmap.zkmlmessage_unread);
        }
        holder.setText(R.id.tvTitle, item != null ? AppHelper.nullToEmpty(item.getTitle()) : "");
        holder.setText(R.id.tvContent, item != null ? AppHelper.nullToEmpty(item.getDescription()) : "");
        item.getGroupType();
        String previewImg = item.getPreviewImg();
        // A blank URL hides both cvNews and ivNews. Otherwise both are shown again, which matters
        // because recycled rows may have been hidden before.
        if (AppHelper.isBlank(previewImg)) {
            holder.setGone(R.id.cvNews, true);
            holder.setGone(R.id.ivNews, true);
        } else {
            holder.setGone(R.id.cvNews, false);
            holder.setGone(R.id.ivNews, false);
            ImageView imageView = holder.getView(R.id.ivNews);
            // The same picture_no image is used while loading and when loading fails.
            com.bumptech.glide.Glide.with(context).load(previewImg)
                    .placeholder(R.mipmap.zkmlmessage_picture_no)
                    .error(R.mipmap.zkmlmessage_picture_no)
                    .into(imageView);
        }
        holder.setText(R.id.tvTime, item != null ? AppHelper.nullToEmpty(item.getPublishTime()) : "");
    }
}
