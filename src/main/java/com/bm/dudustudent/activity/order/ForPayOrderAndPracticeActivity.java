/*
 * Shows one unpaid order's detail and lets the student pay it, open the pickup point on a map,
 * call the coach, or save the coach. onCreate binds the views and their click handlers, then posts
 * a detail request for the order id taken from the launching intent. The response fills the views
 * and sets keyId and coachId, which okChooseCoach later sends. It also keeps the whole bean in
 * myBean, which the pay button reads to start SelectPayActivity. The static instance field points
 * at this screen while it is alive.
 */
package com.bm.dudustudent.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.activity.myorder.SelectPayActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.OrderDetailBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 待付款订单页面
 */
public class ForPayOrderAndPracticeActivity extends NfmomoAc {

    private ImageView back, right;
    private TextView title, location;
    private Button pay;
    private TextView tv_forpay_subject, tv_forpay_money, tv_forpay_time, tv_forpay_realtime,
            tv_forpay_name, tv_forpay_coachno, tv_forpay_fee, tv_forpay_comment, tv_order_phone, tv_forpay_save, tv_forpay_no;
    /**
     * Set in init and cleared in onDestroy only when it still refers to this object, so a newer
     * screen's reference survives an older one being destroyed.
     */
    public static ForPayOrderAndPracticeActivity instance;
    private TextView cartype;
    /**
     * These stay empty strings until a verified detail response arrives, so a coach request made
     * before then sends an empty id.
     */
    private String keyId="", orderId="", coachNo="", phoneNum="", coachId="";
    /**
     * Starts as an empty bean; the pay handler treats a null getData() as "detail not loaded yet".
     */
    private OrderDetailBean myBean = new OrderDetailBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_pay_order_and_practice);
        // init must come first: the detail callback writes into views and listeners that initFvb
        // and initClick set up.
        init();
        okOrder();
    }

    private void init() {
        instance = this;
        // 接收传递值
        orderId = getIntent().getExtras().getString("id");

        // Views must be bound before any text or listener is set on them below.
        initFvb();

        // 标题
        title.setText("待付款订单");
        // Visible by default; the detail response hides it again unless the order's isVip flag is
        // "1".
        right.setVisibility(View.VISIBLE);

        // 点击事件
        initClick();

        // 汽车类型
        cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
    }

    /**
     * 订单详情
     */
    private void okOrder() {
        // The request is tagged with this activity; loading comes from the base class and is
        // handed to the callback.
        OkHttpUtils.post(Urls.myorderdetail).tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        // Nothing on screen or in the fields changes unless Block.verifyBean
                        // accepts the response.
                        if (Block.verifyBean(ForPayOrderAndPracticeActivity.this, bean)) {
                            keyId = bean.getData().getOrder().getId();
                            coachId = bean.getData().getOrder().getTeacherid();
                            if (bean.getData().getOrder().getIsVip().equals("1")) {
                                right.setVisibility(View.VISIBLE);
                            } else {
                                right.setVisibility(View.GONE);
                            }
                            tv_forpay_no.setText(bean.getData().getOrder().getOrderNo());
                            tv_forpay_subject.setText(bean.getData().getOrder().getSubjectDesc());
                            // For an amount of "50" this reads "计时:" plus the formatted length,
                            // then ",共计:50元".
                            tv_forpay_money.setText("计时:" + Block.formatHourAndMinute(bean.getData().getOrder().getLengths()) + ","
                                    + "共计:" + bean.getData().getOrder().getAmount() + "元");
                            tv_forpay_time.setText(bean.getData().getOrder().getOperDateText());
                            tv_forpay_realtime.setText(bean.getData().getOrder().getAttuaDateText());

                            location.setText(bean.getData().getOrder().getStartAdd());
                            // The listener captures this response's bean, so a later response
                            // replaces both the text and the data the click uses.
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both coordinates must be non-empty to open the map;
                                    // otherwise only a short toast is shown.
                                    if (!bean.getData().getOrder().getStartLatit().isEmpty()
                                            && !bean.getData().getOrder().getStartLongit().isEmpty()) {
                                        Address myaddress = new Address();
                                        myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                        myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                        myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                        Intent i = new Intent(ForPayOrderAndPracticeActivity.this, SlidingMapActivity.class);
                                        i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                        i.putExtra("address", myaddress);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(ForPayOrderAndPracticeActivity.this, "位置信息不完整", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });

                            tv_forpay_name.setText(bean.getData().getOrder().getTeaName());
                            tv_forpay_coachno.setText(bean.getData().getOrder().getTeaNo());
                            coachNo = bean.getData().getOrder().getTeaNo();

                            tv_order_phone.setText(bean.getData().getOrder().getPhone());
                            phoneNum = bean.getData().getOrder().getPhone();
                            tv_order_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Calling goes through a yes/no confirmation rather than
                                    // starting directly.
                                    setCallPhone(bean.getData().getOrder().getPhone());
                                }
                            });

                            // Builds ten string slots, all empty at first, from the first three
                            // teaBillList entries. For an entry whose timeSort is t, its start
                            // time goes to slot t, its end time to t+3, and its rate to t+6. With
                            // timeSorts 1, 2 and 3, slots 1–3 get the starts, 4–6 the ends, and
                            // 7–9 the rates. substring(0, 5) cuts a time such as "08:30:00" to
                            // "08:30". Any failure leaves the fee text as it was; the exception is
                            // swallowed. Failures include fewer than three entries, a non-numeric
                            // timeSort, a time shorter than five characters, or an index past 9.
                            try {
                                ArrayList<String> time = new ArrayList<>();
                                for (int i = 0; i < 10; i++) {
                                    time.add("");
                                }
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
                                // Reads the slots as three bands. The first runs from 06:00 to the
                                // first band's end (slot 4), priced at slot 7. The second runs
                                // from slot 2 to slot 5, priced at slot 8. The third runs from
                                // slot 3 to the end of practice, priced at slot 9. Slots 1 and 6
                                // are never shown.
                                tv_forpay_fee.setText("06:00~" + time.get(4) + "\n"
                                        + time.get(7) + "元/分钟\n"
                                        + time.get(2) + "~" + time.get(5) + "\n"
                                        + time.get(8) + "元/分钟\n"
                                        + time.get(3) + "~练车结束"
                                        + "\n" + time.get(9) + "元/分钟");
                            } catch (Exception e) {
                            }

                            tv_forpay_comment.setText(bean.getData().getOrder().getComments());

                            // Stored last, so the pay button only gets data once everything above
                            // has run without an uncaught exception.
                            myBean = bean;
                        }
                    }
                });
    }

    /**
     * 拨打电话确认
     */
    private void setCallPhone(final String phone) {
        // Shows the number in a confirmation dialog; both buttons dismiss it, and only the
        // positive one passes the number on to callPhone.
        AlertDialog alertCall = new AlertDialog.Builder(this)
                .setContent("拨打:" + phone)
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callPhone(phone);
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertCall.show();
    }

    /**
     * 选择教练
     */
    private void okChooseCoach() {
        // Sends the student number and the coachId taken from the order detail as "id"; on a
        // verified reply the server's message is shown in a dialog.
        OkHttpUtils.post(Urls.savecoach).tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("id", coachId)
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(ForPayOrderAndPracticeActivity.this, bean)) {
                            dialogMsg(ForPayOrderAndPracticeActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Each id must exist in activity_for_pay_order_and_practice, and its view must be of the type
     * it is cast to here.
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
        location = (TextView) fvb(R.id.tv_order_location);
        pay = (Button) fvb(R.id.btn_forpayorder_pay);
        tv_forpay_no = (TextView) fvb(R.id.tv_forpay_no);
        tv_forpay_subject = (TextView) fvb(R.id.tv_forpay_subject);
        tv_forpay_money = (TextView) fvb(R.id.tv_forpay_money);
        tv_forpay_time = (TextView) fvb(R.id.tv_forpay_time);
        tv_forpay_realtime = (TextView) fvb(R.id.tv_forpay_realtime);
        tv_forpay_name = (TextView) fvb(R.id.tv_forpay_name);
        tv_forpay_coachno = (TextView) fvb(R.id.tv_forpay_coachno);
        tv_forpay_fee = (TextView) fvb(R.id.tv_forpay_fee);
        tv_forpay_comment = (TextView) fvb(R.id.tv_forpay_comment);
        tv_order_phone = (TextView) fvb(R.id.tv_order_phone);
        tv_forpay_save = (TextView) fvb(R.id.tv_forpay_save);
        cartype = (TextView) fvb(R.id.cartype);
    }

    /**
     * Wires the back, pay and save-coach clicks; the map and phone clicks are wired later, in the
     * detail callback.
     */
    private void initClick() {
        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 付款
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a detail has loaded there is no order to pay.
                if (myBean.getData() == null) {
                    return;
                }
                Intent i = new Intent(ForPayOrderAndPracticeActivity.this, SelectPayActivity.class);
                // The payment screen receives the order's internal id, its order number and its
                // amount, all read from the last verified detail response.
                i.putExtra("id", myBean.getData().getOrder().getId());
                i.putExtra("no", myBean.getData().getOrder().getOrderNo());
                i.putExtra("money", myBean.getData().getOrder().getAmount());
                startActivity(i);
            }
        });

        // 选择教练
        tv_forpay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No guard here: a click before the detail loads still posts, with coachId still
                // empty.
                okChooseCoach();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older screen's destroy from clearing the reference a newer
        // screen has already set.
        if (instance == this) {
            instance = null;
        }
    }
}
