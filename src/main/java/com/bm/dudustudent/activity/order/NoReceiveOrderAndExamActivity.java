/*
 * Shows the details of an order that no coach has accepted yet, for the order id passed in the
 * launching intent's "id" extra. onCreate binds the views and then sends two independent POST
 * requests, both tagged with this activity and both showing the inherited loading indicator. One
 * request returns the order's fields and the other returns a price table split into three time
 * slots. Each callback fills only its own views after Block.verifyBean accepts the response, so
 * the two can finish in either order. The pickup-location click handler is attached only once the
 * order detail arrives, and it opens SlidingMapActivity at the order's start coordinates.
 */
package com.bm.dudustudent.activity.order;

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
import com.bm.dudustudent.bean.AddressExplanationSubjectBean;
import com.bm.dudustudent.bean.OrderDetailBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 未接单订单详情
 */
public class NoReceiveOrderAndExamActivity extends NfmomoAc {

    private TextView title, cartype;
    /**
     * The explain_* views form a three-row price table indexed by time slot 1 to 3. Each row has a
     * time range, a com price filled from entries whose isWeek is "1", and a vip price filled from
     * entries whose isWeek is "2".
     */
    private TextView tv_orderdetail_orderid, tv_orderdetail_subject, tv_orderdetail_needcoach, tv_orderdetail_time, tv_order_location, tv_orderdetail_examlocation, tv_orderdetail_comment,
            explain_time1, explain_time2, explain_time3, explain_com_money1, explain_com_money2, explain_com_money3, explain_vip_money1, explain_vip_money2, explain_vip_money3;
    private LinearLayout model_position;
    /**
     * Stays empty until init reads the intent extra, and okOrder sends it as orderNo, so init has
     * to run before the requests.
     */
    private String orderId = "";
    /**
     * Bound to the same view id as tv_order_location: that field receives the address text, and
     * this one receives the click handler.
     */
    private TextView location;
    /**
     * Starts visible in initFvb; okOrder later hides right unless the order's isVip is "1".
     */
    private ImageView back, right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_receive_order_and_exam);
        // init has to come first because both callbacks write into views that initFvb looks up,
        // and okOrder reads orderId.
        init();
        okOrder();
        okSubjectAddressExplanation();
    }

    private void init() {
        // getExtras returns null when the intent has no extras, so every caller must put the "id"
        // extra.
        orderId = getIntent().getExtras().getString("id");
        initFvb();
        initClick();
        title.setText("未接订单");
        // Shows the car type saved in shared preferences, or an empty label if none is stored.
        cartype.setText(SpUtil.getString(NoReceiveOrderAndExamActivity.this, SpUtil.CARTYPE, ""));
    }

    /**
     * 科目单价说明
     */
    private void okSubjectAddressExplanation() {
        // Sends a blank currentDate with orderType and isVip both fixed at "2", so only the
        // student number comes from stored state.
        OkHttpUtils
                .post(Urls.subjectaddressexplanation)
                .tag(this)
                .params("stuNo", SpUtil.getString(NoReceiveOrderAndExamActivity.this, SpUtil.STUDENTNUM, ""))
                .params("currentDate", "")

                .params("orderType", "2")
                .params("isVip", "2")
                .execute(new ResultCallback<AddressExplanationSubjectBean>(NoReceiveOrderAndExamActivity.this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, AddressExplanationSubjectBean response, Request request, Response actualResponse) {
                        if (Block.verifyBean(NoReceiveOrderAndExamActivity.this, response)) {
                            // Each bill entry is routed to a row by timeSort and to a price column
                            // by isWeek. Entries with other values are ignored, and a later entry
                            // with the same pair overwrites an earlier one.
                            for (int i = 0; i < response.getData().getTeaBillList().size(); i++) {
                                if (response.getData().getTeaBillList().get(i).getTimeSort().equals("1")) {
                                    if (response.getData().getTeaBillList().get(i).getIsWeek().equals("1")) {
                                        // Row 1 always starts at the fixed "06:00", and only its
                                        // end comes from the data, cut to HH:mm. For example, an
                                        // end time of "08:00:00" displays "06:00~08:00".
                                        explain_time1.setText("06:00~" + response.getData().getTeaBillList().get(i).getEndTime().substring(0, 5));
                                        explain_com_money1.setText(response.getData().getTeaBillList().get(i).getAmount() + "元");
                                    } else if (response.getData().getTeaBillList().get(i).getIsWeek().equals("2")) {
                                        explain_vip_money1.setText(response.getData().getTeaBillList().get(i).getAmount() + "元");
                                    }
                                } else if (response.getData().getTeaBillList().get(i).getTimeSort().equals("2")) {
                                    if (response.getData().getTeaBillList().get(i).getIsWeek().equals("1")) {

                                        // Both times are cut to their first five characters, so
                                        // start "08:30:00" and end "12:00:00" display as
                                        // "08:30~12:00". Each time string needs at least five
                                        // characters.
                                        explain_time2.setText(response.getData().getTeaBillList().get(i).getStartTime().substring(0, 5) + "~" + response.getData().getTeaBillList().get(i).getEndTime().substring(0, 5));
                                        explain_com_money2.setText(response.getData().getTeaBillList().get(i).getAmount() + "元");
                                    } else if (response.getData().getTeaBillList().get(i).getIsWeek().equals("2")) {

                                        explain_vip_money2.setText(response.getData().getTeaBillList().get(i).getAmount() + "元");
                                    }
                                } else if (response.getData().getTeaBillList().get(i).getTimeSort().equals("3")) {
                                    if (response.getData().getTeaBillList().get(i).getIsWeek().equals("1")) {

                                        // Row 3 shows its start time followed by a fixed label
                                        // ("until practice ends") in place of an end time.
                                        explain_time3.setText(response.getData().getTeaBillList().get(i).getStartTime().substring(0, 5) + "~练车结束");
                                        explain_com_money3.setText(response.getData().getTeaBillList().get(i).getAmount() + "元");
                                    } else if (response.getData().getTeaBillList().get(i).getIsWeek().equals("2")) {

                                        explain_vip_money3.setText(response.getData().getTeaBillList().get(i).getAmount() + "元");
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 订单详情
     */
    private void okOrder() {
        OkHttpUtils
                .post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(NoReceiveOrderAndExamActivity.this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(NoReceiveOrderAndExamActivity.this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, OrderDetailBean response, Request request, Response actualResponse) {
                        if (Block.verifyBean(NoReceiveOrderAndExamActivity.this, response)) {
                            // Only an exact "1" shows the right icon; any other value, including
                            // an empty string, hides it.
                            if (response.getData().getOrder().getIsVip().equals("1")) {
                                right.setVisibility(View.VISIBLE);
                            } else {
                                right.setVisibility(View.GONE);
                            }
                            tv_orderdetail_orderid.setText(response.getData().getOrder().getOrderNo());
                            tv_orderdetail_subject.setText(response.getData().getOrder().getSubjectDesc());
                            // An escorted order adds a note to contact the coach about the pickup
                            // time and shows model_position. Any other value shows the bare test
                            // time and hides that block.
                            if (response.getData().getOrder().getIsEscorted().equals("1")) {
                                tv_orderdetail_needcoach.setText("需要陪同教练");
                                tv_orderdetail_time.setText(response.getData().getOrder().getTestTimeText() + "\n" + "具体接车时间，请联系教练后约定。");

                                model_position.setVisibility(View.VISIBLE);
                            } else {
                                tv_orderdetail_needcoach.setText("不需要陪同教练");
                                tv_orderdetail_time.setText(response.getData().getOrder().getTestTimeText());
                                model_position.setVisibility(View.GONE);
                            }

                            tv_order_location.setText(response.getData().getOrder().getStartAdd());
                            // Because the listener is attached inside the callback, tapping the
                            // location before this response arrives does nothing. The anonymous
                            // class captures response, so each tap reads the coordinates from this
                            // reply.
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The map opens only when both coordinates are non-empty
                                    // strings; a missing value on either side shows the
                                    // "incomplete location" toast.
                                    if (response.getData().getOrder().getStartLatit().isEmpty() || response.getData().getOrder().getStartLongit().isEmpty()) {
                                        Toast.makeText(NoReceiveOrderAndExamActivity.this, "位置信息不完整", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Address myaddress = new Address();
                                        myaddress.setAddress(response.getData().getOrder().getStartAdd());
                                        myaddress.setLatitude(response.getData().getOrder().getStartLatit());
                                        myaddress.setLongitude(response.getData().getOrder().getStartLongit());

                                        Intent i = new Intent(NoReceiveOrderAndExamActivity.this, SlidingMapActivity.class);
                                        // The map screen receives the order's teacher number under
                                        // "no" and the start address as a Parcelable/Serializable
                                        // Address under "address".
                                        i.putExtra("no", response.getData().getOrder().getTeaNo());
                                        i.putExtra("address", myaddress);

                                        startActivity(i);
                                    }
                                }
                            });


                            tv_orderdetail_examlocation.setText(response.getData().getOrder().getTestAdd());
                            tv_orderdetail_comment.setText(response.getData().getOrder().getComments());
                        }
                    }
                });

    }


    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button just closes this screen and returns to whatever launched it.
                finish();
            }
        });
    }

    private void initFvb() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        right = fvb(R.id.iv_nfmomo_rightbtn);
        // Forced visible here; whether it stays visible is decided by the isVip check in okOrder.
        right.setVisibility(View.VISIBLE);
        location = fvb(R.id.tv_order_location);
        tv_orderdetail_orderid = fvb(R.id.tv_orderdetail_orderid);
        tv_orderdetail_subject = fvb(R.id.tv_orderdetail_subject);
        tv_orderdetail_needcoach = fvb(R.id.tv_orderdetail_needcoach);
        tv_orderdetail_time = fvb(R.id.tv_orderdetail_time);
        tv_order_location = fvb(R.id.tv_order_location);
        tv_orderdetail_examlocation = fvb(R.id.tv_orderdetail_examlocation);
        tv_orderdetail_comment = fvb(R.id.tv_orderdetail_comment);
        explain_time1 = fvb(R.id.explain_time1);
        explain_time2 = fvb(R.id.explain_time2);
        explain_time3 = fvb(R.id.explain_time3);
        explain_com_money1 = fvb(R.id.explain_com_money1);
        explain_com_money2 = fvb(R.id.explain_com_money2);
        explain_com_money3 = fvb(R.id.explain_com_money3);
        explain_vip_money1 = fvb(R.id.explain_vip_money1);
        explain_vip_money2 = fvb(R.id.explain_vip_money2);
        explain_vip_money3 = fvb(R.id.explain_vip_money3);
        model_position = fvb(R.id.model_position);
        // cartype is filled from preferences in init, not from either server response.
        cartype = fvb(R.id.cartype);
    }
}
