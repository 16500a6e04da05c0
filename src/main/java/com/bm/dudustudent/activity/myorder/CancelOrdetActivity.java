/*
 * Lets the student cancel an order with a written reason. init reads the order id from the
 * launching Intent, binds the views and wires the clicks. The submit button opens a yes/no dialog;
 * only after "是" is the reason checked by verifySubmit and then posted by okSubmit. When
 * Block.verifyBean accepts the reply, a confirmation dialog closes the order detail screens that
 * are still open through their static instance fields, closes this screen and opens OrderActivity.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndPracticeActivity;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 取消订单
 */
public class CancelOrdetActivity extends NfmomoAc {

    private TextView tv_top_title;
    private ImageView iv_nfmomo_leftbtn;
    private Button btn_submit;
    private EditText et_cancelorder_content;
    /**
     * Order id taken from the "id" Intent extra and sent as the "id" parameter of the cancel
     * request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelordet);
        init();
    }

    private void init() {
        // The launching Intent must carry extras with an "id" string, because getExtras() returns
        // null when the Intent has no extras at all.
        id=getIntent().getExtras().getString("id");
        // initFvb must run before initClick and before the title is set, since both use the view
        // fields it fills.
        initFvb();
        initClick();
        tv_top_title.setText("取消订单");
    }
    private void okSubmit(final String content) {
        // Posts the order id, the typed reason and the saved student number to Urls.cancelorder.
        // The student number falls back to an empty string when SpUtil has none stored.
        PostRequest postRequest=OkHttpUtils.post(Urls.cancelorder)
                                           .tag(this)
                                           .params("id",id)
                                           .params("reason",content)
                                           .params("stuNo",
                                                   SpUtil.getString(this,SpUtil.STUDENTNUM,""));
        postRequest.execute(new ResultCallback<BaseBean>(this,loading) {
            @Override
            public void onResponse(boolean isFromCache,
                                   BaseBean bean,
                                   Request request,
                                   Response response) {
                // The success dialog is built only when Block.verifyBean returns true; otherwise
                // nothing further is done here.
                if (Block.verifyBean(CancelOrdetActivity.this,bean)){
                    AlertDialog alert=new AlertDialog.Builder(CancelOrdetActivity.this).setContent("订单已取消").setPositiveButton("确定",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                            // The screens for unaccepted and accepted orders keep a static
                            // instance that is null when they are not open. Both are finished so
                            // that going back does not return to the cancelled order.
                            if (NoReceiveOrderAndPracticeActivity.instance!=null){
                                NoReceiveOrderAndPracticeActivity.instance.finish();
                            }
                            if (ReceivedOrderAndPracticeActivity.instance!=null){
                                ReceivedOrderAndPracticeActivity.instance.finish();
                            }
                            // This screen is finished before OrderActivity starts, so
                            // OrderActivity is where the user lands.
                            finish();
                            startActivity(new Intent(CancelOrdetActivity.this, OrderActivity.class));
                        }
                    }).create();
                    alert.show();
                }
            }
        });
    }
    private void initClick() {
        // 返回
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 提交取消
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read and checked only after the user taps 是. Tapping 否 just
                // dismisses the dialog and keeps the typed text.
                AlertDialog alert=new AlertDialog.Builder(CancelOrdetActivity.this).setContent("是否取消订单？").setPositiveButton("是",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                        String content=et_cancelorder_content.getText().toString();
                        if(verifySubmit(content)) {
                            okSubmit(content);
                        }
                    }
                }).setNegativeButton("否",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                }).create();
                alert.show();

            }
        });
    }
    /**
     * Returns true for any non-empty reason, including text made only of spaces. An empty field
     * shows a toast and returns false.
     */
    private boolean verifySubmit(String content) {
        boolean b=false;
        if (content.isEmpty()) {
            toast(CancelOrdetActivity.this,"请填写取消原因");
        } else{
            b=true;
        }
        return b;
    }

    private void initFvb() {
        tv_top_title=(TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn=(ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        btn_submit=(Button) fvb(R.id.btn_submit);
        et_cancelorder_content=(EditText) fvb(R.id.et_cancelorder_content);
    }

}
