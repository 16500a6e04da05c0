/*
 * Shows the details of one finished training order and lets the student act on them. onCreate
 * binds the views and wires their clicks through init, then okOrder posts the order number and the
 * student number to the order-detail endpoint. When the reply passes Block.verifyBean, the handler
 * fills the views and keeps the coach id, coach number and phone in fields. Those fields stay
 * empty strings until that reply arrives, so saveCoach sends an empty id if it is tapped first.
 * The static instance points at the live screen and is cleared when that same screen is destroyed.
 */
package com.bm.dudustudent.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import okhttp3.Request;
import okhttp3.Response;

/**
 * @类命: 已完成训练
 */
public class FinishOrderAndPracticeActivity extends NfmomoAc {

	private TextView title;
	private ImageView back;
	private ImageView right;

	private TextView tv_forjudge_no, tv_forjudge_subject, tv_forjudge_fee, tv_forjudge_pretime,
			 tv_forjudge_realtime,cartype;
	private TextView tv_forjudge_coachno, tv_order_phone,tv_forjudge_name, tv_finish_judge, tv_order_comment, tv_forjudge_judge,location;
	private TextView tv_forjudge_save;
	private Button invoice;


	/**
	 * Set in init and cleared in onDestroy, so other code can reach the currently open screen.
	 */
	public static FinishOrderAndPracticeActivity instance;

