/*
 * Shows one order that no coach has accepted yet. It loads the order's details from the server
 * once, when the screen is created, and lets the student cancel the order, pick a coach, or see
 * the start point on a map. The order number arrives as the "id" extra. init reads it in initFvb
 * before okOrder runs, so the request already carries it. The detail reply fills the views and
 * stores the order's record id in keyId, which the cancel and coach buttons pass on. When a
 * started screen returns result code 305, this screen closes and opens the accepted-order screen
 * for the same order.
 */
package com.bm.dudustudent.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.activity.myorder.CancelOrdetActivity;
import com.bm.dudustudent.activity.myorder.SelectTeacherActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.OrderDetailBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 *未接订单和预约教练界面
 */
public class NoReceiveOrderAndPracticeActivity extends NfmomoAc {
    /**
     * Static handle to the live screen so other code can reach it. onDestroy clears it only while
     * it still points to this instance, so an older instance being torn down cannot wipe a newer
     * one.
     */
    public static NfmomoAc instance;

    //控件
    private ImageView back, right;
    private TextView title,choose,cancel,location;
    private TextView tv_orderdetail_orderid,tv_orderdetail_type,cartype;
    private TextView tv_orderdetail_subject, tv_orderdetail_time, tv_orderdetail_name,tv_orderdetail_coachid,tv_orderdetail_explanation,tv_orderdetail_comment;

