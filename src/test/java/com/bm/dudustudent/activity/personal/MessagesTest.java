package com.bm.dudustudent.activity.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J26: the back office's messages in a list with unread dots; reading one marks it read. */
public class MessagesTest extends JobTest {

    @Test
    public void readingEachMessageClearsItsDotAndTheRedPoint() {
        String phone = student("secret1", true, false);
        login(phone, "secret1");
        admin("message", "stuNo", phone, "messages", "明天考场开放");
        ActivityController<PersonalActivity> centre = Robolectric.buildActivity(PersonalActivity.class).setup();
        settle();
        PersonalActivity personal = centre.get();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_redpoint).getVisibility());

        click(personal, R.id.tv_personal_message);
        MessageActivity list = follow(MessageActivity.class);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("明天考场开放", title(rows.get(0)).getText().toString());
        assertEquals("您的报名资料审核已通过", title(rows.get(1)).getText().toString());
        for (View row : rows) {
            assertNotNull("an unread dot", title(row).getCompoundDrawables()[2]);
            row.performClick();
            assertNull(title(row).getCompoundDrawables()[2]);
            MessageDetailActivity detail = follow(MessageDetailActivity.class);
            assertEquals(title(row).getText().toString(), text(detail, R.id.content));
        }

        centre.pause().stop().restart().start().resume();
        settle();
        assertEquals(View.INVISIBLE, personal.findViewById(R.id.tv_redpoint).getVisibility());
        for (View row : rows(open(MessageActivity.class))) {
            assertNull(title(row).getCompoundDrawables()[2]);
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
        assertEquals(10, rows(list).size());
        assertEquals("消息11", title(rows(list).get(0)).getText().toString());
        click(list, R.id.xlistview_footer_content);
        List<View> all = rows(list);
        assertEquals(12, all.size());
        assertEquals("您的报名资料审核已通过", title(all.get(11)).getText().toString());
        click(list, R.id.xlistview_footer_content);
        assertEquals(12, rows(list).size());
    }

    /** The message rows the list shows, laid out as on the screen. */
    private static List<View> rows(MessageActivity screen) {
        ListView list = screen.findViewById(R.id.xlv_message);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.ll_item_message);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.tv_msg_title);
    }
}