	/**
	 * Each of these starts as an empty string and only changes inside the detail response handler.
	 */
	private String keyId = "";
	private String orderId = "";
	private String coachNo = "";
	private String phoneNum = "";
	private String coachId = "";
	/**
	 * Replaced by the verified response bean once the detail request succeeds.
	 */
	private OrderDetailBean myBean = new OrderDetailBean();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_and_practice_order);

		// init has to run first because the response handler writes into the views that initFvb
		// binds.
		init();
		okOrder();
	}

	private void init() {
		instance = this;

		// The order number is read from the "id" extra and is later sent as "orderNo"; getExtras()
		// returns null when the intent carries no extras, and that would throw here.
		orderId = getIntent().getExtras().getString("id");

		initFvb();

		title.setText("已完成订单");

		// The right icon is shown by default, and the detail response later hides it unless the
		// order is marked VIP.
		right.setVisibility(View.VISIBLE);

		initClick();
		// The car type comes from shared preferences, with an empty string as the default, not
		// from the order reply.
		cartype.setText(SpUtil.getString(this,SpUtil.CARTYPE,""));
	}

	/**
	 * 已完成订单详情
	 */
	private void okOrder() {
		// tag(this) groups the request under this activity, and the student number is read from
		// preferences at send time.
		OkHttpUtils.post(Urls.myorderdetail).tag(this)
				.params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, "")).params("orderNo", orderId)
				.execute(new ResultCallback<OrderDetailBean>(this, loading) {
					@Override
					public void onResponse(boolean isFromCache, final OrderDetailBean bean, Request request,
                                           Response response) {
						// The fields and views change only when the bean passes verification; on a
						// failed check the screen keeps its layout defaults.
						if (Block.verifyBean(FinishOrderAndPracticeActivity.this, bean)) {

							keyId = bean.getData().getOrder().getId();
							coachId = bean.getData().getOrder().getTeacherid();

							// Only the exact string "1" marks a VIP order; any other value hides
							// the right icon.
							if (bean.getData().getOrder().getIsVip().equals("1")) {
								right.setVisibility(View.VISIBLE);
							} else {
								right.setVisibility(View.GONE);
							}

							tv_forjudge_no.setText(bean.getData().getOrder().getOrderNo());
							tv_forjudge_subject.setText(bean.getData().getOrder().getSubjectDesc());
							// Builds one line such as "计时:<formatted length>,共计:120元" for an
							// amount of "120", with the length formatted by
							// Block.formatHourAndMinute.
							tv_forjudge_fee.setText(
									"计时:" + Block.formatHourAndMinute(bean.getData().getOrder().getLengths())
											+ ",共计:" + bean.getData().getOrder().getAmount() + "元");
							tv_forjudge_pretime.setText(bean.getData().getOrder().getOperDateText());
							tv_forjudge_realtime.setText(bean.getData().getOrder().getAttuaDateText());
							location.setText(bean.getData().getOrder().getStartAdd());
							// The listener captures the response bean, so the coordinates are read
							// again at each click.
							location.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// If either coordinate is an empty string, a toast is shown
									// and no map screen opens.
									if(bean.getData().getOrder().getStartLatit().isEmpty()
											|| bean.getData().getOrder().getStartLongit().isEmpty()){
										Toast.makeText(FinishOrderAndPracticeActivity.this,"位置信息不完整",Toast.LENGTH_SHORT).show();
										return;
									}
									Address myaddress = new Address();
									myaddress.setAddress(bean.getData().getOrder().getStartAdd());
									myaddress.setLatitude(bean.getData().getOrder().getStartLatit());
									myaddress.setLongitude(bean.getData().getOrder().getStartLongit());
									Intent i = new Intent(FinishOrderAndPracticeActivity.this, SlidingMapActivity.class);
									// The map screen receives the coach number under "no" and the
									// start address with coordinates under "address".
									i.putExtra("no",bean.getData().getOrder().getTeaNo());
									i.putExtra("address",myaddress);
									startActivity(i);
								}
							});
							tv_forjudge_name.setText(bean.getData().getOrder().getTeaName());
							tv_forjudge_coachno.setText(bean.getData().getOrder().getTeaNo());
							coachNo = (bean.getData().getOrder().getTeaNo());
							tv_order_phone.setText(bean.getData().getOrder().getPhone());
							phoneNum = (bean.getData().getOrder().getPhone());
							// A tap asks for confirmation before dialing the number from the bean.
							tv_order_phone.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									setCallPhone(bean.getData().getOrder().getPhone());
								}
							});
							tv_order_comment.setText(bean.getData().getOrder().getComments());

							// The codes "1", "2" and "3" map to good, neutral and bad reviews; any
							// other value leaves this view's text unchanged.
							if (bean.getData().getOrder().getDiscous().equals("1")) {
								tv_forjudge_judge.setText("好评");
							} else if (bean.getData().getOrder().getDiscous().equals("2")) {
								tv_forjudge_judge.setText("中评");
							} else if (bean.getData().getOrder().getDiscous().equals("3")) {
								tv_forjudge_judge.setText("差评");
							}
							tv_finish_judge.setText(bean.getData().getOrder().getCommentsDis());

							// The invoice button is hidden only when isCard is "1"; otherwise it
							// keeps its layout visibility.
							if (bean.getData().getOrder().getIsCard().equals("1")) {
								invoice.setVisibility(View.GONE);
							}
							myBean = bean;

						}
					}
				});
	}

	/**
	 * 打电话
	 */
	private void setCallPhone(final String phone) {
		// "是" dismisses the dialog and then dials through callPhone, and "否" only dismisses it.
		AlertDialog alertCall = new AlertDialog.Builder(this).setContent("拨打:" + phone)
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
	/**
	 * 收藏教练
	 */
	private void saveCoach() {
		// Sends the coachId taken from the detail response, so it is an empty string until that
		// response has been handled.
		OkHttpUtils.post(Urls.savecoach).tag(this)
				.params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
				.params("id", coachId)
				.execute(new ResultCallback<BaseBean>(this, loading) {
					@Override
					public void onResponse(boolean isFromCache, final BaseBean bean, Request request, Response response) {
						if (Block.verifyBean(FinishOrderAndPracticeActivity.this, bean)) {

						}
					}
				});
	}

	/**
	 * Each cast must match the view type declared for that id in the layout, or a
	 * ClassCastException is thrown here.
	 */
	private void initFvb() {
		title = (TextView) fvb(R.id.tv_top_title);
		back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		right = (ImageView) fvb(R.id.iv_nfmomo_rightbtn);
		location = (TextView) fvb(R.id.tv_order_location);
		invoice = (Button) fvb(R.id.btn_forjudge_invoice);
		tv_forjudge_no = (TextView) fvb(R.id.tv_forjudge_no);
		tv_forjudge_subject = (TextView) fvb(R.id.tv_forjudge_subject);
		tv_forjudge_fee = (TextView) fvb(R.id.tv_forjudge_fee);
		tv_forjudge_pretime = (TextView) fvb(R.id.tv_forjudge_pretime);
		tv_forjudge_realtime = (TextView) fvb(R.id.tv_forjudge_realtime);
		tv_forjudge_name = (TextView) fvb(R.id.tv_forjudge_name);
		tv_forjudge_coachno = (TextView) fvb(R.id.tv_forjudge_coachno);
		tv_order_phone = (TextView) fvb(R.id.tv_order_phone);
		tv_order_comment = (TextView) fvb(R.id.tv_order_comment);
		tv_finish_judge = (TextView) fvb(R.id.tv_finish_judge);
		tv_forjudge_judge = (TextView) fvb(R.id.tv_forjudge_judge);
		tv_forjudge_save = (TextView) fvb(R.id.tv_forjudge_save);
		cartype = (TextView)fvb(R.id.cartype);
	}

	private void initClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opens the invoice screen without passing any order data.
		invoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FinishOrderAndPracticeActivity.this, GetOrdetActivity.class);
				startActivity(i);
			}
		});

		tv_forjudge_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveCoach();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points here, so destroying an older screen does
		// not wipe a newer screen's reference.
		if (instance == this) {
			instance = null;
		}
	}
}
