/*
 * Lets the user pick a day from a month calendar grid and returns it to the caller as a
 * year-month-day string with two-digit month and day. The grid is built from two parallel lists:
 * data holds day numbers, with -1 for blank leading cells, and databo holds one selection flag per
 * cell. Both lists go to the day adapter, which is notified after each rebuild. getTime and
 * monthreduce keep year, the 0-based month and the padded currentYear/currentMonth strings in
 * step, and they rebuild the grid through getWeekDay, getMonthDays and setdata. Tapping a day sets
 * currentDay, and the select button checks it before returning the combined date.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.DaysSelectAdapter;
import com.bm.dudustudent.adapter.WeekSelectAdapter;
import com.bm.dudustudent.utils.Block;

import java.util.ArrayList;
import java.util.List;

public class SelectDataActivity extends NfmomoAc {
    private ImageView back;
    private TextView title;
    GridView gv_data, gv_week;
    DaysSelectAdapter adapter;
    WeekSelectAdapter adapterweek;
    /**
     * Cell contents in grid order: -1 marks a blank cell before the 1st, otherwise the day number.
     * It is cleared and refilled in place and is never reassigned.
     */
    private List<Integer> data = new ArrayList<>();
    /**
     * One flag per cell of data, in the same order and of the same length; true marks the tapped
     * day.
     */
    private List<Boolean> databo = new ArrayList<>();
    ImageView iv_left, iv_right;
    TextView tv_month;
    /**
     * month is 0-based, as Time reports it; 1 is added wherever it is shown or formatted.
     */
    int year, month, date;
    Button btSelect;
    private int daysOfMonth = 30;// 某月的天数
    private int dayOfWeek = 0;// 具体某一天是星期几
    /**
     * Parts of the returned date. The year is plain digits, while month and day are zero-filled to
     * two characters. currentDay stays empty until a day cell is tapped, and the select button
     * checks for that.
     */
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdata);
        title = (TextView) findViewById(R.id.tv_top_title);
        back = (ImageView) findViewById(R.id.iv_nfmomo_leftbtn);
        gv_data = (GridView) findViewById(R.id.gv_data);
        gv_week = (GridView) findViewById(R.id.gv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        btSelect = (Button) findViewById(R.id.btn_select);
        title.setText("日期选择");
        adapter = new DaysSelectAdapter(SelectDataActivity.this, data, databo);
        adapterweek = new WeekSelectAdapter(SelectDataActivity.this);
        gv_week.setAdapter(adapterweek);
        adapter.setDataboo(databo);
        gv_data.setAdapter(adapter);
        // Fills year, month and the grid for the current month before any listener is attached.
        getTime();

        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank padding cells hold -1 and ignore taps.
                if (data.get(position) != -1) {
                    currentDay = zeroFill(data.get(position));
                    // Rebuilds databo so only the tapped position is true; the adapter is then
                    // notified so the highlight is redrawn.
                    setfalse(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthreduce(false);
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthreduce(true);
            }
        });

        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(currentDay)) {
                    Toast.makeText(SelectDataActivity.this, "请选择时间！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The date string is joined from the padded parts; for example, month 3 and
                    // day 7 contribute "03" and "07". Only results from 0 through 7 inclusive are
                    // accepted; anything else shows a toast and keeps the screen open.
                    Long low = Block.getDaySub(Block.getCurrentYear(), currentYear + "-" + currentMonth + "-" + currentDay);
                    if (low > 7 || low < 0) {
                        Toast.makeText(SelectDataActivity.this, "请选择当天以后8天以内的时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("SELECTDATE", currentYear + "-" + currentMonth + "-" + currentDay);
                        // The caller receives result code 302 with the date under the SELECTDATE
                        // extra; finish follows so the result is delivered.
                        SelectDataActivity.this.setResult(302, mIntent);
                        finish();
                    }
                }
            }
        });
        // Stepping back one month and then forward again lands on the month getTime already set,
        // so that month's grid is rebuilt once more through monthreduce.
        monthreduce(false);
        monthreduce(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //给GridView中天数赋值
    private void setdata(int week, int monthdays) {

        // Adds week + 1 blank cells, then the days 1..monthdays. Callers pass the weekday of the
        // 1st minus 1, so the number of blanks equals that weekday with Sunday as column 0. A
        // month starting on Monday (1) gets one blank, and one starting on Sunday (0) passes -1
        // and gets none. Both lists are rebuilt together so they stay the same length.
        data.clear();
        databo.clear();
        for (int i = 0; i <= week; i++) {
            data.add(-1);
            databo.add(false);
        }
        for (int i = 1; i <= monthdays; i++) {
            data.add(i);
            databo.add(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rewrites databo from scratch so that exactly the entry at position is true and its length
     * matches data; with an empty data list it does nothing.
     */
    private void setfalse(int position) {
        if (data.size() > 0) {
            databo.clear();
            for (int i = 0; i < data.size(); i++) {
                if (i == position) {
                    databo.add(true);
                } else {
                    databo.add(false);
                }
            }
        }

    }


    /**
     * Reads the clock in the GMT+8 zone, so the starting month follows that zone rather than the
     * device's. t.month is 0-based, so month + 1 is used for display and for currentMonth.
     * getMonthDays takes the 0-based value, while getWeekDay takes the 1-based one.
     */
    private void getTime() {
        Time t = new Time("GMT+8"); // 加上Time Zone资料。
        t.setToNow(); // 取得系统时间。
        year = t.year;
        month = t.month;
        date = t.monthDay;
        Log.d("jintian:", (month) + "月");
        currentYear = year + "";
        currentMonth = zeroFill(month + 1);
        tv_month.setText(year + "年" + (month + 1) + "月");
        setdata(getWeekDay(year, (month + 1)) - 1, getMonthDays(year, (month)));

    }


    /**
     * 功     能：计算指定年、月的1号是星期几
     *
     * @param year
     * @param month 月份（1-12）
     * @return 星期几（0为星期日）
     */

    public int getWeekDay(int year, int month) {
        // 记录每月1号为星期几
        int firstDayWeek = 0;
        // 记录从1900到现在的有多少天
        int day = 0;
        // day ends up as the ordinal of the month's 1st, counting the first day of 1900 (a Monday)
        // as day 1, so day % 7 maps 1 to Monday and 0 to Sunday. For 1900, month 2: day = 31 + 1 =
        // 32, and 32 % 7 = 4, a Thursday. Years before 1900 add nothing to the count.
        int dayofbeforemonth = 0;
        // 定义每月的天数，一年的总天数
        int[] everyMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] everyMonthLit = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // 得到指定的某年的天数
        for (int i = 1900; i < year; i++) {
            // Leap rule: divisible by 4 and not by 100, or divisible by 400; 1900 itself therefore
            // counts 365 days.
            if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                day += 366;
            } else {
                day += 365;
            }
        }
        // 加上指定某年中到指定月的天数
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            // 闰年
            for (int i = 0; i < (month - 1); i++) {
                // Sums only the months before the target; month is 1-based, so month 1 adds
                // nothing.
                dayofbeforemonth += everyMonthLit[i];
            }
        } else {
            for (int i = 0; i < (month - 1); i++) {
                dayofbeforemonth += everyMonth[i];
            }
        }
        // 累计到今天的天数
        day += dayofbeforemonth + 1;
        // 根据到今天的天数与7求余获取这个月第一天是星期几
        firstDayWeek = day % 7;

        Log.d(getClass().getName(), "从1990到现在有" + day + "天");

        Log.d(getClass().getName(), year + "年" + month + " 月1日是星期" + firstDayWeek);
        return firstDayWeek;
    }

    /**
     * 功     能：返回指定年、月的天数
     *
     * @param year
     * @param month 月份（0-11）
     * @return days
     */

    public int getMonthDays(int year, int month) {
        // 定义每月的天数，一年的总天数
        int days = 0;
        int[] everyMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Indexing needs month in 0-11; any other value throws ArrayIndexOutOfBoundsException
        // here.
        days = everyMonth[month];
        // The February entry is always replaced: 2000 gets 29, and 1900 (divisible by 100 but not
        // by 400) gets 28.
        if (month == 1) {
            // 为2月时
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                // 闰年
                days = 29;
            } else {
                // 不是闰年
                days = 28;
            }
        }
        Log.d("月的天数", month + "月" + days);
        return days;
    }

    /**
     * Maps a 0-based month to its Chinese name; any value outside 0-11 gives an empty string.
     */
    private String monthstring(int month) {
        String mo = "";
        switch (month) {
            case 0:
                mo = "一月";
                break;
            case 1:
                mo = "二月";
                break;
            case 2:
                mo = "三月";
                break;
            case 3:
                mo = "四月";
                break;
            case 4:
                mo = "五月";
                break;
            case 5:
                mo = "六月";
                break;
            case 6:
                mo = "七月";
                break;
            case 7:
                mo = "八月";
                break;
            case 8:
                mo = "九月";
                break;
            case 9:
                mo = "十月";
                break;
            case 10:
                mo = "十一月";
                break;
            case 11:
                mo = "十二月";
                break;
        }
        return mo;
    }

    /**
     * Moves the shown month one step forward when ishigh is true, otherwise one step back,
     * carrying into the year. Month 11 forward becomes 0 of the next year, and month 0 back
     * becomes 11 of the previous year. It then refreshes the header, currentYear/currentMonth and
     * the grid, and currentDay keeps its earlier value.
     */
    private void monthreduce(boolean ishigh) {
        if (ishigh == true) {
            month++;
            Log.d("下一个月份", month + "");
            if (month == 12) {
                month = 0;
                year++;
            }
        } else {
            month--;
            Log.d("上一个月份", month + "");
            if (month == -1) {
                month = 11;
                year--;
            }
        }
        currentYear = year + "";
        currentMonth = zeroFill(month + 1);
        tv_month.setText(year + "年" + (month + 1) + "月");
        setdata(getWeekDay(year, (month + 1)) - 1, getMonthDays(year, (month)));

    }

    /**
     * Pads values below 10 to two digits, so 7 gives "07" and 12 gives "12". Callers pass days
     * 1-31 or months 1-12.
     */
    private String zeroFill(int day) {
        if (day < 10) {
            return "0" + day;
        }
        return day + "";
    }
}
