/*
 * Shows the details of one finished order. onCreate reads the order number from the launching
 * intent, binds the views and wires the clicks, then posts a detail request with the stored
 * student number and that order number. The response callback fills the views, toggles the VIP
 * icon, the escort sections and the invoice button, and copies the order's key id, teacher id and
 * phone into fields that later click handlers read. The invoice button opens another screen with
 * that key id, and the save button posts the teacher id to a separate endpoint.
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
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.activity.myorder.GetOrdetActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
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
 *已完成的订单和试考
 * */

public class FinishOrderAndExamActivity extends NfmomoAc {
    /**
     * Set in init and cleared in onDestroy only while it still points at this screen, so other
     * code can reach the running instance through it.
     */
    public static FinishOrderAndExamActivity instance = null;
    private ImageView back;
    private ImageView right;
    private TextView title;
    private TextView location;
    private TextView tv_forpay_no;//订单号
    private TextView tv_forpay_money;//金额
    private TextView tv_forpay_need;//是否要陪练
    private TextView tv_forpay_time;//时间
    private TextView tv_forpay_examlocation;//考场
    private TextView tv_forpay_name;//陪练名字
    private TextView tv_forpay_coachno;
    private TextView tv_order_phone;
    private TextView tv_forpay_comment;
    private TextView tv_forpay_subject;
    private TextView tv_forjudge_judge;
    private TextView tv_finish_judge;
    private TextView tv_forjudge_save;
    private TextView invoice;
    private LinearLayout model_coach;
    private LinearLayout model_position;
    /**
     * Stays empty until a verified response arrives, so an invoice click before then passes an
     * empty id.
     */
    private String keyId = "";
    private String orderId = "";
    private String coachNo = "";
    /**
     * Filled from the response's teacher id and posted by saveCoach; empty before the response.
     */
    private String coachId = "";
    private String phoneNum = "";
    private TextView cartype;
    /**
     * Replaced by the response bean once it passes verification.
     */
    private OrderDetailBean myBean = new OrderDetailBean();
    private String level = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_order_and_exam);
        // init must run first because the response callback writes to views that initFvb looks up.
        init();
        okOrder();
    }

    private void init() {
        instance = this;
        // The launching intent must carry extras with the order number under "id"; getExtras()
        // returning null would throw here.
        orderId = getIntent().getExtras().getString("id");
        initFvb();
        title.setText("已完成订单");

        // Shown by default; the response hides it again unless the order's VIP flag is exactly
        // "1".
        right.setVisibility(View.VISIBLE);
        initClick();
        // Car type comes from preferences, with an empty string when none is stored.
        cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
    }
    private void okOrder() {
        OkHttpUtils.post(Urls.myorderdetail)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderNo", orderId)
                .execute(new ResultCallback<OrderDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
                        // Nothing below runs unless the bean passes verification, so on failure
                        // the fields keep their defaults and the views keep their layout values.
                        if (Block.verifyBean(FinishOrderAndExamActivity.this, bean)) {
                            keyId = bean.getData().getOrder().getId();
                            if (bean.getData().getOrder().getIsVip().equals("1")) {
                                right.setVisibility(View.VISIBLE);
                            } else {
                                right.setVisibility(View.GONE);
                            }
                            tv_forpay_no.setText(bean.getData().getOrder().getOrderNo());
                            tv_forpay_subject.setText(bean.getData().getOrder().getSubjectDesc());
                            // Builds one line from the formatted length and the amount, e.g. an
                            // amount of "120" ends the text with ",共计:120元".
                            tv_forpay_money.setText("计时:" + Block.formatHourAndMinute(bean.getData().getOrder().getLengths()) + ",共计:" + bean.getData().getOrder().getAmount() + "元");
                            // Only "1" counts as escorted and shows the position and coach
                            // sections; the test time text is set the same way in both branches.
                            if (bean.getData().getOrder().getIsEscorted().equals("1")) {
                                tv_forpay_need.setText("需要陪同教练");
                                tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                                model_position.setVisibility(View.VISIBLE);
                                model_coach.setVisibility(View.VISIBLE);

                            } else {
                                tv_forpay_need.setText("不需要陪同教练");
                                tv_forpay_time.setText(bean.getData().getOrder().getTestTimeText());
                                model_position.setVisibility(View.GONE);
                                model_coach.setVisibility(View.GONE);
                            }
                            //按时段整理前三条账单
                            try {
                                // Ten empty slots; each of the first three bills writes its start
                                // time at index timeSort, its end time at timeSort+3 and its
                                // amount at timeSort+6, e.g. timeSort "1" fills slots 1, 4 and 7.
                                ArrayList<String> time=new ArrayList<String>();
                                for(int i=0;i<10;i++){
                                    time.add("");
                                }
                                // substring(0,5) keeps the first five characters, e.g. "08:30:00"
                                // becomes "08:30".
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()),bean.getData().getTeaBillList().get(0).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+3,bean.getData().getTeaBillList().get(0).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+6,bean.getData().getTeaBillList().get(0).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()),bean.getData().getTeaBillList().get(1).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+3,bean.getData().getTeaBillList().get(1).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+6,bean.getData().getTeaBillList().get(1).getAmount());
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()),bean.getData().getTeaBillList().get(2).getStartTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+3,bean.getData().getTeaBillList().get(2).getEndTime().substring(0,5));
                                time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+6,bean.getData().getTeaBillList().get(2).getAmount());
                            }catch (Exception e){}
                            tv_forpay_name.setText(bean.getData().getOrder().getTeaName());//陪练的名字
                            tv_forpay_coachno.setText(bean.getData().getOrder().getTeaNo());
                            // Kept in fields because click handlers outside this callback need
                            // them after it returns.
                            coachNo = bean.getData().getOrder().getTeaNo();
                            coachId = bean.getData().getOrder().getTeacherid();
                            tv_order_phone.setText(bean.getData().getOrder().getPhone());
                            phoneNum = bean.getData().getOrder().getPhone();
                            // The listener captures this response's bean, so the dialog always
                            // offers the phone from the last bound response.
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
                                    // Both coordinates must be non-empty strings; otherwise only a
                                    // toast is shown and no map screen opens.
                                    if(!bean.getData().getOrder().getStartLatit().isEmpty()&&!bean.getData().getOrder().getStartLongit().isEmpty()) {
                                        Address myaddress = new Address();
                                        myaddress.setAddress(bean.getData().getOrder().getStartAdd());
                                        myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
                                        myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
                                        Intent i = new Intent(FinishOrderAndExamActivity.this, SlidingMapActivity.class);
                                        i.putExtra("no", bean.getData().getOrder().getTeaNo());
                                        // The map screen receives the teacher number under "no"
                                        // and the address object under "address", which must
                                        // therefore be Serializable or Parcelable.
                                        i.putExtra("address", myaddress);
                                        startActivity(i);
                                    }else{
                                        Toast.makeText(FinishOrderAndExamActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            tv_forpay_examlocation.setText(bean.getData().getOrder().getTestAdd());
                            tv_forpay_comment.setText(bean.getData().getOrder().getComments());
                            // Codes "1", "2" and "3" map to good, medium and bad ratings; any
                            // other value leaves the view's existing text.
                            if (bean.getData().getOrder().getDiscous().equals("1")) {
                                tv_forjudge_judge.setText("好评");
                            } else if (bean.getData().getOrder().getDiscous().equals("2")) {
                                tv_forjudge_judge.setText("中评");
                            } else if (bean.getData().getOrder().getDiscous().equals("3")) {
                                tv_forjudge_judge.setText("差评");
                            }
                            tv_finish_judge.setText(bean.getData().getOrder().getCommentsDis());
                            // Only a value of "1" hides the invoice button; any other value leaves
                            // its visibility as the layout set it.
                            if (bean.getData().getOrder().getIsCard().equals("1")) {
                                invoice.setVisibility(View.GONE);
                            }
                            // Assigned last, so it only holds a bean whose fields were all bound
                            // above.
                            myBean = bean;
                        }


                    }
                });
    }

    /**
     * Asks before dialing: the positive button dismisses the dialog and then calls callPhone with
     * the same number, the negative one only dismisses.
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
     * Posts the student number and the teacher id from the last response; the success branch does
     * nothing, so no view changes whatever the outcome beyond what verifyBean does.
     */
    private void saveCoach() {
        OkHttpUtils.post(Urls.savecoach)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("id", coachId)
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(FinishOrderAndExamActivity.this, bean)) {
                            //收藏成功
                        }
                    }
                });
    }


    /**
     * Looks up every view the screen uses; init calls it before initClick because the listeners
     * are attached to these fields.
     */
    private void initFvb() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        right = fvb(R.id.iv_nfmomo_rightbtn);
        location = fvb(R.id.tv_order_location);
        invoice = fvb(R.id.btn_forjudge_invoice);
        tv_forpay_no = fvb(R.id.tv_forpay_no);
        tv_forpay_money = fvb(R.id.tv_forpay_money);
        tv_forpay_need = fvb(R.id.tv_forpay_need);
        tv_forpay_time = fvb(R.id.tv_forpay_time);
        tv_forpay_examlocation = fvb(R.id.tv_forpay_examlocation);
        tv_forpay_name = fvb(R.id.tv_forpay_name);
        tv_forpay_coachno = fvb(R.id.tv_forpay_coachno);
        tv_order_phone = fvb(R.id.tv_order_phone);
        tv_forpay_comment = fvb(R.id.tv_forpay_comment);
        tv_forpay_subject = fvb(R.id.tv_forpay_subject);
        tv_forjudge_judge = fvb(R.id.tv_forjudge_judge);
        tv_finish_judge = fvb(R.id.tv_finish_judge);
        tv_forjudge_save = fvb(R.id.tv_forjudge_save);
        model_position = fvb(R.id.model_position);
        model_coach = fvb(R.id.model_coach);
        cartype = fvb(R.id.cartype);
    }


    /**
     * Handlers read fields at click time, so the invoice id and the saved teacher id are whatever
     * the latest response stored.
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FinishOrderAndExamActivity.this, GetOrdetActivity.class);
                i.putExtra("id", keyId);
                startActivity(i);
            }
        });

        tv_forjudge_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCoach();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference intact if this older screen is
        // destroyed after the newer one was created.
        if (instance == this) {
            instance = null;
        }
    }
}
