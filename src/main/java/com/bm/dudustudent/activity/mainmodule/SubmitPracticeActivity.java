/*
 * Shows a practice-booking order summary received through the intent and submits it to the server
 * in up to two passes. init reads the "tag" and "data" extras, binds the views, wires the clicks
 * and fills the fields from the SubmitPracOrderBean, then sets the titles by tag. The submit
 * button first sends isSubmit "N". If the server answers with data "Y", a dialog lets the user
 * resend with "Y"; otherwise the server message is shown, and confirming it opens OrderActivity
 * and closes this screen and the earlier booking screens. The car type stored in SpUtil under
 * CARTYPE drives both the gear label shown and the carDesc parameter sent.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.vip.VipActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.SubmitPracOrderBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class SubmitPracticeActivity extends NfmomoAc {
    private ImageView back;
    private TextView title, itemTitle;
    /**
     * Compared only with "0" and "1"; any other value keeps the layout's default titles, and
     * okSubmit treats everything but "0" like "1".
     */
    private String tag;
    private SubmitPracOrderBean bean;
    private TextView tv_submitorder_subject, tv_submitorder_time, tv_order_location, tv_practiceorder_coach, tv_practiceorder_describe,
    tv_practiceorder_comment, tv_submitorder_cartype, tv_submit_item_autohand;
    private Button btn_submit_practice;
    private LinearLayout ll_submitprac_coach, ll_submitprac_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_practice);
        init();
    }

    private void init() {
        // The caller must put both the "tag" and "data" extras: tag is dereferenced with equals
        // and bean with getters, so a missing extra fails here or in initData.
        tag = getIntent().getExtras().getString("tag");
        bean = (SubmitPracOrderBean) getIntent().getExtras().getSerializable("data");
        initFvb();
        initClick();
        // initData must run after initFvb, because it writes into the views that initFvb looks up.
        initData();
        if (tag.equals("0")) { //预约练车进来的
            title.setText("预约练车订单");
            itemTitle.setText("收藏教练");

        } else if (tag.equals("1")) {//从成为vip进来的

            title.setText("VIP预约练车订单");
            itemTitle.setText("选择教练");

        }
    }

    private void initData() {
        tv_submitorder_subject.setText(bean.getSubject());
        // The date must split on "-" into at least three pieces, or indexing [2] throws; a value
        // "a-b-c" shows as a年b月c日 followed by the start and end times joined with 至.
        tv_submitorder_time.setText(bean.getDate().split("-")[0] + "年" + bean.getDate().split("-")[1] + "月" + bean.getDate().split("-")[2] + "日 " + bean.getStartTime() + "至" + bean.getEndTime());
        tv_order_location.setText(bean.getAddress());
        tv_order_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both coordinates must be non-null strings; only when both are non-empty is an
                // Address built and the map screen opened.
                if (bean.getLatitude().isEmpty() || bean.getLongitude().isEmpty()) {
                    Toast.makeText(SubmitPracticeActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                } else {
                    Address myaddress = new Address();
                    myaddress.setAddress(bean.getAddress());
                    myaddress.setLatitude(bean.getLatitude());
                    myaddress.setLongitude(bean.getLongitude());
                    Intent i = new Intent(SubmitPracticeActivity.this, SlidingMapActivity.class);
                    i.putExtra("no", "");
                    i.putExtra("address", myaddress);
                    startActivity(i);
                }

            }
        });
        // The coach row is hidden when the name is empty, so an empty-name bean never shows a
        // blank coach line.
        if (bean.getCoachName().isEmpty()) {
            ll_submitprac_coach.setVisibility(View.GONE);
        } else {
            ll_submitprac_coach.setVisibility(View.VISIBLE);
            tv_practiceorder_coach.setText(bean.getCoachName());
        }

        tv_practiceorder_describe.setText(bean.getDescribe());

        // Same rule for the comment row: an empty comment hides the whole row instead of showing
        // an empty field.
        if (bean.getComment().isEmpty()) {
            ll_submitprac_comment.setVisibility(View.GONE);
        } else {
            ll_submitprac_comment.setVisibility(View.VISIBLE);
            tv_practiceorder_comment.setText(bean.getComment());

        }
        tv_submitorder_cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
        // This is an exact string match, so any other stored value, including the "" default,
        // shows the automatic label.
        if (SpUtil.getString(this, SpUtil.CARTYPE, "").equals("C1(手动挡)")) {
            tv_submit_item_autohand.setText("手动挡");
        } else {
            tv_submit_item_autohand.setText("自动挡");
        }
    }

    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        itemTitle = (TextView) fvb(R.id.tv_submit_item_title);
        tv_submitorder_subject = (TextView) fvb(R.id.tv_submitorder_subject);
        tv_submitorder_time = (TextView) fvb(R.id.tv_submitorder_time);
        tv_order_location = (TextView) fvb(R.id.tv_order_location);
        tv_practiceorder_coach = (TextView) fvb(R.id.tv_practiceorder_coach);
        tv_practiceorder_describe = (TextView) fvb(R.id.tv_practiceorder_describe);
        tv_practiceorder_comment = (TextView) fvb(R.id.tv_practiceorder_comment);
        btn_submit_practice = (Button) fvb(R.id.btn_submit_practice);
        ll_submitprac_coach = (LinearLayout) fvb(R.id.ll_submitprac_coach);
        ll_submitprac_comment = (LinearLayout) fvb(R.id.ll_submitprac_comment);
        tv_submitorder_cartype = (TextView) fvb(R.id.tv_submitorder_cartype);
        tv_submit_item_autohand = (TextView) fvb(R.id.tv_submit_item_autohand);
    }

    /**
     * 网络请求
     */
    private void okSubmit(final String yesono) {
        String isVip = "";
        // tag "0" maps to isVip "2"; every other tag maps to "1".
        if (tag.equals("0")) {
            isVip = "2";
        } else {
            isVip = "1";
        }

        String subjectNo = "";
        // Each of the four subject labels maps to a code from 10 to 40; an unrecognised label
        // sends an empty subjects value.
        if (bean.getSubject().equals("科目一")) {
            subjectNo = "10";
        } else if (bean.getSubject().equals("科目二")) {
            subjectNo = "20";
        } else if (bean.getSubject().equals("科目三")) {
            subjectNo = "30";
        } else if (bean.getSubject().equals("科目四")) {
            subjectNo = "40";
        }
        String carDesc = "";
        // Uses the same exact match as initData, so the gear label shown and the carDesc sent
        // always agree: manual gives "1", everything else gives "0".
        if (SpUtil.getString(this, SpUtil.CARTYPE, "").equals("C1(手动挡)")) {
            carDesc = "1";
        } else {
            carDesc = "0";
        }
        // The request is tagged with this activity, and the inherited loading object is passed to
        // ResultCallback along with it.
        OkHttpUtils.post(Urls.practicesubmit)
                //公共参数
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderType", "1")
                .params("platorm", "ANDROID")
                .params("registerId", JPushInterface.getRegistrationID(this))
                //具体参数
                .params("isVip", isVip)
                .params("subjects", subjectNo)
                .params("operDateText", bean.getDate())
                .params("startdate", bean.getStartTime())
                .params("enddate", bean.getEndTime())
                .params("startAdd", bean.getAddress())
                .params("teacherid", bean.getCoachId())
                .params("carDesc", carDesc)
                .params("comments", bean.getComment())
                .params("isSubmit", yesono)
                .params("startLatit", bean.getLatitude())
                .params("startLongit", bean.getLongitude())
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean result, Request request, Response response) {
                        if (Block.verifyBean(SubmitPracticeActivity.this, result)) {
                            // The confirmation is offered only on the first pass. When yesono is
                            // "Y" this test is false and the else branch runs, so a resubmission
                            // can never reopen this dialog. For example, "N" with data "Y" shows
                            // the dialog, and the follow-up "Y" shows the server message.
                            if (yesono.equals("N") && result.getData().equals("Y")) {

                                AlertDialog alert = new AlertDialog.Builder(SubmitPracticeActivity.this)
                                        .setContent("现在是下班时间,如提交订单,当无教练接单时,服务人员将在上班后第一时间处理您的订单,或您改在工作时间再下单")
                                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Resends the same order fields with isSubmit "Y";
                                                // the reply then takes the message branch.
                                                okSubmit("Y");
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                alert.show();
                            } else {
                                // Any other verified reply shows the server message. Navigation
                                // happens only when that dialog is confirmed, not when the reply
                                // arrives.
                                AlertDialog alert = new AlertDialog.Builder(SubmitPracticeActivity.this).setContent(result.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent i = new Intent(SubmitPracticeActivity.this, OrderActivity.class);
                                        startActivity(i);
                                        finish();
                                        // The earlier booking screens are closed through their
                                        // static instances; each is null-checked because either
                                        // screen may not exist, depending on how this screen was
                                        // reached.
                                        if (PracticeActivity.instance != null) {
                                            PracticeActivity.instance.finish();
                                        }
                                        if (VipActivity.instance != null) {
                                            VipActivity.instance.finish();
                                        }

                                    }
                                }).create();
                                alert.show();
                            }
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
        btn_submit_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okSubmit("N");
            }
        });

    }

}
