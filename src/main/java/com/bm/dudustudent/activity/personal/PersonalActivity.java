/*
 * Personal center screen: it shows the stored student's photo, name, phone, number and address
 * from the server, plus a red-point marker taken from the first page of the message list, and a
 * set of entries that open other screens. Both requests are sent from init on creation and again
 * from onRestart whenever the screen comes back into view. okGetInfo also runs again when an
 * activity result arrives with code 1100. Most entries are gated on the profile state string saved
 * under SpUtil.INFO, and the top-right button opens a confirm dialog that logs the user out.
 */
package com.bm.dudustudent.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.myorder.StudentCarProActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.teachactivity.PersonalCollectTeacherActivity;
import com.bm.dudustudent.activity.usermodule.LoginActivity;
import com.bm.dudustudent.activity.usermodule.UploadActivity;
import com.bm.dudustudent.bean.PersonalInfoBean;
import com.bm.dudustudent.bean.RedPointBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class PersonalActivity extends NfmomoAc {

	private TextView title;
	private ImageView back;
	private TextView cancel;
	private TextView personalInfo;
	private TextView order;
	private TextView score;
	private TextView message;
	private TextView secrect;
	private TextView save;
	private TextView process;
	private TextView upload;
	private TextView setting;
	/**
	 * Logout confirm dialog, built once by initDialog and shown from the top-right button.
	 */
	private AlertDialog alert;
	private CircleImageView ci_personal_face;
	private TextView tv_personal_name;
	private TextView tv_personal_phone;
	private TextView tv_personal_no;
	private TextView ci_personal_address;
	/**
	 * Shown or hidden by okRedPoint; INVISIBLE rather than GONE keeps its space in the layout.
	 */
	private ImageView tv_redpoint;
	private TextView tv_personal_changephone,tv_personal_invoice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads both panels each time the activity comes back from the stopped state, for
		// example after the user backs out of a screen opened from here, so changes made there
		// show up; the first load happens in init, not here.
		okGetInfo();
		okRedPoint();
	}

	//获取个人信息
	protected void okGetInfo(){
		// Identifies the student by the number saved under SpUtil.STUDENTNUM; if that is empty,
		// the request still goes out with an empty stuNo.
		OkHttpUtils.post(Urls.getPersonalInfo)
				.tag(this)
				.params("stuNo",SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
				.execute(new ResultCallback<PersonalInfoBean>(this,loading){

					@Override
					public void onResponse(boolean isFromCache, PersonalInfoBean bean, Request request, Response response) {
						// The views are filled only when Block.verifyBean accepts the bean;
						// otherwise they keep their previous content.
						if (Block.verifyBean(PersonalActivity.this,bean)){
							// The photo URL is Urls.baseUrl followed by the server's relative
							// fileUrl; R.drawable.pic shows while loading and also if loading
							// fails.
							Glide.with(PersonalActivity.this)
									.load(Urls.baseUrl + bean.getData().getFileUrl())
									.dontTransform()
									.dontAnimate()
									.centerCrop().placeholder(R.drawable.pic)
									.error(R.drawable.pic)
									.into(ci_personal_face);
							ci_personal_address.setText(bean.getData().getAddress());
							// Each text view shows a label, a line break, then the value, so the
							// label sits on its own line above the data.
							tv_personal_phone.setText("电话" + "\n" + bean.getData().getPhone());
							tv_personal_name.setText("姓名" + "\n" + bean.getData().getStuName());
							tv_personal_no.setText("学员号" + "\n" + bean.getData().getStuNo());
						}
					}
				});
	}

	//获取红点
	protected void okRedPoint(){
		// Asks for page 1, with 10 entries per page, of the messages addressed to the stored
		// student number, but only the isRead flag of the response data is used.
		OkHttpUtils.post(Urls.msglist)
				.tag(this)
				.params("toUser",SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
				.params("pageNum","1")
				.params("numPerPage","10")
				.execute(new ResultCallback<RedPointBean>(this,loading){
					@Override
					public void onResponse(boolean isFromCache, RedPointBean bean, Request request, Response response) {
						if (Block.verifyBean(PersonalActivity.this, bean)){
							// The dot becomes visible only when isRead is exactly "Y"; any other
							// value, such as "N", hides it.
							if (bean.getData().getIsRead().equals("Y")){
								tv_redpoint.setVisibility(View.VISIBLE);
							} else {
								tv_redpoint.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
	}

	private void init(){
		initFvb();
		title.setText("个人中心");
		// initDialog has to come before initClick because the logout click handler calls
		// alert.show().
		initDialog();
		initClick();
		// cancel is the right-hand title bar view; it is made visible here so that logout can be
		// reached.
		cancel.setVisibility(View.VISIBLE);
		okGetInfo();
		okRedPoint();
	}

	private void initFvb(){
		this.title = (TextView) fvb(R.id.tv_top_title);
		this.back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		this.cancel = (TextView) fvb(R.id.tv_top_right);
		this.personalInfo = (TextView) fvb(R.id.tv_personal_chaneinfo);
		this.order = (TextView) fvb(R.id.tv_personal_order);
		this.score = (TextView) fvb(R.id.tv_personal_score);
		this.message = (TextView) fvb(R.id.tv_personal_message);
		this.secrect = (TextView) fvb(R.id.tv_personal_secrect);
		this.save = (TextView) fvb(R.id.tv_personal_save);
		this.process = (TextView) fvb(R.id.tv_personal_process);
		this.upload = (TextView) fvb(R.id.tv_personal_upload);
		this.setting = (TextView) fvb(R.id.tv_personal_setting);
		ci_personal_face = (CircleImageView) fvb(R.id.ci_personal_face);
		tv_personal_name = (TextView) fvb(R.id.tv_personal_name);
		tv_personal_phone = (TextView) fvb(R.id.tv_personal_phone);
		tv_personal_no = (TextView) fvb(R.id.tv_personal_no);
		ci_personal_address = (TextView) fvb(R.id.ci_personal_address);
		tv_redpoint = (ImageView) fvb(R.id.tv_redpoint);
		tv_personal_changephone = (TextView) fvb(R.id.tv_personal_changephone);
		tv_personal_invoice = (TextView) fvb(R.id.tv_personal_invoice);
	}

	private void initDialog(){
		alert = new AlertDialog.Builder(this)
				.setContent("您确定要注销")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						//如果主页面开着，先关闭它，防止和后面的login页面重复
						if(MainActivity.instance != null){
							MainActivity.instance.finish();
						}

						//清空返回账号ID
						SpUtil.setString(PersonalActivity.this, SpUtil.STUDENTNUM, "");
						//清空手机号
						SpUtil.setString(PersonalActivity.this,SpUtil.PHONE,"");
						SpUtil.setString(PersonalActivity.this,SpUtil.SAVESECRET,"");

						//清空资料状态
						SpUtil.setString(PersonalActivity.this,SpUtil.INFO,"");

						// BODY and SECRET are cleared as well, and every key is set to an empty
						// string rather than removed.
						SpUtil.setString(PersonalActivity.this,SpUtil.BODY,"");
						SpUtil.setString(PersonalActivity.this,SpUtil.SECRET,"");

						// Opens login and then finishes this screen, so pressing Back on login
						// does not return to the personal center.
						Intent i = new Intent(PersonalActivity.this, LoginActivity.class);
						startActivity(i);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
	}

	private void initClick(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.show();
			}
		});
		personalInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Most entries share this gate on SpUtil.INFO: "0" shows dialogLogin, "10" shows
				// the under-review message, "20" shows dialogUpdateInfo, and any other value,
				// including an empty or missing one, lets the action through. For example, INFO
				// "30" opens ChangePersonalInfoActivity.
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					dialogUpdateInfo(PersonalActivity.this);
				} else {
					Intent i = new Intent(PersonalActivity.this, ChangePersonalInfoActivity.class);
					// Started for a result with request code 110; onActivityResult reloads the
					// profile when that screen returns result code 1100.
					startActivityForResult(i,110);
				}
			}
		});
		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					dialogUpdateInfo(PersonalActivity.this);
				} else {
					Intent i = new Intent(PersonalActivity.this, OrderActivity.class);
					startActivity(i);
				}
			}
		});
		score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					dialogUpdateInfo(PersonalActivity.this);
				} else {
					Intent i = new Intent(PersonalActivity.this,HighOpinionActivity.class);
					startActivity(i);
				}
			}
		});
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Messages are gated on a non-empty student number instead of INFO, so they also
				// open while the profile is under review or in state "20".
				if (SpUtil.getString(PersonalActivity.this,SpUtil.STUDENTNUM,"").isEmpty()){
					dialogMsg(PersonalActivity.this,"请填写个人资料");
				} else {
					Intent i = new Intent(PersonalActivity.this,MessageActivity.class);
					startActivity(i);
				}
			}
		});
		tv_personal_changephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone and password entries block only INFO "0"; states "10" and "20" still
				// reach their screens.
				if(SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")) {
					dialogLogin(PersonalActivity.this);
				}else {
					Intent i = new Intent(PersonalActivity.this,ChangePhoneActivity.class);
					startActivity(i);
				}
			}
		});
		secrect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")) {
					dialogLogin(PersonalActivity.this);
				}else {
					Intent i = new Intent(PersonalActivity.this,ChangeMsgActivity.class);
					startActivity(i);
				}
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					dialogUpdateInfo(PersonalActivity.this);
				} else {
					Intent i = new Intent(PersonalActivity.this,PersonalCollectTeacherActivity.class);
					startActivity(i);
				}
			}
		});
		process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					dialogUpdateInfo(PersonalActivity.this);
				} else {
					Intent i = new Intent(PersonalActivity.this, StudentCarProActivity.class);
					startActivity(i);
				}
			}
		});
		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload turns the usual gate around: only state "20" opens UploadActivity, and
				// any value other than "0" or "10", including an empty one, shows the
				// already-approved message instead.
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					Intent i = new Intent(PersonalActivity.this,UploadActivity.class);
					startActivity(i);
				} else {
					dialogMsg(PersonalActivity.this,"资料审核通过,不能修改!");
				}
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("0")){
					dialogLogin(PersonalActivity.this);
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("10")){
					dialogMsg(PersonalActivity.this,"资料审核中,该功能不能使用");
				} else if (SpUtil.getString(PersonalActivity.this, SpUtil.INFO, "").equals("20")){
					dialogUpdateInfo(PersonalActivity.this);
				} else {
					Intent i = new Intent(PersonalActivity.this,SettingActivity.class);
					startActivity(i);
				}
			}
		});
		tv_personal_invoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The invoice entry has no gate and opens for any INFO value, even before login.
				Intent i = new Intent(PersonalActivity.this,InvoiceActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1100 triggers a reload, and requestCode is not checked, so any child
		// started for a result that returns 1100 refreshes the profile.
		if (resultCode == 1100){
			okGetInfo();
		}
	}
}
