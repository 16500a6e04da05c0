/*
 * Shows the user's points. After the title bar is set up, it posts the stored student number to
 * Urls.getPersonalInfo and writes the returned score, followed by "分", into tv_score.
 */
package com.bm.dudustudent.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.PersonalInfoBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：我的积分
 */
public class HighOpinionActivity extends NfmomoAc {

    private TextView title, tv_score;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_opinion);
        init();
        // Runs after init so that tv_score has already been found when the response arrives.
        okGetInfo();
    }

    private void init() {
        initFvb();
        title.setText("我的积分");
        initClick();
    }

    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        tv_score = (TextView) fvb(R.id.tv_score);
    }

    protected void okGetInfo() {
        OkHttpUtils.post(Urls.getPersonalInfo)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .execute(new ResultCallback<PersonalInfoBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, PersonalInfoBean bean, Request request, Response response) {
                        // The score is shown only when Block.verifyBean accepts the response;
                        // otherwise the field keeps its layout text.
                        if (Block.verifyBean(HighOpinionActivity.this, bean)) {
                            tv_score.setText(bean.getData().getScore() + "分");
                        }
                    }
                });
    }


    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
