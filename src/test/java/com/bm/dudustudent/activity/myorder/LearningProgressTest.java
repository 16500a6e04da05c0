/*
 * StudentCarProActivity shows one state per subject. Each subject's result or exam order is set on
 * the server before the screen opens. A subject waiting for its result opens the screen that
 * matches its exam order's state, with the order number as the "id" extra.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.Intent;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndExamActivity;
import com.bm.dudustudent.activity.order.OrderingAndExamActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndExamActivity;
import com.bm.dudustudent.activity.personal.PersonalActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The four subjects as passed, failed, waiting (with its exam order) or not taken. */
public class LearningProgressTest extends JobTest {

    @Test
    public void showsEachSubjectAndAWaitingOneOpensItsExamOrder() {
        String phone = loggedIn("secret1");
        // Subject codes 10, 20 and 30 are subjects one to three; result 1 shows as passed and 2 as
        // failed.
        admin("result", "stuNo", phone, "subjects", "10", "result", "1");
        admin("result", "stuNo", phone, "subjects", "20", "result", "2");
        // An exam order with no result makes subject three wait. Subject four has neither, so it
        // shows as not taken.
        String no = s(exam(phone, "30", false), "orderNo");
        click(open(PersonalActivity.class), R.id.tv_personal_process);
        StudentCarProActivity progress = follow(StudentCarProActivity.class);

        assertEquals("已通过", text(progress, R.id.sub_one));
        assertEquals("未通过", text(progress, R.id.sub_two));
        assertEquals("等待结果", text(progress, R.id.sub_three));
        assertEquals("未考试", text(progress, R.id.sub_four));
        click(progress, R.id.sub_three);
        // An order with no schedule yet opens the not-taken exam screen.
        Intent order = started(NoReceiveOrderAndExamActivity.class);
        assertEquals(no, order.getStringExtra("id"));
    }

    @Test
    public void aWaitingSubjectOpensTheScreenOfItsOrdersState() {
        String phone = loggedIn("secret1");
        String no = s(exam(phone, "10", false), "orderNo");
        // Once a time and venue are set, the waiting subject opens the accepted-exam screen.
        admin("schedule", "orderNo", no, "time", "2030-01-10 09:00", "venue", "浦东考场");
        click(open(StudentCarProActivity.class), R.id.sub_one);
        assertEquals(no, started(ReceivedOrderAndExamActivity.class).getStringExtra("id"));
        // Starting the exam moves the same subject to the exam-in-progress screen.
        admin("start", "orderNo", no);
        click(open(StudentCarProActivity.class), R.id.sub_one);
        assertEquals(no, started(OrderingAndExamActivity.class).getStringExtra("id"));
        admin("result", "stuNo", phone, "subjects", "10", "result", "1");
        // A new activity is opened so that it reads the result just set, which replaces the
        // waiting state with 已通过.
        assertEquals("已通过", text(open(StudentCarProActivity.class), R.id.sub_one));
    }
}
