/*
 * Registers a layout for each PorTalModel card type and lets the multi-item adapter choose the
 * layout from each item's type. convert then sends the holder to the matching
 * WorkbenchCardRenderer method. The portal fragment is kept only for the wait-deal and
 * personal-backlog binders, which receive it alongside the context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.library.api.PorTalModel;

import java.util.List;

/** The portal's cards: one layout per card type, each bound by WorkbenchCardRenderer. */
public class PortalAdapter extends BaseMultiItemQuickAdapter<PorTalModel, BaseViewHolder> {
    private final Context context;
    private final WorkbenchPortalFragment fragment;

    public PortalAdapter(Context context, List<PorTalModel> data, WorkbenchPortalFragment fragment) {
        super(data);
        this.context = context;
        this.fragment = fragment;
        addItemType(PorTalModel.MYCAROUSELAPP_TYPE, R.layout.workbench_card_banner);
        // Three types share workbench_card_grid: quick-entrance buttons, my applications and all
        // applications; convert tells them apart by view type, not by layout.
        addItemType(PorTalModel.QUICKENTRANCEAPP_TYPE, R.layout.workbench_card_grid);
        addItemType(PorTalModel.QuickEntrancePicsApp, R.layout.workbench_card_pics);
        addItemType(PorTalModel.WAITDEAL_TYPE, R.layout.workbench_card_wait_deal);
        addItemType(PorTalModel.MYINFOPICAPP_TYPE, R.layout.workbench_card_news);
        addItemType(PorTalModel.MYAPPLICATIONMODELAPP_TYPE, R.layout.workbench_card_grid);
        addItemType(PorTalModel.MYBACKLOGLIST_TYPE, R.layout.workbench_card_backlog);
        addItemType(PorTalModel.QUICKENTRANCETWOBUTTONLANDAPP_TYPE, R.layout.workbench_card_quick_enter);
        addItemType(PorTalModel.MYBACKLOGINDEXAPP_TYPE, R.layout.workbench_card_todo_entries);
        addItemType(PorTalModel.MYALLAPPLICATIONMODELAPP_TYPE, R.layout.workbench_card_grid);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PorTalModel item) {
        // The renderer is a shared instance fetched on every bind; nothing is cached per holder
        // here.
        WorkbenchCardRenderer renderer = WorkbenchCardRenderer.getInstance();
        // Dispatch uses the holder's view type, which the adapter sets from the registered item
        // type, so it matches the layout inflated for that holder.
        switch (holder.getItemViewType()) {
            case PorTalModel.QUICKENTRANCEAPP_TYPE:
                renderer.bindButtonCard(holder, item, context);
                break;
            case PorTalModel.QuickEntrancePicsApp:
                renderer.bindPicCard(holder, item, context);
                break;
            case PorTalModel.WAITDEAL_TYPE:
                renderer.bindWaitDeal(holder, item, context, fragment);
                break;
            case PorTalModel.MYINFOPICAPP_TYPE:
                renderer.bindNewsCard(holder, item, context);
                break;
            case PorTalModel.MYAPPLICATIONMODELAPP_TYPE:
                // The two application cards share bindAppCard; the flag is false for my
                // applications and true for all applications.
                renderer.bindAppCard(holder, item, context, false);
                break;
            case PorTalModel.MYBACKLOGLIST_TYPE:
                renderer.bindPersonalBacklog(holder, item, context, fragment);
                break;
            case PorTalModel.QUICKENTRANCETWOBUTTONLANDAPP_TYPE:
                renderer.bindQuickEnter(holder, item, context);
                break;
            case PorTalModel.MYBACKLOGINDEXAPP_TYPE:
                renderer.bindTodoEntries(holder, item, context);
                break;
            case PorTalModel.MYALLAPPLICATIONMODELAPP_TYPE:
                renderer.bindAppCard(holder, item, context, true);
                break;
            default:
                // MYCAROUSELAPP_TYPE has no case of its own and reaches bindBanner through
                // default, as does any other type that gets here.
                renderer.bindBanner(holder, item, context);
                break;
        }
    }
}
