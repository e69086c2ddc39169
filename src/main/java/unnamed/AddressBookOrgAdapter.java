/*
 * Binds each organisation row of an address-book list: a type label, a display name, a member
 * count and a nested vertical list of the organisation's children, whose taps open a person detail
 * screen or a sub-directory screen. The count comes from a per-row GET request whose reply is
 * stored in the workbench_cache preferences. A stored count is shown at once when isCacheValid
 * accepts it, and the reply then only refreshes the store. The tvNum view's tag holds the
 * organisation id the row currently shows, so a reply that arrives after the view was rebound to
 * another row is not written into it.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.activity.AddressBookDetailActivity;
import com.solvoro.base.project.business.addressbook.activity.PersonDetailActivity;
import com.solvoro.base.project.business.addressbook.model.BookNavBean;
import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressBookOrgAdapter extends BaseQuickAdapter<NewBookAddressBean, BaseViewHolder> {


    /**
     * Used to resolve strings, build the child layout manager and launch the detail screens.
     */
    private Context context;

    public AddressBookOrgAdapter(Context context, List<NewBookAddressBean> mBookAddressBeans) {
        super(R.layout.zkmladdressbook_address_book_org_item, mBookAddressBeans);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final NewBookAddressBean item) {
        // The attachment flag alone picks between the two type labels.
        String sourceTypeStr = item.isIsAttachMentOrg() ? context.getString(R.string.organaffairs_attachment_org) : context.getString(R.string.organaffairs_inside_org);
        helper.setText(R.id.tvOrganType, sourceTypeStr);
        // A non-empty shortName wins over the tree name; the chosen name, before the blank check
        // below, is also the label of the second breadcrumb entry passed to the detail screen.
        String organName = StringUtils.isEmpty(item.shortName) ? item.getTreeName() : item.shortName;
        helper.setText(R.id.tvOrganName, AppHelper.isBlank(organName) ? "" : organName);

        // A request is sent on every bind, so scrolling back to a row queries again even when a
        // cached count is shown.
        requestTreeCount(item.getId(), helper);
        // A new child list and adapter are built on each bind; the click listener below closes
        // over this list, so the positions it receives index the same data the adapter shows.
        final List<NewBookAddressBean.ChildrenDTO> childItems = new ArrayList<>();
        BaseQuickAdapter<NewBookAddressBean.ChildrenDTO, BaseViewHolder> childAdapter = new AddressBookChildAdapter(context, childItems);
        RecyclerView recyclerView = helper.getView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(childAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {              
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // keep the parent from intercepting while the list is touched or dragged
                int action=event.getAction();   
                switch (action) {    
                    case MotionEvent.ACTION_DOWN:   
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:   
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;    
                }
                // Returning false leaves the event to the RecyclerView's own scrolling and clicks.
                return false;
            }
        });


        childAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int positionC) {
                final NewBookAddressBean.ChildrenDTO childrenDTO = childItems.get(positionC);
                int childId = view.getId();
                // A tap on the whole child row opens the person detail screen for the child's id.
                if (childId == R.id.root) {
                    PersonDetailActivity.start(context,  childrenDTO.getId());
                } else if (childId == R.id.llDept) {
                    if (context != null) {
                        List<BookNavBean> navList = new ArrayList<>();
                        navList.add(new BookNavBean("root", "通讯录"));
                        navList.add(new BookNavBean(item.getId(), organName));
                        AddressBookDetailActivity.start(context, childrenDTO.getId(), GsonUtils.toJson(navList), childrenDTO.getTreeName());
                    }
                } else if (childId == R.id.llOrgan) {
                    if (context != null) {
                        List<BookNavBean> navList = new ArrayList<>();
                        navList.add(new BookNavBean("root", "通讯录"));
                        navList.add(new BookNavBean(item.getId(), organName));
                        AddressBookDetailActivity.start(context, childrenDTO.getId(), GsonUtils.toJson(navList), childrenDTO.getTreeName());
                    }
                }
            }
        });

        List<NewBookAddressBean.ChildrenDTO> childrenDTOS = item.getChildren();
        // With null or empty children the adapter keeps its fresh empty list, so no rows of a
        // previously bound organisation remain.
        if (childrenDTOS != null && childrenDTOS.size() != 0) {
            childItems.clear();
            childItems.addAll(childrenDTOS);
            childAdapter.setNewData(childItems);
            if(recyclerView != null){
                // A cache size equal to the child count keeps every built child view, e.g. 5
                // children keep 5 views out of the recycle pool.
                recyclerView.setItemViewCacheSize(childItems.size());
            }
        }
        // The divider is hidden only on the last outer row: with 3 rows, the third has position 2,
        // which equals 3 - 1.
        helper.setGone(R.id.viewLine, getItemPosition(item) == getData().size() - 1);
    }

    /**
     * 获取当前机构树所有成员的人数
     * */
    private void requestTreeCount(String orgId, BaseViewHolder helper){
        final BaseViewHolder holder = helper;
        // The tag is set before anything else because showCachedCount reads it back and the reply
        // compares against it.
        holder.getView(R.id.tvNum).setTag(orgId);
        // True means a valid cached count exists; the network reply then only updates the store
        // and leaves the shown text alone.
        boolean showCacheNum = showCachedCount(holder);
        final GetRequest get = EasyHttp.get(ComParamContact.IpConfig.BASEURL +"workbench/addressBook/tree-count/"+ orgId);
        get.headers(HttpConfig.getInstance().getHeaders()).params(HttpConfig.getInstance().getParams()).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String >(context, false) {
            @Override
            public void onError(ApiException e) {
                // Failures get only the base observer's handling; the count text is left
                // unchanged.
                super.onError(e);
            }
            @Override
            public void onSuccess(String response) {
                Map<String, Object> map;
                try {
                    // A reply counts only when its "success" entry is the string "true"; its
                    // "data" entry is the count text, and any other reply leaves everything
                    // unchanged.
                    map = AppHelper.parseRandomCodeToMap(response);
                    if (map != null) {
                        String succ = (String) map.get("success");
                        if ("true".equals(succ)) {
                            String data = (String) map.get("data");
                            // The count is stored even when the view no longer shows this row, so
                            // the next bind of that row can use it.
                            saveTreeCount(orgId, data);
                            if(!showCacheNum && orgId.equals(holder.getView(R.id.tvNum).getTag())){
                                holder.setText(R.id.tvNum, context.getResources().getString(R.string.organaffairs_total_num, data));
                            }

                        }
                    }
                } catch (Exception exception) {
                    // Parse or cast failures are only printed; the row keeps whatever text it had.
                    exception.printStackTrace();
                }
            }
        }){});
    }

    /**
     * Reads the organisation id from the count view's tag and, when the cache is valid, shows the
     * stored count with the same format string as a live reply. The returned flag tells
     * requestTreeCount whether the cache was valid.
     */
    private boolean showCachedCount(BaseViewHolder holder) {
        String organId = (String) holder.getView(R.id.tvNum).getTag();
        if(isCacheValid(organId)) {
            String treeCacheStr = SPUtils.getInstance("workbench_cache").getString("address_count_cache" + organId);
            if (!AppHelper.isBlank(treeCacheStr)) {
                holder.setText(R.id.tvNum, context.getResources().getString(R.string.organaffairs_total_num, treeCacheStr));
            }
            return true;
        }
        return false;
    }

    /**
     * The cache counts only while the row's stored count is non-blank and user_tag equals auth_id
     * + "_" + organid + "_" + d.A(). A change in any of the three parts invalidates it.
     */
    private boolean isCacheValid(String rowOrgId){
        // Example: auth_id "u7", organid "12" and version name "3.1" give the tag "u7_12_3.1".
        String organId = SPUtils.getInstance("user_info_car").getString("organid");
        String userName = SPUtils.getInstance("user_info_car").getString("auth_id");
        String tag = userName + "_" + organId + "_" + AppUtils.getAppVersionName();
        String userTag = SPUtils.getInstance("workbench_cache").getString("user_tag");
        String treeCacheStr = SPUtils.getInstance("workbench_cache").getString("address_count_cache" + rowOrgId);
        if(!AppHelper.isBlank(treeCacheStr) && StringUtils.equals(tag, userTag)){
            return true;
        }
        return false;
    }

    /**
     * Each row's count is kept under the row's orgId; user_tag names the signed-in user, their
     * organid and the app version.
     */
    private void saveTreeCount(String rowOrgId, String data){
        String organId = SPUtils.getInstance("user_info_car").getString("organid");
        String userName = SPUtils.getInstance("user_info_car").getString("auth_id");

        String cacheTag = userName + "_" + organId + "_" + AppUtils.getAppVersionName();
        // user_tag is one key shared by all rows, so saving any row's count sets the tag that
        // every row's cached count is then checked against.
        SPUtils.getInstance("workbench_cache").put("user_tag", cacheTag);
        SPUtils.getInstance("workbench_cache").put("address_count_cache" + rowOrgId, data);
    }


}
