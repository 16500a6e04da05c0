/*
 * Settings screen. After the common title-bar setup, open binds each row to a prebuilt Intent that
 * is started on every tap. Two rows open their own screens, and two share TextActivity, told apart
 * by the "tag" extra.
 */
package com.bm.dudustudent.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.usermodule.TextActivity;

/**
 * 设置：版本更新、客服热线、使用帮助、使用条款
 */
public class SettingActivity extends NfmomoAc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView title = (TextView) fvb(R.id.tv_top_title);
        title.setText("设置");
        fvb(R.id.iv_nfmomo_leftbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each Intent is built once here and the same object is started again on every tap of its
        // row.
        open(R.id.tv_setting_update, new Intent(this, UpdateActivity.class));
        open(R.id.tv_setting_hotline, new Intent(this, HotlineActivity.class));
        // TextActivity tags: "5" 使用帮助, "6" 使用条款.
        open(R.id.tv_setting_help, new Intent(this, TextActivity.class).putExtra("tag", "5"));
        open(R.id.tv_setting_terms, new Intent(this, TextActivity.class).putExtra("tag", "6"));
    }

    /**
     * id must exist in activity_setting. findViewById returns null for an unknown id, and the
     * listener call would then throw.
     */
    private void open(int id, final Intent i) {
        fvb(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(i);
            }
        });
    }
}
