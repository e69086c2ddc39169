/*
 * Fetches address book data over HTTP with EasyHttp and publishes each result to a LiveData field
 * that a view observes. Each load method sends a GET with the shared headers and params from
 * HttpConfig. It wraps a BaseObserver in an ApiCallback and sets one LiveData when data arrives.
 * Search picks its endpoint from searchType and records searchKeyword before sending, so that late
 * responses for older keywords are dropped. publishSearchResult turns the grouped staff and
 * department response into one list with header rows for a multi-type adapter.
 */
package com.solvoro.base.project.business.addressbook.activity;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.solvoro.base.project.business.addressbook.model.BookAddressSerachBeanV1;
import com.solvoro.base.project.business.addressbook.model.BookSearchMuliteBean;
import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;
import com.solvoro.base.project.business.addressbook.model.OutSideBean;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.base.BaseObserver;
import com.solvoro.base.project.library.base.BaseViewModel;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.AppHelper;
import unnamed.GetRequest;
import unnamed.HttpConfig;

public class AddressBookViewModel extends BaseViewModel {

    /**
     * Chooses the search endpoint: "outer" selects searchOuter, and "all" or any other value
     * selects searchNew.
     */
    public String searchType = "all";
    /**
     * Last non-empty keyword passed to search; callbacks compare their own keyword with it to
     * ignore responses that arrive after a newer search.
     */
    public String searchKeyword;
    /**
     * Null after a failed search for the current keyword or a null response body; otherwise the
     * flattened list built by publishSearchResult.
     */
    public MutableLiveData<List<BookAddressSerachBeanV1>> searchResult = new MutableLiveData<>();
    /**
     * Set to null when loadChildren fails, so observers see a failure as null rather than keeping
     * the previous list.
     */
    public MutableLiveData<List<NewBookAddressBean.ChildrenDTO>> childrenResult = new MutableLiveData<>();
    public MutableLiveData<Integer> treeCount = new MutableLiveData<>();
    public MutableLiveData<String> staffDetail = new MutableLiveData<>();
    public MutableLiveData<List<OutSideBean>> outerOrgList = new MutableLiveData<>();

    /**
     * Puts a header row before each non-empty group. Example: 2 staff and 1 department give 5
     * rows: a no-arg header whose null treeType makes getItemType return 0, then the 2 staff, then
     * a "DEPTTITLE" header of type 2, then the department. If both groups are null or empty, the
     * value is an empty list, not null.
     */
    private void publishSearchResult(BookSearchMuliteBean muliteBean) {
        if (muliteBean == null) {
            searchResult.setValue(null);
            return;
        }
        List<BookAddressSerachBeanV1> result = new ArrayList<>();
        List<BookAddressSerachBeanV1> staff = muliteBean.STAFF;
        if (staff != null && !staff.isEmpty()) {
            result.add(new BookAddressSerachBeanV1());
            result.addAll(staff);
        }
        List<BookAddressSerachBeanV1> dept = muliteBean.DEPT;
        if (dept != null && !dept.isEmpty()) {
            result.add(new BookAddressSerachBeanV1("DEPTTITLE"));
            result.addAll(dept);
        }
        searchResult.setValue(result);
    }

    /**
     * orgId goes out as the treeId query parameter, after the shared params from HttpConfig.
     */
    public void loadChildren(String orgId) {
        ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/addressBook/addressChildNew")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("treeId", orgId))
                .execute(new ApiCallback<CustomApi<List<NewBookAddressBean.ChildrenDTO>>, List<NewBookAddressBean.ChildrenDTO>>(new BaseObserver<List<NewBookAddressBean.ChildrenDTO>>(true, this) {
                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                        childrenResult.setValue(null);
                    }

                    @Override
                    public void onNext(List<NewBookAddressBean.ChildrenDTO> bookAddressBeans) {
                        super.onNext(bookAddressBeans);
                        childrenResult.setValue(bookAddressBeans);
                    }
                }) {
                });
    }
    
    /**
     * The path is relative and the host comes from baseUrl; an error leaves outerOrgList holding
     * its previous value.
     */
    public void loadOuterOrgs() {
        ((GetRequest) EasyHttp.get("workbench/addressBook/outer")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("isNeedInterceptUrl", "YES"))
                .execute(new ApiCallback<CustomApi<List<OutSideBean>>, List<OutSideBean>>(new BaseObserver<List<OutSideBean>>(true, this) {
                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                    }

                    @Override
                    public void onNext(List<OutSideBean> bookAddressBeans) {
                        super.onNext(bookAddressBeans);
                        outerOrgList.setValue(bookAddressBeans);
                    }
                }) {
                });

    }

    /**
     * The response body is one string that AppHelper.parseRandomCodeToMap turns into a map with
     * success, message and data entries.
     */
    public void loadStaffDetail(String id) {
        ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/addressBook/getStaffDetailInfo")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("id", id))
                .execute(new ApiCallback<CustomApi<String>, String>(new BaseObserver<String>(true, this) {
                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                    }

                    @Override
                    public void onNext(String stringBaseBean) {
                        super.onNext(stringBaseBean);

                        Map<String, Object> map = AppHelper.parseRandomCodeToMap(stringBaseBean);
                        // The entries are cast to String, so the map must hold strings under these
                        // keys.
                        String success = (String) map.get("success");
                        // Any value other than the exact string "true", including a missing key,
                        // shows the message as a toast and leaves staffDetail unchanged.
                        if (!"true".equals(success)){
                            ToastUtils.showShort( (String) map.get("message"));
                            return;
                        }

                        String data = (String) map.get("data");
                        staffDetail.setValue(data);
                    }
                }) {
                });
    }

    /**
     * orgId is appended to the path rather than sent as a query parameter; errors leave treeCount
     * unchanged.
     */
    public void loadTreeCount(String orgId) {
        ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/addressBook/tree-count/" + orgId)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<Integer>, Integer>(new BaseObserver<Integer>(false, this) {
                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                    }

                    @Override
                    public void onNext(Integer count) {
                        super.onNext(count);
                        treeCount.setValue(count);
                    }
                }) {
                });
    }

    /**
     * @param search keyword to search for
     */
    public void search(String search) {
        // A null or empty keyword sends no request and leaves searchKeyword and searchResult as
        // they were.
        if (TextUtils.isEmpty( AppHelper.nullToEmpty(search)) ) {
            return;
        }
        // Recorded before the request so that a slower response for an earlier keyword fails the
        // check in the callbacks. For example, typing "li" then "lin" keeps only the "lin"
        // results, even if "li" returns last.
        searchKeyword = search;
        String url = "workbench/addressBook/searchNew";
        if (!"all".equals(searchType)) {
            if ("outer".equals(searchType)) {
                url = "workbench/addressBook/searchOuter";
            } else {
                url = "workbench/addressBook/searchNew";
            }
        }

        ((GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + url)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .params("search", search))
                .execute(new ApiCallback<CustomApi<BookSearchMuliteBean>, BookSearchMuliteBean>(new BaseObserver<BookSearchMuliteBean>(false, this) {
                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                        // This clears the result only for errors of the latest keyword, with the
                        // same keyword check used in onNext.
                        if (searchKeyword.equals(search)) {
                            searchResult.setValue(null);
                        }
                    }

                    @Override
                    public void onNext(BookSearchMuliteBean bookAddressSerachBeans) {
                        // only publish results that belong to the latest keyword
                        if (searchKeyword.equals(search)) {
                            publishSearchResult(bookAddressSerachBeans);
                        }
                    }
                }) {
        });
    }
}
