/*
 * Shows one unpaid order. On creation it reads the order number from the launching intent, binds
 * the views, then posts the student number and order number to the order-detail endpoint and fills
 * the screen from the reply. That reply also sets coachId and myBean, which the save and pay
 * buttons read later, so both act on empty data until the detail has arrived. Pay passes the order
 * id, number and amount to the payment-choice screen, and save posts coachId to the save-coach
 * endpoint. Tapping the phone number or start address opens a call prompt or the map, and a static
 * field exposes the live screen until it is destroyed.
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
 * 名称：待支付订单
 */
public class ForPayOrderAndExamActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private ImageView right;
    /**
     * Set in init to the screen being created. onDestroy clears it only if it still points at that
     * same object.
     */
    public static ForPayOrderAndExamActivity instance;
    private TextView tv_forpay_no;
    private TextView tv_forpay_money;
    private TextView tv_forpay_need;
    private TextView tv_forpay_time;
    private TextView tv_forpay_realtime;
    private TextView tv_forpay_examlocation;
    private TextView tv_forpay_name;
    private TextView tv_forpay_coachno;
    private TextView tv_order_phone;
    private TextView location;
    private TextView tv_forpay_fee;
    private TextView tv_forpay_comment;
    private TextView tv_forpay_subject;
    private TextView tv_forpay_save;
    private Button pay;
    private String keyId = "";
    /**
     * Holds the "id" intent extra, although okOrder sends it as the orderNo parameter.
     */
    private String orderId = "";
    private String coachNo = "";
    private String phoneNum = "";
    /**
     * Starts as an empty bean and is replaced only by a detail reply that passes Block.verifyBean.
     * It therefore holds either the empty bean or the last verified detail.
     */
    private OrderDetailBean myBean = new OrderDetailBean();
    private TextView cartype;
    private String coachId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_pay_order_and_exam);
        // init must run before okOrder because the response callback writes to the views that
        // initFvb binds.
        init();
        okOrder();
    }

    private void init() {
        instance = this;
        // getExtras() is used without a check, so the launching intent must carry extras.
        orderId = this.getIntent().getExtras().getString("id");
        initFvb();
        // title
        title.setText("待付款订单");
        // Visible by default. When the detail arrives it stays visible only if the order's isVip
        // flag is "1".
        right.setVisibility(View.VISIBLE);

        initClick();
        // The car type comes from stored preferences, with an empty string when none is saved.
        cartype.setText(SpUtil.getString(this,SpUtil.CARTYPE,""));
    }

    private void okOrder() {
        // The request is tagged with this activity and shows progress through the base class's
        // loading view. Nothing in the callback runs unless Block.verifyBean accepts the reply.
        OkHttpUtils.post(Urls.myorderdetail).tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId).execute(new ResultCallback<OrderDetailBean>(ForPayOrderAndExamActivity.this, loading) {
            @Override
            public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                if (Block.verifyBean(ForPayOrderAndExamActivity.this, bean)) {
                    // The save button sends this id, so it is empty until the order detail has
                    // loaded.
                    coachId = bean.getData().getOrder().getTeacherid();
                    if (bean.getData().getOrder().getIsVip().equals("1")) {
                        right.setVisibility(View.VISIBLE);
                    }else {
                        right.setVisibility(View.GONE);
                    }
                    tv_forpay_no.setText(bean.getData().getOrder().getOrderNo());
                    tv_forpay_subject.setText(bean.getData().getOrder().getSubjectDesc());
                    // Combines the order length, as formatted by Block.formatHourAndMinute, with
                    // the order amount in yuan.
                    tv_forpay_money.setText("计时:" + Block.formatHourAndMinute(bean.getData().getOrder().getLengths()) + ",共计:" + bean.getData().getOrder().getAmount() + "元");
                    // Both branches set the same two time texts; only the escort line differs.
                    if (bean.getData().getOrder().getIsEscorted().equals("1")) {
                        tv_forpay_need.setText("需要陪同教练");
                        tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                        tv_forpay_realtime.setText(bean.getData().getOrder().getAttuaDateText());
                    } else {
                        tv_forpay_need.setText("不需要陪同教练");
                        tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                        tv_forpay_realtime.setText(bean.getData().getOrder().getAttuaDateText());
                    }
                    // Any exception while building the table skips the fee text and leaves it
                    // unchanged. Causes include fewer than three bills, a timeSort that is not a
                    // number or is outside 0 to 3, or a time shorter than five characters.
                    try {
                        // Builds ten empty slots for the fee table. A bill with sort key t puts
                        // its start time in slot t, its end time in t+3 and its per-minute amount
                        // in t+6. Slot indexes from 0 to 9 are valid, so t may be from 0 to 3.
                        ArrayList<String> time = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            time.add("");
                        }

                        // For example, a first bill with timeSort "1", start "06:00:00", end
                        // "12:00:00" and amount "1.5" fills slot 1 with "06:00", slot 4 with
                        // "12:00" and slot 7 with "1.5". Only the first five characters of each
                        // time are kept.
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()), bean.getData().getTeaBillList().get(0).getStartTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 3, bean.getData().getTeaBillList().get(0).getEndTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 6, bean.getData().getTeaBillList().get(0).getAmount());

                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()), bean.getData().getTeaBillList().get(1).getStartTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 3, bean.getData().getTeaBillList().get(1).getEndTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 6, bean.getData().getTeaBillList().get(1).getAmount());

                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()), bean.getData().getTeaBillList().get(2).getStartTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 3, bean.getData().getTeaBillList().get(2).getEndTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 6, bean.getData().getTeaBillList().get(2).getAmount());

                        // Reads slots 2 to 5 and 7 to 9 and never reads 0, 1 or 6. The first band
                        // therefore always starts at a fixed 06:00 and the last band runs open to
                        // the end of practice.
                        tv_forpay_fee.setText("06:00~" + time.get(4) + "\n" +
                                time.get(7) + "元/分钟\n" +
                                time.get(2) + "~" + time.get(5) + "\n" +
                                time.get(8) + "元/分钟\n" +
                                time.get(3) + "~练车结束" + "\n" +
                                time.get(9) + "元/分钟");
                    } catch (Exception e) {

                    }

                    tv_forpay_name.setText(bean.getData().getOrder().getTeaName());
                    tv_forpay_coachno.setText(bean.getData().getOrder().getTeaNo());
                    coachNo = bean.getData().getOrder().getTeaNo();

                    tv_order_phone.setText(bean.getData().getOrder().getPhone());
                    phoneNum = bean.getData().getOrder().getPhone();
                    // This listener is attached only after a verified detail arrives, so tapping
                    // the number does nothing before then.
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
                            // The map opens only when both the start latitude and longitude are
                            // non-empty. Otherwise a short toast reports incomplete location data.
                            if (!bean.getData().getOrder().getStartLatit().isEmpty() && !bean.getData().getOrder().getStartLongit().isEmpty()) {
                                Address myaddress = new Address();
                                myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                Intent i = new Intent(ForPayOrderAndExamActivity.this, SlidingMapActivity.class);
                                i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                i.putExtra("address", myaddress);
                                startActivity(i);
                            } else {
                                Toast.makeText(ForPayOrderAndExamActivity.this, "位置信息不完整", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    tv_forpay_examlocation.setText(bean.getData().getOrder().getTestAdd());
                    tv_forpay_comment.setText(bean.getData().getOrder().getComments());
                    // myBean is assigned last, so the pay button sees this bean only after every
                    // field above has been filled without an uncaught exception.
                    myBean = bean;
                }
            }
        });
    }
    /**
     * Asks the user to confirm before dialing. "是" closes the dialog and then passes the number to
     * callPhone, while "否" only closes it.
     */
    private void setCallPhone(final String phone) {
        AlertDialog alertCall = new AlertDialog.Builder(this).setContent("拨打:"+phone)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callPhone(phone);
                    }
                }).setNegativeButton("否",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertCall.show();
    }

    /**
     * Binds every view field. Any text or listener set on these views before this call would hit a
     * null field.
     */
    private void initFvb() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        right = fvb(R.id.iv_nfmomo_rightbtn);
        location = fvb(R.id.tv_order_location);
        pay = fvb(R.id.btn_forpayorder_pay);
        tv_forpay_no = fvb(R.id.tv_forpay_no);
        tv_forpay_money = fvb(R.id.tv_forpay_money);
        tv_forpay_need = fvb(R.id.tv_forpay_need);
        tv_forpay_time = fvb(R.id.tv_forpay_time);
        tv_forpay_realtime = fvb(R.id.tv_forpay_realtime);
        tv_forpay_examlocation = fvb(R.id.tv_forpay_examlocation);
        tv_forpay_name = fvb(R.id.tv_forpay_name);
        tv_forpay_coachno = fvb(R.id.tv_forpay_coachno);
        tv_order_phone = fvb(R.id.tv_order_phone);
        tv_forpay_fee = fvb(R.id.tv_forpay_fee);
        tv_forpay_comment = fvb(R.id.tv_forpay_comment);
        tv_forpay_subject = fvb(R.id.tv_forpay_subject);
        tv_forpay_save = fvb(R.id.tv_forpay_save);
        cartype = fvb(R.id.cartype);
    }

    private void initClick() {
        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes the loaded order's id, order number and amount as the "id", "no" and "money"
        // extras.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a detail has loaded there is no order to pay.
                if (myBean.getData() == null) {
                    return;
                }
                Intent i = new Intent(ForPayOrderAndExamActivity.this, SelectPayActivity.class);
                i.putExtra("id", myBean.getData().getOrder().getId());
                i.putExtra("no", myBean.getData().getOrder().getOrderNo());
                i.putExtra("money",myBean.getData().getOrder().getAmount());
                startActivity(i);
            }
        });

        tv_forpay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okChooseCoach();
            }
        });
    }

    /**
     * Posts the student number and coachId. A verified reply's message is shown in a dialog, and a
     * reply that fails verification shows nothing here.
     */
    private void okChooseCoach() {
        OkHttpUtils.post(Urls.savecoach)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("id", coachId)
                .execute(new ResultCallback<BaseBean>(ForPayOrderAndExamActivity.this, loading) {
                             @Override
                             public void onResponse(boolean isFromCache, final BaseBean bean, Request request, Response response) {
                                 if (Block.verifyBean(ForPayOrderAndExamActivity.this, bean)) {
                                     dialogMsg(ForPayOrderAndExamActivity.this, bean.getMsg());
                                 }
                             }
                         }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference. The check stops an
        // older screen being destroyed from clearing the newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
