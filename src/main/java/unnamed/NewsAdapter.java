/*
 * Fills each news row with the title, the date part of the time, the view and like counts, and a
 * like icon. The liked icon is used only when isLike equals "YES" exactly; any other value,
 * including null, shows the not-liked icon.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.dynamic.R;
import com.solvoro.base.project.business.dynamic.model.DynamicListModel;

import java.util.List;

/**
 * 资讯列表: one row per news item with its title, date, views and likes; the like icon shows
 * whether the user has liked it.
 */
public class NewsAdapter extends BaseQuickAdapter<DynamicListModel.DataDTO.ListDTO, BaseViewHolder> {

    public NewsAdapter(Context context, List<DynamicListModel.DataDTO.ListDTO> data) {
        super(R.layout.zkmldynamic_news_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DynamicListModel.DataDTO.ListDTO item) {
        // A null time becomes empty first, so split never sees null. Only the text before the
        // first space is shown: a date followed by a clock time shows just the date, and a value
        // without a space is shown whole.
        String newsTime = AppHelper.nullToEmpty(item.getNewsTime());
        holder.setText(R.id.tvTitle, AppHelper.nullToEmpty(item.getNewsTitle()))
                .setText(R.id.tvTime, newsTime.split(" ")[0])
                .setText(R.id.tvSeeCount, "浏览 " + count(item.getClickNum()))
                .setText(R.id.tvLikeCount, count(item.getLikeCount()))
                .setImageResource(R.id.ivLike, "YES".equals(item.getIsLike()) ? R.mipmap.workbench_like_two : R.mipmap.workbench_like_one);
    }

    /**
     * Blank or null counts show as "0". Any other text is shown as given, without being parsed as
     * a number.
     */
    private static String count(String num) {
        return AppHelper.isBlank(num) ? "0" : num;
    }
}
