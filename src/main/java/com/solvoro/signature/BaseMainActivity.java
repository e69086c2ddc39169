/*
 * Base for activities with a title bar. onCreate sets the layout from getLayout, looks up the
 * title bar root and its buttons, then calls initView and initData, so both hooks can use the
 * protected title fields. setThemeColor paints the title bar and, through StatusBarCompat, the
 * status bar with one color.
 */
package com.solvoro.signature;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvoro.signature.util.StatusBarCompat;

/**
 * 所有继承于BaseMainActivity的activity都是普通的Activity,显示title
 */
public abstract class BaseMainActivity extends AppCompatActivity {
	protected View actionbar;// title的根部件

	protected Button btn_title_back;// 返回按钮

	protected ImageButton btn_title_backwrite;//撤回

	protected ImageButton btn_title_pen;//画笔

	protected ImageButton btn_title_brush;//湖笔
	
	protected ImageButton btn_title_eraser;//橡皮

	protected ImageButton btn_title_change;//换书写稿
	

	protected boolean showStatus = true;// 顶部状态栏
	protected boolean showTopPadding = true;// 是否显示顶部状态栏padding
	protected int showStatusBgId = R.color.white;// 背景颜色

	/** 初始化titleBar */
	protected void initTitleBar() {
		// Each lookup yields null when the subclass layout lacks that id, so a subclass whose
		// layout omits part of the title bar must check a field before using it.
		actionbar = this.findViewById(R.id.actionbar);
		btn_title_back = (Button) this.findViewById(R.id.btn_title_back);

		btn_title_backwrite = (ImageButton) this.findViewById(R.id.btn_title_backwrite);

		btn_title_pen = (ImageButton) this.findViewById(R.id.btn_title_pen);
		btn_title_brush = (ImageButton) this.findViewById(R.id.btn_title_brush);
		btn_title_eraser = (ImageButton) this.findViewById(R.id.btn_title_eraser);

		btn_title_change = (ImageButton) this.findViewById(R.id.btn_title_change);
	}

	/** 初始化layout文件 */
	protected abstract int getLayout();

	/** 初始化View */
	protected abstract void initView();

	/** 初始化数据 */
	protected abstract void initData();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initTitleBar, because the lookups search the content view set here.
		setContentView(getLayout());

		initTitleBar();// 初始化Title
		initView();// 初始化View
		initData();// 初始化数据


	}

	/**
	 * 设置皮肤颜色 ；
	 * 
	 * 
	 * @param res2
	 */
	protected void setThemeColor(int res2) {
		// res2 goes to setBackgroundColor, so it is a color value, not a resource id; the null
		// check lets a layout without an actionbar id still reach the status bar coloring.
		try {
			if (actionbar != null) {
				actionbar.setBackgroundColor(res2);
			}
			StatusBarCompat.compat(this, res2);

		} catch (Exception e) {

		}

	}

}
