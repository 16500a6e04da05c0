/*
 * Saves the coach of two orders as favourites from two screens: the to-pay screen of an unpaid
 * order, and the finished screen of a paid, rated one. A second save on the to-pay screen is
 * answered with 已收藏 instead of another success. The favourites are then read back through the
 * teacherlist API with isVip 2, and both coaches' names must appear in its data.
 */
package com.bm.dudustudent.activity.order;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The student collects the coach of an order to be paid, or of a finished one. */
public class CollectCoachTest extends JobTest {

    @Test
    public void collectedCoachesAreAmongTheFavourites() {
        String phone = student("fav001", true, true);
        JsonObject done = ended(phone, "T005", 90);
        paid(done);
        // Paying and rating this order puts it on the finished list, so row 0 of orders(2) opens
        // FinishOrderAndPracticeActivity.
        ok(api("evaluate", "stuNo", phone, "orderid", s(done, "id"), "discous", "1", "comments", "好"));
        // This unpaid order is the only one left in orders(1), at row 0.
        ended(phone, "T003", 90);
        login(phone, "fav001");

        tap(row(orders(1), R.id.xv_order, 0));
        ForPayOrderAndPracticeActivity toPay = follow(ForPayOrderAndPracticeActivity.class);
        click(toPay, R.id.tv_forpay_save);
        assertEquals("收藏成功", dialogText());
        clickDialog("确定");
        click(toPay, R.id.tv_forpay_save);
        assertEquals("已收藏", dialogText());

        tap(row(orders(2), R.id.xv_order, 0));
        FinishOrderAndPracticeActivity finished = follow(FinishOrderAndPracticeActivity.class);
        // No dialog is checked after this save; the API query below is what proves it took effect.
        click(finished, R.id.tv_forjudge_save);

        String favourites = api("teacherlist", "stuNo", phone, "isVip", "2", "pageNum", "1", "numPerPage", "10")
                .get("data").toString();
        // The data string doubles as the failure message, so a failed check shows what the list
        // held.
        assertTrue(favourites, favourites.contains("王芳") && favourites.contains("陈静"));
    }
}
