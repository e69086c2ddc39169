/*
 * Lets a user apply to join an organisation by entering a real name and picking a department from
 * a tree loaded from the server. The organisation id arrives in the launch extras, and loadDepts
 * fetches the tree. A bottom popup shows a breadcrumb row (deptsList in lvTopList) above the
 * children of the current level (currentDepts in lvMiddleList). Tapping a child goes down one
 * level and records its index in numList; tapping an earlier breadcrumb rebuilds that level by
 * re-parsing the saved JSON and walking numList. deptId, orgId and deptName hold the latest
 * selection, and submitApply posts them together with the name.
 */
package com.solvoro.base.project.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.OrganDeptBaseBean;
import com.solvoro.base.project.business.login.model.RefreshAddStateEvent;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.HorizontalListView;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.DeptAdapter;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import unnamed.PostRequest;
import unnamed.SelectedDeptAdapter;
import unnamed.ToastHelper;

/**
 * @Title:  AddToOrganActivity.java
 * @Package com.solvoro.base.project.business.login.activity
 * @Description:    加入部门
 */
public class AddToOrganActivity extends BaseAppCompatActivity implements View.OnClickListener {

    // 部门
    private TextView tvDept;
    // 加入公司按钮
    private Button btn_addtocompany;
    // 姓名输入框
    private EditText et_name;
    // 标题图标
    private ImageView ivTitle;
    // 弹框
    private PopupWindow pw;
    /**
     * Content view of the popup, inflated in initPopup; it holds both department lists and the
     * confirm row.
     */
    private View pw_view;
    // 外围父布局
    private LinearLayout ll_top;
    // 上下文
    protected Context context;
    // 顶部部门水平列表
    private HorizontalListView lvTopList;
    // 中间部门列表
    private ListView lvMiddleList;
    // 确定
    private RelativeLayout llSure;
    // 选中的部门适配器
    private SelectedDeptAdapter mDeptAdapter;
    // 正在展示的部门适配器
    private DeptAdapter mDeptAdapter1;
    // 选中的部门索引
    private int posInt = -1;
    // 部门名称
    private String deptName = "部门";
    // 部门id
    private String deptId = "";
    // 企业id
    private String orgId = "";
    // 子部门list
    private ArrayList<OrganDeptBaseBean> reChildList = null;
    // 选中的部门的list
    private ArrayList<OrganDeptBaseBean> deptsList = new ArrayList<>();
    // 正在展示的部门list
    private ArrayList<OrganDeptBaseBean> currentDepts = new ArrayList<>();
    // 根部门
    private ArrayList<OrganDeptBaseBean> rootDepts = new ArrayList<>();
    // 部门层级
    private List<Integer> numList = new ArrayList<Integer>();
    // 部门字符串
    private String infoListStr;
    // 企业名称
    private String organName;
    /**
     * Launch intent, read once by initIntent.
     */
    private Intent intent;


