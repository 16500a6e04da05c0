/*
 * Shows one practice order that is waiting for an evaluation and lets the student submit a rating
 * and a comment for it. onCreate binds the views and click handlers first. It then posts the order
 * number from the launching intent to the order-detail endpoint. The response fills the views,
 * stores the server-side order id in keyId, and wires the location and phone taps. The rating
 * picker sets level, and submit posts level, keyId and the typed comment to the evaluate endpoint;
 * success closes this screen and opens OrderActivity.
 */
package com.bm.dudustudent.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.OrderDetailBean;
import com.bm.dudustudent.dialog.AlertDialog;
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

public class ForJudgeAndPracticeOrderActivity extends NfmomoAc {

	/**
	 * Static handle to the running screen, set in init and cleared in onDestroy only while it
	 * still points at this object.
	 */
	public static ForJudgeAndPracticeOrderActivity instance;
	private TextView title;
	private ImageView back, right;
	private LinearLayout judge;
	private TextView location, judgeWord;
	private ArrayList<String> dataJudgement = new ArrayList<String>();
	private PickerDialog pickerJudgement;
	/**
	 * orderId is the order number received from the intent and sent to the detail request; keyId
	 * stays empty until that request succeeds and then holds the id that the evaluate request
	 * sends.
	 */
	private String keyId = "", orderId = "";
	private String coachNo = "",phoneNum = "", coachId = "";
	private TextView tv_forjudge_no, tv_forjudge_subject, tv_forjudge_fee, tv_forjudge_pretime,
			tv_forjudge_realtime, tv_forjudge_name, tv_forjudge_coachno,tv_order_comment,tv_order_phone;
	private TextView tv_order_describe;
	private TextView btn_forjudge_submit;
	private EditText et_forjudge_content;
	private OrderDetailBean myBean = new OrderDetailBean();
	private TextView cartype;//车的型号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_judge_and_practice_order);
		// init must run before okOrder, because the response callback writes into the views that
		// initFvb binds.
		init();
		okOrder();
	}

	private void init() {
		instance = this;
		// Reads the "id" extra, which the launching screen must supply.
		orderId = getIntent().getExtras().getString("id");
		initFvb();
		title.setText("待评价订单");
		// Shown by default; okOrder later hides it unless the order's isVip is "1".
		right.setVisibility(View.VISIBLE);

		dataJudgement.add("差评");
		dataJudgement.add("好评");
		dataJudgement.add("中评");
		initClick();
		cartype.setText(SpUtil.getString(this,SpUtil.CARTYPE,""));
	}
	/**
	 * Rating code sent as "discous"; the picker maps 好评 to 1, 中评 to 2 and 差评 to 3, so the default
	 * "1" means 好评 until another choice is made.
	 */
	private String level = "1";
	//评价
	private void okEvaluate() {
		PostRequest request = OkHttpUtils.post(Urls.evaluate).tag(this)
				.params("stuNo", SpUtil.getString(this,SpUtil.STUDENTNUM,""))
				.params("orderid", keyId)
				.params("discous", level)
				.params("comments", et_forjudge_content.getText().toString());
		request.execute(new ResultCallback<BaseBean>(this,loading) {
			@Override
			public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
				// Only a bean accepted by Block.verifyBean leads to finishing this screen and
				// returning to the order list.
				if(Block.verifyBean(ForJudgeAndPracticeOrderActivity.this,bean)){
					finish();
					startActivity(new Intent(ForJudgeAndPracticeOrderActivity.this,OrderActivity.class));
					
				}
			}
		});
	}

	private void okOrder() {
		PostRequest request = OkHttpUtils.post(Urls.myorderdetail).tag(this)
				.params("stuNo", SpUtil.getString(this,SpUtil.STUDENTNUM,""))
				.params("orderNo", orderId)
				;
		request.execute(new ResultCallback<OrderDetailBean>(this,loading) {
			@Override
			public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request, Response response) {
				if(Block.verifyBean(ForJudgeAndPracticeOrderActivity.this,bean)){
					// Saved here so that a later okEvaluate sends the server-side id rather than
					// the order number from the intent.
					keyId = bean.getData().getOrder().getId();
					coachId = bean.getData().getOrder().getTeacherid();
					if(bean.getData().getOrder().getIsVip().equals("1")){
						right.setVisibility(View.VISIBLE);
					}else{
						right.setVisibility(View.GONE);
					}
					tv_forjudge_no.setText(bean.getData().getOrder().getOrderNo());
					tv_forjudge_subject.setText(bean.getData().getOrder().getSubjectDesc());
					// Joins the formatted practice duration with the total amount, for example a
					// duration rendered by Block.formatHourAndMinute followed by ",共计:" and the
					// amount in 元.
					tv_forjudge_fee.setText("计时:"+Block.formatHourAndMinute(bean.getData().getOrder().getLengths())+",共计:"+bean.getData().getOrder().getAmount()+"元");
					tv_forjudge_pretime.setText(bean.getData().getOrder().getOperDateText());
					tv_forjudge_realtime.setText(bean.getData().getOrder().getAttuaDateText());
					location.setText(bean.getData().getOrder().getStartAdd());
					location.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty latitude or longitude stops the map from opening and shows
							// a toast instead; otherwise the start address and the coach number
							// are passed to SlidingMapActivity.
							if(bean.getData().getOrder().getStartLatit().isEmpty() || bean.getData().getOrder().getStartLongit().isEmpty()){
								Toast.makeText(ForJudgeAndPracticeOrderActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
							}else{
								Address myaddress = new Address();
								myaddress.setAddress(bean.getData().getOrder().getStartAdd());
								myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
								myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
								Intent i = new Intent(ForJudgeAndPracticeOrderActivity.this, SlidingMapActivity.class);
								i.putExtra("no", bean.getData().getOrder().getTeaNo());
								i.putExtra("address", myaddress);
								startActivity(i);

							}
						}
					});
					tv_forjudge_name.setText(bean.getData().getOrder().getTeaName());
					tv_forjudge_coachno.setText(bean.getData().getOrder().getTeaNo());
					coachNo = bean.getData().getOrder().getTeaNo();
					tv_order_phone.setText(bean.getData().getOrder().getPhone());
					phoneNum = bean.getData().getOrder().getPhone();
					tv_order_phone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCallPhone(bean.getData().getOrder().getPhone());
						}
					});
					// Builds the price description from the first three tea bills. Each bill's
					// timeSort picks slot timeSort for its start time, slot timeSort+3 for its end
					// time and slot timeSort+6 for its amount in a ten-slot list.
					try{
						ArrayList<String> time = new ArrayList<String>();
						// Ten empty slots, so index timeSort+6 stays in range only for a timeSort
						// between 0 and 3.
						for(int i=0;i<10;i++){
							time.add("");
						}
						// substring(0,5) keeps the leading "HH:mm" of a time such as "08:00:00".
						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()),
								bean.getData().getTeaBillList().get(0).getStartTime().substring(0,5));

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+3,
								bean.getData().getTeaBillList().get(0).getEndTime().substring(0,5));

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort())+6,
								bean.getData().getTeaBillList().get(0).getAmount());


						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()),
								bean.getData().getTeaBillList().get(1).getStartTime().substring(0,5));

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+3,
								bean.getData().getTeaBillList().get(1).getEndTime().substring(0,5));

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort())+6,
								bean.getData().getTeaBillList().get(1).getAmount());

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()),
								bean.getData().getTeaBillList().get(2).getStartTime().substring(0,5));

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+3,
								bean.getData().getTeaBillList().get(2).getEndTime().substring(0,5));

						time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort())+6,
								bean.getData().getTeaBillList().get(2).getAmount());
						// With timeSort values 1, 2 and 3, the text reads "06:00~" plus end 1 and
						// amount 1, then start 2 to end 2 and amount 2, then start 3 to 练车结束 and
						// amount 3.
						tv_order_describe.setText("06:00~"+time.get(4)+"\n"+time.get(7)+"元"+"/分钟"+"\n"+
								time.get(2)+"~"+time.get(5)+"\n"+time.get(8)+"元"+"/分钟"+"\n"+
								time.get(3)+"~练车结束"+"\n"+time.get(9)+"元"+"/分钟");

					}catch ( Exception e){

					}

					tv_order_comment.setText(bean.getData().getOrder().getComments());

					// Kept as a field once the view population above has finished.
					myBean = bean;
				}
			}
		});
	}
	//拨打电话
	private void setCallPhone(final String phone){
		// Asks for confirmation first; only "是" dismisses the dialog and hands the number to
		// callPhone, while "否" just dismisses it.
		final AlertDialog alertCall = new AlertDialog.Builder(this).setContent("拨打:"+phone).
				setPositiveButton("是", new DialogInterface.OnClickListener() {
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

	/**
	 * Binds every view that the other methods use, so it must run before initClick and before any
	 * response arrives.
	 */
	private void initFvb() {
		title = (TextView) fvb(R.id.tv_top_title);
		back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
		location = (TextView) fvb(R.id.tv_order_location);
		judge = (LinearLayout) fvb(R.id.ll_forjudge_judge);
		judgeWord = (TextView) fvb(R.id.tv_forjudge_judge);
		tv_forjudge_no = (TextView) fvb(R.id.tv_forjudge_no);
		tv_forjudge_subject = (TextView) fvb(R.id.tv_forjudge_subject);
		tv_forjudge_fee = (TextView) fvb(R.id.tv_forjudge_fee);
		tv_forjudge_pretime = (TextView) fvb(R.id.tv_forjudge_pretime);
		tv_forjudge_realtime = (TextView) fvb(R.id.tv_forjudge_realtime);
		tv_forjudge_name = (TextView) fvb(R.id.tv_forjudge_name);
		tv_forjudge_coachno = (TextView) fvb(R.id.tv_forjudge_coachno);
		tv_order_phone = (TextView)fvb(R.id.tv_order_phone);
		tv_order_describe = (TextView)fvb(R.id.tv_order_describe);
		tv_order_comment = (TextView)fvb(R.id.tv_order_comment);
		btn_forjudge_submit = (TextView) fvb(R.id.btn_forjudge_submit);
		et_forjudge_content = (EditText) fvb(R.id.et_forjudge_content);
		cartype = (TextView)fvb(R.id.cartype);
	}



	private void initDialog() {
		// Refilled on each open so that repeated taps never add duplicate entries; the list order
		// 差评, 好评, 中评 is the index order that `which` refers to.
		dataJudgement.clear();
		dataJudgement.add("差评");
		dataJudgement.add("好评");
		dataJudgement.add("中评");

		pickerJudgement = new PickerDialog.Builder(this).setTitle("")
				.setData(dataJudgement)
				.setCancel(new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setSure(new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Maps the picked label, not its position, to a level code, so reordering
						// the list does not change the codes.
						if(dataJudgement.get(which).equals("好评")){
							level = "1";
						}else if(dataJudgement.get(which).equals("中评")){
							level = "2";
						}else if(dataJudgement.get(which).equals("差评")){
							level = "3";
						}
						// Shows the chosen label in the rating row, while level holds the code
						// that will be submitted.
						judgeWord.setText(dataJudgement.get(which));
					}
				}).create();
		pickerJudgement.show();
	}

	private void initClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		judge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDialog();
			}
		});
		btn_forjudge_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission goes ahead only with a non-empty comment; the rating always has a
				// value because level starts at "1".
				if(vefifyEvaluate()){
					okEvaluate();
				}
			}
		});

	}
	/**
	 * Checks only the comment box. A toast explains a rejection, and the return value tells the
	 * submit handler whether to post.
	 */
	private boolean vefifyEvaluate(){
		boolean isValid = true;
		if(et_forjudge_content.getText().toString().isEmpty()){
			toast(this,"请填写评论内容");
			isValid = false;
		}

		return isValid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An older activity destroyed after a newer one has started leaves the newer reference in
		// place.
		if (instance == this) {
			instance = null;
		}
	}
}
