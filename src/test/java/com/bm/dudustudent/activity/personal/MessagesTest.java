/*
 * Checks the student's message list, its unread dots and the personal centre's red point. The
 * first test adds one back-office message to the one the account already has. It reads both rows,
 * expecting each dot to clear on tap and the detail to show the title, then restarts the centre to
 * see the red point hidden. The second test adds eleven messages and checks the first page of ten,
 * newest first, and the footer loading the rest. The helpers find a row's tappable item and its
 * dot.
 */
package com.bm.dudustudent.activity.personal;

import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The back office's messages in a list with unread dots; reading one marks it read. */
public class MessagesTest extends JobTest {

    @Test
    public void readingEachMessageClearsItsDotAndTheRedPoint() {
        String phone = student("secret1", true, false);
        login(phone, "secret1");
        admin("message", "stuNo", phone, "messages", "明天考场开放");
        // The controller is kept so the same centre can later be run through a restart and re-read
        // its red point.
        ActivityController<PersonalActivity> centre = Robolectric.buildActivity(PersonalActivity.class).setup();
        settle();
        PersonalActivity personal = centre.get();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_redpoint).getVisibility());

        click(personal, R.id.tv_personal_message);
        MessageActivity list = follow(MessageActivity.class);
        // Two rows: the message just sent and the one the account already holds, newest first.
        assertEquals(2, count(list, R.id.xlv_message));
        assertEquals("明天考场开放", text(message(list, 0), R.id.tv_msg_title));
        assertEquals("您的报名资料审核已通过", text(message(list, 1), R.id.tv_msg_title));
        for (int i = 0; i < 2; i++) {
            View row = message(list, i);
            assertNotNull("an unread dot", dot(row));
            row.performClick();
            // The dot clears on the row itself as it is tapped, before the detail screen is
            // checked.
            assertNull(dot(row));
            MessageDetailActivity detail = follow(MessageDetailActivity.class);
            assertEquals(text(row, R.id.tv_msg_title), text(detail, R.id.content));
        }

        // Restarting the lifecycle makes the centre read the unread state again, which has no
        // unread messages left.
        centre.pause().stop().restart().start().resume();
        settle();
        assertEquals(View.INVISIBLE, personal.findViewById(R.id.tv_redpoint).getVisibility());
        MessageActivity again = open(MessageActivity.class);
        for (int i = 0; i < count(again, R.id.xlv_message); i++) {
            assertNull(dot(message(again, i)));
        }
    }

    @Test
    public void theListComesTenAtATimeAndLoadsMoreFromItsFooter() {
        String phone = student("secret1", true, false);
        login(phone, "secret1");
        for (int i = 1; i <= 11; i++) {
            admin("message", "stuNo", phone, "messages", "消息" + i);
        }
        MessageActivity list = open(MessageActivity.class);
        // Eleven sent plus the one already there make twelve; the first page holds ten, the newest
        // first.
        assertEquals(10, count(list, R.id.xlv_message));
        assertEquals("消息11", text(message(list, 0), R.id.tv_msg_title));
        click(list, R.id.xlistview_footer_content);
        // The footer loads the remaining two, ending with the account's original message; a
        // further click adds nothing.
        assertEquals(12, count(list, R.id.xlv_message));
        assertEquals("您的报名资料审核已通过", text(message(list, 11), R.id.tv_msg_title));
        click(list, R.id.xlistview_footer_content);
        assertEquals(12, count(list, R.id.xlv_message));
    }

    /** The message row at that position, as the student taps it. */
    private static View message(MessageActivity screen, int position) {
        return row(screen, R.id.xlv_message, position).findViewById(R.id.ll_item_message);
    }

    /** The unread dot at the right of a message's title, or null. */
    private static Object dot(View row) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is null when no dot is
        // shown.
        return ((TextView) row.findViewById(R.id.tv_msg_title)).getCompoundDrawables()[2];
    }
}
