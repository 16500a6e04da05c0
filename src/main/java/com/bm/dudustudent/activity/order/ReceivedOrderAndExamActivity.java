/*
 * Shows one accepted order for the student. On creation it reads the order number from the
 * launching Intent, binds views, prepares dialogs and click handlers, then posts a detail request
 * whose response fills the order fields. A verified response also stores the order id in keyId,
 * and both coach-status requests send that id. Tapping the arrival view checks the coach status
 * and, when it is "3", posts a boarding request. Tapping the location view checks the status and
 * opens one of two map screens, and the phone view asks for confirmation before dialing.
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
import com.bm.dudustudent.activity.mainmodule.MultipleLocationActivity;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.activity.myorder.FreeCarActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CoachStatusBean;
import com.bm.dudustudent.bean.OrderDetailBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 已接订单界面
 *
 */
public class ReceivedOrderAndExamActivity extends NfmomoAc {

    private TextView title, phone, location, freeCar;
    private ImageView back, right;
    /**
     * The phone field and tv_order_phone are bound to the same view id, so the number shown is the
     * one a tap on that view dials.
     */
    private TextView tv_received_no, tv_received_subject, tv_received_time, tv_received_need, tv_received_examlocation, tv_received_name, tv_received_coachno, tv_received_explanation, tv_received_comment, tv_order_phone;
    private LinearLayout model_position, model_coach;
    /**
     * Both dialogs are built once in initAlert and cancelled in onDestroy.
     */
    private AlertDialog alertCancel, alertCountint;
    private TextView cartype, tv_received_arrival;
    /**
     * All three start empty. orderId comes from the Intent in init, while keyId and coachNo are
     * filled only by a verified detail response, so a status request sent before that carries an
     * empty id.
     */
    private String keyId = "", orderId = "", coachNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_order_and_exam);
        // init must run first, because okOrder sends orderId and its response writes into the
        // views that initFvb binds.
        init();
        okOrder();
    }

    /**
     * 初始化view
     */
    private void init() {
        // Reads the order number passed under "id"; okOrder and okInCar both send it as orderNo.
        orderId = getIntent().getExtras().getString("id");
        initFvb();
        title.setText("已接订单");
        // The right button starts visible; once an order loads, it stays visible only when isVip
        // equals "1".
        right.setVisibility(View.VISIBLE);
        initAlert();//alert
        initClick();//OnClick

        // Car type is the value stored in SpUtil under CARTYPE, or empty when nothing is stored.
        cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
    }

    /**
     * 请求订单
     */
    private void okOrder() {
        // Posts the student number from SpUtil together with the order number, and nothing is
        // shown until the response passes Block.verifyBean.
        PostRequest postRequest = OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId);
        postRequest.execute(new ResultCallback<OrderDetailBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                if (Block.verifyBean(ReceivedOrderAndExamActivity.this, bean)) {
                    keyId = bean.getData().getOrder().getId();
                    // The order id is saved under LOCATIONORDERID in SpUtil as well as in keyId,
                    // which the coach-status requests send.
                    SpUtil.setString(ReceivedOrderAndExamActivity.this, SpUtil.LOCATIONORDERID, bean.getData().getOrder().getId());
                    if(bean.getData().getOrder().getIsVip().equals("1")){
                        right.setVisibility(View.VISIBLE);
                    }else{
                        right.setVisibility(View.GONE);
                    }
                    tv_received_no.setText(bean.getData().getOrder().getOrderNo());
                    tv_received_subject.setText(bean.getData().getOrder().getSubjectDesc());
                    // Only the value "1" counts as escorted. It appends a note to arrange the
                    // pickup time with the coach and shows the position and coach sections; any
                    // other value hides both sections.
                    if (bean.getData().getOrder().getIsEscorted().equals("1")) {
                        tv_received_need.setText("需要陪同教练");
                        tv_received_time.setText(bean.getData().getOrder().getTestTimeText() +"\n具体接车时间，请联系教练后约定。");
                        model_position.setVisibility(View.VISIBLE);
                        model_coach.setVisibility(View.VISIBLE);
                    } else {
                        tv_received_need.setText("不需要陪同教练");
                        tv_received_time.setText(bean.getData().getOrder().getTestTimeText());
                        model_position.setVisibility(View.GONE);
                        model_coach.setVisibility(View.GONE);
                    }
                    // Builds the rate text from the first three bill entries. Slots are filled by
                    // timeSort: the start time goes at timeSort, the end time at timeSort+3 and
                    // the amount at timeSort+6, with times cut to their first five characters.
                    // With timeSort values 1, 2 and 3, slots 1-3 hold starts, 4-6 hold ends and
                    // 7-9 hold amounts. The text then reads 06:00 to the end of entry 1, start to
                    // end of entry 2, and start of entry 3 to the end of practice, each with its
                    // per-minute amount.
                    try {
                        ArrayList<String> time = new ArrayList<>();
                        // Ten slots fit timeSort values 0 to 3, since timeSort+6 must stay at most
                        // 9. Any exception in this block, such as fewer than three entries, a
                        // non-numeric timeSort or a time shorter than five characters, is caught
                        // and leaves the explanation unchanged while the rest of the order still
                        // fills in.
                        for (int i = 0; i < 10; i++) {
                            time.add("");
                        }
                        // Example: an entry with timeSort "1", endTime "10:00:00" and amount "2"
                        // puts "10:00" in slot 4 and "2" in slot 7. The text below reads these as
                        // the first band's end and rate.
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()), bean.getData().getTeaBillList().get(0).getStartTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 3, bean.getData().getTeaBillList().get(0).getEndTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 6, bean.getData().getTeaBillList().get(0).getAmount());
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()), bean.getData().getTeaBillList().get(1).getStartTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 3, bean.getData().getTeaBillList().get(1).getEndTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 6, bean.getData().getTeaBillList().get(1).getAmount());
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()), bean.getData().getTeaBillList().get(2).getStartTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 3, bean.getData().getTeaBillList().get(2).getEndTime().substring(0, 5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 6, bean.getData().getTeaBillList().get(2).getAmount());
                        tv_received_explanation.setText("06:00~" + time.get(4) + "\n" + time.get(7) + "元/分钟\n" + time.get(2) + "~" + time.get(5) + "\n" + time.get(8) + "元/分钟\n" + time.get(3) + "~练车结束\n" + time.get(9) + "元/分钟");
                    } catch (Exception e) {
                    }
                    tv_received_name.setText(bean.getData().getOrder().getTeaName());
                    tv_received_coachno.setText(bean.getData().getOrder().getTeaNo());
                    coachNo=bean.getData().getOrder().getTeaNo();
                    tv_order_phone.setText(bean.getData().getOrder().getPhone());
                    // These listeners capture this response's bean, so later taps use the details
                    // from the latest verified load.
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCallPhone(bean.getData().getOrder().getPhone());
                        }
                    });
                    location.setText(bean.getData().getOrder().getStartAdd());
                    // A location tap first asks for the coach status, and that status decides
                    // which map screen opens.
                    location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            okCoachStatus(bean);
                        }
                    });
                    tv_received_examlocation.setText(bean.getData().getOrder().getTestAdd());
                    tv_received_comment.setText(bean.getData().getOrder().getComments());
                }
            }
        });
    }

    /**
     * 请求教练状态
     */
    private void okCoachStatusForArrival() {
        // Sends keyId, which stays empty until the order details have loaded.
        PostRequest postRequest = OkHttpUtils.post(Urls.coachstatus)
                .tag(this)
                .params("id", keyId);
        postRequest.execute(new ResultCallback<CoachStatusBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, final CoachStatusBean newBean, Request request, Response response) {
                if (Block.verifyBean(ReceivedOrderAndExamActivity.this, newBean)) {
                    // Status "3" triggers the boarding request, "4" reports that the student is
                    // already aboard, and any other value reports that the coach car has not
                    // arrived.
                    String status = newBean.getData();
                    if (status.equals("3")) {
                        okInCar();
                    } else if (status.equals("4")) {
                        dialogMsg(ReceivedOrderAndExamActivity.this, "学员已上车");
                    } else {
                        dialogMsg(ReceivedOrderAndExamActivity.this, "教练车辆未到达");
                    }
                }
            }
        });
    }

    /**
     * 上车
     */
    private void okInCar() {
        // Posts the order number and student number. On a verified reply it shows the same boarded
        // message used for status "4".
        PostRequest postRequest = OkHttpUtils.post(Urls.incar)
                .tag(this)
                .params("orderNo", orderId)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""));
        postRequest.execute(new ResultCallback<BaseBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, final BaseBean bean, Request request, Response response) {
                if (Block.verifyBean(ReceivedOrderAndExamActivity.this, bean)) {
                    dialogMsg(ReceivedOrderAndExamActivity.this, "学员已上车");
                }
            }
        });
    }

    /**
     * Asks for confirmation before dialing: "是" dismisses the dialog and passes the number to
     * callPhone, while "否" only dismisses it.
     */
    private void setCallPhone(final String phone) {
        final AlertDialog alertCall = new AlertDialog.Builder(this)
                .setContent("拨打:" + phone)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callPhone(phone);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertCall.show();
    }

    /**
     * Both branches need a non-empty start latitude and longitude, otherwise a short toast reports
     * incomplete location. Each branch builds the same Address and the same extras, with the coach
     * number as "no" and the Address as "address". They differ only in the target: status "2"
     * opens MultipleLocationActivity and any other status opens SlidingMapActivity.
     */
    private void okCoachStatus(final OrderDetailBean bean){
        PostRequest postRequest = OkHttpUtils.post(Urls.coachstatus)
                .tag(this)
                .params("id", keyId);
        postRequest.execute(new ResultCallback<CoachStatusBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, final CoachStatusBean newBean, Request request, Response response) {
                if (Block.verifyBean(ReceivedOrderAndExamActivity.this,newBean)) {
                    if (newBean.getData().equals("2")) {
                        if (bean.getData().getOrder().getStartLatit().isEmpty() || bean.getData().getOrder().getStartLongit().isEmpty()) {
                            Toast.makeText(ReceivedOrderAndExamActivity.this, "位置信息不完整", Toast.LENGTH_SHORT).show();
                        } else {
                            Address myaddress = new Address();
                            myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                            myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                            myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                            Intent i = new Intent(ReceivedOrderAndExamActivity.this, MultipleLocationActivity.class);
                            i.putExtra("no",bean.getData().getOrder().getTeaNo());
                            i.putExtra("address" , myaddress);
                            startActivity(i);
                        }
                    } else {
                        if (bean.getData().getOrder().getStartLatit().isEmpty() || bean.getData().getOrder().getStartLongit().isEmpty()) {
                            Toast.makeText(ReceivedOrderAndExamActivity.this, "位置信息不完整", Toast.LENGTH_SHORT).show();
                        } else {
                            Address myaddress = new Address();
                            myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                            myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                            myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                            Intent i = new Intent(ReceivedOrderAndExamActivity.this, SlidingMapActivity.class);
                            i.putExtra("no", bean.getData().getOrder().getTeaNo());
                            i.putExtra("address", myaddress);
                            startActivity(i);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
        // This is the same id that tv_order_phone takes below, so both fields refer to one view.
        phone = (TextView) fvb(R.id.tv_order_phone);
        location = (TextView) fvb(R.id.tv_order_location);
        freeCar = (TextView) fvb(R.id.tv_receive_seefreecar);
        tv_received_no = (TextView) fvb(R.id.tv_received_no);
        tv_received_subject = (TextView) fvb(R.id.tv_received_subject);
        tv_received_need = (TextView) fvb(R.id.tv_received_need);
        tv_received_time = (TextView) fvb(R.id.tv_received_time);
        tv_received_examlocation = (TextView) fvb(R.id.tv_received_examlocation);
        tv_received_name = (TextView) fvb(R.id.tv_received_name);
        tv_received_coachno = (TextView) fvb(R.id.tv_received_coachno);
        tv_received_explanation = (TextView) fvb(R.id.tv_received_explanation);
        tv_received_comment = (TextView) fvb(R.id.tv_received_comment);
        tv_order_phone = (TextView) fvb(R.id.tv_order_phone);
        model_position = (LinearLayout) fvb(R.id.model_position);
        model_coach = (LinearLayout) fvb(R.id.model_coach);

        cartype = (TextView) fvb(R.id.cartype);
        tv_received_arrival=(TextView) fvb(R.id.tv_received_arrival);
    }

    /**
     * 初始化alert
     */
    private void initAlert() {
        // The cancel dialog shows the hotline string from resources, and its positive button dials
        // that same number.
        alertCancel = new AlertDialog.Builder(this)
                .setContent("取消订单需要联系客服\n拨打热线:" + getResources().getString(R.string.hotline))
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(getResources().getString(R.string.hotline));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Both buttons of the billing prompt only dismiss it.
        alertCountint = new AlertDialog.Builder(this)
                .setContent("是否开始计费")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * initClick
     */
    private void initClick() {
        // Back finishes the activity, the free-car view opens FreeCarActivity with no extras, and
        // the arrival view runs the status check that may post boarding.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        freeCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReceivedOrderAndExamActivity.this, FreeCarActivity.class);
                startActivity(i);
            }
        });
        tv_received_arrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okCoachStatusForArrival();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are created in init during onCreate, so they exist by the time they are
        // cancelled here.
        alertCancel.cancel();
        alertCountint.cancel();
    }


}
