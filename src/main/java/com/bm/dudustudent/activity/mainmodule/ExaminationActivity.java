/*
 * Mock-exam entry screen. It sets the shared title bar and makes the back arrow close the screen.
 * openExam wires the two subject buttons, and each one starts ExamActivity with its own subject
 * code as the "tag" extra.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;

/**
 * 我的考试：选择科目一或科目四，进入模拟考题
 */
public class ExaminationActivity extends NfmomoAc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it builds the loading dialog of NfmomoAc that
        // onDestroy later dismisses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);
        TextView title = (TextView) fvb(R.id.tv_top_title);
        title.setText("我的考试");
        fvb(R.id.iv_nfmomo_leftbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openExam(R.id.tv_examination_one, "1");
        openExam(R.id.tv_examination_four, "4");
    }

    // ExamActivity reads the subject from "tag": "1" 科目一, "4" 科目四.
    private void openExam(int id, final String subject) {
        // subject is final and captured per call, so each button's listener keeps its own code
        // rather than the last one passed.
        fvb(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExaminationActivity.this, ExamActivity.class);
                i.putExtra("tag", subject);
                startActivity(i);
            }
        });
    }
}
