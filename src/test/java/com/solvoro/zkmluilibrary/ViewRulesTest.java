/*
 * Checks behaviours of ZkmluiInput, ZkmluiTab and ZkmluiEmptyView through their child views, each
 * built in a fresh AppCompatActivity from screen(). For the input, a max-length attribute caps the
 * text, a tip counts characters against it, and an emoji is refused with a toast. For the tab,
 * clicking a title moves the ViewPager and bolds that title. For the empty view, the test checks
 * each state's text and visibility, and the tap listener.
 */
package com.solvoro.zkmluilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvoro.base.project.AppRunner;
import com.solvoro.zkmluilibrary.view.empty.ZkmluiEmptyView;
import com.solvoro.zkmluilibrary.view.input.ZkmluiInput;
import com.solvoro.zkmluilibrary.view.tab.ZkmluiTab;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules of the library's views that screens rest on. */
@RunWith(AppRunner.class)
public class ViewRulesTest {

    /**
     * Builds a set-up AppCompatActivity with view as its content, or an empty FrameLayout when
     * view is null, so android.R.id.content exists for views added later.
     */
    private static AppCompatActivity screen(View view) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(view == null ? new android.widget.FrameLayout(activity) : view);
        return activity;
    }

    @Test
    public void inputStopsAtItsLimitCountsAndRefusesEmoji() {
        AppCompatActivity activity = screen(null);
        // The attribute set carries zkmlui_inputMaxLength of 5, the limit that the tip and the
        // cut-off below are checked against.
        ZkmluiInput input = new ZkmluiInput(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.zkmlui_inputMaxLength, "5").build());
        EditText edit = input.findViewById(R.id.etInput);
        TextView tip = input.findViewById(R.id.tvTip);
        assertEquals("0/5", tip.getText().toString());

        edit.setText("abc");
        assertEquals("3/5", tip.getText().toString());
        // abc plus defg would make 7 characters; the field keeps the first 5, abcde, and the tip
        // reads 5/5.
        edit.append("defg");
        assertEquals("abcde", edit.getText().toString());
        assertEquals("5/5", tip.getText().toString());

        edit.setText("ab");
        // A surrogate pair forming one emoji; the text stays ab and a toast is shown.
        edit.append("\uD83D\uDE00");
        assertEquals("ab", edit.getText().toString());
        assertTrue(ShadowToast.showedToast("暂不支持输入表情"));
    }

    @Test
    public void tabClickShowsItsPageInBold() {
        AppCompatActivity activity = screen(null);
        ZkmluiTab tab = new ZkmluiTab(activity);
        activity.setContentView(tab);
        // Two titles with two empty fragments on the activity's fragment manager; the last
        // argument is passed as true.
        tab.setupWithFragments(new String[]{"待办", "已办"}, new ArrayList<>(Arrays.asList(new Fragment(), new Fragment())),
                activity.getSupportFragmentManager(), true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tab.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) tab.getTablayout().getChildAt(0)).getChildAt(1).performClick();
        // The click above goes to the second tab view inside the tab layout's first child. Idling
        // lets the page change run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Only the selected title is bold; the other one goes back to normal.
        assertEquals(Typeface.BOLD, tab.getTablayout().getTitleView(1).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, tab.getTablayout().getTitleView(0).getTypeface().getStyle());
    }

    @Test
    public void emptyViewShowsNoDataOrNetErrorAndReportsATap() {
        AppCompatActivity activity = screen(null);
        ZkmluiEmptyView empty = new ZkmluiEmptyView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(empty);
        // A one-slot array lets the lambda record the view it was given.
        View[] tapped = new View[1];
        empty.setOnClickEmptyViewListener(v -> tapped[0] = v);
        TextView content = empty.findViewById(R.id.tv_content);

        empty.showNetError();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("网络异常，请检查网络后点击重试", content.getText().toString());
        // The listener receives the empty view itself.
        empty.performClick();
        assertSame(empty, tapped[0]);

        empty.showNoData();
        assertEquals("暂无数据", content.getText().toString());
        empty.hide();
        // hide() removes the view from layout with GONE, not INVISIBLE.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
