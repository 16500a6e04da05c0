/*
 * Lets the student rate and comment on a finished order. init reads the order id and number from
 * the Intent, fills the rating choices, binds the views and wires the clicks. The rating row opens
 * a PickerDialog whose choice sets level, and the text field updates a character counter.
 * Submitting needs non-empty comment text; okEvaluate then posts the order id, level and comment.
 * On an accepted reply it closes this screen and opens OrderActivity.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.dialog.PickerDialog;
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
 * 待评论页面
 * 
 */
public class NoEvaluateActivity extends NfmomoAc {

	private TextView tv_top_title;
	private ImageView iv_nfmomo_leftbtn;
	private Button btn_evaluate;
	private EditText et_evaluate;
	private TextView tv_et_evaluate;
	private LinearLayout ll_assess;
	private TextView tv_assess;
	private TextView tv_evaluate_no;
	private PickerDialog picker;
	private ArrayList<String> data;
	private String evaluate_sta="好评";
	/**
	 * orderId is sent with the review, while orderNo is only shown on the form.
	 */
	private String orderId="",orderNo="";
	/**
	 * Rating code sent as "discous": 1 for 好评, 2 for 中评, 3 for 差评. It starts at "1", so a submit
	 * without opening the picker sends 1.
	 */
	private String level="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noevaluate);
		init();
	}
	
	private void init() {
		// Both extras must be in the launching Intent, because getExtras() is null when the Intent
		// carries none.
		orderId=getIntent().getExtras().getString("id");
		orderNo=getIntent().getExtras().getString("no");
		initPop();
		initFvb();
		initClick();
		tv_top_title.setText("待评价订单");
		tv_evaluate_no.setText(orderNo);
	}
	// 评论
	private void okEvaluate() {
		PostRequest postRequest=OkHttpUtils.post(Urls.evaluate)
										   .tag(this)
										   .params("stuNo",SpUtil.getString(NoEvaluateActivity.this,SpUtil.STUDENTNUM,""))
										   .params("orderid",orderId)
										   .params("discous",level)
										   .params("comments",et_evaluate.getText().toString());
		postRequest.execute(new ResultCallback<BaseBean>(NoEvaluateActivity.this,loading) {
			@Override
			public void onResponse(boolean isFromCache,
								   BaseBean bean,
								   Request request,
								   Response response) {
				if (Block.verifyBean(NoEvaluateActivity.this,bean)){
					finish();
					startActivity(new Intent(NoEvaluateActivity.this, OrderActivity.class));

				}
			}
		});
	}
	private void initPop() {
		data=new ArrayList<String>();
		data.add("差评");
		data.add("好评");
		data.add("中评");
	}
	private void initClick() {
		ll_assess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showPop();
			}
		});
		et_evaluate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length over 200; for example, 37 characters gives "37/200字".
				tv_et_evaluate.setText(s.length()+"/200字");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 返回
		iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//提交
		btn_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vefifyEvaluate()) {
					okEvaluate();
				}
				
			}
		});
	}
	
	/**
	 * Only emptiness is checked here; the comment length is not.
	 */
	private boolean vefifyEvaluate() {
		boolean b=false;
		if (et_evaluate.getText().toString().isEmpty()) {
			toast(this,"请填写评论内容");
		} else{
			b=true;
		}		
		return b;
	}

	private void initFvb() {
		tv_top_title=(TextView) fvb(R.id.tv_top_title);
		iv_nfmomo_leftbtn=(ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		btn_evaluate=(Button) fvb(R.id.btn_evaluate);
		et_evaluate=(EditText) fvb(R.id.et_evaluate);
		tv_et_evaluate=(TextView) fvb(R.id.tv_et_evaluate);
		ll_assess=(LinearLayout) fvb(R.id.ll_assess);
		tv_assess=(TextView) fvb(R.id.tv_assess);
		tv_evaluate_no=(TextView) fvb(R.id.tv_evaluate_no);
	}
	// 显示评级的选择
	private void showPop() {
		// The list is rebuilt in the same order on every open: index 0 is 差评, 1 is 好评 and 2 is 中评.
		// The sure handler reads the picked index back through this list.
		data.clear();
		data.add("差评");
		data.add("好评");
		data.add("中评");
		picker=new PickerDialog.Builder(this).setTitle("选择评价").setData(data).setCancel(new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        }).setSure(new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				// The choice is matched by its text, not its index, so changing the order of data
				// does not change which level each label sends.
				if (data.get(which).equals("好评")) {
					level="1";
				} else if (data.get(which).equals("中评")) {
					level="2";
				}else if (data.get(which).equals("差评")) {
					level="3";
				}
				tv_assess.setText(data.get(which));
			}
		}).create();
		picker.show();
	}

}
