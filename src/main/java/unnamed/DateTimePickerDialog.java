/*
 * A bottom dialog with five wheels (year, month, day, hour and minute) lets the user pick a date
 * and time, and the confirm button reports the pick to OnTimeSelectedListener. setSelection stores
 * the starting index and string fields. onCreate then calls initViews, which builds each wheel
 * from those fields, and bindListeners attaches the handlers. Each wheel keeps an index field and
 * a string field in step. When a wheel stops scrolling, its handler updates both fields and
 * rebuilds the wheels after it, because the length of the day list depends on year and month.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvoro.zkmluilibrary.R;
import com.solvoro.zkmluilibrary.view.wheel.AbstractWheelTextAdapter;
import com.solvoro.zkmluilibrary.view.wheel.OnWheelChangedListener;
import com.solvoro.zkmluilibrary.view.wheel.OnWheelScrollListener;
import com.solvoro.zkmluilibrary.view.wheel.WheelView;

import java.util.ArrayList;

/**
 * 日期时间底部选择对话框
 */
public class DateTimePickerDialog extends BaseBottomDialog implements View.OnClickListener {
    /**
     * Extra years after startYear when setEndYear was not called; the inclusive fill then gives 31
     * entries, startYear through startYear + 30.
     */
    private static final int YEAR_RANGE = 30;
    /**
     * Sizes in sp: the centred item uses SELECTED_TEXT_SIZE and every other item uses
     * NORMAL_TEXT_SIZE; both go to every adapter and to highlightSelected.
     */
    private static final int NORMAL_TEXT_SIZE = 14;
    private static final int SELECTED_TEXT_SIZE = 16;

    /**
     * Used to build wheels and adapters, and cast to Activity in getDialogWidth.
     */
    private Context context;

    private TextView sureButton, cancelButton;
    private OnTimeSelectedListener listener;
    private String title;

    private WheelView yearWheel;
    private TextWheelAdapter yearAdapter;
    /**
     * First year on the year wheel; index 0 of years is this year.
     */
    private int startYear;
    /**
     * Last year, inclusive; 0 means not set, and initViews then uses startYear + YEAR_RANGE.
     */
    private int endYear;

    /**
     * The year adapter holds this same list, so clearing and refilling it changes what the adapter
     * shows; each entry is the year followed by 年.
     */
    private ArrayList<String> years = new ArrayList<>();
    /**
     * A position in years, not a year value; the listener receives it as yearPosition.
     */
    private int selectedYearIndex = 0;
    /**
     * Digits only, without 年; fillDays parses it, so it must hold a number before the day list is
     * built.
     */
    private String year;

    private WheelView monthWheel;
    private TextWheelAdapter monthAdapter;
    private ArrayList<String> months = new ArrayList<>();
    /**
     * Zero-based, so it is the month value minus 1.
     */
    private int monthIndex = 0;
    /**
     * After the month wheel stops scrolling this keeps the zero padding ("03"); after setSelection
     * or a year change it has none ("3"). Integer.parseInt reads both.
     */
    private String month;

    private WheelView dayWheel;
    private TextWheelAdapter dayAdapter;
    private ArrayList<String> days = new ArrayList<>();
    /**
     * Zero-based; whenever the day list shrinks it is clamped to the last day.
     */
    private int dayIndex = 0;
    private String day;

    private WheelView hourWheel;
    private TextWheelAdapter hourAdapter;
    private ArrayList<String> hours = new ArrayList<>();
    /**
     * Equal to the hour value, because the hour list starts at 00.
     */
    private int hourIndex = 0;
    /**
     * Reaches the listener as a string: "09" after the wheel stops on 09点, but "9" after
     * setSelection or after a rebuild from hourIndex.
     */
    private String hour;

    private WheelView minuteWheel;
    private TextWheelAdapter minuteAdapter;
    private ArrayList<String> minutes = new ArrayList<>();
    /**
     * Equal to the minute value, because the minute list starts at 00.
     */
    private int minuteIndex = 0;
    private String minute;

