/*
 * Shows each news search result as its title, with the current keyword highlighted in a fixed
 * theme colour.
 */
package unnamed;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.dynamic.R;
import com.solvoro.base.project.business.dynamic.model.DynamicSearchModel;

import java.util.List;

public class DynamicSearchAdapter extends BaseQuickAdapter<DynamicSearchModel.DataDTO, BaseViewHolder> {


    /**
     * Read at bind time; setKeyword triggers no rebind, so only rows bound after the call use the
     * new value.
     */
    private String keyword;
    private Context context;

    public DynamicSearchAdapter(Context context, List<DynamicSearchModel.DataDTO> mMeetingItems) {
        super(R.layout.zkmldynamic_search_adapter, mMeetingItems);
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicSearchModel.DataDTO item) {
        String title = item.getNewsTitle();
        CharSequence charSequence = AppHelper.highlightKeyword(title, keyword, context.getResources().getColor(R.color.zkmlui_3370FF));
        helper.setText(R.id.tvTitle, charSequence);
    }
}
