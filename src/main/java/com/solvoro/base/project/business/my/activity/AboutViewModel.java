package com.solvoro.base.project.business.my.activity;

import androidx.lifecycle.u;

import com.blankj.utilcode.util.h1;
import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.library.api.AboutBean;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.base.BaseObserver;
import com.solvoro.base.project.library.base.BaseViewModel;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.b;

import java.util.List;
import java.util.function.Consumer;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.HttpConfig;

public class AboutViewModel extends BaseViewModel {

    public u<AboutBean> aboutLiveData = new u<>();

    public void requestData() {
        b.n("workbench/group/getServiceOrgan")
                .i(ComParamContact.IpConfig.BASEURL)
                .w(HttpConfig.getInstance().getHeaders())
                .B(HttpConfig.getInstance().getParams())
                .V(new ApiCallback<CustomApi<AboutBean>, AboutBean>(new BaseObserver<AboutBean>(true, this) {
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

                        if (!h1.g(aboutBean.basicMsgJson)) {
                            try {
                                List<List<String>> basicInfos = com.blankj.utilcode.util.f0.i(aboutBean.basicMsgJson, new TypeToken<List<List<String>>>() {
                                }.getType());

                                basicInfos.forEach(new Consumer<List<String>>() {
                                    @Override
                                    public void accept(List<String> pairList) {
                                        if (pairList != null && pairList.size() > 0) {
                                            StringBuilder stringBuilder = new StringBuilder();

                                            if (pairList.size() == 1) {
                                                pairList.add("");
                                            }
                                            String key = pairList.get(0);
                                            String value = pairList.get(1);

                                            if (!h1.g(key) && !h1.g(value)) {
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
                                ignored.printStackTrace();
                            }
                        }

                        aboutLiveData.n(aboutBean);
                    }
                }) {
                });
    }
}
