/*
 * Shows the order number and amount passed in through the Intent extras and, when the pay button
 * is pressed, posts them to the pay endpoint. A reply that Block.verifyBean accepts supplies the
 * subject, body, amount, order number and URL that are handed to ThirdPart.aliPay. Before that
 * call, a callback is registered so that the outcome tag drives the follow-up. Tag 0 shows a
 * success dialog that closes this screen and any open pending-order detail screens, then opens
 * NoEvaluateActivity. Tag 1 shows a failure dialog whose retry repeats the whole request.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.ForPayOrderAndExamActivity;
import com.bm.dudustudent.activity.order.ForPayOrderAndPracticeActivity;
import com.bm.dudustudent.bean.PayBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.ThirdPart;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 选择支付方式Activity
 */
public class SelectPayActivity extends NfmomoAc {

    private ImageView iv_nfmomo_leftbtn;
    private TextView tv_top_title;

    private Button btn_pay;

    private TextView tv_select_detail, tv_pay_no, tv_pay_money;
    /**
     * Read once from the launching Intent in initView. orderId and orderNo go into the pay request
     * and are forwarded to NoEvaluateActivity after success; money is used only for the request
     * and the amount label.
     */
    private String orderId, orderNo, money;
    private AlertDialog success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpay);
        initView();
    }

    private void initView() {
        // getExtras() must be non-null, so the caller has to supply the id, no and money extras
        // before any view is bound.
        orderId = getIntent().getExtras().getString("id");
        orderNo = getIntent().getExtras().getString("no");
        money = getIntent().getExtras().getString("money");
        // Views must be bound before initClick and the setText calls below, because those
        // dereference these fields.
        initFvb();
        initDialog();
        initClick();

        tv_top_title.setText("选择支付方式");

        tv_pay_no.setText(orderNo);
        // money is shown exactly as received, with no parsing; for example, the extra "120" reads
        // as 支付金额: 120元.
        tv_pay_money.setText("支付金额: " + money + "元");
    }

    private void initClick() {
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okPay();
            }
        });

        tv_select_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SelectPayActivity.this, ForPayOrderAndPracticeActivity.class);
                // The order number, not orderId, is what the detail screen receives under the "id"
                // key.
                i.putExtra("id", orderNo);
                startActivity(i);
            }
        });
    }

    private void initFvb() {
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        btn_pay = (Button) fvb(R.id.btn_pay);
        tv_select_detail = (TextView) fvb(R.id.tv_select_detail);
        tv_pay_no = (TextView) fvb(R.id.tv_pay_no);
        tv_pay_money = (TextView) fvb(R.id.tv_pay_money);
    }

    /**
     * 点评
     */
    private void initDialog() {
        success = new AlertDialog.Builder(this)
                .setContent("您已支付成功！")
                .setPositiveButton("评论", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(SelectPayActivity.this, NoEvaluateActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
    }

    /**
     * Also re-entered from the failure dialog's retry button, so every attempt fetches fresh
     * payment data from the server instead of reusing an earlier bean.
     */
    private void okPay() {
        OkHttpUtils.post(Urls.pay)//
                .tag(this)//
                .params("id", orderId)
                .params("orderNo", orderNo)
                .params("amount", money)
                .execute(new ResultCallback<PayBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, PayBean bean, Request request, Response response) {
                        if (Block.verifyBean(SelectPayActivity.this, bean)) {
                            // Registered before ThirdPart.aliPay is called so the outcome is
                            // routed here; tags other than 0 and 1 fall through both branches and
                            // show nothing.
                            ThirdPart.setAlipayCallback(new ThirdPart.AlipayCallback() {
                                @Override
                                public void call(int tag) {
                                    if (tag == 0) {
                                        AlertDialog alert = new AlertDialog.Builder(SelectPayActivity.this)
                                                .setContent("您已支付成功!")
                                                .setPositiveButton("评论", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        finish();
                                                        // Both detail screens are reached through static
                                                        // instance fields and may not exist, hence the null
                                                        // checks; finishing them removes them from the back
                                                        // stack before NoEvaluateActivity opens.
                                                        if (ForPayOrderAndPracticeActivity.instance != null) {
                                                            ForPayOrderAndPracticeActivity.instance.finish();
                                                        }
                                                        if (ForPayOrderAndExamActivity.instance != null) {
                                                            ForPayOrderAndExamActivity.instance.finish();
                                                        }
                                                        // startActivity still works after finish() above,
                                                        // because finish only schedules this activity to
                                                        // close.
                                                        Intent i = new Intent(SelectPayActivity.this, NoEvaluateActivity.class);
                                                        i.putExtra("id", orderId);
                                                        i.putExtra("no", orderNo);
                                                        startActivity(i);
                                                    }
                                                })
                                                .create();
                                        alert.show();
                                    } else if (tag == 1) {
                                        AlertDialog alert = new AlertDialog.Builder(SelectPayActivity.this)
                                                .setContent("支付失败!")
                                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        okPay();
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create();
                                        alert.show();
                                    }
                                }
                            });
                            // All five arguments come from the server's data object, not from the
                            // local extras, so the amount charged is the one the server returned.
                            ThirdPart.aliPay(SelectPayActivity.this, bean.getData().getSubject(), bean.getData().getBody(), bean.getData().getAmount(), bean.getData().getOrderNo(), bean.getData().getUrl());
                        }
                    }
                });
    }
}
