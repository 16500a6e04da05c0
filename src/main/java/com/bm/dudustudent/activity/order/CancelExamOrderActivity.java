/*
 * Shows the details of one cancelled exam order. onCreate inflates the layout, init reads the
 * order number from the launching Intent and binds the views, and okOrder posts the student number
 * and order number to the order-detail endpoint. When the reply passes Block.verifyBean, the
 * callback fills the text views and sets the right-hand button from the VIP flag. It also replaces
 * the location click handler set in initClick with one that opens SlidingMapActivity on the
 * order's start address. Tapping the coach's phone number opens a confirmation dialog before
 * calling, and the newest screen is published through the static instance field.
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
import com.bm.dudustudent.activity.mainmodule.BaidumapActivity;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.bean.Address;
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

//已取消订单-考
public class CancelExamOrderActivity extends NfmomoAc {

    /**
     * Reassigned to the newest screen of this type on every init; onDestroy clears it while it
     * still holds that screen.
     */
    public static CancelExamOrderActivity instance;


    private TextView title;
    private ImageView back;

    /**
     * Right-hand title-bar button. init shows it, and a verified reply keeps it only when the
     * order's isVip is "1".
     */
    private ImageView right;
    /**
     * Start-address view. Its click handler is set twice: first by initClick, then again once a
     * verified detail arrives.
     */
    private TextView location;
    private String keyId = "";
    /**
     * Order number taken from the Intent's "id" extra and sent as orderNo.
     */
    private String orderId = "";
    private String coachNo = "";
    private String coachId = "";
    private String phoneNum = "";
    private TextView tv_forpay_no;
    private TextView tv_forpay_subject;
    private TextView tv_forpay_need;
    private TextView tv_forpay_money;
    private TextView tv_forpay_time;
    private TextView tv_forpay_examlocation;
    private TextView tv_forpay_name;
    private TextView tv_forpay_coachno;
    private TextView tv_order_phone;
    private TextView tv_forpay_comment;
    private TextView tv_order_reason;

    /**
     * init must run before okOrder, because the request reads orderId and its callback writes to
     * the views that initFvb binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_exam_order);
        init();
        okOrder();
    }

    private void init() {
        instance = this;
        // The launching Intent must carry extras with an "id" string. getExtras() returns null
        // when there are none, so init would stop here.
        orderId = getIntent().getExtras().getString("id");
        // Views are bound before the title, the right button and the click handlers touch them.
        initFvb();
        this.title.setText("已取消订单");
        // Visible until the detail arrives. The callback hides it again unless the order is VIP.
        right.setVisibility(View.VISIBLE);
        initClick();
    }

    /**
     * Sends the student number stored under SpUtil.STUDENTNUM, or an empty string if none is
     * stored, together with the order number. The views are filled only from the callback, so they
     * keep their layout text until a reply arrives and passes verification.
     */
    private void okOrder() {
        PostRequest request = OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId);
        request.execute(new ResultCallback<OrderDetailBean>(this,loading) {
            @Override
            public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                // When verifyBean returns false, nothing below runs: the views stay unfilled and
                // the location view keeps its initClick handler.
                if (Block.verifyBean(CancelExamOrderActivity.this, bean)) {
                    // Compared as a string, so only the exact value "1" keeps the button and any
                    // other value hides it.
                    if (bean.getData().getOrder().getIsVip().equals("1")) {
                        right.setVisibility(View.VISIBLE);
                    } else {
                        right.setVisibility(View.GONE);
                    }
                    tv_forpay_no.setText(bean.getData().getOrder().getOrderNo());
                    tv_forpay_subject.setText(bean.getData().getOrder().getSubjectDesc());
                    // Joins length and amount into one line; for example, a length of 2 and an
                    // amount of 200 give "计时:2 共计:200元".
                    tv_forpay_money.setText("计时:"+bean.getData().getOrder().getLengths()+" 共计:"+bean.getData().getOrder().getAmount()+"元");
                    // When an escorting coach is needed, a second line tells the student to
                    // arrange the pickup time with the coach. Otherwise only the exam time text is
                    // shown.
                    if(bean.getData().getOrder().getIsEscorted().equals("1")){
                        tv_forpay_need.setText("需要陪同教练");
                        tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText()+"\n具体接车时间，请联系教练后约定。");
                    }else{
                        tv_forpay_need.setText("不需要陪同教练");
                        tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                    }
                    // A short bill list, a timeSort above 3 or a short time is dropped here, as on the
                    // other order screens, so the rest of the detail is still shown.
                    try {
                        ArrayList<String> time = new ArrayList<>();
                        for(int i=0;i<10;i++){
                            time.add("");
                        }
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()),bean.getData().getTeaBillList().get(0).getStartTime().substring(0,5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+3,bean.getData().getTeaBillList().get(0).getEndTime().substring(0,5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+6,bean.getData().getTeaBillList().get(0).getAmount());
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()),bean.getData().getTeaBillList().get(1).getStartTime().substring(0,5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+3,bean.getData().getTeaBillList().get(1).getEndTime().substring(0,5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+6,bean.getData().getTeaBillList().get(1).getAmount());
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()),bean.getData().getTeaBillList().get(2).getStartTime().substring(0,5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+3,bean.getData().getTeaBillList().get(2).getEndTime().substring(0,5));
                        time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+6,bean.getData().getTeaBillList().get(2).getAmount());
                    } catch (Exception e) {
                    }
                    tv_forpay_name.setText(bean.getData().getOrder().getTeaName());
                    tv_forpay_coachno.setText(bean.getData().getOrder().getTeaNo());
                    coachNo = bean.getData().getOrder().getTeaNo();
                    coachId = bean.getData().getOrder().getTeacherid();
                    tv_order_phone.setText(bean.getData().getOrder().getPhone());
                    // The listener captures the final bean, so a tap offers this reply's phone
                    // number through setCallPhone's confirmation dialog.
                    tv_order_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setCallPhone(bean.getData().getOrder().getPhone());
                        }
                    });
                    location.setText(bean.getData().getOrder().getStartAdd());
                    // Replaces the BaidumapActivity handler from initClick. After a verified
                    // reply, a tap opens SlidingMapActivity on the start address instead.
                    location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both coordinates must be non-empty. If either is empty, a toast
                            // reports incomplete location and no screen opens.
                            if(bean.getData().getOrder().getStartLatit().isEmpty()||bean.getData().getOrder().getStartLongit().isEmpty())
                            {
                                Toast.makeText(CancelExamOrderActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                            }else {
                                Address myaddress = new Address();
                                myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                // The map screen receives the coach number under "no" and the
                                // start Address under "address".
                                Intent i = new Intent(CancelExamOrderActivity.this, SlidingMapActivity.class);
                                i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                i.putExtra("address", myaddress);
                                startActivity(i);
                            }
                        }
                    });
                    tv_forpay_examlocation.setText(bean.getData().getOrder().getTestAdd());
                    tv_forpay_comment.setText(bean.getData().getOrder().getComments());
                    tv_order_reason.setText(bean.getData().getOrder().getReason());
                }
            }
        });
    }

    /**
     * Asks before dialling. "是" dismisses the dialog and then calls callPhone with the captured
     * number, while "否" only dismisses it. A new dialog is built on each tap.
     */
    private void setCallPhone(final String phone) {
        //设置对话框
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
                }).create();
        alertCall.show();
    }

    /**
     * Looks up each view by id in the layout set in onCreate, so it must run after setContentView.
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
        location = (TextView) fvb(R.id.tv_order_location);
        tv_forpay_no = (TextView) fvb(R.id.tv_forpay_no);
        tv_forpay_money = (TextView) fvb(R.id.tv_forpay_money);
        tv_forpay_need = (TextView) fvb(R.id.tv_forpay_need);
        tv_forpay_time = (TextView) fvb(R.id.tv_forpay_time);
        tv_forpay_examlocation =(TextView)fvb(R.id.tv_forpay_examlocation);
        tv_forpay_name = (TextView) fvb(R.id.tv_forpay_name);
        tv_forpay_coachno = (TextView) fvb(R.id.tv_forpay_coachno);
        tv_order_phone = (TextView) fvb(R.id.tv_order_phone);
        tv_forpay_comment = (TextView) fvb(R.id.tv_forpay_comment);
        tv_forpay_subject = (TextView) fvb(R.id.tv_forpay_subject);
        tv_order_reason = (TextView) fvb(R.id.tv_order_reason);
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fallback handler used before the detail arrives or when verification fails. It opens
        // BaidumapActivity with no extras.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CancelExamOrderActivity.this,BaidumapActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check means an older screen destroyed after a newer one was created does
        // not wipe the newer screen's reference.
        if (instance == this) {
            instance = null;
        }
    }
}
