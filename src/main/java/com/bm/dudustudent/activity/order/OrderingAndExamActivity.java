/*
 * Shows the details of one ongoing exam-type order, along with a clock of the minutes spent on it.
 * onCreate sets the layout, then init reads the order number from the launching Intent, binds the
 * views and builds the minute timer. Only after that does okOrder post the student number and
 * order number to the order-detail endpoint. The response callback fills the views, wires the
 * phone and location taps, seeds countTime from the server's elapsed minutes and starts the timer,
 * which onDestroy cancels.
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

/**
 * 订单 进行中 已考试
 */

public class OrderingAndExamActivity extends NfmomoAc {

    /**
     * These view references are bound once in initFvb and are null until then, so init must call
     * initFvb before touching any of them.
     */
    private TextView tv_examing_no,tv_examing_subject,tv_examing_need,tv_examing_time,tv_examing_exam,tv_examing_name,tv_examing_coachno,tv_examing_fee,tv_examing_comment,cartype;
    private TextView title,phone,location,tv_practicing_timing;
    private ImageView back,right;
    private String phoneNum="",orderId="",coachNo="";
    /**
     * The timer is built in init but started only from the order-detail response, so nothing ticks
     * if the request fails or the bean is rejected.
     */
    private CountDownTimer cdt;
    /**
     * Holds the elapsed practice minutes; it is overwritten by the server value before the timer
     * starts, then goes up by one on each tick.
     */
    private int countTime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering_and_exam);

        // init must run first, because okOrder's callback writes into the views and starts cdt,
        // and init creates both.
        init();
        okOrder();
    }

    private void init() {
        // Reads the "id" extra as the order number that is later sent as orderNo; the launching
        // Intent must carry extras with this key.
        orderId = getIntent().getExtras().getString("id");
        initFvb();
        title.setText("在执行订单");
        initClick();

        // ticks once a minute; countTime holds the elapsed minutes shown as hh:mm
        cdt = new CountDownTimer(600000000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Android's CountDownTimer calls onTick once right at start, so the seeded value
                // shows at once; with 60000 ms steps over 600000000 ms the clock runs for about
                // 10000 minutes. Example: countTime 75 shows 01:15, then becomes 76.
                tv_practicing_timing.setText(Block.format2BitInt(countTime / 60) + ":" + Block.format2BitInt(countTime % 60));
                countTime++;
            }

            @Override
            public void onFinish() {

            }
        };
        // The car type comes from shared preferences, not from the order response.
        cartype.setText(SpUtil.getString(OrderingAndExamActivity.this, SpUtil.CARTYPE, ""));
    }

    private void okOrder() {
        // The request carries the stored student number and the order number from the Intent; the
        // result is handled in onResponse below.
        OkHttpUtils.post(Urls.myorderdetail).tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this,loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        // Nothing below runs unless Block.verifyBean accepts the bean, which
                        // leaves the views as laid out and the timer stopped.
                        if (Block.verifyBean(OrderingAndExamActivity.this,bean)) {
                            // The right header icon, made visible in initFvb, stays visible only
                            // for VIP orders, where isVip is "1".
                            if (bean.getData().getOrder().getIsVip().equals("1")) {
                                right.setVisibility(View.VISIBLE);
                            } else {
                                right.setVisibility(View.GONE);
                            }

                            tv_examing_no.setText(bean.getData().getOrder().getOrderNo());
                            tv_examing_subject.setText(bean.getData().getOrder().getSubjectDesc());
                            // For escorted orders, the exam time gets an extra line telling the
                            // student to arrange the pickup time with the coach.
                            if (bean.getData().getOrder().getIsEscorted().equals("1")) {
                                tv_examing_need.setText("需要陪同教练");
                                tv_examing_time.setText(bean.getData().getOrder().getTestTimeText() + "\n" + "具体接车时间，请联系教练后约定。");
                            } else {
                                tv_examing_need.setText("不需要陪同教练");
                                tv_examing_time.setText(bean.getData().getOrder().getTestTimeText());
                            }
                            try {
                                // The ten slots are filled by timeSort: slot s holds the start
                                // time, s+3 the end time and s+6 the per-minute amount of the bill
                                // entry whose timeSort is s.
                                ArrayList<String> time=new ArrayList<>();
                                for(int i=0;i<10;i++){
                                    time.add("");
                                }
                                // Only the first three bill entries are read, and times are cut to
                                // their first five characters. Example: timeSort "2" with start
                                // "08:30:00" and end "12:00:00" puts "08:30" in slot 2, "12:00" in
                                // slot 5 and its amount in slot 8.
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()),bean.getData().getTeaBillList().get(0).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+3,bean.getData().getTeaBillList().get(0).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+6,bean.getData().getTeaBillList().get(0).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()),bean.getData().getTeaBillList().get(1).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+3,bean.getData().getTeaBillList().get(1).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+6,bean.getData().getTeaBillList().get(1).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()),bean.getData().getTeaBillList().get(2).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+3,bean.getData().getTeaBillList().get(2).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+6,bean.getData().getTeaBillList().get(2).getAmount());

                                // The text reads slots 4 and 7, then 2, 5 and 8, then 3 and 9,
                                // which matches timeSort values 1, 2 and 3. The first band starts
                                // at a fixed 06:00 and the last runs until practice ends. If any
                                // step in this block throws, the catch leaves the fee text unset
                                // and the rest of the response still fills in.
                                tv_examing_fee.setText("06:00~"+time.get(4)+"\n"+time.get(7)+ "元/分钟"+"\n"+time.get(2)+"~"+time.get(5)+"\n"+time.get(8)+ "元/分钟"+"\n"+time.get(3)+"~练车结束"+"\n"+time.get(9)+ "元/分钟");
                            }catch (Exception e){
                            }

                            tv_examing_name.setText(bean.getData().getOrder().getTeaName());
                            tv_examing_coachno.setText(bean.getData().getOrder().getTeaNo());
                            coachNo=bean.getData().getOrder().getTeaNo();
                            phone.setText(bean.getData().getOrder().getPhone());
                            // Tapping the number asks for confirmation before dialling, via
                            // setCallPhone.
                            phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setCallPhone(bean.getData().getOrder().getPhone());
                                }
                            });
                            location.setText(bean.getData().getOrder().getStartAdd());
                            location.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The map opens only when both start coordinates are non-empty
                                    // strings; otherwise a toast says the location is incomplete.
                                    if(!bean.getData().getOrder().getStartLatit().isEmpty()&&!bean.getData().getOrder().getStartLongit().isEmpty()){
                                        Address myaddress=new Address();
                                        myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                        myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                        myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                        // SlidingMapActivity receives the coach number under "no"
                                        // and the start address with its coordinates under
                                        // "address".
                                        Intent i=new Intent(OrderingAndExamActivity.this,SlidingMapActivity.class);
                                        i.putExtra("no",bean.getData().getOrder().getTeaNo());
                                        i.putExtra("address",myaddress);
                                        startActivity(i);
                                    }else{
                                        Toast.makeText(OrderingAndExamActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            tv_examing_exam.setText(bean.getData().getOrder().getTestAdd());
                            tv_examing_comment.setText(bean.getData().getOrder().getComments());

                            // The clock resumes from the server's elapsed minutes rather than from
                            // zero, so reopening the screen shows the full duration. It is started
                            // only after countTime is seeded, so its first tick shows that value.
                            countTime=Integer.parseInt(bean.getData().getActuaMin());
                            cdt.start();
                        }

                    }
                });
    }

    /**
     * In the confirmation dialog, "是" dismisses and then dials through callPhone from the base
     * class, while "否" only dismisses.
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
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertCall.show();
    }

    private void initFvb(){
        title=(TextView)fvb(R.id.tv_top_title);
        back=(ImageView)fvb(R.id.iv_nfmomo_leftbtn);
        right=(ImageView)fvb(R.id.iv_nfmomo_rightbtn);
        // The icon is shown by default; the order response hides it again unless the order is VIP.
        right.setVisibility(View.VISIBLE);

        phone=(TextView)fvb(R.id.tv_order_phone);
        location=(TextView)fvb(R.id.tv_order_location);
        tv_examing_no=(TextView)fvb(R.id.tv_examing_no);
        tv_examing_subject=(TextView)fvb(R.id.tv_examing_subject);
        tv_examing_need=(TextView)fvb(R.id.tv_examing_need);
        tv_examing_time=(TextView)fvb(R.id.tv_examing_time);
        tv_examing_exam=(TextView)fvb(R.id.tv_examing_exam);
        tv_examing_name=(TextView)fvb(R.id.tv_examing_name);
        tv_examing_coachno=(TextView)fvb(R.id.tv_examing_coachno);
        tv_examing_fee=(TextView)fvb(R.id.tv_examing_fee);
        tv_examing_comment=(TextView)fvb(R.id.tv_examing_comment);
        tv_practicing_timing=(TextView)fvb(R.id.tv_practicing_timing);
        cartype = (TextView) fvb(R.id.cartype);
    }

    /**
     * Only the back arrow is wired here; the phone and location listeners are set once the order
     * data arrives.
     */
    private void initClick(){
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
        // Cancelling stops further ticks from writing to tv_practicing_timing after the activity
        // is gone.
        cdt.cancel();
    }
}