    /**
     * Starts this activity with the organisation id under the key result and the display name
     * under organName; initIntent reads both keys back.
     */
    public static void launch(final Context context, String result, String organName) {
        Intent intent = new Intent(context, AddToOrganActivity.class);
        Bundle b = new Bundle();
        b.putString("result", result);
        b.putString("organName",organName);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_addtoorgan_activity);
        // initIntent runs first so that orgId is set before loadDepts builds its URL and before
        // initData stores it in the root breadcrumb. initPopup must come before loadDepts and
        // bindListeners, because both use the lists that initPopup finds inside the popup view.
        initIntent();
        //加载下拉布局
        initPopup();
        //请求网络
        loadDepts();
        //控件集合
        initView();
        //监听
        bindListeners();
        //初始化数据
        initData();
    }

    // 初始化启动参数
    private void initIntent(){
        intent = getIntent();
        // Without extras, orgId stays empty and organName stays null.
        if (intent != null){
            Bundle extras = intent.getExtras();
            if (extras != null ){
                 orgId = extras.getString("result");
                 organName = extras.getString("organName");
            }
        }
    }

    // 初始化控件
    private void initView() {
        ll_top = findViewById(R.id.ll_top);
        btn_addtocompany = findViewById(R.id.btn_addtocompany);
        et_name = findViewById(R.id.et_name);

        ivTitle = findViewById(R.id.ivTitle);
        tvDept = findViewById(R.id.tv_dept);
        tvDept.setHint(getString(R.string.please_choose_your_dept));
        btn_addtocompany.setOnClickListener(this);
        ivTitle.setOnClickListener(this);
    }

    // 重写OnClickListener
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_addtocompany) {
            submitApply();
        } else if (id == R.id.ivTitle) {
            // The title icon works as the back action and closes this activity.
            ActivityUtils.finishActivity(AddToOrganActivity.class);
        }
    }

    // 提交申请
    private void submitApply() {
        // Only the trimmed name is checked; an empty or whitespace-only name shows a prompt and
        // sends nothing.
        String realName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_yourealname));
        } else {
            Map<String, Object> paramRequestMap = new HashMap<>();
            paramRequestMap.put("appPackageId", AppUtils.getAppPackageName());
            // 认证id 部门id 企业id 手机号 姓名
            paramRequestMap.put("authId", SPUtils.getInstance("user_info_car")
                    .getString("auth_id", ""));
            // deptId and orgId are whatever the popup last selected; if no department was tapped,
            // deptId still holds its empty initial value.
            paramRequestMap.put("deptId", deptId);
            paramRequestMap.put("organizationId", orgId);
            paramRequestMap.put("phone", SPUtils.getInstance("user_info_car")
                    .getString("phone", ""));
            paramRequestMap.put("realName", realName);

            // 设置请求url
            final PostRequest request = (PostRequest) EasyHttp.post("workbench/apply-join-org/add-apply")
                    .headers(HttpConfig.getInstance().getHeaders())
                    .baseUrl(ComParamContact.IpConfig.BASEURL)
                    .upJson(GsonUtils.toJson(paramRequestMap))
                    .params(HttpConfig.getInstance().getParams());
            request.execute(new ApiCallback<CustomApi<String>, String>(
                    // 返回结果
                    new ApiObserver<String>(context, true) {
                        @Override
                        public void onError(ApiException du) {
                            super.onError(du);
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // AppHelper.parseRandomCodeToMap turns the response into a map.
                                // success and message are read as strings, and the message is
                                // shown as a toast whether or not the request succeeded.
                                Map<String, Object> map = AppHelper.parseRandomCodeToMap(result);
                                if (map != null) {
                                    String flag = (String) map.get("success");
                                    String msg = (String) map.get("message");
                                    new ToastHelper().show(context, msg);
                                    if ("true".equals(flag)) {
                                        // On success, the activities above EmptyOrganActivity are
                                        // finished while EmptyOrganActivity itself stays (false
                                        // excludes it). RefreshAddStateEvent is then posted so
                                        // that subscribers refresh the join state.
                                        ActivityUtils.finishToActivity(EmptyOrganActivity.class, false);
                                        // 刷新已添加公司填写状态
                                        EventBus.getDefault().post(new RefreshAddStateEvent());
                                    }
                                }
                            } catch (Exception e) {
                                // Parse and cast failures are only logged, so the user sees no
                                // further message.
                                e.printStackTrace();
                            }
                        }
                    }
            ) {
            });
        }

    }

    // 网络请求
    private void loadDepts(){
        // 设置请求url
        final GetRequest request = (GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL +
                "workbench/apply-join-org/apply-dept-list/" + orgId)
                .params(HttpConfig.getInstance().getParams())
                .headers(HttpConfig.getInstance().getHeaders());
        // The GET request targets apply-dept-list with orgId as its last path segment, sent with
        // the shared params and headers.
        request.execute(new ApiCallback<CustomApi<String>, String>(
                // 返回结果
                new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException du) {
                        super.onError(du);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, Object> map = AppHelper.parseRandomCodeToMap(result);
                            if (map != null) {
                                String flag = (String) map.get("success");
                                if ("true".equals(flag)) {
                                    // The raw data JSON is kept in infoListStr so that the
                                    // breadcrumb handler can later rebuild a fresh tree from it.
                                    infoListStr = map.get("data").toString();
                                    // The TypeToken gives List<OrganDeptBaseBean>, and the result
                                    // is cast to ArrayList, which is the list type Gson creates
                                    // for a List field by default.
                                    TypeToken token = new TypeToken<List<OrganDeptBaseBean>>() {};
                                    ArrayList<OrganDeptBaseBean> deptsList1 = (ArrayList<OrganDeptBaseBean>)
                                            GsonUtils.fromJson(infoListStr, token.getType());
                                    // currentDepts is cleared and refilled instead of replaced,
                                    // because the adapter built on it and the click handlers all
                                    // work on this same list object. rootDepts receives a shallow
                                    // copy.
                                    currentDepts.clear();
                                    rootDepts.clear();
                                    currentDepts.addAll(deptsList1);
                                    rootDepts = (ArrayList<OrganDeptBaseBean>) deptsList1.clone();
                                    // 展示部门
                                    showDepts();


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
        });
    }

    private void showDepts() {
        // If there are departments, a new DeptAdapter over currentDepts is attached and both lists
        // are shown. If there are none, both lists are hidden and the zkmllogin_deptnull toast
        // appears.
        if (currentDepts != null && currentDepts.size() != 0) {
            mDeptAdapter1 = new DeptAdapter(currentDepts, context);
            lvMiddleList.setAdapter(mDeptAdapter1);
            lvTopList.setVisibility(View.VISIBLE);
            lvMiddleList.setVisibility(View.VISIBLE);
        } else {
            lvTopList.setVisibility(View.GONE);
            lvMiddleList.setVisibility(View.GONE);
            new ToastHelper().show(context, getString(R.string.zkmllogin_deptnull));
        }

    }

    // 绑定监听
    private void bindListeners() {
        tvDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the window dimmed to half opacity while the popup is
                // open. The dismiss listener sets alpha back to 1, so the dimming ends when the
                // popup closes.
                KeyboardUtils.hideSoftInput(AddToOrganActivity.this);
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=0.5f;
                getWindow().setAttributes(lp);
                pw.setOnDismissListener(new PopupWindow.OnDismissListener(){
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams dismissLp = getWindow().getAttributes();
                        dismissLp.alpha = 1f;
                        getWindow().setAttributes(dismissLp);
                    }
                });
                pw.setContentView(pw_view);
                // The popup is anchored to the window of ll_top and appears at the bottom centre.
                pw.showAtLocation(ll_top, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Breadcrumb tap: only entries before the last one react (i <= size - 2), because the last
        // entry is the current level. Example: with deptsList [root, A, B] and numList [2, 0],
        // tapping A (i = 1) trims numList to [2], rebuilds the tree, walks to root[2].children,
        // trims deptsList to [root, A] and shows A's children. Tapping B (i = 2) does nothing.
        lvTopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /**点击了顶部列表 精准性点击 当选择到最后一个级别不再触发*/
                if (i <= deptsList.size() - 2) {
                    /**数据处理*/
                    int listSize = numList.size();
                    // Keeps the first i entries of numList. Each removal shifts later items left,
                    // so j and listSize are stepped back to re-check the same slot. Example:
                    // numList [2, 0] with i = 1 reaches j = 1, removes the 0 and leaves [2].
                    for (int j = 0; j < listSize; j++) {
                        if (j > (i -1)) {
                            numList.remove(j);
                            j--;
                            listSize--;
                        }
                    }
                    /**清空本级内容*/
                    if (reChildList != null) {
                        reChildList.clear();
                    }
                    // A new tree is parsed from infoListStr because the tap handlers clear
                    // reChildList, which is a child list inside the tree currently shown.
                    TypeToken token = new TypeToken<List<OrganDeptBaseBean>>() {};
                    ArrayList<OrganDeptBaseBean> deptsList1 = (ArrayList<OrganDeptBaseBean>)
                            GsonUtils.fromJson(infoListStr, token.getType());
                    // Index 0 is the root placeholder, so it shows the root list and resets the
                    // path. Any other index walks down from the root, taking one child list for
                    // each index stored in numList.
                    if (i == 0) {
                        reChildList = deptsList1;
                        numList.clear();
                    } else {
                        /**定位到下级*/
                        reChildList = deptsList1;
                        for (int k = 0; k <= numList.size() - 1; k++) {
                            reChildList = reChildList.get(numList.get(k)).getChildren();
                        }
                    }
                    // The tapped breadcrumb becomes the selection, and posInt records its index;
                    // tapping the root (i = 0) therefore makes the confirm button clear tvDept.
                    deptId=deptsList.get(i).getSysDeptId();//部门Id
                    orgId=deptsList.get(i).getOrgId();
                    deptName=deptsList.get(i).getDeptName();
                    posInt = i;
                    // Copies entries 0 through i, then refills deptsList in place, because
                    // mDeptAdapter was built on that same list.
                    List<OrganDeptBaseBean> tempList=new ArrayList<>();
                    for (int t = 0; t < deptsList.size(); t++) {
                        if (t <= i) {
                            tempList.add(deptsList.get(t));
                        }
                    }
                    deptsList.clear();
                    deptsList.addAll(tempList);
                    mDeptAdapter.notifyDataSetChanged();
                    /**显示本级内容*/
                    if (reChildList != null && reChildList.size() != 0) {
                        // Only a non-empty level replaces the middle list; an empty level leaves
                        // the previous entries on screen.
                        currentDepts.clear();
                        currentDepts.addAll(reChildList);
                        mDeptAdapter1.notifyDataSetChanged();
                    }
                }
            }
        });
        // Child tap goes down one level. The tapped child becomes the selection and its index is
        // appended to numList. A bean carrying its name, ids and children is added to the
        // breadcrumb, and its children become currentDepts; a leaf with null children leaves the
        // middle list empty. posInt is set to 1 so that confirm copies deptName into tvDept.
        lvMiddleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /**清空本级内容*/
                if (reChildList != null) {
                    reChildList.clear();
                }
                //点击下一级
                posInt = 1;
                /**选中本级-点击*/
                reChildList = currentDepts.get(i).getChildren();
                numList.add(i);
                deptId = currentDepts.get(i).getSysDeptId();
                orgId = currentDepts.get(i).getOrgId();
                deptName = currentDepts.get(i).getDeptName();

                OrganDeptBaseBean baseBean = new OrganDeptBaseBean();
                baseBean.setDeptName(deptName);
                baseBean.setSysDeptId(deptId);
                baseBean.setOrgId(orgId);
                baseBean.setChildren(reChildList);
                deptsList.add(baseBean);
                mDeptAdapter.notifyDataSetChanged();
                /**显示本级内容*/
                currentDepts.clear();
                if (reChildList != null) {
                    currentDepts.addAll(reChildList);
                }
                mDeptAdapter1.notifyDataSetChanged();

            }
        });
    }

    // 初始化数据
    private void initData() {
        // Seeds the breadcrumb with a root entry that uses the initial deptName, an empty deptId
        // and the launch orgId; the breadcrumb handler treats index 0 as this root.
        OrganDeptBaseBean baseBean = new OrganDeptBaseBean();
        baseBean.setDeptName(deptName);
        baseBean.setSysDeptId(deptId);
        baseBean.setOrgId(orgId);
        baseBean.setChildren(reChildList);
        deptsList.add(baseBean);

    }

    /**
     * Builds the department popup once: full width, white background, focusable, and dismissed by
     * a touch outside it. It also finds the two lists and the confirm row inside pw_view.
     */
    private void initPopup() {
        pw = new PopupWindow();
        Display display = ((WindowManager) getApplicationContext().getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay();
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽
        // The height is two thirds of the display height; for example, 1920 px gives 1280 px.
        pw.setHeight(display.getHeight() * 2 / 3);//高

        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.zkmlui_ffffff));
        pw.setBackgroundDrawable(dw);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.bottom_popwindow_anim);
        pw_view = LayoutInflater.from(context).inflate(R.layout.zkmllogin_choose_dept_reconfig, null);
        lvTopList = (HorizontalListView) pw_view.findViewById(R.id.lv_top_1ist);
        lvMiddleList = (ListView) pw_view.findViewById(R.id.lv_middle_1ist);
        llSure = (RelativeLayout) pw_view.findViewById(R.id.rl_sure);
        // Confirm: if posInt is 0, the root breadcrumb was chosen last and the field is cleared.
        // Otherwise, including the initial -1, the current deptName is shown. The popup then
        // closes.
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**0与其他级别的功能区别*/
                if (posInt != 0) {
                    tvDept.setText(deptName);/**赋值*/
                } else {
                    tvDept.setText("");/**赋值*/
                }
                pw.dismiss();
            }
        });
        // The adapter wraps deptsList itself, so the handlers change that list in place and then
        // call notifyDataSetChanged.
        mDeptAdapter = new SelectedDeptAdapter(deptsList, context);
        lvTopList.setAdapter(mDeptAdapter);
    }

}
