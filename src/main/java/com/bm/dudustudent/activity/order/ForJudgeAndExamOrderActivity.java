/*
 * Shows the details of one order that is waiting for the student's review, and lets the student
 * submit a rating and a written comment. onCreate binds the views and wires the clicks, then
 * requests the order detail. The detail response fills the screen and stores the order's server id
 * in keyId, which okEvaluate later posts together with the chosen rating level and the comment
 * text. The rating picker updates level. The submit button posts only when vefifyEvaluate passes.
 * The static instance points at the live screen and is cleared in onDestroy only while it still
 * refers to this object.
 */
package com.bm.dudustudent.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.OrderDetailBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.dialog.PickerDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 待评价订单详情，可提交评价
 */
public class ForJudgeAndExamOrderActivity extends NfmomoAc {
    private TextView btn_forjudge_submit;
    private TextView tv_forpay_no, tv_forpay_subject, tv_forpay_money, tv_forpay_need, tv_forpay_time, tv_forpay_realtime,
            tv_forpay_examlocation, tv_forpay_name, tv_forpay_coachno, tv_order_phone, tv_forpay_comment;
    private TextView et_forjudge_content, judgeWord, location, cartype;
    private LinearLayout judge;
    private ImageView back, right;
    /**
     * Set in init and cleared in onDestroy, so other code can reach the screen that is currently
     * open, or get null once it is gone.
     */
    public static ForJudgeAndExamOrderActivity instance;
    private TextView title;
    private PickerDialog pickerJudgement;
    /**
     * Labels for the rating picker. The picker's sure callback looks up the chosen label by index,
     * so this list must stay in the same order as the data passed to the picker.
     */
    private ArrayList<String> dataJudgement = new ArrayList<>();
    /**
     * orderId is the order number taken from the launching intent and used to fetch the detail.
     * keyId is the order id returned by that fetch and sent with the evaluation, so it stays empty
     * until the detail response has been accepted. coachNo and phoneNum are also filled from that
     * response.
     */
    private String keyId = "",
            orderId = "",
            coachNo = "",
            phoneNum = "";
    /**
     * Replaced by the response bean once the detail request succeeds; until then it is an empty
     * bean.
     */
    private OrderDetailBean myBean = new OrderDetailBean();
    /**
     * Defaults to "1", the value the picker assigns to 好评, so a submit without opening the picker
     * sends a good rating.
     */
    private String level = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_judge_and_exam_order);
        // init must run first because the okOrder callback writes into views that initFvb binds.
        init();
        okOrder();
    }


    private void init() {
        // Requires the launching intent to carry extras with an "id" string; getExtras() returns
        // null when no extras were put.
        orderId = getIntent().getExtras().getString("id");
        instance = this;
        // Views must be bound before the title, badge and click listeners below are set.
        initFvb();
        title.setText("待评价订单");
        // The badge starts visible; okOrder hides it again when the order is not a VIP order.
        right.setVisibility(View.VISIBLE);
        dataJudgement.add("差评");
        dataJudgement.add("好评");
        dataJudgement.add("中评");
        initClick();
        // Car type comes from shared preferences and falls back to an empty string when nothing
        // was saved.
        cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
    }

    private void okEvaluate() {
        // Posts the rating using keyId (the server order id), not the order number, together with
        // level as "discous" and the typed comment.
        OkHttpUtils.post(Urls.evaluate)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderid", keyId)
                .params("discous", level)
                .params("comments", et_forjudge_content.getText().toString())
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                        // The screen acts only when Block.verifyBean accepts the response.
                        if (Block.verifyBean(ForJudgeAndExamOrderActivity.this, bean)) {
                            // On success this screen closes and the order list screen opens in its
                            // place.
                            finish();
                            startActivity(new Intent(ForJudgeAndExamOrderActivity.this, OrderActivity.class));
                        }
                    }
                });
    }

    /**
     * 订单详情
     */
    private void okOrder() {
        // Fetches the order detail by the order number from the intent, for the student number
        // stored in preferences.
        OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        if (Block.verifyBean(ForJudgeAndExamOrderActivity.this, bean)) {
                            keyId = bean.getData().getOrder().getId();//打分要用
                            // The badge is shown only for an exact "1".
                            if (bean.getData().getOrder().getIsVip().equals("1")) {//是否是会员，显示vip标识
                                right.setVisibility(View.VISIBLE);
                            } else {
                                right.setVisibility(View.GONE);
                            }
                            tv_forpay_no.setText(bean.getData().getOrder().getOrderNo());//订单编号
                            tv_forpay_subject.setText(bean.getData().getOrder().getSubjectDesc());//科目
                            // Builds a line such as "计时:<formatted length>,共计:120元" when the
                            // amount is "120"; the length goes through Block.formatHourAndMinute.
                            tv_forpay_money.setText("计时:" + Block.formatHourAndMinute(bean.getData().getOrder().getLengths()) + ",共计:" + bean.getData().getOrder().getAmount() + "元");// 金额 时间
                            // Both branches set the same two time texts; only the escort line
                            // differs.
                            if (bean.getData().getOrder().getIsEscorted().equals("1")) {//是否陪练
                                tv_forpay_need.setText("需要陪同教练");
                                tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                                tv_forpay_realtime.setText(bean.getData().getOrder().getAttuaDateText());
                            } else {
                                tv_forpay_need.setText("不需要陪同教练");
                                tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                                tv_forpay_realtime.setText(bean.getData().getOrder().getAttuaDateText());
                            }

                            // Builds a 10-slot list from the first three bill entries. Each
                            // entry's timeSort s is the base index: start time goes to s, end time
                            // to s+3 and amount to s+6. For example, timeSort "1" fills slots 1, 4
                            // and 7. Fewer than three entries, a non-numeric sort value, a short
                            // time string or an index of 10 or more throws, the exception is
                            // swallowed, and the rest of the screen is still filled.
                            try {
                                ArrayList<String> time = new ArrayList<>();
                                for (int i = 0; i < 10; i++) {
                                    time.add("");
                                }
                                // substring(0, 5) keeps the hours and minutes, so "08:30:00"
                                // becomes "08:30".
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()),
                                        bean.getData().getTeaBillList().get(0).getStartTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 3,
                                        bean.getData().getTeaBillList().get(0).getEndTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 6,
                                        bean.getData().getTeaBillList().get(0).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()),
                                        bean.getData().getTeaBillList().get(1).getStartTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 3,
                                        bean.getData().getTeaBillList().get(1).getEndTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 6,
                                        bean.getData().getTeaBillList().get(1).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()),
                                        bean.getData().getTeaBillList().get(2).getStartTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 3,
                                        bean.getData().getTeaBillList().get(2).getEndTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 6,
                                        bean.getData().getTeaBillList().get(2).getAmount());
                            } catch (Exception e) {

                            }
                            // These fields are filled after the try block, so they appear even
                            // when bill parsing fails.
                            tv_forpay_name.setText(bean.getData().getOrder().getTeaName());//教练名称
                            tv_forpay_coachno.setText(bean.getData().getOrder().getTeaNo());//教练号
                            coachNo = bean.getData().getOrder().getTeaNo();
                            tv_order_phone.setText(bean.getData().getOrder().getPhone());//手机号
                            phoneNum = bean.getData().getOrder().getPhone();
                            // The listener captures the final bean, so a tap dials the phone
                            // number from this response.
                            tv_order_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setCallPhone(bean.getData().getOrder().getPhone());
                                }
                            });
                            location.setText(bean.getData().getOrder().getStartAdd());
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A map opens only when both coordinates are non-empty
                                    // strings; otherwise a short toast says the location is
                                    // incomplete.
                                    if(!bean.getData().getOrder().getStartLatit().isEmpty()&&!bean.getData().getOrder().getStartLongit().isEmpty()) {


                                        Address myaddress = new Address();
                                        myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                        myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                        myaddress.setLongitude(bean.getData().getOrder().getStartLongit());

                                        Intent i = new Intent(ForJudgeAndExamOrderActivity.this, SlidingMapActivity.class);
                                        // SlidingMapActivity receives the coach number under "no"
                                        // and the pickup Address under "address".
                                        i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                        i.putExtra("address", myaddress);
                                        startActivity(i);
                                    }else{
                                        Toast.makeText(ForJudgeAndExamOrderActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });//上车地点
                            tv_forpay_examlocation.setText(bean.getData().getOrder().getTestAdd());//考试地点
                            tv_forpay_comment.setText(bean.getData().getOrder().getComments());//备注
                            // Kept only after verification, so myBean never holds a rejected
                            // response.
                            myBean = bean;
                        }
                    }
                });
    }

    /**
     * Asks for confirmation before dialing. "是" dismisses the dialog and calls callPhone with the
     * same number; "否" only dismisses it.
     */
    private void setCallPhone(final String phone) {
        AlertDialog alertCall = new AlertDialog.Builder(this).setContent("拨打:" + phone)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callPhone(phone);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertCall.show();
    }

    /**
     * Every view field used elsewhere in the class is bound here; a field missing from this list
     * would stay null and fail when init or okOrder uses it.
     */
    private void initFvb() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        right = fvb(R.id.iv_nfmomo_rightbtn);
        location = fvb(R.id.tv_order_location);

        judge = fvb(R.id.ll_forjudge_judge);
        judgeWord = fvb(R.id.tv_forjudge_judge);
        tv_forpay_no = fvb(R.id.tv_forpay_no);
        tv_forpay_money = fvb(R.id.tv_forpay_money);
        tv_forpay_need = fvb(R.id.tv_forpay_need);
        tv_forpay_time = fvb(R.id.tv_forpay_time);
        tv_forpay_realtime = fvb(R.id.tv_forpay_realtime);
        tv_forpay_examlocation = fvb(R.id.tv_forpay_examlocation);
        tv_forpay_name = fvb(R.id.tv_forpay_name);
        tv_forpay_coachno = fvb(R.id.tv_forpay_coachno);
        tv_order_phone = fvb(R.id.tv_order_phone);
        tv_forpay_comment = fvb(R.id.tv_forpay_comment);
        tv_forpay_subject = fvb(R.id.tv_forpay_subject);
        btn_forjudge_submit = fvb(R.id.btn_forjudge_submit);
        et_forjudge_content = fvb(R.id.et_forjudge_content);
        cartype = fvb(R.id.cartype);
    }

    /**
     * Runs on each tap of the rating row. It rebuilds the label list and creates a new picker each
     * time, so the labels and their order are always the same three.
     */
    private void initDialog() {
        dataJudgement.clear();
        dataJudgement.add("差评");
        dataJudgement.add("好评");
        dataJudgement.add("中评");
        pickerJudgement = new PickerDialog.Builder(this)
                .setTitle("")
                .setData(dataJudgement)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The chosen index is turned back into a label and then into a level: 好评
                        // gives "1", 中评 gives "2" and 差评 gives "3". For example, picking index 2
                        // (中评) sets level to "2", and that label is shown in judgeWord.
                        if (dataJudgement.get(which).equals("好评")) {
                            level = "1";
                        } else if (dataJudgement.get(which).equals("中评")) {
                            level = "2";
                        } else if (dataJudgement.get(which).equals("差评")) {
                            level = "3";
                        }
                        judgeWord.setText(dataJudgement.get(which));
                    }
                })
                .create();

        pickerJudgement.show();

    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        judge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
        btn_forjudge_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when validation passes; otherwise the validation toast
                // is the only feedback.
                if (vefifyEvaluate())
                    okEvaluate();
            }
        });
    }

    /**
     * The comment is the only thing checked, because level always has a value. The test is isEmpty
     * with no trimming, so a comment of a single space passes.
     */
    private boolean vefifyEvaluate() {
        boolean b = true;
        if (et_forjudge_content.getText().toString().isEmpty()) {
            b = false;
            toast(ForJudgeAndExamOrderActivity.this,
                    "请填写评论内容");
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older screen being destroyed from clearing a newer screen
        // that has already replaced it in instance.
        if (instance == this) {
            instance = null;
        }
    }
}
