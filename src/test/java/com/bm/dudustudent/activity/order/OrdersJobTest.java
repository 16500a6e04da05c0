package com.bm.dudustudent.activity.order;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rows of the order list as the student taps them. */
public abstract class OrdersJobTest extends JobTest {

    /** Opens the order list on a tab (1, 2 or 3) as the student taps it. */
    protected static OrderActivity orders(int tab) {
        OrderActivity list = open(OrderActivity.class);
        if (tab != 1) {
            click(list, tab == 2 ? R.id.tv_order_tab2 : R.id.tv_order_tab3);
        }
        return list;
    }

    /** The row of the order list at that position, scrolled into view. */
    protected static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        int at = position + list.getHeaderViewsCount();
        list.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(at - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a view of a row (or the row itself) and waits for what it asked. */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        settle();
    }
}
