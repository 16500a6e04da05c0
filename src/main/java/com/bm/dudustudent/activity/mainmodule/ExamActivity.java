/*
 * Runs a mock exam for one subject. It fetches the student's questions for the subject tag, shows
 * them one at a time, checks the chosen option against the expected option number, and reports the
 * tally at the end. The fetch callback fills col and starts the first question through
 * changeSubject. The answer button and the next button share ll_exam_answer's visibility as the
 * flag for "already judged", so each question is scored once. Back, system back and the final
 * dialog all post the completion request before the screen closes.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.ExamSubjectBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ExamActivity extends NfmomoAc {
	private TextView title, examTitle, answerbtn, tv_exam_ask, tv_exam_answer1, tv_exam_answer2, tv_exam_answer3,
			tv_exam_answer4, tv_exam_yesorno, tv_exam_answer, tv_exam_next, tv_exam_right;
	private ImageView back, iv_exam_pic;
	private CheckBox cb_exam_q1, cb_exam_q2, cb_exam_q3, cb_exam_q4;
	private LinearLayout ll_exam_answer, ll_exam_q1, ll_exam_q2, ll_exam_q3, ll_exam_q4;
	/**
	 * Questions from the last fetch, replaced as a whole in onResponse and read only through num -
	 * 1.
	 */
	private List<ExamSubjectBean.SubjectBean> col = new ArrayList<>();

	/**
	 * Subject type from the intent; "1" and "4" pick the heading, and any value is still sent to
	 * the server as subjectType.
	 */
	private String tag;
	/**
	 * num is the 1-based position of the current question, so with 3 questions it runs 1..3 and
	 * reads col.get(0..2); yesnum is raised only in changeAnswer.
	 */
	private int num = 1, yesnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		init();
		
		// Runs after init because the callback uses tag and the bound views.
		okSubject();
	}


	private void init() {
		// The launching intent must carry a "tag" extra, since tag.equals below would throw on
		// null.
		tag = getIntent().getExtras().getString("tag");

		initFvb();
		initClick();

		title.setText("模拟考题");

		if (tag.equals("1")) {
			examTitle.setText("科目一");
		} else if (tag.equals("4")) {
			examTitle.setText("科目四");
		}
	}

	/**
	 * 请求数据
	 */
	protected void okSubject() {
		// Asks for the first page with 100 per page, so one request supplies the whole question
		// list the exam walks through.
		OkHttpUtils.post(Urls.examproject).tag(this)
				.params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, "")).params("subjectType", tag)
				.params("pageNum", "1").params("numPerPage", "100")
						.execute(new ResultCallback<ExamSubjectBean>(ExamActivity.this, loading) {


							@Override
							public void onResponse(boolean isFromCache, ExamSubjectBean bean, Request request,
									Response response) {

								// col is replaced only when the bean passes this check; otherwise
								// the list stays empty and no question is shown.
								if (Block.verifyBeanFinish(ExamActivity.this, bean)) {
									col.clear();
									col.addAll(bean.getData());
									// With no question there is nothing to show or score.
									if (col.isEmpty()) {
										dialogFinish(ExamActivity.this, "暂无模拟考题");
									} else {
										changeSubject();
									}
								}
							}


						});
	}
	/**
	 * 编辑考试完成状态
	 */
	protected void okFinishSubject() {
		// Reports the subject as finished for the student; the activity closes in onAfter rather
		// than in onResponse.
		OkHttpUtils.post(Urls.examfinish).tag(this)
				.params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
				.params("subjectType", tag)
						.execute(new ResultCallback<BaseBean>(ExamActivity.this, loading) {

							@Override
							public void onResponse(boolean isFromCache, BaseBean bean, Request request,
									Response response) {

								if (Block.verifyBean(ExamActivity.this, bean)) {
								}
							}

							@Override
							public void onAfter(boolean isFromCache, BaseBean result, Call call, Response response,
									Exception exception) {
								super.onAfter(isFromCache, result, call, response, exception);
								// Closing here lets the result dialog path end the screen once the
								// request has ended, whatever its response.
								finish();
							}
						});
	}
	
	// 做题的判断
	private void changeAnswer(Boolean yesorno) {
		// Only a true result adds to yesnum; callers reveal ll_exam_answer afterwards so the
		// verdict becomes visible.
		if (yesorno) {
			yesnum++;
			tv_exam_yesorno.setText("正确");
			tv_exam_yesorno.setTextColor(getResources().getColor(R.color.yes));
		} else {
			tv_exam_yesorno.setText("错误");
			tv_exam_yesorno.setTextColor(getResources().getColor(R.color.no));
		}
	}

	// 换题
	private void changeSubject() {
		// Resets the screen for question num: hiding ll_exam_answer marks it unjudged, all choices
		// are cleared and re-enabled.
		loading.show();

		ll_exam_answer.setVisibility(View.GONE);

		cb_exam_q1.setChecked(false);
		cb_exam_q2.setChecked(false);
		cb_exam_q3.setChecked(false);
		cb_exam_q4.setChecked(false);

		clickable(true);

		tv_exam_ask.setText(num + ". " + col.get(num - 1).getQuestion());

		// An empty url hides the picture; otherwise Glide loads it into the view.
		if (col.get(num - 1).getUrl().isEmpty()) {
			iv_exam_pic.setVisibility(View.GONE);
		} else {
			iv_exam_pic.setVisibility(View.VISIBLE);
			Glide.with(this).load(col.get(num - 1).getUrl()).into(iv_exam_pic);
		}

		// Empty first and second items mean a true/false question, shown as "1.正确" and "2.错误", so
		// an answer of "1" means the statement is right.
		if (col.get(num - 1).getItem1().isEmpty()) {
			ll_exam_q1.setVisibility(View.VISIBLE);
			tv_exam_answer1.setText("1." + "正确");
		} else {
			ll_exam_q1.setVisibility(View.VISIBLE);
			tv_exam_answer1.setText("1." + col.get(num - 1).getItem1());
		}
		if (col.get(num - 1).getItem2().isEmpty()) {
			ll_exam_q2.setVisibility(View.VISIBLE);
			tv_exam_answer2.setText("2." + "错误");
		} else {
			ll_exam_q2.setVisibility(View.VISIBLE);
			tv_exam_answer2.setText("2." + col.get(num - 1).getItem2());
		}
		// Options 3 and 4 are hidden when empty, which leaves a two-choice question.
		if (col.get(num - 1).getItem3().isEmpty()) {
			ll_exam_q3.setVisibility(View.GONE);
		} else {
			ll_exam_q3.setVisibility(View.VISIBLE);
			tv_exam_answer3.setText("3." + col.get(num - 1).getItem3());
		}
		if (col.get(num - 1).getItem4().isEmpty()) {
			ll_exam_q4.setVisibility(View.GONE);
		} else {
			ll_exam_q4.setVisibility(View.VISIBLE);
			tv_exam_answer4.setText("4." + col.get(num - 1).getItem4());
		}

		// Answer and explanation are filled in now but stay hidden inside ll_exam_answer until the
		// question is judged.
		tv_exam_right.setText("答案：" + col.get(num - 1).getAnswer());
		tv_exam_answer.setText(col.get(num - 1).getExplains());

		loading.hide();
	}

	// 控制能否再操作
	protected void clickable(Boolean clickable) {
		cb_exam_q1.setEnabled(clickable);
		cb_exam_q2.setEnabled(clickable);
		cb_exam_q3.setEnabled(clickable);
		cb_exam_q4.setEnabled(clickable);
		
		ll_exam_q1.setClickable(clickable);
		ll_exam_q2.setClickable(clickable);
		ll_exam_q3.setClickable(clickable);
		ll_exam_q4.setClickable(clickable);
	}

	private void initFvb() {
		title = (TextView) fvb(R.id.tv_top_title);
		back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);

		examTitle = (TextView) fvb(R.id.tv_exam_title);
		answerbtn = (TextView) fvb(R.id.tv_exam_answerbtn);

		tv_exam_ask = (TextView) fvb(R.id.tv_exam_ask);
		iv_exam_pic = (ImageView) fvb(R.id.iv_exam_pic);
		tv_exam_answer1 = (TextView) fvb(R.id.tv_exam_answer1);
		tv_exam_answer2 = (TextView) fvb(R.id.tv_exam_answer2);
		tv_exam_answer3 = (TextView) fvb(R.id.tv_exam_answer3);
		tv_exam_answer4 = (TextView) fvb(R.id.tv_exam_answer4);

		cb_exam_q1 = (CheckBox) fvb(R.id.cb_exam_q1);
		cb_exam_q2 = (CheckBox) fvb(R.id.cb_exam_q2);
		cb_exam_q3 = (CheckBox) fvb(R.id.cb_exam_q3);
		cb_exam_q4 = (CheckBox) fvb(R.id.cb_exam_q4);

		tv_exam_yesorno = (TextView) fvb(R.id.tv_exam_yesorno);
		tv_exam_answer = (TextView) fvb(R.id.tv_exam_answer);
		ll_exam_answer = (LinearLayout) fvb(R.id.ll_exam_answer);
		tv_exam_next = (TextView) fvb(R.id.tv_exam_next);
		tv_exam_right = (TextView) fvb(R.id.tv_exam_right);

		ll_exam_q1 = (LinearLayout) fvb(R.id.ll_exam_q1);
		ll_exam_q2 = (LinearLayout) fvb(R.id.ll_exam_q2);
		ll_exam_q3 = (LinearLayout) fvb(R.id.ll_exam_q3);
		ll_exam_q4 = (LinearLayout) fvb(R.id.ll_exam_q4);

	}

	private void initClick() {
		// Posts the completion request and closes at once, without waiting for the request to end.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				okFinishSubject();
				finish();
			}
		});
		
		// Each checkbox and its row check that option and clear the other three, so at most one
		// option is selected at a time.
		cb_exam_q1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(true);
				cb_exam_q2.setChecked(false);
				cb_exam_q3.setChecked(false);
				cb_exam_q4.setChecked(false);
			}
		});
		ll_exam_q1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(true);
				cb_exam_q2.setChecked(false);
				cb_exam_q3.setChecked(false);
				cb_exam_q4.setChecked(false);
			}
		});
		
		cb_exam_q2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(false);
				cb_exam_q2.setChecked(true);
				cb_exam_q3.setChecked(false);
				cb_exam_q4.setChecked(false);
			}
		});
		ll_exam_q2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(false);
				cb_exam_q2.setChecked(true);
				cb_exam_q3.setChecked(false);
				cb_exam_q4.setChecked(false);
			}
		});
		
		cb_exam_q3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(false);
				cb_exam_q2.setChecked(false);
				cb_exam_q3.setChecked(true);
				cb_exam_q4.setChecked(false);
			}
		});
		ll_exam_q3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(false);
				cb_exam_q2.setChecked(false);
				cb_exam_q3.setChecked(true);
				cb_exam_q4.setChecked(false);
			}
		});
		
		cb_exam_q4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(false);
				cb_exam_q2.setChecked(false);
				cb_exam_q3.setChecked(false);
				cb_exam_q4.setChecked(true);
			}
		});
		ll_exam_q4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_exam_q1.setChecked(false);
				cb_exam_q2.setChecked(false);
				cb_exam_q3.setChecked(false);
				cb_exam_q4.setChecked(true);
			}
		});

		answerbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已判过的题不再重复计分
				if (ll_exam_answer.getVisibility() != View.GONE) {
					return;
				}
				// The answer string is parsed as an option number from 1 to 4 and compared with
				// that checkbox; any other number is compared with option 1, and a non-numeric
				// answer makes parseInt throw. For example, answer "3" with option 3 checked adds
				// one to yesnum.
				switch (Integer.parseInt(col.get(num - 1).getAnswer())) {
				case 1:
					changeAnswer(cb_exam_q1.isChecked());
					break;
				case 2:
					changeAnswer(cb_exam_q2.isChecked());
					break;
				case 3:
					changeAnswer(cb_exam_q3.isChecked());
					break;
				case 4:
					changeAnswer(cb_exam_q4.isChecked());
					break;

				default:
					changeAnswer(cb_exam_q1.isChecked());
					break;
				}
				// Showing the panel marks the question judged and reveals the answer, and
				// clickable(false) freezes the choice.
				ll_exam_answer.setVisibility(View.VISIBLE);
				clickable(false);
			}
		});

		tv_exam_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping "next" on an unjudged question scores it first, so every question counts
				// toward yesnum, including skipped ones (scored with no selection). It is then marked
				// judged, as the answer button does, so a second tap on the last one scores nothing.
				if (ll_exam_answer.getVisibility() == View.GONE) {
					switch (Integer.parseInt(col.get(num - 1).getAnswer())) {
					case 1:
						changeAnswer(cb_exam_q1.isChecked());
						break;
					case 2:
						changeAnswer(cb_exam_q2.isChecked());
						break;
					case 3:
						changeAnswer(cb_exam_q3.isChecked());
						break;
					case 4:
						changeAnswer(cb_exam_q4.isChecked());
						break;

					default:
						changeAnswer(cb_exam_q1.isChecked());
						break;
					}
					ll_exam_answer.setVisibility(View.VISIBLE);
					clickable(false);
				}


				// Moves on while questions remain. On the last one it shows the tally, e.g. 10
				// questions with 7 correct reads "10题答对7题".
				if (num < col.size()) {
					num++;
					changeSubject();
				} else {
					AlertDialog alert = new AlertDialog.Builder(ExamActivity.this)
							.setContent(col.size() + "题答对" + yesnum + "题")
							.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Posting completion here also closes the activity, through
									// onAfter.
									okFinishSubject();
								}
							}).create();

					alert.show();
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		// System back behaves like the title-bar back button: it posts completion and closes
		// immediately.
		okFinishSubject();
		finish();
	}

}
