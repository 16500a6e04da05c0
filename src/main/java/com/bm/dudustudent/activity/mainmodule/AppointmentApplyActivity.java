/*
 * Shows a read-only summary of an exam appointment handed over by the previous screen, and posts
 * it as an order when the apply button is tapped. onCreate calls init, which reads the intent
 * extras, binds the views, wires the clicks and then fills the views from the two beans, so view
 * binding has to come before initView. okSubmit turns the subject and the coach choice into the
 * server's codes. On a verified reply it shows the server message, and its confirm button opens
 * the order list and closes this screen and the exam appointment screen if that one is still open.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.bean.AddressExplanationSubjectBean;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.SubmitPracOrderBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 约考申请的Activity
 */

public class AppointmentApplyActivity extends NfmomoAc {


    private Button apply;
    private ImageView back;
    private AlertDialog alert;

    private TextView tv_examorder_subject, tv_examorder_needcoach, tv_examorder_comment, tv_examorder_address, tv_examorder_cartype;
    /**
     * Raw coach choice from the intent; initView and okSubmit both treat only the exact text "是"
     * as yes.
     */
    private String needcoach;
    /**
     * Replaced in init by the bean from the intent's "data" extra; its subject, comment, address
     * and coordinates feed both the summary and the submit.
     */
    private SubmitPracOrderBean bean = new SubmitPracOrderBean();
    private LinearLayout ll_examorder_describe,ll_examorder_comment;
    /**
     * Price data from the "json" extra; only its teacher bill list is read, to fill the three
     * price rows.
     */
    private AddressExplanationSubjectBean allBean;
    /**
     * Labels of the three price rows: the time range and common price, with the VIP price on the
     * next line.
     */
    private TextView explain_time1,explain_time2,explain_time3,explain_com_money1,explain_com_money2,explain_com_money3;
    private TextView explain_vip_money1,explain_vip_money2,explain_vip_money3;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_apply);
        init();
    }

    private void init() {
        // The intent must carry extras, or getExtras returns null and this throws; "needcoach"
        // must also be present, because it is later compared with equals.
        needcoach = getIntent().getExtras().getString("needcoach");
        bean = (SubmitPracOrderBean) getIntent().getExtras().getSerializable("data");
        allBean= getIntent().getExtras().getParcelable("json");
        // Both beans are read before the views are bound, and initView runs last because it writes
        // bean data into those views.
        initFvb();
        initDialog();
        initClick();
        initView();
        title.setText("约考申请");
        // Car type comes from shared preferences, not the intent; it is empty when none is saved.
        tv_examorder_cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
    }

    /**
     * Builds the order from bean and needcoach and posts it with orderType fixed at "2" and isVip
     * fixed at non-VIP; the student number comes from shared preferences and the request is tagged
     * with this activity.
     */
    private void okSubmit() {
        //先判断是什么科目
        String subjectNo = "";
        // Maps the subject label to the server code, so 科目三 becomes "30"; any other label leaves
        // subjectNo empty, and it is posted that way.
        if (bean.getSubject().equals("科目一")) {
            subjectNo = "10";
        } else if (bean.getSubject().equals("科目二")) {
            subjectNo = "20";
        } else if (bean.getSubject().equals("科目三")) {
            subjectNo = "30";
        } else if (bean.getSubject().equals("科目四")) {
            subjectNo = "40";
        }
        //是否需要陪同
        String isEscorted;
        // Any value other than exactly "是" is posted as "2".
        if (needcoach.equals("是")) {
            isEscorted = "1";
        } else {
            isEscorted = "2";
        }
        /**
         * 正常提交
         */
        OkHttpUtils.post(Urls.practicesubmit)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("orderType", "2")
                .params("isVip", "2")//是否vip 1:VIP 2:非VIP
                .params("subjects", subjectNo)
                .params("isEscorted", isEscorted)
                .params("startAdd", bean.getAddress())
                .params("startLongit", bean.getLongitude())
                .params("startLatit", bean.getLatitude())
                .params("comments", bean.getComment())
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    // If Block.verifyBean rejects the reply, the method returns without a dialog;
                    // otherwise the server's message is shown with a single confirm button.
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean result, Request request,
                                           Response response) {
                        if (!Block.verifyBean(AppointmentApplyActivity.this, result))
                            return;
                        AlertDialog alert = new AlertDialog.Builder(
                                AppointmentApplyActivity.this)
                                .setContent(result.getMsg())
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming opens the order list and finishes this
                                        // screen; the static instance of the exam appointment
                                        // screen is finished too when it is set, so neither form
                                        // stays under the order list.
                                        Intent i = new Intent(AppointmentApplyActivity.this, OrderActivity.class);
                                        startActivity(i);
                                        finish();
                                        if (ExamAppointmentActivity.instance != null) {
                                            ExamAppointmentActivity.instance.finish();//关闭上一级
                                        }

                                    }
                                }).create();
                        alert.show();
                    }
                });


    }

    /**
     * Fills the summary from bean and needcoach, then the price table from allBean; it is called
     * once from init, after the views are bound.
     */
    private void initView() {
        tv_examorder_subject.setText(bean.getSubject());
        //是否需要陪同教练
        if (needcoach.equals("是")) {
            tv_examorder_needcoach.setText("需要陪同教练");
            ll_examorder_describe.setVisibility(View.VISIBLE);
        } else {
            tv_examorder_needcoach.setText("不需要教练陪同");
            ll_examorder_describe.setVisibility(View.GONE);
        }
        //如果备注有值就显示出来
        if(bean.getComment().isEmpty()){
            tv_examorder_comment.setText("");
            ll_examorder_comment.setVisibility(View.GONE);
        }else{
            tv_examorder_comment.setText(bean.getComment());
            ll_examorder_comment.setVisibility(View.VISIBLE);
        }
        /**
         * 价格说明
         */
      for(int i=0;i<allBean.getData().getTeaBillList().size();i++){
          if(allBean.getData().getTeaBillList().get(i).getTimeSort().equals("1")){
              if(allBean.getData().getTeaBillList().get(i).getIsWeek().equals("1")){
                  // Row 1 always starts at 06:00 and takes the first five characters of the end
                  // time, so "08:00:00" shows as "06:00~08:00"; a time shorter than five
                  // characters throws.
                  explain_time1.setText("06:00~"+allBean.getData().getTeaBillList().get(i).getEndTime().substring(0,5));
                  explain_com_money1.setText(allBean.getData().getTeaBillList().get(i).getAmount()+"元");
              }else if(allBean.getData().getTeaBillList().get(i).getIsWeek().equals("2")){
                  explain_vip_money1.setText(allBean.getData().getTeaBillList().get(i).getAmount()+"元");
              }
          }else if(allBean.getData().getTeaBillList().get(i).getTimeSort().equals("2")){
              if(allBean.getData().getTeaBillList().get(i).getIsWeek().equals("1")){
                  // Row 2 uses both ends, so a start of "08:00:00" and an end of "12:00:00" give
                  // "08:00~12:00".
                  explain_time2.setText(allBean.getData().getTeaBillList().get(i).getStartTime().substring(0,5)+"~"+allBean.getData().getTeaBillList().get(i).getEndTime().substring(0,5));
                  explain_com_money2.setText(allBean.getData().getTeaBillList().get(i).getAmount()+"元");
              }else if(allBean.getData().getTeaBillList().get(i).getIsWeek().equals("2")){
                  explain_vip_money2.setText(allBean.getData().getTeaBillList().get(i).getAmount()+"元");
              }
          }else if(allBean.getData().getTeaBillList().get(i).getTimeSort().equals("3")){
              if(allBean.getData().getTeaBillList().get(i).getIsWeek().equals("1")){
                  // Row 3 has no end time and runs from its start to the end of practice, for
                  // example "18:00~练车结束".
                  explain_time3.setText(allBean.getData().getTeaBillList().get(i).getStartTime().substring(0,5)+"~练车结束");
                  explain_com_money3.setText(allBean.getData().getTeaBillList().get(i).getAmount()+"元");
              }else if(allBean.getData().getTeaBillList().get(i).getIsWeek().equals("2")){
                  explain_vip_money3.setText(allBean.getData().getTeaBillList().get(i).getAmount()+"元");
              }
          }
      }
        //我的地址
        tv_examorder_address.setText(bean.getAddress());
    }


    private void initFvb() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        apply = fvb(R.id.btn_apply_appointment);//申请
        tv_examorder_subject = fvb(R.id.tv_examorder_subject);
        tv_examorder_needcoach = fvb(R.id.tv_examorder_needcoach);
        ll_examorder_describe = fvb(R.id.ll_examorder_describe);//陪同教练文本框
        ll_examorder_comment = fvb(R.id.ll_examorder_comment);//备注文本框
        tv_examorder_comment = fvb(R.id.tv_examorder_comment);
        explain_time1 = fvb(R.id.explain_time1);
        explain_time2 = fvb(R.id.explain_time2);
        explain_time3 = fvb(R.id.explain_time3);
        explain_com_money1 = fvb(R.id.explain_com_money1);
        explain_com_money2 = fvb(R.id.explain_com_money2);
        explain_com_money3 = fvb(R.id.explain_com_money3);
        explain_vip_money1 = fvb(R.id.explain_vip_money1);
        explain_vip_money2 = fvb(R.id.explain_vip_money2);
        explain_vip_money3 = fvb(R.id.explain_vip_money3);

        tv_examorder_address = fvb(R.id.tv_examorder_address);
        tv_examorder_cartype = fvb(R.id.tv_examorder_cartype);
    }

    private void initDialog() {
        alert = new AlertDialog.Builder(this).setContent("订单已提交，等待通知").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        Intent i = new Intent(AppointmentApplyActivity.this, OrderActivity.class);
                        startActivity(i);

                    }
                }).create();
    }

    /**
     * Back only finishes this screen; each tap on apply calls okSubmit, which posts a new request.
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                okSubmit();
            }
        });
    }

}