    /**
     * Receives the confirmed pick: the year position, then year, month and day as ints, then hour
     * and minute as the strings the dialog holds.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int yearPosition, int year, int month, int day, String hour, String minute);
    }

    //计算某月有多少天
    private int daysInMonth(int year, int month) {
        // Stays 0 for any month outside 1 to 12, which leaves the day list empty.
        int days = 0;
        // A year divisible by 4 but not by 100 is a leap year, and so is any year divisible by
        // 400. A year divisible by 100 but not by 400 gives February 28 days.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * The range is inclusive, so start S and end S+30 add 31 entries; an end below the start
     * leaves the list empty.
     */
    private void fillYears(int start, int end) {
        years.clear();
        for (int i = start; i <= end; i++) {
            years.add(i + "年");
        }
    }

    /**
     * Combines the year field with the given month, so year must already be a digit string. The
     * list is cleared and refilled in place, and a live adapter on it sees the change at once.
     */
    private void fillDays(String month) {
        days.clear();
        int numOfDays = daysInMonth(Integer.parseInt(this.year), Integer.parseInt(month));
        for (int i = 1; i <= numOfDays; i++) {
            // Pads to two digits so the labels line up; for example 5 becomes 05日.
            if (i < 10) {
                days.add("0" + i + "日");
            } else {
                days.add(i + "日");
            }
        }
    }

