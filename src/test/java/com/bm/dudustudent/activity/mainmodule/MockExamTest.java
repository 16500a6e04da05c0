/*
 * Opens 我的考试 from the home screen and runs the subject-one mock exam in ExamActivity. It answers
 * the first three questions, checks the picture question, then presses next until the score dialog
 * closes the exam.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mock theory exam (我的考试 → 科目一): questions one at a time, answers judged, the score at the end. */
public class MockExamTest extends JobTest {

    /** A right answer (whose answer button is tapped twice), a wrong one, a true-false one, a picture, skips. */
    @Test
    public void takeTheMockExamOfSubjectOne() {
        String phone = student("abc123", true, false);
        login(phone, "abc123");
        click(open(MainActivity.class), R.id.iv_main_subject);
        ExaminationActivity subjects = follow(ExaminationActivity.class);
        assertEquals("我的考试", text(subjects, R.id.tv_top_title));
        click(subjects, R.id.tv_examination_one);
        ExamActivity exam = follow(ExamActivity.class);
        assertEquals("科目一", text(exam, R.id.tv_exam_title));
        assertEquals("1. 驾驶机动车在道路上违反道路交通安全法的行为,属于什么行为?", text(exam, R.id.tv_exam_ask));
        assertEquals("4.违规行为", text(exam, R.id.tv_exam_answer4));
        // Option 2 is the right answer to question 1. After the answer button is tapped a second
        // time, the verdict still reads 正确 with its answer and explanation.
        click(exam, R.id.ll_exam_q2);
        click(exam, R.id.tv_exam_answerbtn);
        click(exam, R.id.tv_exam_answerbtn);
        assertEquals("正确", text(exam, R.id.tv_exam_yesorno));
        assertEquals("答案：2", text(exam, R.id.tv_exam_right));
        assertEquals("违反道路交通安全法的行为属于违法行为。", text(exam, R.id.tv_exam_answer));

        click(exam, R.id.tv_exam_next);
        // Moving to the next question hides the answer panel left open by the previous one.
        assertEquals(View.GONE, exam.findViewById(R.id.ll_exam_answer).getVisibility());
        click(exam, R.id.ll_exam_q1);
        click(exam, R.id.tv_exam_answerbtn);
        assertEquals("错误", text(exam, R.id.tv_exam_yesorno));

        click(exam, R.id.tv_exam_next);
        // Question 3 is true-false: it shows only two options and hides the third option row.
        assertEquals("1.正确", text(exam, R.id.tv_exam_answer1));
        assertEquals("2.错误", text(exam, R.id.tv_exam_answer2));
        assertEquals(View.GONE, exam.findViewById(R.id.ll_exam_q3).getVisibility());
        click(exam, R.id.ll_exam_q2);
        click(exam, R.id.tv_exam_next);
        // The second press skips question 4 unanswered and lands on question 5, which shows a
        // picture.
        click(exam, R.id.tv_exam_next);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.iv_exam_pic).getVisibility());
        // The loop index names the question being left: 7 presses move from question 5 to question
        // 12, and the 8th ends the exam.
        for (int question = 5; question <= 12; question++) {
            click(exam, R.id.tv_exam_next);
        }
        // Twelve questions, 2 counted right. Question 2 was judged wrong, and from question 4 on
        // nothing was answered.
        assertEquals("12题答对2题", dialogText());
        clickDialog("知道了");
        assertTrue(exam.isFinishing());
        // A null toast is taken as the server accepting the finished test.
        assertNull("the server took the finished test", toast());
    }
}
