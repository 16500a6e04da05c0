/*
 * Shows the details of one cancelled practice order. onCreate inflates the layout, init reads the
 * order number from the launching Intent, binds the views and wires the back button, and okOrder
 * posts the student and order numbers to the order-detail endpoint. When the reply passes
 * Block.verifyBean, the callback fills the text views, sets the right-hand button from the VIP
 * flag, and attaches the phone and location handlers, so neither of those views reacts to taps
 * before a verified reply. Tapping the phone number opens a confirmation dialog, and tapping the
 * address opens SlidingMapActivity when both coordinates are present.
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

import okhttp3.Request;
import okhttp3.Response;

//已取消订单-练
public class CancelOrderActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;

    /**
     * Right-hand title-bar button. init shows it, and a verified reply keeps it only when isVip is
     * "1".
     */
    private ImageView right;
    /**
     * Start-address view. It has no click handler until a verified reply sets one.
     */
    private TextView location;
    private String keyId = "";
    /**
     * Order number from the Intent's "id" extra, sent as orderNo.
     */
    private String orderId = "";
    private String coachNo = "";
    private String phoneNum = "";
    private TextView tv_cancel_no;
    private TextView tv_cancel_subject;
    private TextView tv_cancel_time;
    private TextView tv_cancel_name;
    private TextView tv_cancel_coachno;
    private TextView tv_order_phone;
    private TextView tv_order_comment;
    private TextView tv_order_reason;
    private OrderDetailBean myBean = new OrderDetailBean();

    /**
     * init must run before okOrder, because the request reads orderId and the callback writes to
     * views bound in initFvb.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        init();
        okOrder();
    }

    private void init() {
        // The launching Intent must carry extras with an "id" string. getExtras() returns null
        // when there are none.
        orderId = getIntent().getExtras().getString("id");
        // initFvb comes first because initClick, the title and the right button all use the fields
        // it binds.
        initFvb();
        initClick();
        title.setText("已取消订单");
        // Visible until the reply arrives. The callback hides it unless the order is VIP.
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the stored student number, or an empty string if none is stored, with the order
     * number. All views are filled from the callback, and only after Block.verifyBean accepts the
     * reply.
     */
    private void okOrder(){
        PostRequest request = OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo",SpUtil.getString(this,SpUtil.STUDENTNUM,""))
                .params("orderNo",orderId);
        request.execute(new ResultCallback<OrderDetailBean>(this,loading) {
            @Override
            public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                if (Block.verifyBean(CancelOrderActivity.this,bean)){
                    // Only the exact string "1" keeps the button. Any other value hides it.
                    if(bean.getData().getOrder().getIsVip().equals("1")){
                        right.setVisibility(View.VISIBLE);
                    }else{
                        right.setVisibility(View.GONE);
                    }
                    tv_cancel_no.setText(bean.getData().getOrder().getOrderNo());
                    tv_cancel_subject.setText(bean.getData().getOrder().getSubjectDesc());
                    tv_cancel_name.setText(bean.getData().getOrder().getTeaName());
                    tv_cancel_coachno.setText(bean.getData().getOrder().getTeaNo());
                    coachNo = bean.getData().getOrder().getTeaNo();
                    tv_order_phone.setText(bean.getData().getOrder().getPhone());
                    phoneNum = bean.getData().getOrder().getPhone();
                    // The listener captures the final bean, so a tap offers this reply's phone
                    // number through the confirmation dialog.
                    tv_order_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setCallPhone(bean.getData().getOrder().getPhone());
                        }
                    });
                    tv_cancel_time.setText(bean.getData().getOrder().getOperDateText());
                    location.setText(bean.getData().getOrder().getStartAdd());
                    // Set only here, so before a verified reply, tapping the address does nothing.
                    location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both coordinates must be non-empty. If either is empty, a toast
                            // reports incomplete location and nothing opens.
                            if(bean.getData().getOrder().getStartLatit().isEmpty()||bean.getData().getOrder().getStartLongit().isEmpty())
                            {
                                Toast.makeText(CancelOrderActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                            }else {
                                Address myaddress = new Address();
                                myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                // The map screen receives the coach number under "no" and the
                                // start Address under "address".
                                Intent i = new Intent(CancelOrderActivity.this, SlidingMapActivity.class);
                                i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                i.putExtra("address", myaddress);
                                startActivity(i);
                            }
                        }
                    });
                    tv_order_comment.setText(bean.getData().getOrder().getComments());
                    tv_order_reason.setText(bean.getData().getOrder().getReason());
                }
            }
        });
    }

    /**
     * Confirms before dialling. "是" dismisses the dialog and then calls callPhone with the
     * captured number, while "否" only dismisses it. Each tap builds a new dialog.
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
        title = (TextView)fvb(R.id.tv_top_title);
        back = (ImageView)fvb(R.id.iv_nfmomo_leftbtn);
        right = (ImageView)fvb(R.id.iv_nfmomo_rightbtn);
        location = (TextView)fvb(R.id.tv_order_location);
        tv_cancel_no = (TextView)fvb(R.id.tv_cancel_no);
        tv_cancel_subject = (TextView)fvb(R.id.tv_cancel_subject);
        tv_cancel_time = (TextView)fvb(R.id.tv_cancel_time);
        tv_cancel_name = (TextView)fvb(R.id.tv_cancel_name);
        tv_cancel_coachno = (TextView)fvb(R.id.tv_cancel_coachno);
        tv_order_phone = (TextView)fvb(R.id.tv_order_phone);
        tv_order_comment = (TextView)fvb(R.id.tv_order_comment);
        tv_order_reason = (TextView)fvb(R.id.tv_order_reason);
    }

    /**
     * Only the back button is wired here, and it finishes this screen. The phone and location
     * handlers come from the reply callback.
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
