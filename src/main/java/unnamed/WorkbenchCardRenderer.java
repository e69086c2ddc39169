package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalApiResultModel;
import com.solvoro.base.project.business.workbench.model.PorTalBannerModel;
import com.solvoro.base.project.business.workbench.model.PorTalPicsModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultAppModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultMyBacklogModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultNewsModel;
import com.solvoro.base.project.business.workbench.model.PorTalResultWaitDealModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.JumpFragmentEvent;
import com.solvoro.base.project.library.api.PorTalModel;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.DynamicSoreView;
import com.solvoro.base.project.library.view.WaitDealView;
import com.solvoro.zkmluilibrary.view.banner.ZkmluiBanner;
import com.solvoro.zkmluilibrary.view.banner.indicator.RoundLinesIndicator;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门户卡片渲染
 */
public class WorkbenchCardRenderer {
    /**
     * Lazily created shared instance; the class has no instance fields, so every card binds
     * through it without carrying state from one bind to the next.
     */
    private static WorkbenchCardRenderer instance;

    /**
     * Creates the renderer on the first call and returns that same object on every later call.
     */
    public static WorkbenchCardRenderer getInstance() {
        if (instance == null) {
            instance = new WorkbenchCardRenderer();
        }
        return instance;
    }

