/*
 * Shows one coach's profile fetched from Urls.teacherdetail. The coach number comes from the
 * launching intent's "id" extra, and the "tag" extra picks the title. onCreate reads the extras
 * and finds the views, wires the back button, then sends the request. The response fills the name,
 * rating, order count, years, number and comments as text, and loads the head and car photos with
 * Glide.
 */
package com.bm.dudustudent.activity.teachactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.CoachDetailBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Request;
import okhttp3.Response;

public class TeachDetailes extends NfmomoAc {

    private ImageView iv_nfmomo_leftbtn;
    private TextView tv_top_title;
    private CircleImageView img_head_det;//教练头像
    private ImageView iv_coachdetail_carpic;//教练车辆图片
    private TextView tv_coachdetail_name, tv_coachdetail_50percent, tv_coachdetail_num,
            tv_coachdetail_year, tv_coachdetail_id, tv_coachdetail_comment;
    /**
     * tag picks the title; id is sent to the server as the coach number teaNo.
     */
    private String tag, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachdetailes);
        initView();
        initClick();
        // initView runs first because it reads id, which the request needs, and finds the views
        // the response fills.
        okTeacherDetail();
    }


    private void initClick() {
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void okTeacherDetail() {

        PostRequest request = OkHttpUtils.post(Urls.teacherdetail).
                tag(this)
                .params("teaNo", id);
        request.execute(new ResultCallback<CoachDetailBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, CoachDetailBean bean, Request request, Response response) {
                // The views are filled only when Block.verifyBeanFinish accepts the bean.
                if (Block.verifyBeanFinish(TeachDetailes.this, bean)) {
                    // The image paths in the response are relative and are joined to Urls.baseUrl.
                    // The placeholder shows while the image loads, and dontAnimate skips Glide's
                    // transition.
                    Glide.with(TeachDetailes.this).load(Urls.baseUrl + bean.getData().getHeadUrl()).placeholder(R.drawable.pic).dontAnimate().into(img_head_det);
                    tv_coachdetail_name.setText(bean.getData().getTeaName());
                    // The good-rating value is shown after a fixed prefix meaning the good-rating
                    // rate over the last 50 orders.
                    tv_coachdetail_50percent.setText("近50单好评率" + bean.getData().getGoodRatHalf());
                    tv_coachdetail_num.setText(bean.getData().getOrderNum() + "单");
                    tv_coachdetail_year.setText(bean.getData().getTeaAge() + "年");
                    tv_coachdetail_id.setText(bean.getData().getTeaNo());
                    tv_coachdetail_comment.setText(bean.getData().getComments());
                    Glide.with(TeachDetailes.this).load(Urls.baseUrl + bean.getData().getCarUrl()).placeholder(R.drawable.pic).dontAnimate().into(iv_coachdetail_carpic);
                }
            }
        });
    }

    private void initView() {
        // Requires "tag" and "id" string extras. A tag other than "0" or "1" leaves the layout's
        // title as it is.
        tag = getIntent().getExtras().getString("tag");
        id = getIntent().getExtras().getString("id");
        initFvb();
        if (tag.equals("0")) {
            tv_top_title.setText("教练详情");
        } else if (tag.equals("1")) {
            tv_top_title.setText("VIP教练详情");
        }
    }


    private void initFvb() {
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        img_head_det = (CircleImageView) fvb(R.id.img_head_det);
        tv_coachdetail_name = (TextView) fvb(R.id.tv_coachdetail_name);
        tv_coachdetail_50percent = (TextView) fvb(R.id.tv_coachdetail_50percent);
        tv_coachdetail_num = (TextView) fvb(R.id.tv_coachdetail_num);
        tv_coachdetail_year = (TextView) fvb(R.id.tv_coachdetail_year);
        tv_coachdetail_id = (TextView) fvb(R.id.tv_coachdetail_id);
        tv_coachdetail_comment = (TextView) fvb(R.id.tv_coachdetail_comment);
        iv_coachdetail_carpic = (ImageView) fvb(R.id.iv_coachdetail_carpic);
    }
}