    /**
     * Server record id of the order, taken from the detail reply. It stays empty until that reply
     * arrives, so tapping cancel or choose before then passes an empty id.
     */
    private String keyId = "";
    /**
     * Set from the "id" extra in initFvb and sent as orderNo. It is also handed to the coach
     * picker and to the accepted-order screen.
     */
    private String orderId = "";       //订单编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_receive_order_and_practice);
        init();
        okOrder();
    }

    private void init() {
        instance = this;

        initFvb();
        initClick();
        // The right button starts out visible. The detail reply hides it again unless the order's
        // isVip is exactly "1".
        right.setVisibility(View.VISIBLE);

        title.setText("未接订单");
        // The car type comes from saved preferences, not from the reply, and is empty if nothing
        // was saved.
        cartype.setText(SpUtil.getString(this,SpUtil.CARTYPE,""));
    }

    //获取订单详细信息
    private void okOrder() {
        // Posts the student number and the order number. The reply is applied only if
        // Block.verifyBean accepts it; otherwise every view keeps its layout text.
        OkHttpUtils
                .post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this,loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        if (Block.verifyBean(NoReceiveOrderAndPracticeActivity.this, bean)) {
                            keyId = bean.getData().getOrder().getId();
                            if(bean.getData().getOrder().getIsVip().equals("1")){
                                right.setVisibility(View.VISIBLE);
                            }else {
                                right.setVisibility(View.GONE);
                            }

                            tv_orderdetail_orderid.setText(bean.getData().getOrder().getOrderNo());  //订单编号
                            tv_orderdetail_subject.setText(bean.getData().getOrder().getSubjectDesc());  //科目
                            tv_orderdetail_time.setText(bean.getData().getOrder().getOperDateText());  //训练时间
                            location.setText(bean.getData().getOrder().getStartAdd());
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The map needs both coordinates. If either one is an empty
                                    // string, a toast is shown and nothing opens. The bean is
                                    // captured from this reply, so a tap always uses the address
                                    // that is on screen.
                                    if(bean.getData().getOrder().getStartLatit().isEmpty() || bean.getData().getOrder().getStartLongit().isEmpty()){
                                        Toast.makeText(NoReceiveOrderAndPracticeActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Address myaddress = new Address();
                                    myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                    myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                    myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                    // The map screen receives the coach number under "no" and the
                                    // Address object under "address".
                                    Intent i = new Intent(NoReceiveOrderAndPracticeActivity.this, SlidingMapActivity.class);
                                    i.putExtra("no",bean.getData().getOrder().getTeaNo());
                                    i.putExtra("address",myaddress);
                                    startActivity(i);
                                }
                            });

                            tv_orderdetail_name.setText(bean.getData().getOrder().getTeaName());  //姓名
                            tv_orderdetail_coachid.setText(bean.getData().getOrder().getTeaNo());     //编号
                            //按时段排列的价格说明：开始时间、结束时间、单价
                            try{
                                // Ten blank slots, indexed by a bill's timeSort t: the start time
                                // goes in slot t, the end time in t+3 and the price in t+6.
                                // Example: timeSort "2" with start "12:00:00" and end "18:00:00"
                                // puts "12:00" in slot 2, "18:00" in slot 5 and the amount in slot
                                // 8.
                                ArrayList<String> time = new ArrayList<>();
                                for (int i=0;i<10;i++){
                                    time.add("");
                                }

                                // Only the first three bills are read. substring(0,5) keeps the
                                // leading five characters of each time string.
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()),bean.getData().getTeaBillList().get(0).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 3,bean.getData().getTeaBillList().get(0).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 6,bean.getData().getTeaBillList().get(0).getAmount());

                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()),bean.getData().getTeaBillList().get(1).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 3,bean.getData().getTeaBillList().get(1).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 6,bean.getData().getTeaBillList().get(1).getAmount());

                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()),bean.getData().getTeaBillList().get(2).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 3,bean.getData().getTeaBillList().get(2).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 6,bean.getData().getTeaBillList().get(2).getAmount());

                                // The text reads slots 4 and 7 for timeSort 1, slots 2, 5 and 8
                                // for timeSort 2, and slots 3 and 9 for timeSort 3. So it expects
                                // one bill for each of timeSort 1, 2 and 3. The first band always
                                // starts at a fixed "06:00", and the third band runs to "练车结束"
                                // instead of an end time.
                                tv_orderdetail_explanation.setText("06:00~" + time.get(4) + "\n"
                                        + time.get(7) + "元/分钟"+"\n"
                                        + time.get(2) + "~" + time.get(5) + "\n"
                                        + time.get(8) + "元/分钟\n"
                                        + time.get(3) + "~练车结束" + "\n"
                                        + time.get(9) + "元/分钟");
                            }catch (Exception e){

                            }

                            tv_orderdetail_comment.setText(bean.getData().getOrder().getComments());  //备注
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
        //取消订单
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel screen receives the record id (keyId), not the order number.
                Intent i = new Intent(NoReceiveOrderAndPracticeActivity.this, CancelOrdetActivity.class);
                i.putExtra("id", keyId);
                startActivity(i);
            }
        });
        //选择教练
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NoReceiveOrderAndPracticeActivity.this, SelectTeacherActivity.class);
                i.putExtra("id", keyId);
                i.putExtra("no",orderId);
                // Starts the coach picker with request code 305, passing both the record id and
                // the order number.
                startActivityForResult(i, 305);
            }
        });
    }

    private void initFvb() {
        // getExtras() must not be null, so this screen has to be started with an "id" extra.
        orderId = getIntent().getExtras().getString("id");

        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
        location = (TextView) fvb(R.id.tv_order_location);
        cancel = (TextView) fvb(R.id.tv_noreceive_cancel);
        choose = (TextView) fvb(R.id.tv_noreceive_choose);
        tv_orderdetail_orderid = (TextView) fvb(R.id.tv_orderdetail_orderid);
        tv_orderdetail_type = (TextView) fvb(R.id.tv_orderdetail_type);
        tv_orderdetail_subject = (TextView) fvb(R.id.tv_orderdetail_subject);
        tv_orderdetail_time = (TextView) fvb(R.id.tv_orderdetail_time);
        tv_orderdetail_name = (TextView) fvb(R.id.tv_orderdetail_name);
        tv_orderdetail_coachid = (TextView) fvb(R.id.tv_orderdetail_coachid);
        tv_orderdetail_explanation = (TextView) fvb(R.id.tv_orderdetail_explanation);
        tv_orderdetail_comment = (TextView) fvb(R.id.tv_orderdetail_comment);
        cartype = (TextView) fvb(R.id.cartype);
    }


    /**
     * 关闭页面，打开已接订单页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. When any started screen returns 305, this one
        // finishes and the accepted-order screen opens with the same order number. All other codes
        // are ignored.
        switch (resultCode) {
            case 305:
                finish();
                Intent i = new Intent(NoReceiveOrderAndPracticeActivity.this, ReceivedOrderAndPracticeActivity.class);
                i.putExtra("id", orderId);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
