package com.bm.dudustudent;

import android.app.Activity;
import android.widget.GridView;

import com.bm.dudustudent.activity.mainmodule.SelectDataActivity;
import com.bm.dudustudent.activity.personal.ChangePersonalInfoActivity;

import java.time.LocalDate;
import java.time.YearMonth;

import static org.junit.Assert.assertEquals;

/** Job tests of the booking forms, which take their day and their common address from screens that answer. */
public abstract class ResultJobTest extends JobTest {

    /** On the date screen: turns to the month of {@code day} with 上月 / 下月 and taps its cell. */
    protected static void tapDay(SelectDataActivity dates, LocalDate day) {
        for (int i = 0; i < 3; i++) {
            String[] shown = text(dates, R.id.tv_month).split("[年月]");
            int ahead = YearMonth.from(day).compareTo(YearMonth.of(Integer.parseInt(shown[0]), Integer.parseInt(shown[1])));
            if (ahead != 0) {
                click(dates, ahead > 0 ? R.id.iv_right : R.id.iv_left);
            }
        }
        GridView grid = dates.findViewById(R.id.gv_data);
        for (int i = 0; i < grid.getCount(); i++) {
            if ((Integer) grid.getItemAtPosition(i) == day.getDayOfMonth()) {
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, 0);
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /** Chooses the day on the real date screen of a booking form, which gets the screen's answer. */
    protected static void chooseDay(Activity form, LocalDate day) {
        click(form, R.id.ll_selectdate);
        SelectDataActivity dates = follow(SelectDataActivity.class);
        tapDay(dates, day);
        click(dates, R.id.btn_select);
        answer(form, dates);
        assertEquals(day.toString(), text(form, R.id.tv_selectdate));
    }

    /** "+" of a booking form with no common address: one is set on the real ChangePersonalInfoActivity. */
    protected static void newCommonAddress(Activity form, String keyword) {
        click(form, R.id.iv_practice_add);
        ChangePersonalInfoActivity info = follow(ChangePersonalInfoActivity.class);
        click(info, R.id.et_change_address);
        answer(info, searched(keyword));
        click(info, R.id.btn_change_info_save);
        clickDialog("确定");
        answer(form, info);
    }
}
