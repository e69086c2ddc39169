/*
 * Base activity that sets up each page in a fixed order: preInit, the base activity's setup, the
 * optional status-bar colour, the view binding from createBinding, and the ViewModel. It then
 * calls initView, setListeners and loadData. The ViewModel class is read by reflection from the
 * first type argument of the subclass that extends this class directly.
 */
package com.solvoro.base.project.library.base;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.library.activity.BaseAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * ViewBinding 页面父类：VM 按泛型参数创建，VB 由 createBinding() 给出；
 * 顺序为 preInit → 布局 → initView → setListeners → loadData。
 */
public abstract class BaseBindingActivity<VM extends BaseViewModel, VB extends ViewBinding> extends BaseAppCompatActivity {

    protected VB binding;
    protected VM viewModel;

    // 状态栏颜色（颜色资源id，0 为不设置）
    protected int statusBarColor;

    protected abstract VB createBinding();

    protected void preInit() {
    }

    protected abstract void initView();

    protected abstract void setListeners();

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and the status-bar check, so values a subclass sets here,
        // such as statusBarColor, are already in place.
        preInit();
        super.onCreate(savedInstanceState);
        // A colour of 0 means no resource, so the window's status-bar colour is left as it is.
        if (statusBarEnabled && statusBarColor != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
        binding = createBinding();
        setContentView(binding.getRoot());
        // ViewModelProvider scoped to this activity returns the same instance after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(viewModelClass());
        initView();
        setListeners();
        loadData();
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Class<?> type = getClass();
        while (type.getSuperclass() != BaseBindingActivity.class) {
            type = type.getSuperclass();
        }
        Type vm = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<VM>) vm;
    }
}