    /**
     * 选中资讯标题
     *
     * @param position                  点击
     * @param list                      数据源
     * @param layoutParams              高度
     * @param dynamicSoreView           控件
     * @param workbenchNewsTitleAdapter adapter
     */
    private void selectNewsTab(int position, final List<PorTalResultNewsModel.DataDTO> list, LinearLayout.LayoutParams layoutParams
            , DynamicSoreView dynamicSoreView, NewsTitleAdapter workbenchNewsTitleAdapter) {
        // Walks every tab so only the tapped index stays selected. That tab's news count sets the
        // height, and a null or empty list gives 0 items, i.e. 5dp. Its page is then rebound.
        // layoutParams is the object captured when bindNewsCard ran, so changing and re-setting it
        // resizes the same DynamicSoreView.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PorTalResultNewsModel.DataDTO model = list.get(i);
            if (i == position) {
                model.setSelected(true);
                if (model.getNewsList() != null && model.getNewsList().size() != 0) {
                    setNewsPageHeight(model.getNewsList().size(), layoutParams);
                } else {
                    setNewsPageHeight(0, layoutParams);
                }
                dynamicSoreView.setLayoutParams(layoutParams);
                bindNewsPage(list, dynamicSoreView, i);
            } else {
                model.setSelected(false);
            }
        }
        // A single refresh after the loop redraws all titles, so the old highlight clears and the
        // new one shows together.
        workbenchNewsTitleAdapter.notifyDataSetChanged();
    }


    /**
     * 选中快捷入口标题
     *
     * @param position                  点击
     * @param list                      数据源
     * @param layoutParams              高度
     * @param dynamicSoreView           控件
     * @param workbenchNewsTitleAdapter adapter
     */
    private void selectButtonTab(int position, final List<PorTalApiResultModel.DataBean> list, LinearLayout.LayoutParams layoutParams
            , DynamicSoreView dynamicSoreView, ButtonTitleAdapter workbenchNewsTitleAdapter) {
        // Same flow as selectNewsTab, but sizing goes through setButtonPageHeight, which also
        // resets the 13dp bottom margin; a tab whose button list is null or empty shrinks the
        // pager to 5dp.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PorTalApiResultModel.DataBean model = list.get(i);
            if (i == position) {
                model.setSelected(true);
                if (model.getButtonList() != null && model.getButtonList().size() != 0) {
                    setButtonPageHeight(model.getButtonList().size(), layoutParams);
                } else {
                    setButtonPageHeight(0, layoutParams);
                }
                dynamicSoreView.setLayoutParams(layoutParams);
                bindButtonPage(list, dynamicSoreView, i);
            } else {
                model.setSelected(false);
            }
        }
        workbenchNewsTitleAdapter.notifyDataSetChanged();
    }


    /**
     * 设置快捷入口页面高度
     *
     * @param size 按钮数量
     */
    private void setButtonPageHeight(int size, LinearLayout.LayoutParams layoutParams) {
        // Treats buttons as rows of four at 91dp each plus 5dp, converted to pixels: 9 buttons
        // give ceil(9/4.0)=3 rows, 3*91+5=278dp, and 0 buttons give 5dp. The bottom margin is set
        // to 13dp on every call.
        int dp2px = SizeUtils.dp2px((int) (Math.ceil(size / 4.0) * 91) + 5);
        layoutParams.height = dp2px;
        layoutParams.bottomMargin = SizeUtils.dp2px(13.0F);
    }

    /**
     * 绑定页面View快捷入口
     *
     * @param list            数据源
     * @param dynamicSoreView 控件
     * @param pageIndex       页码
     */
    private void bindButtonPage(final List<PorTalApiResultModel.DataBean> list, DynamicSoreView dynamicSoreView, int pageIndex) {
        // Feeds the pageIndex group's button list to the DynamicSoreView with the shared page
        // layout; pageIndex must be a valid index, and a null list binds null page data.
        if (list != null) {
            // 配置页面布局
            dynamicSoreView.setPageLayout(R.layout.workbench_viewpager_page)
                    // 配置数据
                    .setPageData(list.get(pageIndex).getButtonList());
        } else {
            dynamicSoreView.setPageLayout(R.layout.workbench_viewpager_page)
                    // 配置数据
                    .setPageData(null);
        }
    }

    /**
     * 设置资讯页面高度
     *
     * @param size 资讯数量
     */
    private void setNewsPageHeight(int size, LinearLayout.LayoutParams layoutParams) {
        // Math.ceil of an int returns the same value, so the height is 102dp per news item plus
        // 5dp: 3 items give 3*102+5=311dp. Unlike setButtonPageHeight, the bottom margin is left
        // untouched.
        int dp2px = SizeUtils.dp2px((int) (Math.ceil(size) * 102) + 5);
        layoutParams.height = dp2px;
    }


    /**
     * 绑定页面View资讯
     *
     * @param list            数据源
     * @param dynamicSoreView 控件
     * @param pageIndex       页码
     */
    private void bindNewsPage(final List<PorTalResultNewsModel.DataDTO> list, DynamicSoreView dynamicSoreView, int pageIndex) {
        // Same as bindButtonPage, but hands over the selected tab's news list.
        if (list != null) {
            // 配置页面布局
            dynamicSoreView.setPageLayout(R.layout.workbench_viewpager_page)
                    // 配置数据
                    .setPageData(list.get(pageIndex).getNewsList());
        } else {
            dynamicSoreView.setPageLayout(R.layout.workbench_viewpager_page)
                    // 配置数据
                    .setPageData(null);
        }
    }

    /**
     * 打开待办
     *
     * @param dealDTO 待办数据
     */
    private static void openWaitDeal(PorTalResultWaitDealModel.DataDTO.ListDTO dealDTO, Context context) {
        // A non-blank description03 blocks navigation: it is only toasted. A blank one leads to a
        // jump, then the refresh flag and report.
        String description03 = dealDTO.getDescription03();
        if (AppHelper.isBlank(description03)) {
            // Any type other than "OUTSIDE" goes through jumpTo with the mobile URL and an empty
            // last argument; "OUTSIDE" goes through jumpByMessage with the type identifier
            // instead.
            if (!"OUTSIDE".equals(dealDTO.getApplicationType())) {
                WorkbenchNavigator.getInstance().jumpTo(dealDTO.getApplicationType(), dealDTO.getMobileUrl(), context, "");
            } else {
                WorkbenchNavigator.getInstance().jumpByMessage(dealDTO.getMobileUrl(), context, dealDTO.getTypeIdentify());
            }
            //标记待办需要刷新
            SPUtils.getInstance("workbench_cache").put("zkmlRefreshWaitDeal", true);
            AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_goto_deal));
        } else {
            new ToastHelper().show(context, description03);
        }
    }


    /**
     * 卡片滚动条
     *
     * @param context 上下文
     */
    public void bindBanner(BaseViewHolder baseViewHolder, PorTalModel model, Context context) {
        ZkmluiBanner zkmluiBanner = baseViewHolder.getView(R.id.zkmluiBanner);
        // Content JSON is an array of banner entries, one slide each.
        List<PorTalBannerModel> data = GsonUtils.fromJson(model.getContentJson(), new TypeToken<List<PorTalBannerModel>>() {
        }.getType());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) zkmluiBanner.getLayoutParams();
        // The banner spans the screen width less 12dp on each side.
        layoutParams.width = ScreenUtils.getScreenWidth() - 2 * SizeUtils.dp2px(12.0F);
        // A width attribute of 0 is replaced by 1 so the ratio below never divides by zero.
        int componentWidthAttribute = model.getComponentWidthAttribute() == 0 ? 1 : model.getComponentWidthAttribute();
        // Keeps the configured aspect ratio with integer division: a 1008px width with width
        // attribute 2 and height attribute 1 gives 1008*1/2=504px.
        layoutParams.height = (layoutParams.width * model.getComponentHeightAttribute()) / componentWidthAttribute;
        zkmluiBanner.setLayoutParams(layoutParams);
        // Each slide loads its picUrl through Glide with ImageLoadOptions.defaultOptions as the
        // disk cache strategy, into the slide's image view.
        zkmluiBanner.setIndicator(new RoundLinesIndicator(context)).setAdapter(new BannerAdapter<PorTalBannerModel>(data) {
            @Override
            public void onBind(BannerViewHolder holder, PorTalBannerModel data, int position, int size) {
                String picUrl = data.getPicUrl();
                RequestBuilder<Drawable> load = Glide.with(context).load(picUrl);
                ((RequestBuilder) load.diskCacheStrategy(ImageLoadOptions.defaultOptions)).into(holder.imageView);
            }
        }).setOnBannerClickListener(new OnBannerClickListener<PorTalBannerModel>() {
            @Override
            public void onBannerClick(PorTalBannerModel data, int position) {
                // A tap jumps with the entry's own jump type and URL, then reports the banner tap.
                WorkbenchNavigator.getInstance().jumpTo(data.getJumpType(), data.getJumpUrl(), context, "");
                AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_luobotu));
            }
        });

    }

    /**
     * 应用卡片
     *
     * @param context 上下文
     */
    public void bindAppCard(BaseViewHolder baseViewHolder, PorTalModel model, Context context, boolean isInit) {
        DynamicSoreView dynamicSoreView = baseViewHolder.getView(R.id.dynamicSoreView);
        // Content JSON is one object holding a column name and the application list.
        PorTalResultAppModel.DataDTO dataDTO = GsonUtils.fromJson(model.getContentJson(), PorTalResultAppModel.DataDTO.class);
        // 初始化布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With apps present, the height follows the app count in rows of four and the empty-state
        // block is hidden.
        if (dataDTO != null && dataDTO.getApplicationList() != null && dataDTO.getApplicationList().size() != 0) {
            setButtonPageHeight(dataDTO.getApplicationList().size(), layoutParams);
            baseViewHolder.setGone(R.id.llNoApplication, true);
        } else {//无数据时显示空状态文案
            // With no apps, the empty-state text shows only when isInit is true and is hidden
            // otherwise; in both cases the pager keeps WRAP_CONTENT height.
            if (isInit) {
                baseViewHolder.setGone(R.id.llNoApplication, false);
            } else {
                baseViewHolder.setGone(R.id.llNoApplication, true);
            }
        }
        dynamicSoreView.setLayoutParams(layoutParams);
        // 页面绑定监听
        dynamicSoreView.setiDynamicSore(new OnDynamicSoreListener() {
            @Override
            public void onBindPage(View view, int currentVpItem, List pageDataList) {
                // 配置数据
                LinearLayout linearLayout = view.findViewById(R.id.viewpager_layout);
                // Each page gets a white background and a GridView of that page's applications;
                // the grid is also handed back to the DynamicSoreView.
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.zkmlui_ffffff));
                GridView nineGrid = view.findViewById(R.id.gridView);
                dynamicSoreView.setGridView(nineGrid);
                nineGrid.setAdapter(new ApplicationGridAdapter(context, pageDataList));
            }
        });
        RecyclerView titleRecycler = baseViewHolder.getView(R.id.title_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(linearLayoutManager);
        // The title strip always holds one synthetic, pre-selected tab named after dataDTO's
        // column name when present. No click listener is attached, so it only labels the card.
        List<PorTalApiResultModel.DataBean> workbenchNewsTitles = new ArrayList<>();
        PorTalApiResultModel.DataBean dataBean = new PorTalApiResultModel.DataBean();
        dataBean.setSelected(true);
        if (dataDTO != null) {
            dataBean.setColumnName(dataDTO.getColumnName());
        }
        workbenchNewsTitles.add(dataBean);
        titleRecycler.setVisibility(View.VISIBLE);
        BaseQuickAdapter<PorTalApiResultModel.DataBean, BaseViewHolder> workbenchNewsTitleAdapter = new ButtonTitleAdapter(R.layout.workbench_title_item, workbenchNewsTitles, context);
        workbenchNewsTitleAdapter.setList(workbenchNewsTitles);
        titleRecycler.setAdapter(workbenchNewsTitleAdapter);
        // Page data is set last, after layout params, page callback and title strip are in place;
        // a missing or empty application list is passed as null.
        if (dataDTO != null && dataDTO.getApplicationList() != null && dataDTO.getApplicationList().size() != 0) {
            dynamicSoreView.setPageLayout(R.layout.workbench_viewpager_page)
                    // 配置数据
                    .setPageData(dataDTO.getApplicationList());
        } else {
            dynamicSoreView.setPageLayout(R.layout.workbench_viewpager_page)
                    // 配置数据
                    .setPageData(null);
        }
    }

    /**
     * 待办卡片
     *
     * @param context 上下文
     */
    public void bindTodoEntries(BaseViewHolder baseViewHolder, PorTalModel model, Context context) {
        baseViewHolder.getView(R.id.llTodo).setOnClickListener(v -> {
            WebNavigator.getInstance().openPage(ComParamContact.IpConfig.WAITDEALH5 + "todolist&todotag=willdo", "");
            AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_goto_deal));
        });

        baseViewHolder.getView(R.id.llStar).setOnClickListener(v -> {
            WebNavigator.getInstance().openPage(ComParamContact.IpConfig.WAITDEALH5 + "todolist&todotag=mystar", "");
            AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_start));
        });

        baseViewHolder.getView(R.id.llDone).setOnClickListener(v -> {
            WebNavigator.getInstance().openPage(ComParamContact.IpConfig.WAITDEALH5 + "todolist&todotag=haddone", "");
            AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_done));
        });

        baseViewHolder.getView(R.id.llCreate).setOnClickListener(v -> {
            WebNavigator.getInstance().openPage(ComParamContact.IpConfig.WAITDEALH5 + "todolist&todotag=mycreated", "");
            AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_my_creat));
        });

        baseViewHolder.getView(R.id.tvApply).setOnClickListener(v -> {
            WebNavigator.getInstance().openPage(ComParamContact.IpConfig.WAITDEALH5 + "todolist&todotag=apply", "");
            AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_apply));
        });

        // The badge count comes from the content's total; a null parse result hides the badge.
        PorTalResultMyBacklogModel.DataDTO dataDTO = GsonUtils.fromJson(model.getContentJson(), PorTalResultMyBacklogModel.DataDTO.class);
        if (dataDTO != null) {
            int total = dataDTO.getTotal();
            if (total > 0) {
                baseViewHolder.setGone(R.id.tvTipNum, false);
                // Counts above 99 are capped as text: 150 shows "99+" and 7 shows "7"; zero or
                // negative totals hide the badge.
                String result = (total > 99 ? "99+" : "" + total);
                baseViewHolder.setText(R.id.tvTipNum, result);
            } else {
                baseViewHolder.setGone(R.id.tvTipNum, true);
            }
        } else {
            baseViewHolder.setGone(R.id.tvTipNum, true);
        }
    }

    /**
     * 个人待办卡片
     *
     * @param context 上下文
     */
    public void bindPersonalBacklog(BaseViewHolder baseViewHolder, PorTalModel model, Context context, WorkbenchPortalFragment workbenchPortalFragment) {
        PorTalResultMyBacklogModel.DataDTO dataDTO = GsonUtils.fromJson(model.getContentJson(), PorTalResultMyBacklogModel.DataDTO.class);
        if (dataDTO != null) {
            int total = dataDTO.getTotal();
            // A positive total shows the count in the title and shows the tip and list while
            // hiding the empty state. Otherwise the plain title and the empty state with its add
            // button are shown.
            if (total > 0) {
                baseViewHolder.setText(R.id.tvTitle, context.getString(R.string.workbench_wait_deal_num, total));
                baseViewHolder.setGone(R.id.cvTip, false);
                baseViewHolder.setGone(R.id.rv, false);
                baseViewHolder.setGone(R.id.llNoDeal, true);
                // items is the one list shared by the adapter and the child-click listener, so the
                // clicked pos indexes the same row that was drawn.
                List<PorTalResultMyBacklogModel.DataDTO.ListDTO> items = new ArrayList<>();
                BacklogAdapter backlogAdapter = new BacklogAdapter(context, items);
                RecyclerView rv = baseViewHolder.getView(R.id.rv);
                rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                rv.setAdapter(backlogAdapter);
                // While a finger is down or moving on the list, the parent is asked not to
                // intercept, so the inner list scrolls rather than the outer page. Any other
                // action lets the parent intercept again. Returning false leaves normal touch
                // handling to the RecyclerView.
                rv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);// 触摸在RecyclerView中时父容器不拦截事件
                                break;
                            default:
                                v.getParent().requestDisallowInterceptTouchEvent(false);// 其他事件允许父容器拦截
                                break;
                        }
                        return false;
                    }
                });
                backlogAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                        PorTalResultMyBacklogModel.DataDTO.ListDTO dto = items.get(pos);
                        int id = view.getId();
                        if (id == R.id.cvUpdate) {
                            completeTodo(baseViewHolder, model, context, workbenchPortalFragment, dto.getId());
                        } else if (id == R.id.tvTitle) {
                            WorkbenchNavigator.getInstance().openWebPage(ComParamContact.IpConfig.WAITDEALH5 + "personaltodolist", "", context);
                        }
                    }
                });
                // Only these two child ids raise onItemChildClick; taps on other parts of a row do
                // nothing here.
                backlogAdapter.addChildClickViewIds(R.id.cvUpdate, R.id.tvTitle);
                List<PorTalResultMyBacklogModel.DataDTO.ListDTO> list = dataDTO.getList();
                // A null or empty list leaves the adapter on the empty items list.
                if (list != null && list.size() != 0) {
                    items.clear();
                    items.addAll(list);
                    backlogAdapter.setList(items);
                    if (rv != null) {
                        // The off-screen view cache is sized to the row count, so up to that many
                        // scrolled-away rows are kept without going through the shared recycled
                        // pool.
                        rv.setItemViewCacheSize(items.size());
                    }
                }
            } else {
                baseViewHolder.setText(R.id.tvTitle, context.getString(R.string.workbench_wait_deal));
                baseViewHolder.setGone(R.id.cvTip, true);
                baseViewHolder.setGone(R.id.rv, true);
                baseViewHolder.setGone(R.id.llNoDeal, false);
                baseViewHolder.getView(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WorkbenchNavigator.getInstance().openWebPage(ComParamContact.IpConfig.WAITDEALH5 + "addpersonaltodo", "", context);
                    }
                });
            }
            // tvMore is wired whenever the content parses, in both the counted and empty branches.
            baseViewHolder.getView(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkbenchNavigator.getInstance().openWebPage(ComParamContact.IpConfig.WAITDEALH5 + "personaltodolist", "", context);
                }
            });
        }
    }

    /**
     * 待办事项完成
     */
    private void completeTodo(BaseViewHolder baseViewHolder, PorTalModel model, Context context, WorkbenchPortalFragment workbenchPortalFragment, String todoId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", todoId);
        map.put("status", 1);
        ((PostRequest) EasyHttp.post("workbench/todo-list/update")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(HttpConfig.getInstance().getJsonBody(map)))
                .execute(new ApiCallback<CustomApi<String>, String>(new UpdateTodoCallback(this, context, true, context, workbenchPortalFragment, model, baseViewHolder)) {
                });
    }

    /**
     * 资讯卡片
     *
     * @param context 上下文
     */
    public void bindNewsCard(BaseViewHolder baseViewHolder, PorTalModel model, Context context) {
        ImageView ivAdd = baseViewHolder.getView(R.id.ivAdd);
        // Enlarges ivAdd's touch area by 60 beyond its bounds; a tap posts a JumpFragmentEvent on
        // the default EventBus.
        ClickUtils.expandClickArea(ivAdd, 60);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpFragmentEvent());
            }
        });
        DynamicSoreView dynamicSoreView = baseViewHolder.getView(R.id.dynamicSoreView);
        //数据刷新后高亮显示页面导航栏的哪项
        String contentJson = model.getContentJson();

        //页面标题位置缓存
        String cacheId = SPUtils.getInstance("user_info_car").getString("auth_id") + "_" + model.getWorkbenchPageId() + "_" + model.getWorkbenchLayoutId();
        // Restores the last chosen tab from "workbench_cache", keyed as auth_id, page id and
        // layout id joined by underscores; 0 when nothing was saved.
        int tabPosition = SPUtils.getInstance("workbench_cache").getInt(cacheId, 0);

        // Content JSON is an array of news groups, one per title tab.
        final List<PorTalResultNewsModel.DataDTO> workbenchNewsTitles = GsonUtils.fromJson(contentJson, new TypeToken<List<PorTalResultNewsModel.DataDTO>>() {
        }.getType());

        // 初始化动态资讯布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A saved index not below the group count falls back to 0: with 2 groups a saved 3 becomes
        // 0. Height is set only when that group has news; otherwise the pager stays WRAP_CONTENT,
        // unlike selectNewsTab, which shrinks it to 5dp.
        if (workbenchNewsTitles != null && workbenchNewsTitles.size() != 0 && workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).getNewsList() != null
                && workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).getNewsList().size() != 0) {
            setNewsPageHeight(workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).getNewsList().size(), layoutParams);
        }
        dynamicSoreView.setLayoutParams(layoutParams);
        // 页面绑定监听
        dynamicSoreView.setiDynamicSore(new OnDynamicSoreListener() {
            @Override
            public void onBindPage(View view, int currentVpItem, List pageDataList) {
                // 配置数据
                LinearLayout linearLayout = view.findViewById(R.id.viewpager_layout);
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.zkmlui_ffffff));
                GridView nineGrid = view.findViewById(R.id.gridView);
                // One column, so each news item fills a row, which matches the 102dp-per-item
                // height.
                nineGrid.setNumColumns(1);
                nineGrid.setAdapter(new NewsGridAdapter(context, pageDataList));
            }
        });
        RecyclerView titleRecycler = baseViewHolder.getView(R.id.title_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(linearLayoutManager);
        // A missing or empty group list hides the title strip; otherwise the restored tab is
        // marked selected before the adapter draws it.
        if (workbenchNewsTitles != null && workbenchNewsTitles.size() > 0) {
            titleRecycler.setVisibility(View.VISIBLE);
            workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).setSelected(true);
        } else {
            titleRecycler.setVisibility(View.GONE);
        }
        NewsTitleAdapter workbenchNewsTitleAdapter = new NewsTitleAdapter(R.layout.workbench_title_item, workbenchNewsTitles, context);
        workbenchNewsTitleAdapter.setList(workbenchNewsTitles);
        titleRecycler.setAdapter(workbenchNewsTitleAdapter);
        // A tap reselects and resizes through selectNewsTab, then saves the position under the key
        // built from the same three parts.
        workbenchNewsTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectNewsTab(position, workbenchNewsTitles, layoutParams, dynamicSoreView, workbenchNewsTitleAdapter);
                //缓存高亮位置
                String cacheId = SPUtils.getInstance("user_info_car").getString("auth_id") + "_" + model.getWorkbenchPageId() + "_" + model.getWorkbenchLayoutId();
                SPUtils.getInstance("workbench_cache").put(cacheId, position);
            }
        });
        // The restored or fallback group is bound once here; later switches go through
        // selectNewsTab.
        if (workbenchNewsTitles != null && workbenchNewsTitles.size() != 0) {
            // 绑定选中页数据
            bindNewsPage(workbenchNewsTitles, dynamicSoreView, tabPosition < workbenchNewsTitles.size() ? tabPosition : 0);
        }
    }

    /**
     * 快捷入口卡片
     *
     * @param context 上下文
     */
    public void bindButtonCard(BaseViewHolder baseViewHolder, PorTalModel model, Context context) {
        // Runs the same tab, caching and sizing flow as bindNewsCard on groups of quick buttons.
        // Because the key format is identical, a news card and a button card with the same page
        // and layout ids read and write the same saved tab.
        DynamicSoreView dynamicSoreView = baseViewHolder.getView(R.id.dynamicSoreView);
        //数据刷新后高亮显示页面导航栏的哪项
        String contentJson = model.getContentJson();

        //页面标题位置缓存
        String cacheId = SPUtils.getInstance("user_info_car").getString("auth_id") + "_" + model.getWorkbenchPageId() + "_" + model.getWorkbenchLayoutId();
        int tabPosition = SPUtils.getInstance("workbench_cache").getInt(cacheId, 0);

        final List<PorTalApiResultModel.DataBean> workbenchNewsTitles = GsonUtils.fromJson(contentJson, new TypeToken<List<PorTalApiResultModel.DataBean>>() {
        }.getType());

        // 初始化布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (workbenchNewsTitles != null && workbenchNewsTitles.size() != 0 && workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).getButtonList() != null
                && workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).getButtonList().size() != 0) {
            // Button groups size by rows of four through setButtonPageHeight, which also sets the
            // 13dp bottom margin.
            setButtonPageHeight(workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).getButtonList().size(), layoutParams);
        }
        dynamicSoreView.setLayoutParams(layoutParams);
        // 页面绑定监听
        dynamicSoreView.setiDynamicSore(new OnDynamicSoreListener() {
            @Override
            public void onBindPage(View view, int currentVpItem, List pageDataList) {
                // 配置数据
                LinearLayout linearLayout = view.findViewById(R.id.viewpager_layout);
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.zkmlui_ffffff));
                GridView nineGrid = view.findViewById(R.id.gridView);
                // The grid is handed to the DynamicSoreView, as in bindAppCard and unlike the news
                // card.
                dynamicSoreView.setGridView(nineGrid);
                nineGrid.setAdapter(new ButtonGridAdapter(context, pageDataList));
            }
        });
        RecyclerView titleRecycler = baseViewHolder.getView(R.id.title_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(linearLayoutManager);
        if (workbenchNewsTitles != null && workbenchNewsTitles.size() > 0) {
            titleRecycler.setVisibility(View.VISIBLE);
            workbenchNewsTitles.get(tabPosition < workbenchNewsTitles.size() ? tabPosition : 0).setSelected(true);
        } else {
            titleRecycler.setVisibility(View.GONE);
        }
        ButtonTitleAdapter workbenchNewsTitleAdapter = new ButtonTitleAdapter(R.layout.workbench_title_item, workbenchNewsTitles, context);
        workbenchNewsTitleAdapter.setList(workbenchNewsTitles);
        titleRecycler.setAdapter(workbenchNewsTitleAdapter);
        workbenchNewsTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same as the news title tap, but resizing and rebinding go through
                // selectButtonTab.
                selectButtonTab(position, workbenchNewsTitles, layoutParams, dynamicSoreView, workbenchNewsTitleAdapter);
                //缓存高亮位置
                String cacheId = SPUtils.getInstance("user_info_car").getString("auth_id") + "_" + model.getWorkbenchPageId() + "_" + model.getWorkbenchLayoutId();
                SPUtils.getInstance("workbench_cache").put(cacheId, position);
            }
        });
        if (workbenchNewsTitles != null && workbenchNewsTitles.size() != 0) {
            // 绑定选中页数据
            bindButtonPage(workbenchNewsTitles, dynamicSoreView, tabPosition < workbenchNewsTitles.size() ? tabPosition : 0);
        }
    }

    /**
     * 图集卡片
     *
     * @param context 上下文
     */
    public void bindPicCard(BaseViewHolder baseViewHolder, PorTalModel model, Context context) {
        String contentJson = model.getContentJson();
        try {
            // 解析卡片数据
            PorTalPicsModel picsModel = GsonUtils.fromJson(contentJson, PorTalPicsModel.class);
            // The title shows only when showFlag equals "YES"; a blank column name is shown as
            // empty text.
            if (picsModel != null) {
                //获取标题显示标志
                String showFlag = picsModel.getShowFlag();
                //获取标题
                String columnName = picsModel.getColumnName();
                //设置默认标题是否显示
                baseViewHolder.setGone(R.id.tvTitle, !StringUtils.equals(showFlag, "YES"));
                //默认标题
                baseViewHolder.setText(R.id.tvTitle, AppHelper.isBlank(columnName) ? "" : columnName);

                RecyclerView rvPic = baseViewHolder.getView(R.id.rvPic);
                List<PorTalPicsModel.AppCompListDTO> appCompList = picsModel.getAppCompList();
                // With no pictures the method returns right after setting the title, leaving rvPic
                // as it was.
                if (appCompList == null || appCompList.size() == 0) {
                    return;
                }
                // The adapter gets the pictures plus the width and height attributes and component
                // name from the content.
                QuickEnterPicsAdapter quickEnterAdapter = new QuickEnterPicsAdapter(context, appCompList
                        , picsModel.getPicWidthAttribute(), picsModel.getPicHeightAttribute(), model.getComponentName());
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // The holder is reused across binds, so the decoration is added only when none
                // exists; adding it on every bind would stack further 12dp right and bottom
                // offsets.
                if (rvPic.getItemDecorationCount() == 0) {
                    rvPic.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            outRect.right = SizeUtils.dp2px(12.0F);
                            outRect.bottom = SizeUtils.dp2px(12.0F);
                        }
                    });
                }
                rvPic.setLayoutManager(staggeredGridLayoutManager);
                rvPic.setAdapter(quickEnterAdapter);
                quickEnterAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        // A blank jumpType falls back to the entry's applicationType. The report
                        // joins the column name with the 1-based position, so pos 0 is reported as
                        // item 1.
                        PorTalPicsModel.AppCompListDTO dto = appCompList.get(pos);
                        String jumpType = dto.getJumpType();
                        String realJumpType = AppHelper.isBlank(jumpType) ? dto.getApplicationType() : jumpType;
                        WorkbenchNavigator.getInstance().jumpTo(realJumpType, dto.getJumpUrl(), context, "");
                        AppHelper.reportToSentry("workbench", columnName + "的" + "第" + (pos + 1) + "个");
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during parsing or binding is printed and swallowed, so the card keeps
            // whatever was bound before the failure.
            e.printStackTrace();
        }
    }

    /**
     * 快捷入口卡片
     *
     * @param context 上下文
     */
    public void bindQuickEnter(BaseViewHolder baseViewHolder, PorTalModel model, Context context) {
        // Content JSON is an array of button groups, but only the first group is used.
        String contentJson = model.getContentJson();
        try {
            // 解析卡片数据
            List<PorTalApiResultModel.DataBean> buttonsResult = GsonUtils.fromJson(contentJson, new TypeToken<List<PorTalApiResultModel.DataBean>>() {
            }.getType());
            // Nothing is bound when the array is null or empty, or when the first group has no
            // buttons.
            if (buttonsResult == null || buttonsResult.size() == 0) {
                return;
            }
            if (buttonsResult.get(0).getButtonList() == null || buttonsResult.get(0).getButtonList().size() == 0) {
                return;
            }
            PorTalApiResultModel.DataBean dataBean = buttonsResult.get(0);
            // Title visibility and text follow the same "YES" flag and blank-name rules as
            // bindPicCard.
            if (dataBean != null) {
                //获取标题显示标志
                String showFlag = dataBean.getShowFlag();
                //获取标题
                String columnName = dataBean.getColumnName();
                //设置默认标题是否显示
                baseViewHolder.setGone(R.id.tvTitle, !StringUtils.equals(showFlag, "YES"));
                //默认标题
                baseViewHolder.setText(R.id.tvTitle, AppHelper.isBlank(columnName) ? "" : columnName);

                RecyclerView rvQuickEnter = baseViewHolder.getView(R.id.rvQuickEnter);
                List<PorTalApiResultModel.ButtonBean> buttonBeanList = dataBean.getButtonList();
                if (buttonBeanList == null || buttonBeanList.size() == 0) {
                    return;
                }
                QuickEnterAdapter quickEnterAdapter = new QuickEnterAdapter(context, buttonBeanList);
                // Buttons are laid out in a two-column vertical staggered grid.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                rvQuickEnter.setLayoutManager(staggeredGridLayoutManager);
                rvQuickEnter.setAdapter(quickEnterAdapter);
                quickEnterAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        // A tap jumps with the button's application type, mobile route URL and
                        // name, then reports that name.
                        PorTalApiResultModel.ButtonBean buttonBean = buttonBeanList.get(pos);
                        WorkbenchNavigator.getInstance().jumpTo(buttonBean.getApplicationType(), buttonBean.getMobileRouteUrl(), context, buttonBean.getName());
                        AppHelper.reportToSentry("workbench", buttonBean.getName());
                    }
                });
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, as in bindPicCard.
            e.printStackTrace();
        }
    }

    /**
     * 待办卡片
     *
     * @param context 上下文
     */
    public void bindWaitDeal(BaseViewHolder baseViewHolder, PorTalModel model, Context context, WorkbenchPortalFragment workbenchPortalFragment) {
        PorTalResultWaitDealModel.DataDTO dataDTO = GsonUtils.fromJson(model.getContentJson(), PorTalResultWaitDealModel.DataDTO.class);

        if (dataDTO != null) {
            int total = dataDTO.getTotal();
            // A positive total shows the count in the title and the tip, and hides the no-deal
            // block.
            if (total > 0) {
                baseViewHolder.setText(R.id.tvTitle, context.getString(R.string.workbench_wait_deal_num, total));
                baseViewHolder.setGone(R.id.cvTip, false);
                baseViewHolder.setGone(R.id.llNoDeal, true);
                // 待办列表
                List<PorTalResultWaitDealModel.DataDTO.ListDTO> appCompList = dataDTO.getList();
                if (appCompList != null && appCompList.size() != 0) {
                    PorTalResultWaitDealModel.DataDTO.ListDTO dto = appCompList.get(0);
                    if (dto != null) {
                        String createdAt = dto.getCreatedAt();//创建时间
                        String startTime = dto.getStartTime();//开始时间
                        String endTime = dto.getEndTime();//结束时间
                        // All three times are formatted up front; which ones appear depends on the
                        // layout branch.
                        String createdTime = AppHelper.formatChatTime(createdAt);
                        String startTime2 = AppHelper.formatChatTime(startTime);
                        String endTime2 = AppHelper.formatChatTime(endTime);
                        String applicationId = dto.getApplicationId();
                        // applicationId picks one of four layouts by substring, checked in order:
                        // WORKBENCH, DAILYWORK, CHARGE, then common. An id containing both
                        // "WORKBENCH" and "CHARGE" therefore takes the workbench layout. Each
                        // branch shows its own block and hides the other three.
                        if (!StringUtils.isEmpty(applicationId) && applicationId.contains("WORKBENCH")) {//工作台
                            baseViewHolder.setGone(R.id.llWorkbench, false);
                            baseViewHolder.setGone(R.id.llCommon, true);
                            baseViewHolder.setGone(R.id.llDailywork, true);
                            baseViewHolder.setGone(R.id.llCharge, true);
                            String name = dto.getName();
                            TextView tvWorkbenchTitle = baseViewHolder.getView(R.id.tvWorkbenchTitle);
                            // Asterisk "YES" places the star drawable beside the name; anything
                            // else shows plain text.
                            if (StringUtils.equals("YES", dto.getAsterisk())) {
                                AppHelper.setTextWithDrawable(name, tvWorkbenchTitle, ContextCompat.getDrawable(context, R.drawable.workbench_common_nav_star_sel), false);
                            } else{
                                tvWorkbenchTitle.setText(name);
                            }
                            // The workbench layout shows only the start time.
                            baseViewHolder.setText(R.id.tvWorkbenchAddTime, startTime2);
                        } else if (!StringUtils.isEmpty(applicationId) && applicationId.contains("DAILYWORK")) {//日常工作
                            baseViewHolder.setGone(R.id.llDailywork, false);
                            baseViewHolder.setGone(R.id.llCommon, true);
                            baseViewHolder.setGone(R.id.llWorkbench, true);
                            baseViewHolder.setGone(R.id.llCharge, true);
                            String applicationIconUrl = dto.getApplicationIconUrl();
                            // The icon view is shown and filled through Glide when the icon URL is
                            // non-empty, and hidden otherwise.
                            if (!StringUtils.isEmpty(applicationIconUrl)) {
                                baseViewHolder.setGone(R.id.ivDailyworkIcon, false);
                                ImageView ivWorkbenchIcon = baseViewHolder.getView(R.id.ivDailyworkIcon);
                                RequestBuilder<Drawable> load = Glide.with(context).load(applicationIconUrl);
                                ((RequestBuilder) load.diskCacheStrategy(ImageLoadOptions.defaultOptions)).into(ivWorkbenchIcon);
                            } else {
                                baseViewHolder.setGone(R.id.ivDailyworkIcon, true);
                            }
                            String name = dto.getName();
                            WaitDealView dailyworkContent = baseViewHolder.getView(R.id.dailyworkContent);
                            // WaitDealView gets the name, an empty second text, and the star
                            // drawable or null.
                            Drawable drawable = StringUtils.equals("YES", dto.getAsterisk()) ? ContextCompat.getDrawable(context, R.drawable.workbench_common_nav_star_sel) : null;
                            dailyworkContent.setContent(name, "", drawable);
                            String status = dto.getTaskStatus();//状态
                            TextView tvWorkbenchStatus = baseViewHolder.getView(R.id.tvdailyworkStatus);
                            tvWorkbenchStatus.setText(status);
                            // The status chip is hidden for a blank status or "正常". Otherwise it
                            // is shown with eight equal 12dp values and coloured by status: "待开始"
                            // and "即将到期" use the FFF5EB background with FB9D30 text, "已延期" and
                            // "已超期" use FFEEED with FC524C, and any other value uses EBF1FF with
                            // 2878FF.
                            if (AppHelper.isBlank(status) || StringUtils.equals("正常", status)) {
                                tvWorkbenchStatus.setVisibility(View.GONE);
                            } else {
                                tvWorkbenchStatus.setVisibility(View.VISIBLE);
                                int dp2px = SizeUtils.dp2px(12.0F);
                                float[] floats = {dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px};
                                if (StringUtils.equals("待开始", status)) {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_FFF5EB), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FB9D30));
                                } else if (StringUtils.equals("即将到期", status)) {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_FFF5EB), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FB9D30));
                                } else if (StringUtils.equals("已延期", status) || StringUtils.equals("已超期", status)) {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_FFEEED), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FC524C));
                                } else {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_EBF1FF), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_2878FF));
                                }
                            }
                            // "待开始" items show the start-time label with the start time; every
                            // other status shows the end-time label with the end time, passed
                            // through dashIfEmpty.
                            if (StringUtils.equals("待开始", status)) {
                                baseViewHolder.setText(R.id.tvDailyworkTimeStatus, context.getString(R.string.workbench_start_time));
                                baseViewHolder.setText(R.id.tvDailyworkAddTime, startTime2);
                            } else {
                                baseViewHolder.setText(R.id.tvDailyworkTimeStatus, context.getString(R.string.workbench_end_time));
                                baseViewHolder.setText(R.id.tvDailyworkAddTime, AppHelper.dashIfEmpty(endTime2));
                            }
                            // The creation time is always shown in the daily-work layout.
                            baseViewHolder.setText(R.id.tvDailyworkCreateTime, createdTime);
                        } else if (!StringUtils.isEmpty(applicationId) && applicationId.contains("CHARGE")) {//收费
                            // The charge layout repeats the daily-work icon, name and status-chip
                            // rules on its own views.
                            baseViewHolder.setGone(R.id.llCharge, false);
                            baseViewHolder.setGone(R.id.llDailywork, true);
                            baseViewHolder.setGone(R.id.llCommon, true);
                            baseViewHolder.setGone(R.id.llWorkbench, true);
                            String applicationIconUrl = dto.getApplicationIconUrl();
                            if (!StringUtils.isEmpty(applicationIconUrl)) {
                                baseViewHolder.setGone(R.id.ivChargeIcon, false);
                                ImageView ivWorkbenchIcon = baseViewHolder.getView(R.id.ivChargeIcon);
                                RequestBuilder<Drawable> load = Glide.with(context).load(applicationIconUrl);
                                ((RequestBuilder) load.diskCacheStrategy(ImageLoadOptions.defaultOptions)).into(ivWorkbenchIcon);
                            } else {
                                baseViewHolder.setGone(R.id.ivChargeIcon, true);
                            }
                            String name = dto.getName();
                            WaitDealView chargeContent = baseViewHolder.getView(R.id.chargeContent);
                            Drawable drawable = StringUtils.equals("YES", dto.getAsterisk()) ? ContextCompat.getDrawable(context, R.drawable.workbench_common_nav_star_sel) : null;
                            chargeContent.setContent(name, "", drawable);
                            String status = dto.getTaskStatus();//状态
                            TextView tvWorkbenchStatus = baseViewHolder.getView(R.id.tvChargeStatus);
                            tvWorkbenchStatus.setText(status);
                            if (AppHelper.isBlank(status) || StringUtils.equals("正常", status)) {
                                tvWorkbenchStatus.setVisibility(View.GONE);
                            } else {
                                tvWorkbenchStatus.setVisibility(View.VISIBLE);
                                int dp2px = SizeUtils.dp2px(12.0F);
                                float[] floats = {dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px};
                                if (StringUtils.equals("待开始", status)) {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_FFF5EB), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FB9D30));
                                } else if (StringUtils.equals("即将到期", status)) {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_FFF5EB), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FB9D30));
                                } else if (StringUtils.equals("已延期", status) || StringUtils.equals("已超期", status)) {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_FFEEED), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FC524C));
                                } else {
                                    tvWorkbenchStatus.setBackground(ShapeDrawableBuilder.build(0, ContextCompat.getColor(context, R.color.zkmlui_EBF1FF), floats, 0, ContextCompat.getColor(context, R.color.zkmlui_ffffff)));
                                    tvWorkbenchStatus.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_2878FF));
                                }
                            }
                            // Charge has no time-label view here: it shows the start time for
                            // "待开始" and the end time, through dashIfEmpty, otherwise.
                            if (StringUtils.equals("待开始", status)) {
                                baseViewHolder.setText(R.id.tvChargeAddTime, startTime2);
                            } else {
                                baseViewHolder.setText(R.id.tvChargeAddTime, AppHelper.dashIfEmpty(endTime2));
                            }
                            baseViewHolder.setText(R.id.tvChargeCreateTime, createdTime);
                        } else {//普通
                            baseViewHolder.setGone(R.id.llCommon, false);
                            baseViewHolder.setGone(R.id.llWorkbench, true);
                            baseViewHolder.setGone(R.id.llDailywork, true);
                            baseViewHolder.setGone(R.id.llCharge, true);
                            // The HTML entity "&middot;" in the name is replaced with the U+00B7
                            // middle dot; blank names are left as they are.
                            String name = dto.getName();
                            if (!AppHelper.isBlank(name)) {
                                name = name.replace("&middot;", "\u00b7");
                            }
                            TextView tvCommonContent = baseViewHolder.getView(R.id.tvCommonContent);
                            if (StringUtils.equals("YES", dto.getAsterisk())) {
                                AppHelper.setTextWithDrawable(name, tvCommonContent, ContextCompat.getDrawable(context, R.drawable.workbench_common_nav_star_sel), false);
                            } else {
                                tvCommonContent.setText(name);
                            }
                            // The common layout also shows the creator's name and the start time.
                            baseViewHolder.setText(R.id.tvCommonAddUser, dto.getCreateName());//创建人
                            baseViewHolder.setText(R.id.tvAddTime, startTime2);//开始时间
                            String applicationIconUrl = dto.getApplicationIconUrl();
                            if (!StringUtils.isEmpty(applicationIconUrl)) {
                                baseViewHolder.setGone(R.id.ivCommonIcon, false);
                                ImageView ivWorkbenchIcon = baseViewHolder.getView(R.id.ivCommonIcon);
                                RequestBuilder<Drawable> load = Glide.with(context).load(applicationIconUrl);
                                ((RequestBuilder) load.diskCacheStrategy(ImageLoadOptions.defaultOptions)).into(ivWorkbenchIcon);
                            } else {
                                baseViewHolder.setGone(R.id.ivCommonIcon, true);
                            }
                        }
                        // Listeners are set on all four layouts whatever branch ran, each
                        // capturing this dto. The three content layouts open the item through
                        // openWaitDeal, while the workbench layout completes it through
                        // completeTodo.
                        baseViewHolder.getView(R.id.llCommon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWaitDeal(dto, context);
                            }
                        });
                        baseViewHolder.getView(R.id.llDailywork).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWaitDeal(dto, context);
                            }
                        });
                        baseViewHolder.getView(R.id.llCharge).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWaitDeal(dto, context);
                            }
                        });
                        baseViewHolder.getView(R.id.llWorkbench).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                completeTodo(baseViewHolder, model, context, workbenchPortalFragment, dto.getId());
                            }
                        });
                    }
                }
            } else {
                // A zero or negative total hides the tip and all four layouts, shows the no-deal
                // block and resets the title.
                baseViewHolder.setGone(R.id.cvTip, true);
                baseViewHolder.setGone(R.id.llCommon, true);
                baseViewHolder.setGone(R.id.llWorkbench, true);
                baseViewHolder.setGone(R.id.llDailywork, true);
                baseViewHolder.setGone(R.id.llCharge, true);
                baseViewHolder.setGone(R.id.llNoDeal, false);
                baseViewHolder.setText(R.id.tvTitle, context.getString(R.string.workbench_wait_deal));
            }
            baseViewHolder.getView(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标记待办需要刷新
                    SPUtils.getInstance("workbench_cache").put("zkmlRefreshWaitDeal", true);
                    WorkbenchNavigator.getInstance().openWebPage(ComParamContact.IpConfig.WAITDEALH5 + "todolist", "", context);
                    AppHelper.reportToSentry("workbench", context.getString(R.string.workbench_wait_deal) + context.getString(R.string.workbench_more));
                }
            });
        }
    }
}
