/*
 * Shows one in-progress driving-practice order for the logged-in student. onCreate reads the order
 * number from the launching Intent and binds the views and the minute timer in init. It then posts
 * a detail request whose callback fills the views and wires the location and phone taps. The
 * callback also builds a three-tier fee text, seeds the elapsed-minute counter from the server and
 * starts the timer. init has to run before okOrder because the callback writes into the views and
 * starts the timer that init creates, and onDestroy cancels that timer.
 */
package com.bm.dudustudent.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class OrderingAndPracticeActivity extends NfmomoAc {
    /**
     * The phone field and tv_order_phone are both bound to R.id.tv_order_phone in initFvb, so they
     * refer to the same view.
     */
    private TextView title, phone, location, cartype;
    private ImageView back, right;
    private TextView tv_practicing_no, tv_practicing_subject, tv_practicing_time, tv_practicing_name,
            tv_practicing_coachno, tv_practicing_timing, tv_practicing_fee, tv_practicing_comment, tv_order_phone;
    /**
     * keyId, coachNo and phoneNum start empty and are filled from a verified detail response; they
     * stay empty if verification fails.
     */
    private String keyId = "";
    private String orderId = "";
    private String coachNo = "";
    private String phoneNum = "";
    /**
     * Elapsed practice time in minutes, shown as two parts: countTime / 60 and countTime % 60,
     * each passed through Block.format2BitInt. For example, 75 gives 1 and 15.
     */
    private int countTime = 0;
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering_and_practice);
        init();
        okOrder();
    }

    private void init() {
        // The launching Intent must carry extras holding an "id" string; that value is sent to the
        // server as orderNo.
        orderId = getIntent().getExtras().getString("id");
        initFvb();
        title.setText("在执行订单");
        // The right button is shown by default; the detail response hides it again unless the
        // order's isVip field equals "1".
        right.setVisibility(View.VISIBLE);
        initClick();
        // The timer runs for 60000 × 10000 ms, which is 10,000 minutes, and ticks once per minute.
        // It acts as an open-ended minute clock, and its onFinish does nothing.
        cdt = new CountDownTimer(60000L * 10000L, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer fires its first onTick as soon as it starts, so the server value
                // is shown first and then incremented. For example, 75 shows 01:15 at once and 76
                // one minute later.
                tv_practicing_timing.setText(Block.format2BitInt(countTime / 60) + ":" + Block.format2BitInt(countTime % 60));
                countTime++;
            }

            @Override
            public void onFinish() {

            }
        };
        // The car type comes from the value stored under SpUtil.CARTYPE, with an empty string as
        // the default.
        cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
    }

    /**
     * 页面逻辑请求
     */
    private void okOrder() {
        // The request is tagged with this activity and keyed by the stored student number plus
        // orderId; ResultCallback receives the base class's loading object.
        OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        // If Block.verifyBean rejects the bean, no view is filled and the timer
                        // never starts, so the clock keeps the layout's initial text.
                        if (Block.verifyBean(OrderingAndPracticeActivity.this, bean)) {
                            keyId = bean.getData().getOrder().getId();
                            if (bean.getData().getOrder().getIsVip().equals("1")) {
                                right.setVisibility(View.VISIBLE);
                            } else {
                                right.setVisibility(View.GONE);
                            }
                            tv_practicing_no.setText(bean.getData().getOrder().getOrderNo());
                            tv_practicing_subject.setText(bean.getData().getOrder().getSubjectDesc());
                            tv_practicing_time.setText(bean.getData().getOrder().getOperDateText());
                            location.setText(bean.getData().getOrder().getStartAdd());
                            // The listener keeps the final bean and reads the coordinates only
                            // when the location is tapped.
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The map opens only when both latitude and longitude are
                                    // non-empty strings; otherwise a toast reports that the
                                    // location information is incomplete.
                                    if (!bean.getData().getOrder().getStartLatit().isEmpty() &&
                                            !bean.getData().getOrder().getStartLongit().isEmpty()) {

                                        Address myaddress = new Address();
                                        myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                        myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                        myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                        Intent i = new Intent(OrderingAndPracticeActivity.this, SlidingMapActivity.class);
                                        // SlidingMapActivity receives the coach number under "no"
                                        // and the start address with its coordinates under
                                        // "address".
                                        i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                        i.putExtra("address", myaddress);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(OrderingAndPracticeActivity.this, "位置信息不完整", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            tv_practicing_name.setText(bean.getData().getOrder().getTeaName());
                            tv_practicing_coachno.setText(bean.getData().getOrder().getTeaNo());
                            coachNo = bean.getData().getOrder().getTeaNo();
                            tv_order_phone.setText(bean.getData().getOrder().getPhone());
                            phoneNum = bean.getData().getOrder().getPhone();

                            tv_order_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tap shows a confirmation dialog before any call is
                                    // placed.
                                    setCallPhone(bean.getData().getOrder().getPhone());
                                }
                            });

                            // A fee table is built from the first three entries of teaBillList,
                            // each using its timeSort value t as a slot index. The entry's start
                            // time (its first five characters) goes into slot t, its end time into
                            // slot t + 3, and its amount into slot t + 6.
                            try {


                                // Ten empty slots, indices 0 to 9, so t must lie between 0 and 3
                                // for t + 6 to stay in range.
                                ArrayList<String> time = new ArrayList<String>();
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
                                // The text reads slots 4 and 7 for tier 1, slots 2, 5 and 8 for
                                // tier 2, and slots 3 and 9 for tier 3, so the entries are
                                // expected to use timeSort values 1, 2 and 3. For example, an
                                // entry with t = 2 and start "18:00:00" puts "18:00" in slot 2.
                                // Tier 1 always begins at the fixed "06:00", and tier 3 always
                                // ends at the end of practice.
                                tv_practicing_fee.setText("06:00~" + time.get(4) + "\n" + time.get(7)+"元/分钟"+"\n" +
                                        time.get(2) + "~" + time.get(5) + "\n" + time.get(8)+"元/分钟"+"\n" +
                                        time.get(3) + "~练车结束" + "\n" + time.get(9)+"元/分钟");
                            } catch (Exception e) {
                            }
                            // Any exception in the block above leaves the fee text unchanged,
                            // because the text is set only after all nine slots are filled. This
                            // covers fewer than three entries, a non-numeric or out-of-range
                            // timeSort, or a time string shorter than five characters.
                            tv_practicing_comment.setText(bean.getData().getOrder().getComments());
                            // actuaMin is parsed outside the try block, so a non-numeric value
                            // throws here, before the timer is started.
                            countTime = Integer.parseInt(bean.getData().getActuaMin());
                            tv_practicing_timing.setText(Block.format2BitInt(countTime / 60) + ":" + Block.format2BitInt(countTime % 60));
                            // The timer starts only here, after countTime has been seeded from the
                            // server.
                            cdt.start();
                        }
                    }
                });


    }

    /**
     * The positive button dismisses the dialog, then passes the number to callPhone; the negative
     * button only dismisses it.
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
     * Every view lookup goes through the base class's fvb and is cast to the type the layout is
     * expected to hold.
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
        phone = (TextView) fvb(R.id.tv_order_phone);
        location = (TextView) fvb(R.id.tv_order_location);
        tv_practicing_no = (TextView) fvb(R.id.tv_practicing_no);
        tv_practicing_subject = (TextView) fvb(R.id.tv_practicing_subject);
        tv_practicing_time = (TextView) fvb(R.id.tv_practicing_time);
        tv_practicing_name = (TextView) fvb(R.id.tv_practicing_name);
        tv_practicing_coachno = (TextView) fvb(R.id.tv_practicing_coachno);
        tv_practicing_fee = (TextView) fvb(R.id.tv_practicing_fee);
        tv_practicing_comment = (TextView) fvb(R.id.tv_practicing_comment);
        tv_order_phone = (TextView) fvb(R.id.tv_order_phone);
        tv_practicing_timing = (TextView) fvb(R.id.tv_practicing_timing);
        cartype = (TextView) fvb(R.id.cartype);


    }

    /**
     * Only the back button gets a listener here; the location and phone listeners are attached
     * once the detail response arrives.
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the minute ticks from writing into the views after the activity is
        // destroyed.
        cdt.cancel();
    }
}
