/*
 * Drives exam booking end to end, from ExamAppointmentActivity through AppointmentApplyActivity to
 * the first row of OrderActivity. Helpers set up the server first: a student account, recorded
 * subject results, a cleared personal address or a saved practice address. Each test then works
 * only through taps, pickers, dialogs and screen answers. The assertions cover what the screens
 * show, which checks block submission, and which state the created order gets.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.view.View;

import com.bm.dudustudent.R;
import com.bm.dudustudent.ResultJobTest;
import com.bm.dudustudent.activity.order.OrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Booking an exam (考试预约), and the rules the booking rests on. */
public class ExamBookingTest extends ResultJobTest {

    /** Subject from the server, a coach escort picked up at a searched address (none given first), a comment. */
    @Test
    public void bookAnExamWithACoachEscort() {
        // Entering through the main screen's exam icon also checks that this icon leads to
        // ExamAppointmentActivity.
        loggedIn("abc123");
        click(open(MainActivity.class), R.id.iv_main_exam);
        ExamAppointmentActivity exam = follow(ExamAppointmentActivity.class);
        assertEquals("预约考试", text(exam, R.id.tv_top_title));
        assertEquals("06:00~12:00", text(exam, R.id.explain_time1));
        assertEquals("1.50元", text(exam, R.id.explain_com_money1));
        click(exam, R.id.ll_prac_subject);
        // With no subject passed yet, the server offers four subjects.
        assertEquals(4, offered("科目选择").length);
        pick("科目选择", "科目一");
        click(exam, R.id.ll_appointment_yesorno);
        pick("是否需要教练陪同", "是");
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_exam_visible).getVisibility());
        // Submitting with an escort but no address is refused with 请填写地址, and the dialog must be
        // dismissed before the address field can be tapped.
        click(exam, R.id.btn_prac);
        assertEquals("请填写地址", dialogText());
        clickDialog("确定");
        click(exam, R.id.et_exam_address);
        // The search result is handed back to the form as the search screen's answer, and the
        // field then shows the full address rather than the keyword.
        answer(exam, searched("人民广场"));
        assertEquals("上海市黄浦区人民大道120号", text(exam, R.id.et_exam_address));
        type(exam, R.id.et_practice_comment, "请提前到");
        click(exam, R.id.btn_prac);

        AppointmentApplyActivity apply = follow(AppointmentApplyActivity.class);
        assertEquals("约考申请", text(apply, R.id.tv_top_title));
        assertEquals("科目一", text(apply, R.id.tv_examorder_subject));
        assertEquals("需要陪同教练", text(apply, R.id.tv_examorder_needcoach));
        assertEquals("上海市黄浦区人民大道120号", text(apply, R.id.tv_examorder_address));
        assertEquals("请提前到", text(apply, R.id.tv_examorder_comment));
        assertEquals("18:00~练车结束", text(apply, R.id.explain_time3));
        assertEquals("2.50元", text(apply, R.id.explain_vip_money1));
        assertEquals("2.80元", text(apply, R.id.explain_vip_money2));
        assertEquals("3.00元", text(apply, R.id.explain_vip_money3));
        click(apply, R.id.btn_apply_appointment);
        assertEquals("约考申请已提交,等待安排", dialogText());
        clickDialog("确定");
        // Confirming the submission finishes both the apply screen and the booking screen, which
        // leaves the order list as the next screen.
        assertTrue(apply.isFinishing() && exam.isFinishing());
        OrderActivity orders = follow(OrderActivity.class);
        View order = row(orders, R.id.xv_order, 0);
        assertEquals("约考(需要教练陪同)", text(order, R.id.iv_item_war_title));
        assertEquals("未接单", text(order, R.id.tv_order_state));
        assertEquals("科目一", text(order, R.id.tv_orderitem_subject));
    }

    /**
     * Subjects passed are not offered; without an escort only the subject is checked and the order waits to be
     * scheduled (未安排); while it is open the booking screen closes at once.
     */
    @Test
    public void passedSubjectsEscortlessExamAndTheBookingThatExists() {
        String phone = student("abc123", true, true);
        // After a result of "1" is recorded for subject code 10, 科目二 heads the offered list, as
        // the assertion below checks.
        admin("result", "stuNo", phone, "subjects", "10", "result", "1");
        login(phone, "abc123");
        ExamAppointmentActivity exam = open(ExamAppointmentActivity.class);
        // Submitting before any subject is picked is refused with 请选择科目.
        click(exam, R.id.btn_prac);
        assertEquals("请选择科目", dialogText());
        clickDialog("确定");
        click(exam, R.id.ll_prac_subject);
        assertEquals("科目二", offered("科目选择")[0]);
        pick("科目选择", "科目二");
        click(exam, R.id.btn_prac);
        AppointmentApplyActivity apply = follow(AppointmentApplyActivity.class);
        assertEquals("不需要教练陪同", text(apply, R.id.tv_examorder_needcoach));
        // Without an escort, the apply screen hides the block that holds the address and comment.
        assertEquals(View.GONE, apply.findViewById(R.id.ll_examorder_describe).getVisibility());
        click(apply, R.id.btn_apply_appointment);
        clickDialog("确定");
        View order = row(follow(OrderActivity.class), R.id.xv_order, 0);
        // An order without an escort starts as 未安排, while the escorted order in the first test
        // starts as 未接单.
        assertEquals("未安排", text(order, R.id.tv_order_state));

        // While that order is open, reopening the booking screen shows the refusal dialog and
        // finishes the screen at once.
        ExamAppointmentActivity again = open(ExamAppointmentActivity.class);
        assertEquals("已有约考记录，不能重复新建", dialogText());
        clickDialog("确定");
        assertTrue(again.isFinishing());
    }

    /**
     * Escort addresses: with none, "+" sets a common address through ChangePersonalInfoActivity; the address last
     * tapped is the one sent: the common address, a saved one, the common again.
     */
    @Test
    public void escortAddressFromANewCommonAddressAndTheSavedList() {
        String phone = student("abc123", true, true);
        // Blanking address, latit and longit leaves the student with no common address, which is
        // the case newCommonAddress needs for its "+" path.
        api("setPersonalInfo", "stuNo", phone, "headName", "face.jpg", "address", "", "latit", "", "longit", "");
        // This saved practice address, 外滩, becomes row 0 of the saved list on the booking screen.
        practice(phone, false, "外滩", "31.244", "121.501");
        login(phone, "abc123");
        ExamAppointmentActivity exam = open(ExamAppointmentActivity.class);
        click(exam, R.id.ll_prac_subject);
        pick("科目选择", "科目一");
        click(exam, R.id.ll_appointment_yesorno);
        pick("是否需要教练陪同", "是");
        newCommonAddress(exam, "上海站");
        click(exam, R.id.tv_practice_comaddress);
        tap(row(exam, R.id.lv_prac_location, 0).findViewById(R.id.rl_item_address));
        assertEquals("外滩", text(exam, R.id.et_exam_address));
        // Tapping the common address again overrides 外滩, so the apply screen shows the address
        // found for 上海站.
        click(exam, R.id.tv_practice_comaddress);
        click(exam, R.id.btn_prac);
        assertEquals("上海市静安区秣陵路303号", text(follow(AppointmentApplyActivity.class), R.id.tv_examorder_address));
    }

    /** With every subject passed the server sends none: the subject picker offers nothing, the escort picker works. */
    @Test
    public void noSubjectLeftToBook() {
        String phone = student("abc123", true, true);
        // A result of "1" is recorded for each of the four subject codes, so the server has no
        // subject left to offer.
        for (String subject : new String[]{"10", "20", "30", "40"}) {
            admin("result", "stuNo", phone, "subjects", subject, "result", "1");
        }
        login(phone, "abc123");
        ExamAppointmentActivity exam = open(ExamAppointmentActivity.class);
        click(exam, R.id.ll_prac_subject);
        // The picker opens with no items, and offered returns null for it.
        assertNull(offered("科目选择"));
        // pick has nothing to choose here, so the sure button is tapped directly to close the
        // empty picker.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_picker_sure));
        click(exam, R.id.ll_appointment_yesorno);
        pick("是否需要教练陪同", "是");
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_exam_visible).getVisibility());
    }
}
