package com.solvoro.base.project.library.base;

import androidx.lifecycle.ViewModel;

/**
 * 页面ViewModel父类，BaseBindingActivity 按其泛型参数创建。
 */
public class BaseViewModel extends ViewModel {
}
