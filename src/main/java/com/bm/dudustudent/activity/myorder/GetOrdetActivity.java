/*
 * Lets the student request an invoice. On start, okGetMoney fetches the amount that can still be
 * invoiced and keeps it both on screen and in money. The submit button needs that amount to be at
 * least 500; it then checks the six fields with verifySubmit and posts them with okInvoice,
 * sending money as the amount. After an accepted reply, the server message is shown. Confirming it
 * closes this screen and the finished-order detail screens, then opens OrderActivity.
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
import com.bm.dudustudent.activity.order.FinishOrderAndExamActivity;
import com.bm.dudustudent.activity.order.FinishOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.SimpleBean;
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
 * 索取发票
 * 
 */
public class GetOrdetActivity extends NfmomoAc {

	private TextView tv_top_title;
	private ImageView iv_nfmomo_leftbtn;
	private Button btn_invoice_submit;
	private EditText et_invoice_top,et_invoice_subject,et_invoice_receiver,et_invoice_phone,et_invoice_region,et_invoice_street;
	private TextView tv_invoice_money;
	/**
	 * Amount that can be invoiced, as text from the server. It stays empty until okGetMoney
	 * succeeds, and submit is refused while it is empty.
	 */
	private String money="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getordet);
		initView();
	}
	private void initView() {
		initFvb();
		initClick();
		tv_top_title.setText("索取发票");
		okGetMoney();
	}
	
	private void initClick() {
		iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_invoice_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: money "600" parses to 600.0 and goes on to the field checks, while
				// "499.99" or an empty value shows the under-500 toast. The amount is not fetched
				// again here, so the value from when the screen opened is used.
				if (!money.isEmpty() && Double.parseDouble(money)>=500) {
					String top=et_invoice_top.getText().toString();
					String subject=et_invoice_subject.getText().toString();
					String receiver=et_invoice_receiver.getText().toString();
					String phone=et_invoice_phone.getText().toString();
					String region=et_invoice_region.getText().toString();
					String street=et_invoice_street.getText().toString();
					if (verifySubmit(top,subject,receiver,phone,region,street)) {
						okInvoice(top,subject,receiver,phone,region,street);
					}
				} else {
					toast(GetOrdetActivity.this,"可开发票金额不足500元,不能开取发票");
				}
			}
		});
	}
	/**
	 * Checks the fields in screen order and stops at the first problem, so one tap shows at most
	 * one toast. The phone must be non-empty and then pass Block.isPhone. Returns true only when
	 * all six fields pass.
	 */
	private boolean verifySubmit(String top,String subject,String receiver,String phone,String region,String street) {
		boolean b=false;
		if (top.isEmpty()) {
			toast(GetOrdetActivity.this,"请输入抬头");
		} else if (subject.isEmpty()) {
			toast(GetOrdetActivity.this,"请输入项目");
		} else if (receiver.isEmpty()) {
			toast(GetOrdetActivity.this,"请输入接受人");
		} else if (phone.isEmpty()) {
			toast(GetOrdetActivity.this,"请输入手机号");
		} else if (!Block.isPhone(phone)) {
			toast(GetOrdetActivity.this,"手机号不正确");
		}else if (region.isEmpty()){
			toast(GetOrdetActivity.this,"请输入区域");
		} else if (street.isEmpty()) {
			toast(GetOrdetActivity.this,"请输入街道");
		} else {
			b=true;
		}
		return b;
	}
	private void initFvb() {
		tv_top_title=(TextView) fvb(R.id.tv_top_title);
		iv_nfmomo_leftbtn=(ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		et_invoice_top=(EditText) fvb(R.id.et_invoice_top);
		et_invoice_subject=(EditText) fvb(R.id.et_invoice_subject);
		et_invoice_receiver=(EditText) fvb(R.id.et_invoice_receiver);
		et_invoice_phone=(EditText) fvb(R.id.et_invoice_phone);
		et_invoice_region=(EditText) fvb(R.id.et_invoice_region);
		et_invoice_street=(EditText) fvb(R.id.et_invoice_street);
		btn_invoice_submit=(Button) fvb(R.id.btn_invoice_submit);
		tv_invoice_money=(TextView) fvb(R.id.tv_invoice_money);
	}
	// 开发票
	protected void okInvoice(String top,String subject,String receiver,String phone,String region,String street) {
		// The amount sent is the stored money string, not anything the user typed. The region
		// field goes out under the "address" key.
		PostRequest postRequest=OkHttpUtils.post(Urls.invoice)
										   .tag(this)
										   .params("stuNo",SpUtil.getString(GetOrdetActivity.this,SpUtil.STUDENTNUM,""))
										   .params("invName",top)
										   .params("invPro",subject)
										   .params("receivor",receiver)
										   .params("phone",phone)
										   .params("address",region)
										   .params("street",street)
										   .params("amount",money);
		postRequest.execute(new ResultCallback<BaseBean>(GetOrdetActivity.this,loading) {
			@Override
			public void onResponse(boolean isFromCache,BaseBean bean,Request request,Response response) {
				if (Block.verifyBean(GetOrdetActivity.this,bean)){
					// The dialog shows the server's own message from the bean rather than fixed
					// text.
					AlertDialog alert=new AlertDialog.Builder(GetOrdetActivity.this).setContent(bean.getMsg()).setPositiveButton("确定",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							finish();
							// The finished-order detail screens keep a static instance that is
							// null when they are not open. Both are finished so that going back
							// does not land on them.
							if (FinishOrderAndPracticeActivity.instance!=null){
								FinishOrderAndPracticeActivity.instance.finish();
							}
							if (FinishOrderAndExamActivity.instance!=null){
								FinishOrderAndExamActivity.instance.finish();
							}
							startActivity(new Intent(GetOrdetActivity.this, OrderActivity.class));
						}
					}).create();
					alert.show();
				}
			}
		});
	}
	// 获取可开发票金额
	protected void okGetMoney() {
		PostRequest postRequest=OkHttpUtils.post(Urls.invoicemoney)
										   .tag(this)
										   .params("stuNo",
												   SpUtil.getString(GetOrdetActivity.this,SpUtil.STUDENTNUM,""));
		postRequest.execute(new ResultCallback<SimpleBean>(GetOrdetActivity.this,loading) {
			@Override
			public void onResponse(boolean isFromCache,SimpleBean bean,Request request,Response response) {
				if (Block.verifyBean(GetOrdetActivity.this,bean)){
					// The same string is displayed and stored, so the shown amount matches the one
					// sent with the invoice.
					tv_invoice_money.setText(bean.getData());
					money=bean.getData();
				}
			}
		});
	}
}