    /**
     * Always 24 entries, 00点 to 23点, so each entry's index equals its hour.
     */
    private void fillHours() {
        hours.clear();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i + "点");
            } else {
                hours.add(i + "点");
            }
        }
    }

    /**
     * Each wheel gets two listeners. The changing listener only restyles the labels so the current
     * item stays highlighted while the wheel moves. The scroll-finished listener commits the value
     * and rebuilds the wheels that follow. This must run after initViews has created every wheel
     * and adapter.
     */
    private void bindListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新选中值 字体样式
                String selectedYear = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                // Reads the adapter field at call time, so it follows whichever adapter the last
                // rebuild installed.
                highlightSelected(selectedYear, yearAdapter);
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A new year can change February's length, so every wheel after the year is
                // rebuilt.
                onYearChanged(wheel);
            }
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新选中值 字体样式
                String selectedMonth = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedMonth, monthAdapter);
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A new month rebuilds the day, hour and minute wheels.
                onMonthChanged(wheel);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新选中值 字体样式
                String selectedDay = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedDay, dayAdapter);
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Day labels keep the leading zero, so day becomes for example "05", which
                // parseInt in onClick turns into 5.
                String selectedDay = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedDay, dayAdapter);

                String daySelected = selectedDay != null ? selectedDay.replace("日", "") : selectedDay;

                day = daySelected;
                dayIndex = wheel.getCurrentItem();

                // The hour and minute lists do not depend on the day; they are only refilled and
                // re-seated at their current indices.
                fillHours();
                // Only an index larger than 23 from setSelection triggers this; for example 25
                // becomes 23.
                if (hourIndex >= hours.size()) {
                    hourIndex = hours.size() - 1;
                }
                // The string is rebuilt from the index, so a stored "09" becomes "9".
                hour = hourIndex + "";
                // The new adapter is installed before setCurrentItem, so the wheel is positioned
                // over the new items.
                hourAdapter = new TextWheelAdapter(context, hours, hourIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
                hourWheel.setVisibleItems(5);
                hourWheel.setViewAdapter(hourAdapter);
                hourWheel.setCurrentItem(hourIndex);

                fillMinutes();
                if (minuteIndex >= minutes.size()) {
                    minuteIndex = minutes.size() - 1;
                }
                minute = minuteIndex + "";
                minuteAdapter = new TextWheelAdapter(context, minutes, minuteIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
                minuteWheel.setVisibleItems(5);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(minuteIndex);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新选中值 字体样式
                String selectedHour = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedHour, hourAdapter);
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selectedHour = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedHour, hourAdapter);

                // Removing 点 leaves the padded text, for example "07".
                String hourSelected = selectedHour != null ? selectedHour.replace("点", "") : selectedHour;
                hour = hourSelected;
                hourIndex = wheel.getCurrentItem();

                // Only the minute wheel follows the hour, so only it is rebuilt.
                fillMinutes();
                if (minuteIndex >= minutes.size()) {
                    minuteIndex = minutes.size() - 1;
                }
                minute = minuteIndex + "";
                minuteAdapter = new TextWheelAdapter(context, minutes, minuteIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
                minuteWheel.setVisibleItems(5);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(minuteIndex);
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新选中值 字体样式
                String selectedMinute = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedMinute, minuteAdapter);
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selectedMinute = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedMinute, minuteAdapter);

                // Minute is the last wheel, so nothing is rebuilt after it.
                String minuteSelected = selectedMinute != null ? selectedMinute.replace("分", "") : selectedMinute;
                minute = minuteSelected;
                minuteIndex = wheel.getCurrentItem();
            }
        });
    }

    /**
     * Always 60 entries, 00分 to 59分, so the index equals the minute value.
     */
    private void fillMinutes() {
        minutes.clear();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i + "分");
            } else {
                minutes.add(i + "分");
            }
        }
    }

    /**
     * Always twelve entries, 01月 to 12月, so monthIndex is the month minus 1.
     */
    private void fillMonths() {
        months.clear();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                months.add("0" + i + "月");
            } else {
                months.add(i + "月");
            }
        }
    }

    /**
     * Commits the month from the wheel, rebuilds the days for that month's length, then re-seats
     * the hour and minute wheels.
     */
    private void onMonthChanged(WheelView wheel) {
        String selectedMonth = (String) monthAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(selectedMonth, monthAdapter);

        String monthSelected = selectedMonth != null ? selectedMonth.replace("月", "") : selectedMonth;
        month = monthSelected;
        this.monthIndex = wheel.getCurrentItem();

        // Uses the current year as well. Moving from a 31-day month with day 31 selected to a
        // 30-day month clamps dayIndex from 30 to 29.
        fillDays(monthSelected);
        if (dayIndex >= days.size()) {
            dayIndex = days.size() - 1;
        }
        // Taken from the clamped index, so index 29 gives "30".
        day = (dayIndex + 1) + "";
        dayAdapter = new TextWheelAdapter(context, days, dayIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);

        fillHours();
        if (hourIndex >= hours.size()) {
            hourIndex = hours.size() - 1;
        }
        hour = hourIndex + "";
        hourAdapter = new TextWheelAdapter(context, hours, hourIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);

        fillMinutes();
        if (minuteIndex >= minutes.size()) {
            minuteIndex = minutes.size() - 1;
        }
        minute = minuteIndex + "";
        minuteAdapter = new TextWheelAdapter(context, minutes, minuteIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
    }

    /**
     * Walks the views returned by getItemViews. The view whose trimmed label equals text gets
     * SELECTED_TEXT_SIZE and color zkmlui_272848. Every other view gets NORMAL_TEXT_SIZE and color
     * zkmlui_6C6D8A.
     */
    private void highlightSelected(String text, TextWheelAdapter adapter) {
        ArrayList<View> list = adapter.getItemViews();
        int size = list.size();
        for (int j = 0; j < size; j++) {
            TextView textvew = (TextView) list.get(j);
            if (text.equals(textvew.getText().toString().trim())) {
                textvew.setTextSize(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE);
                textvew.setTextColor(context.getResources().getColor(com.solvoro.zkmluilibrary.R.color.zkmlui_272848));
            } else {
                textvew.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                textvew.setTextColor(context.getResources().getColor(com.solvoro.zkmluilibrary.R.color.zkmlui_6C6D8A));
            }
        }
    }

    /**
     * Commits the year, then rebuilds every wheel after it. The month list does not depend on the
     * year, but it is still re-adapted at monthIndex.
     */
    private void onYearChanged(WheelView wheel) {
        String selectedYear = (String) yearAdapter.getItemText(wheel.getCurrentItem());
        highlightSelected(selectedYear, yearAdapter);

        String yearSelected = selectedYear != null ? selectedYear.replace("年", "") : selectedYear;
        year = yearSelected;
        selectedYearIndex = wheel.getCurrentItem();

        fillMonths();
        // Taken from monthIndex, so fillDays below sees the month at the wheel's position.
        month = (monthIndex + 1) + "";
        monthAdapter = new TextWheelAdapter(context, months, monthIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);

        // The new year is read through the year field. Going from a leap year with February 29
        // (dayIndex 28) to a non-leap year shrinks days to 28 entries and clamps dayIndex to 27.
        fillDays(month);
        if (dayIndex >= days.size()) {
            dayIndex = days.size() - 1;
        }
        day = (dayIndex + 1) + "";
        dayAdapter = new TextWheelAdapter(context, days, dayIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);

        fillHours();
        if (hourIndex >= hours.size()) {
            hourIndex = hours.size() - 1;
        }
        hour = hourIndex + "";
        hourAdapter = new TextWheelAdapter(context, hours, hourIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);

        fillMinutes();
        if (minuteIndex >= minutes.size()) {
            minuteIndex = minutes.size() - 1;
        }
        minute = minuteIndex + "";
        minuteAdapter = new TextWheelAdapter(context, minutes, minuteIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
    }

    /**
     * The base dialog receives the layout, the slide animation and bottom gravity. The wheels are
     * built later, in onCreate.
     */
    public DateTimePickerDialog(Context context, int startYear, String title) {
        super(context, com.solvoro.zkmluilibrary.R.layout.zkmlui_time_dialog_picker_bottom);
        this.context = context;
        this.startYear = startYear;
        this.title = title;

        setAnimStyle(com.solvoro.zkmluilibrary.R.style.ZkmluiAnimationBottomDialog);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Creates the five wheels in code and adds them left to right to the ly_dialog_picker
     * container. They share one LayoutParams with weight 1, so they divide the row. Each list is
     * then filled and each wheel is seated on the index fields that setSelection set.
     */
    private void initViews() {
        ViewGroup container = (ViewGroup) findViewById(com.solvoro.zkmluilibrary.R.id.ly_dialog_picker);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;

        // The year wheel is not cyclic, so it stops at the first and last year; the other four
        // wrap around.
        yearWheel = new WheelView(context);
        yearWheel.setLayoutParams(params);
        container.addView(yearWheel);

        monthWheel = new WheelView(context);
        monthWheel.setLayoutParams(params);
        monthWheel.setCyclic(true);//循环滚动
        container.addView(monthWheel);

        dayWheel = new WheelView(context);
        dayWheel.setLayoutParams(params);
        dayWheel.setCyclic(true);//循环滚动
        container.addView(dayWheel);

        hourWheel = new WheelView(context);
        hourWheel.setLayoutParams(params);
        hourWheel.setCyclic(true);//循环滚动
        container.addView(hourWheel);

        minuteWheel = new WheelView(context);
        minuteWheel.setLayoutParams(params);
        minuteWheel.setCyclic(true);//循环滚动
        container.addView(minuteWheel);

        TextView titleTv = (TextView) findViewById(com.solvoro.zkmluilibrary.R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(com.solvoro.zkmluilibrary.R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(com.solvoro.zkmluilibrary.R.id.btn_dialog_cancel);

        titleTv.setText(title);

        //初始化year
        int curYearIndex = startYear;
        // An endYear of 0 means setEndYear was never called.
        int endYearIndex = endYear == 0 ? startYear + YEAR_RANGE : endYear;
        fillYears(curYearIndex, endYearIndex);
        yearAdapter = new TextWheelAdapter(context, years, selectedYearIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        // selectedYearIndex is not clamped here, so the position given to setSelection must lie
        // inside years.
        yearWheel.setCurrentItem(selectedYearIndex);
        //初始化month
        fillMonths();
        monthAdapter = new TextWheelAdapter(context, months, monthIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        //初始化day

        fillDays(month);
        // The day list was just built by parsing year and month, so setSelection must have run
        // before onCreate; Integer.parseInt throws NumberFormatException on null.
        dayAdapter = new TextWheelAdapter(context, days, dayIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);
        //初始化hour
        fillHours();
        hourAdapter = new TextWheelAdapter(context, hours, hourIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        //初始化minute
        fillMinutes();
        minuteAdapter = new TextWheelAdapter(context, minutes, minuteIndex, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);

        // Attached last because the handlers use all five adapters.
        bindListeners();
    }

    /**
     * Takes effect only if called before the dialog is created, because initViews reads it once.
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * 仅选择日和时
     */
    public void hideYearMonthMinute() {
        // The wheels exist only after onCreate, so any hide method called earlier does nothing.
        if (yearWheel != null) {
            yearWheel.setVisibility(View.GONE);
        }
        if (monthWheel != null) {
            monthWheel.setVisibility(View.GONE);
        }
        if (minuteWheel != null) {
            minuteWheel.setVisibility(View.GONE);
        }
    }

    /**
     * 仅选择日、时和分
     */
    public void hideYearMonth() {
        if (yearWheel != null) {
            yearWheel.setVisibility(View.GONE);
        }
        if (monthWheel != null) {
            monthWheel.setVisibility(View.GONE);
        }
    }

    /**
     * 仅选择时和分
     */
    public void hideYearMonthDay() {
        if (yearWheel != null) {
            yearWheel.setVisibility(View.GONE);
        }
        if (monthWheel != null) {
            monthWheel.setVisibility(View.GONE);
        }
        if (dayWheel != null) {
            dayWheel.setVisibility(View.GONE);
        }
    }

    /**
     * 仅选择月和日
     */
    public void hideYearHourMinute() {
        if (yearWheel != null) {
            yearWheel.setVisibility(View.GONE);
        }
        if (hourWheel != null) {
            hourWheel.setVisibility(View.GONE);
        }
        if (minuteWheel != null) {
            minuteWheel.setVisibility(View.GONE);
        }
    }

    /**
     * A hidden wheel keeps its index and string, and onClick still reports them.
     */
    public void hideYearMinute() {
        if (yearWheel != null) {
            yearWheel.setVisibility(View.GONE);
        }
        if (minuteWheel != null) {
            minuteWheel.setVisibility(View.GONE);
        }
    }

    public void hideYear() {
        if (yearWheel != null) {
            yearWheel.setVisibility(View.GONE);
        }
    }

    /**
     * 仅选择年、月和日
     */
    public void hideHourMinute() {
        if (hourWheel != null) {
            hourWheel.setVisibility(View.GONE);
        }
        if (minuteWheel != null) {
            minuteWheel.setVisibility(View.GONE);
        }
    }

    /**
     * 仅选择年、月、日和时
     */
    public void hideMinute() {
        if (minuteWheel != null) {
            minuteWheel.setVisibility(View.GONE);
        }
    }

    /**
     * 仅选择年和月
     */
    public void hideDayHourMinute() {
        if (dayWheel != null) {
            dayWheel.setVisibility(View.GONE);
        }
        if (hourWheel != null) {
            hourWheel.setVisibility(View.GONE);
        }
        if (minuteWheel != null) {
            minuteWheel.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDialogWidth() {
        // Returns the full display width in pixels, so the dialog spans the screen. context must
        // be an Activity, or the cast throws ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 设置选择的日期和时间。
     */
    public void setSelection(int yearPosition, int year, int month, int day, int hour, int minute) {
        //调用者的 year index 需要从0开始，month、day、hour、minute 取当前的实际值
        this.selectedYearIndex = yearPosition;
        // Only stores the values; the wheels read them when built, so call this before showing.
        // For example month 3, day 5, hour 9 give monthIndex 2, dayIndex 4 and hourIndex 9.
        this.year = year + "";
        this.month = month + "";
        this.day = day + "";
        this.hour = hour + "";
        this.minute = minute + "";
        //滚轮 index：month、day 从0开始，hour、minute 与实际值相同
        this.monthIndex = month - 1;
        this.dayIndex = day - 1;
        this.hourIndex = hour;
        this.minuteIndex = minute;
    }

    public void setOnTimeSelectListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm reports only when a listener is set. year, month and day are parsed to ints
        // here, so they must be digit strings. Every path ends in dismiss.
        if (v == sureButton) {
            if (listener != null) {
                listener.onTimeSelected(selectedYearIndex, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), hour, minute);
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        } else {
            dismiss();
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Stores the caller's list by reference, so the dialog's clear-and-refill of that list changes
     * what the adapter returns. Items are inflated from zkmlui_time_item, with the text placed on
     * tempValue.
     */
    private static class TextWheelAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> items;

        protected TextWheelAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, com.solvoro.zkmluilibrary.R.layout.zkmlui_time_item, 0, currentItem, maxsize, minsize);
            this.items = list;
            setItemTextResource(com.solvoro.zkmluilibrary.R.id.tempValue);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Appending an empty string yields a String, which the listeners rely on when they
            // cast the result.
            return items.get(index) + "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        protected void refresh() {
            super.refresh();
        }
    }
}
