/*
 * Lays out picture tiles: each row inflates workbench_pic_item, gets an image height computed from
 * the screen width and the width:height ratio given at construction, and then has Glide load the
 * item's picture address into it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalPicsModel;

import java.util.List;

/**
 * Picture tiles of a picture card, two a row, each as high as the card's width:height attributes
 * say for half the card's width.
 */
public class QuickEnterPicsAdapter extends BaseQuickAdapter<PorTalPicsModel.AppCompListDTO, BaseViewHolder> {
    private final Context context;
    private final int picWidth;
    private final int picHeight;

    public QuickEnterPicsAdapter(Context context, List<PorTalPicsModel.AppCompListDTO> data, int picWidth, int picHeight, String componentName) {
        super(R.layout.workbench_pic_item, data);
        this.context = context;
        // A zero or negative ratio part becomes 1, so the height formula below never divides by
        // zero.
        this.picWidth = picWidth <= 0 ? 1 : picWidth;
        this.picHeight = picHeight <= 0 ? 1 : picHeight;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PorTalPicsModel.AppCompListDTO item) {
        ImageView image = holder.getView(R.id.ivImage);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Integer steps run left to right and each truncates. On a 1080 px screen where 48 dp is
        // 144 px, (1080 - 144) / 2 = 468, and a 2:1 ratio gives 468 * 1 / 2 = 234 px.
        params.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48)) / 2 * picHeight / picWidth;
        image.setLayoutParams(params);
        Glide.with(context).load(item.getPicUrl()).into(image);
    }
}
