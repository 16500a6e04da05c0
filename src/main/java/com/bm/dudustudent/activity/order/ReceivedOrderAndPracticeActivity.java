/*
 * Shows the details of one accepted order, taken from the order number in the launching intent,
 * and lets the student act on it. onCreate binds the views and dialogs, then okOrder posts the
 * order number and the stored student number and fills the views from the reply. That reply sets
 * keyId, the order's id, which the coach-status, cancel and boarding requests all send; until it
 * arrives keyId is still empty. The three coach-status requests post the same call, and each
 * branches on the returned status string to open a map, open the cancel screen, report boarding or
 * mark the student as boarded.
 */
package com.bm.dudustudent.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.MultipleLocationActivity;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.activity.myorder.CancelOrdetActivity;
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

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class ReceivedOrderAndPracticeActivity extends NfmomoAc {

    /**
     * Static handle to the most recently created instance, set in init and cleared in onDestroy
     * only while it still points at this activity.
     */
    public static NfmomoAc instance;
    /**
     * Order id read from the detail reply, as opposed to orderId, which holds the order number
     * from the intent; the coach-status and cancel requests send this value.
     */
    private String keyId = "";
    private String orderId = "";
    private String coachNo = "";
    private String phoneNum = "";
    private ImageView back, right;
    private TextView cancel;

    private TextView phone;
    private TextView location;
    private TextView tv_received_no;
    private TextView tv_received_subject;
    private TextView tv_received_time;
    private TextView tv_received_name;
    private TextView tv_received_coachno;
    private TextView tv_received_explanation;
    private TextView tv_received_special;
    private TextView tv_received_comment;
    private TextView tv_order_phone;
    private TextView tv_received_arrival;
    private TextView title;
    private TextView cartype;

    private AlertDialog alertCancel;
    private AlertDialog alertCountint;


    /**
     * The steps run in this order because okOrder's reply writes into views that init binds first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_order_and_practice);
        init();
        okOrder();

    }

    private void init() {
        // Requires the launching intent to carry extras with an "id" string, the order number sent
        // as "orderNo"; with no extras bundle this line throws before any view is bound.
        orderId = getIntent().getExtras().getString("id");
        instance = this;
        // Must run before any view access below, since every view field is null until initFvb
        // looks it up.
        initFvb();
        // The right button starts out visible and is shown or hidden again once the order reply
        // reports the VIP flag.
        right.setVisibility(View.VISIBLE);
        title.setText("已接订单");
        initAlert();
        initClick();
        // The car type comes from local preferences, not from the order reply, and is empty if
        // nothing was stored.
        cartype.setText(SpUtil.getString(this,SpUtil.CARTYPE,""));

    }

    /**
     * Loads the order detail and fills the screen; everything inside runs only when
     * Block.verifyBean accepts the reply, so on a rejected reply the views keep their layout text
     * and keyId stays empty.
     */
    private void okOrder() {
        OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        if (Block.verifyBean(ReceivedOrderAndPracticeActivity.this, bean)) {
                            keyId = bean.getData().getOrder().getId();
                            // keyId is also saved under LOCATIONORDERID in preferences, where
                            // other screens can read it without this activity.
                            SpUtil.setString(ReceivedOrderAndPracticeActivity.this, SpUtil.LOCATIONORDERID,keyId);
                            // Only the exact string "1" shows the right button; any other value
                            // hides it.
                            if(bean.getData().getOrder().getIsVip().equals("1")){
                                right.setVisibility(View.VISIBLE);
                            }else{
                                right.setVisibility(View.GONE);
                            }
                            tv_received_no.setText(bean.getData().getOrder().getOrderNo());
                            tv_received_subject.setText(bean.getData().getOrder().getSubjectDesc());
                            tv_received_time.setText(bean.getData().getOrder().getOperDateText());
                            location.setText(bean.getData().getOrder().getStartAdd());
                            // The listener captures this reply's bean, so the map screens get the
                            // start address and coordinates from the loaded order, while the
                            // status check itself sends the current keyId.
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    okCoachStatus(bean);
                                }
                            });
                            tv_received_name.setText(bean.getData().getOrder().getTeaName());
                            tv_received_coachno.setText(bean.getData().getOrder().getTeaNo());
                            coachNo = bean.getData().getOrder().getTeaNo();
                            tv_order_phone.setText(bean.getData().getOrder().getPhone());
                            // Clicking the number asks for confirmation through setCallPhone
                            // before dialling the phone from this reply.
                            phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setCallPhone(bean.getData().getOrder().getPhone());
                                }
                            });
                            try {
                                // Slots indexed by timeSort: start times, end times (+3), prices (+6)
                                ArrayList<String> time = new ArrayList<>();
                                // Ten empty slots so that set() can write any index from 0 to 9; a
                                // timeSort above 3 makes the +6 write fall outside the list.
                                for (int i = 0; i < 10; i++) {
                                    time.add("");
                                }
                                // For example, an entry with timeSort "1", startTime "08:00:00",
                                // endTime "12:00:00" and amount "1.5" writes "08:00" at index 1,
                                // "12:00" at index 4 and "1.5" at index 7; substring(0, 5) keeps
                                // the leading hours and minutes.
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()), bean.getData().getTeaBillList().get(0).getStartTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 3, bean.getData().getTeaBillList().get(0).getEndTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 6, bean.getData().getTeaBillList().get(0).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()), bean.getData().getTeaBillList().get(1).getStartTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 3, bean.getData().getTeaBillList().get(1).getEndTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 6, bean.getData().getTeaBillList().get(1).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()), bean.getData().getTeaBillList().get(2).getStartTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 3, bean.getData().getTeaBillList().get(2).getEndTime().substring(0, 5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 6, bean.getData().getTeaBillList().get(2).getAmount());
                                // The text assumes timeSort values 1, 2 and 3: the first band runs
                                // from a fixed 06:00 to slot 1's end (4) at price 7, the second
                                // from slot 2's start (2) to its end (5) at price 8, and the third
                                // from slot 3's start (3) until practice ends at price 9; slot 1's
                                // start and slot 3's end are never shown.
                                tv_received_explanation.setText("06:00~" + time.get(4) + "\n" + time.get(7) + "元/分钟\n"
                                        + time.get(2) + "~" + time.get(5) + "\n" + time.get(8) + "元/分钟\n"
                                        + time.get(3) + "~练车结束\n" + time.get(9) + "元/分钟");
                            } catch (Exception e) {
                            }
                            tv_received_comment.setText(bean.getData().getOrder().getComments());

                        }
                    }
                });
    }

    /**
     * Fetches the coach status for keyId and then chooses which map screen to open for the order's
     * start point.
     */
    private void okCoachStatus(final OrderDetailBean bean) {
        OkHttpUtils.post(Urls.coachstatus)
                .tag(this)
                .params("id", keyId)
                .execute(new ResultCallback<CoachStatusBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CoachStatusBean newBean, Request request, Response response) {
                        if (Block.verifyBean(ReceivedOrderAndPracticeActivity.this, newBean)) {
                            // Status "2" opens MultipleLocationActivity and any other status opens
                            // SlidingMapActivity; both branches pass the same coach number and
                            // Address.
                            if (newBean.getData().equals("2")) {
                                // Both coordinates must be non-empty strings to open a map;
                                // otherwise only the incomplete-location toast is shown.
                                if(bean.getData().getOrder().getStartLatit().isEmpty() == false && bean.getData().getOrder().getStartLongit().isEmpty() == false){
                                    Address myaddress = new Address();
                                    myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                    myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                    myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                    Intent i = new Intent(ReceivedOrderAndPracticeActivity.this, MultipleLocationActivity.class);
                                    i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                    i.putExtra("address",myaddress);
                                    startActivity(i);
                                }else{
                                    Toast.makeText(ReceivedOrderAndPracticeActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if(bean.getData().getOrder().getStartLatit().isEmpty() == false && bean.getData().getOrder().getStartLongit().isEmpty() == false){
                                    Address myaddress = new Address();
                                    myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                    myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                    myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                    Intent i = new Intent(ReceivedOrderAndPracticeActivity.this, SlidingMapActivity.class);
                                    i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                    i.putExtra("address",myaddress);
                                    startActivity(i);
                                }else{
                                    Toast.makeText(ReceivedOrderAndPracticeActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Checks the coach status when the arrival view is clicked: "3" goes on to okInCar, "4" shows
     * the same message okInCar shows on success, and any other status shows the not-arrived
     * message.
     */
    private void okCoachStatusForArrival() {
        OkHttpUtils.post(Urls.coachstatus)
                .tag(this)
                .params("id", keyId)
                .execute(new ResultCallback<CoachStatusBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CoachStatusBean newBean, Request request, Response response) {
                        if (Block.verifyBean(ReceivedOrderAndPracticeActivity.this, newBean)) {
                            String status = newBean.getData();
                            if (status.equals("3")) {
                                okInCar();
                            } else if (status.equals("4")) {
                                dialogMsg(ReceivedOrderAndPracticeActivity.this, "学员已上车");
                            } else {
                                dialogMsg(ReceivedOrderAndPracticeActivity.this, "教练车辆未到达");
                            }
                        }
                    }
                });

    }

    /**
     * Checks the coach status before cancelling: status "4" blocks cancellation with a dialog, and
     * any other status opens CancelOrdetActivity with keyId under "id".
     */
    private void okCoachStatusForCancel() {
        OkHttpUtils.post(Urls.coachstatus)
                .tag(this)
                .params("id", keyId)
                .execute(new ResultCallback<CoachStatusBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CoachStatusBean newBean, Request request, Response response) {
                        if (Block.verifyBean(ReceivedOrderAndPracticeActivity.this, newBean)) {
                            if (newBean.getData().equals("4")) {
                                dialogMsg(ReceivedOrderAndPracticeActivity.this, "学员已上车,无法取消!");

                            } else {
                                Intent i = new Intent(ReceivedOrderAndPracticeActivity.this, CancelOrdetActivity.class);
                                i.putExtra("id", keyId);
                                startActivity(i);
                            }
                        }
                    }
                });

    }

    /**
     * Marks the student as boarded by posting the order number from the intent with the stored
     * student number, not keyId; this is reached only after the status check returned "3".
     */
    private void okInCar() {
        OkHttpUtils.post(Urls.incar)
                .tag(this)
                .params("orderNo", orderId)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(ReceivedOrderAndPracticeActivity.this, bean)) {
                            dialogMsg(ReceivedOrderAndPracticeActivity.this, "学员已上车");
                        }
                    }
                });

    }

    /**
     * Builds and shows a new confirmation dialog for each click; only the positive button passes
     * the number on to callPhone.
     */
    private void setCallPhone(final String phone) {
        AlertDialog alertCall = new AlertDialog.Builder(this)
                .setContent("拨打:" + phone)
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
     * Looks up every view field from the layout set in onCreate, so it must run after
     * setContentView.
     */
    private void initFvb() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        right = fvb(R.id.iv_nfmomo_rightbtn);
        cancel = fvb(R.id.tv_received_cancel);
        // phone and tv_order_phone both resolve to tv_order_phone, so the click listener and the
        // displayed number use the same view.
        phone = fvb(R.id.tv_order_phone);
        location = fvb(R.id.tv_order_location);
        tv_received_no = fvb(R.id.tv_received_no);
        tv_received_subject = fvb(R.id.tv_received_subject);
        tv_received_time = fvb(R.id.tv_received_time);
        tv_received_name = fvb(R.id.tv_received_name);
        tv_received_coachno = fvb(R.id.tv_received_coachno);
        tv_received_explanation = fvb(R.id.tv_received_explanation);
        tv_received_special = fvb(R.id.tv_received_special);
        tv_received_comment = fvb(R.id.tv_received_comment);
        tv_received_arrival = fvb(R.id.tv_received_arrival);
        tv_order_phone = fvb(R.id.tv_order_phone);
        cartype = fvb(R.id.cartype);
    }

    /**
     * Cancel and arrival clicks each start a fresh coach-status request; clicked before the order
     * reply arrives, they send an empty id.
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okCoachStatusForCancel();
            }
        });
        tv_received_arrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okCoachStatusForArrival();
            }
        });
    }

    /**
     * Both dialogs are built once here so that onDestroy can cancel them; the cancel dialog's text
     * and its positive button both read the hotline from the string resources.
     */
    private void initAlert() {
        alertCancel = new AlertDialog.Builder(this)
                .setContent("取消订单需要联系客服\n拨打热线：" + getResources().getString(R.string.hotline))
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callPhone(getResources().getString(R.string.hotline));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertCountint = new AlertDialog.Builder(this)
                .setContent("是否开始计费")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Both dialogs were created in init during onCreate, so they are non-null here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        alertCancel.cancel();
        alertCountint.cancel();
        // The check keeps an older instance being destroyed from clearing the handle that a newer
        // instance has already set.
        if (instance == this) {
            instance = null;
        }
    }
}
