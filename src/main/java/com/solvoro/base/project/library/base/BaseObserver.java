/*
 * Request callback for ViewModels: it passes successful results to onNext and keeps the ViewModel
 * that owns the request.
 */
package com.solvoro.base.project.library.base;

import com.solvoro.base.project.library.application.LibraryApplication;

import unnamed.ApiObserver;

/**
 * ViewModel 中使用的请求回调：没有页面可挂加载框，结果交给 onNext，失败由 ApiObserver 提示。
 */
public abstract class BaseObserver<T> extends ApiObserver<T> {

    protected final BaseViewModel viewModel;

    public BaseObserver(boolean showLoading, BaseViewModel viewModel) {
        // A ViewModel has no activity, so the application context is given to ApiObserver.
        super(LibraryApplication.getAppContext(), showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(T t) {
        onNext(t);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onNext(T t) {
    }
}
