/*
 * Fetches the service organization's about information with a GET request and publishes it through
 * aboutLiveData for an observing screen. The base URL, headers and query parameters come from
 * shared configuration. ApiCallback unwraps the response into an AboutBean before BaseObserver's
 * callbacks run. On success, the bean's basicMsgJson, a JSON array of string arrays, is flattened
 * into display lines that are appended to the bean's basicInfos before the bean is published.
 */
package com.solvoro.base.project.business.my.activity;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.library.api.AboutBean;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.base.BaseObserver;
import com.solvoro.base.project.library.base.BaseViewModel;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import java.util.List;
import java.util.function.Consumer;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.HttpConfig;

public class AboutViewModel extends BaseViewModel {

    /**
     * Receives the bean only after basicInfos has been filled; a null response is never published,
     * so observers keep any earlier value.
     */
    public MutableLiveData<AboutBean> aboutLiveData = new MutableLiveData<>();

    public void loadAboutInfo() {
        EasyHttp.get("workbench/group/getServiceOrgan")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .execute(new ApiCallback<CustomApi<AboutBean>, AboutBean>(new BaseObserver<AboutBean>(true, this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(AboutBean aboutBean) {
                        super.onNext(aboutBean);
                        if (aboutBean == null) {
                            return;
                        }

                        // Each inner list is read as a key and a value: ["Tel", "123"] becomes
                        // "Tel：123" with a full-width colon, while an empty key or value drops the
                        // colon; elements past the second are ignored.
                        if (!StringUtils.isEmpty(aboutBean.basicMsgJson)) {
                            try {
                                List<List<String>> basicInfos = com.blankj.utilcode.util.GsonUtils.fromJson(aboutBean.basicMsgJson, new TypeToken<List<List<String>>>() {
                                }.getType());

                                basicInfos.forEach(new Consumer<List<String>>() {
                                    @Override
                                    public void accept(List<String> pairList) {
                                        if (pairList != null && pairList.size() > 0) {
                                            StringBuilder stringBuilder = new StringBuilder();

                                            // A one-element list is padded with an empty value so
                                            // get(1) cannot go out of range; empty lists are
                                            // already skipped by the size check.
                                            if (pairList.size() == 1) {
                                                pairList.add("");
                                            }
                                            String key = pairList.get(0);
                                            String value = pairList.get(1);

                                            if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                                                stringBuilder.append(key)
                                                        .append("：").
                                                        append(value);
                                            } else {
                                                stringBuilder.append(key).
                                                        append(value);
                                            }

                                            aboutBean.basicInfos.add(stringBuilder.toString());
                                        }
                                    }
                                });

                            } catch (Exception ignored) {
                                // A parse failure is only logged; lines added before it stay in
                                // basicInfos and the bean is still published.
                                ignored.printStackTrace();
                            }
                        }

                        // setValue must run on the main thread, as LiveData requires.
                        aboutLiveData.setValue(aboutBean);
                    }
                }) {
                });
    }
}
