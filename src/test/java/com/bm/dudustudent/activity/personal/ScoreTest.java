/*
 * Checks that the score screen, opened from the personal centre, shows the points the server
 * gives. The test finishes, pays and then evaluates one order through the API, and expects 10分.
 */
package com.bm.dudustudent.activity.personal;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The score is the server's points, which an evaluated order raises by ten. */
public class ScoreTest extends JobTest {

    @Test
    public void showsThePointsOfTheStudent() {
        String phone = loggedIn("secret1");
        JsonObject order = ended(phone, "T003", 60);
        paid(order);
        // The evaluation through the API is the step that raises the points; the order has to be
        // paid first.
        ok(api("evaluate", "stuNo", phone, "orderid", s(order, "id"), "discous", "1", "comments", "很好"));
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.tv_personal_score);
        HighOpinionActivity score = follow(HighOpinionActivity.class);
        assertEquals("我的积分", text(score, R.id.tv_top_title));
        assertEquals("10分", text(score, R.id.tv_score));
    }
}
