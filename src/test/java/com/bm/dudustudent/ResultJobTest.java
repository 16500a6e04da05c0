package com.bm.dudustudent;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bm.dudustudent.activity.mainmodule.SearchAddressActivity;
import com.bm.dudustudent.activity.mainmodule.SelectDataActivity;
import com.bm.dudustudent.activity.personal.ChangePersonalInfoActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job tests whose screens answer one another with results, pick in PickerDialogs and tap list rows. */
public abstract class ResultJobTest extends JobTest {

    /** Hands the answer of a closed child screen back to the screen that started it, as the system would. */
    protected static void answer(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        ShadowActivity closed = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), closed.getResultCode(), closed.getResultIntent());
        settle();
    }

    /** The row of a list at the adapter's position (headers aside), as laid out on screen. */
    protected static View row(ListView list, int position) {
        settle();
        View row = list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The entries the PickerDialog on top offers, after checking its title. */
    protected static String[] offered(String title) {
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the picker is not showing", picker.isShowing());
        assertEquals(title, ((TextView) picker.findViewById(R.id.tv_picker_title)).getText().toString());
        return ((NumberPicker) picker.findViewById(R.id.np_picker)).getDisplayedValues();
    }

    /** Turns the PickerDialog on top to the entry that reads {@code entry} and confirms it. */
    protected static void pick(String title, String entry) {
        String[] entries = offered(title);
        NumberPicker wheel = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_picker);
        wheel.setValue(java.util.Arrays.asList(entries).indexOf(entry));
        assertEquals(entry, entries[wheel.getValue()]);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_picker_sure).performClick());
        settle();
    }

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

    /** The address search the app opened: the keyword is searched and the first place tapped. */
    protected static SearchAddressActivity searched(String keyword) {
        SearchAddressActivity search = follow(SearchAddressActivity.class);
        type(search, R.id.input, keyword);
        click(search, R.id.search);
        row((ListView) search.findViewById(R.id.listview), 0).findViewById(R.id.item).performClick();
        return search;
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
