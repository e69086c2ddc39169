package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.library.api.PorTalModel;

import java.util.Map;

class UpdateTodoCallback extends ApiObserver<String> {
    final WorkbenchCardRenderer renderer;
    final Context context;
    final WorkbenchPortalFragment portalFragment;
    final PorTalModel model;
    final BaseViewHolder holder;

    UpdateTodoCallback(WorkbenchCardRenderer renderer, Context applicationContext, boolean showLoading, Context context, WorkbenchPortalFragment portalFragment, PorTalModel model, BaseViewHolder holder) {
        // applicationContext and showLoading go to ApiObserver; the separate context field is what
        // the toast and string lookups use.
        super(applicationContext, showLoading);
        this.renderer = renderer;
        this.context = context;
        this.portalFragment = portalFragment;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(String o) {
        try {
            // StringMapTypeToken supplies the Map<String, String> type; a null parse result skips
            // the toast and the refresh.
            Map<String, String> stringMap = GsonUtils.fromJson(o, new StringMapTypeToken(this).getType());
            if (stringMap != null) {
                String message = stringMap.get("message");
                String success = stringMap.get("success");
                new ToastHelper().show(context, message);
                // StringUtils.equals accepts null, so a reply without a "success" key still shows
                // its message but triggers no refresh.
                if (StringUtils.equals(success, "true")) {
                    AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_finish_deal));
                    // The layout position is read inside run(), so it is the holder's position
                    // when the thread runs, not when the request was sent.
                    new Thread(new RefreshTodoRunnable(this)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
