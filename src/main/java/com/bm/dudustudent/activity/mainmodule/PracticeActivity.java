/*
 * Collects a driving-practice booking and passes it to SubmitPracticeActivity as a
 * SubmitPracOrderBean. The booking holds a subject, a date, start and end times, a pick-up
 * address, an optional coach and a remark. The launching intent's "tag" value ("0" or "1") sets
 * the title, the isVip value sent to the server, and the tag passed on to CollectTeachActivity and
 * the submit screen. At start and after each date change, okSubjectAddressExplanation loads the
 * saved addresses, the student's common address and the tariff text for the chosen date. Pickers
 * and child screens write their results into shared fields (saveTime, chooseAddress,
 * commenAddress, coachId, coachName), and the submit button reads those fields. The end-time list
 * is rebuilt from saveTime, so a start time must be picked before an end time.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.personal.ChangePersonalInfoActivity;
import com.bm.dudustudent.activity.teachactivity.CollectTeachActivity;
import com.bm.dudustudent.adapter.AddressAdapter;
import com.bm.dudustudent.adapter.CoachAdapter;
import com.bm.dudustudent.application.NfmomoApp;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.AddressExplanationSubjectBean;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CoachListBean;
import com.bm.dudustudent.bean.SubmitPracOrderBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.dialog.PickerDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.ExtraListView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PracticeActivity extends NfmomoAc {

    /**
     * Overwritten on every init, so it refers to the most recently initialised PracticeActivity;
     * released when that screen is destroyed.
     */
    public static PracticeActivity instance;
    private TextView title;
    private ImageView back;
    private ExtraListView location;
    private Button prac;
    private ExtraListView coach;
    private TextView jumpLocation;
    private ArrayList<String> dataProject = new ArrayList<>();
    /**
     * Fixed start slots from "5:00" to "20:00" in half-hour steps, built once in
     * initStartAndEndTime and used when the chosen date is not today.
     */
    private ArrayList<String> dataStartTime = new ArrayList<>();
    /**
     * Start slots for today only. setStartTimeDialog refills this list on every tap and drops the
     * slots that have already passed.
     */
    private ArrayList<String> dataStartTime2 = new ArrayList<>();
    /**
     * End slots. This list is refilled in place on each tap of the end-time row and starts 90
     * minutes after saveTime.
     */
    private ArrayList<String> dataEndTime = new ArrayList<>();
    private PickerDialog pickerProject;
    private PickerDialog pickerStartTime;
    private PickerDialog pickerStartTime2;
    private PickerDialog pickerEndTime;
    private TextView subject;
    private LinearLayout startTimeLine;
    private LinearLayout endTimeLine;
    private TextView startTime;
    private TextView endTime;
    /**
     * Start slot last confirmed in a start-time picker, e.g. "9:30". While it is still empty, the
     * end-time row shows alert instead of a picker.
     */
    private String saveTime = "";
    private AlertDialog alert;
    private AlertDialog alertSet;
    /**
     * Read from the launching intent. init, okSubjectAddressExplanation and the coach-row handler
     * compare it with "0" and "1".
     */
    private String tag;
    private LinearLayout subjectLine;
    private LinearLayout saveCoach;
    private TextView itemtitle;
    private TextView address;
    private AddressAdapter adapter;
    private CoachAdapter adapteCoach;
    private List<AddressExplanationSubjectBean.DataBean.SubjectBean> colSubject = new ArrayList<AddressExplanationSubjectBean.DataBean.SubjectBean>();
    private List<AddressExplanationSubjectBean.DataBean.AddressBean> colAddress = new ArrayList<AddressExplanationSubjectBean.DataBean.AddressBean>();
    private List<AddressExplanationSubjectBean.DataBean.ExplanationBean> colExplanation = new ArrayList<AddressExplanationSubjectBean.DataBean.ExplanationBean>();
    private List<CoachListBean.CoachBean> colCoach = new ArrayList<CoachListBean.CoachBean>();
    /**
     * Empty strings mean no coach is chosen. They are set from the 305 result and cleared again by
     * the coach adapter's remove callback.
     */
    private String coachId = "";
    private String coachName = "";
    private Integer position = -1;

    private String studentNumber;
    /**
     * Date sent to the server as currentDate and copied into the order. It starts as the text init
     * writes into selectdatevalue and is replaced by a 302 result.
     */
    private String chooseDate;

    private LinearLayout selectdate;
    private TextView selectdatevalue;
    private TextView tv_practice_explain;
    private EditText et_practice_comment;
    private TextView tv_practice_comaddress;
    private ImageView iv_practice_add;
    private ImageView iv_practice_line;
    private PickerDialog pickerCar;
    private TextView tv_practice_cartype;

    /**
     * Address that goes into the order. It is replaced by a tap on a saved address, by a
     * SearchAddressActivity result, or by a tap on the common address.
     */
    private Address chooseAddress = new Address();
    /**
     * Filled from the student record in the server reply or from a 1100 result. A tap on the
     * common-address text makes chooseAddress refer to this same object.
     */
    private Address commenAddress = new Address();//常用地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the soft keyboard stays hidden when the screen opens, even
        // though et_practice_comment is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        // Resets the stored ADDRESSNUM preference to 0 each time this screen is created.
        SpUtil.setInt(this, SpUtil.ADDRESSNUM, 0);
        init();
    }

    /**
     * The order of steps matters. Views must be bound before the adapters attach to them, and the
     * lists must be filled before initDialog hands them to the pickers. tag, studentNumber and
     * chooseDate must all be set before the first request.
     */
    private void init() {
        instance = this;
        // The extras must be non-null and must hold "tag"; otherwise the later tag.equals calls
        // throw.
        tag = getIntent().getExtras().getString("tag");
        studentNumber = SpUtil.getString(this, SpUtil.STUDENTNUM, "");
        initFvb();
        initList();

        selectdatevalue.setText(Block.getCurrentYear());
        // chooseDate takes the same value shown in the date field. The start-time handler compares
        // that field with Block.getCurrentYear() to tell whether another date has been picked.
        chooseDate = selectdatevalue.getText().toString();

        // A tag other than "0" or "1" leaves the title and item title as the layout sets them.
        if (tag.equals("0")) {
            title.setText("我要练车");
            itemtitle.setText("收藏教练");
        } else if (tag.equals("1")) {
            title.setText("预约练车");
            itemtitle.setText("选择教练");
        }

        // The licence type comes from the CARTYPE preference, and is an empty string when none is
        // stored.
        tv_practice_cartype.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));

        //初始化科目
        initSubject();
        //初始化开始时间和结束时间
        initStartAndEndTime();
        //初始化dialog
        initDialog();
        //初始化点击事件
        initClick();

        // First load. onActivityResult calls this again whenever a new date arrives.
        okSubjectAddressExplanation();
    }


    /**
     * 删除地址
     */
    private void okDeleteAddress(String id, final int position) {
        // The request is tagged with this activity, and the loading indicator is handed to
        // ResultCallback. The list changes only through onResponse.
        OkHttpUtils
                .post(Urls.deleteAddress)
                .tag(this)
                .params("id", id)
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                        // Block.verifyBean decides whether the reply counts as success; on failure
                        // the row stays in the list.
                        if (Block.verifyBean(PracticeActivity.this, bean)) {
                            // The row is removed locally only after the server confirms.
                            // position is the index captured when delete was tapped.
                            colAddress.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Loads the subject, address and explanation data for chooseDate, then refreshes the
     * saved-address list, the common address and the tariff text.
     */
    private void okSubjectAddressExplanation() {
        // isVip is "2" for tag "0" and "1" for every other tag, including unexpected ones.
        String vip = "1";
        if (tag.equals("0")) {
            vip = "2";
        } else if (tag.equals("1")) {
            vip = "1";
        }
        OkHttpUtils
                .post(Urls.subjectaddressexplanation)
                .tag(this)
                .params("stuNo", studentNumber)
                .params("currentDate", chooseDate)
                .params("orderType", "1")
                .params("isVip", vip)
                .execute(new ResultCallback<AddressExplanationSubjectBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, AddressExplanationSubjectBean bean, Request request, Response response) {
                        if (Block.verifyBean(PracticeActivity.this, bean)) {
                            // A non-empty collList replaces colAddress. An empty one leaves the
                            // earlier rows in place and hides the divider line.
                            if (!bean.getData().getCollList().isEmpty()) {
                                colAddress.clear();
                                colAddress.addAll(bean.getData().getCollList());
                                // isVip serves as the row selection flag here. Setting "0" on
                                // every row means no row is marked after a reload, while
                                // chooseAddress keeps its earlier value.
                                for (int i = 0; i < colAddress.size(); i++) {
                                    colAddress.get(i).setIsVip("0");
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                iv_practice_line.setVisibility(View.GONE);
                            }
                            // commenAddress is changed in place, so if chooseAddress currently
                            // points at it, the order address changes too.
                            tv_practice_comaddress.setText(bean.getData().getStudent().getAddress());
                            commenAddress.setAddress(bean.getData().getStudent().getAddress());
                            commenAddress.setLatitude(bean.getData().getStudent().getLatit());
                            commenAddress.setLongitude(bean.getData().getStudent().getLongit());

                            // The add icon shows only while the common-address text is empty.
                            if (!tv_practice_comaddress.getText().toString().isEmpty()) {
                                iv_practice_add.setVisibility(View.GONE);
                            } else {
                                iv_practice_add.setVisibility(View.VISIBLE);
                            }

                            // Ten empty slots indexed by timeSort. A bill with timeSort t stores
                            // its start time at index t, its end time at t+3 and its price at t+6.
                            ArrayList<String> time = new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                time.add("");
                            }
                            // This needs at least three bills, each with a timeSort low enough
                            // that t+6 stays within index 9. With timeSort 1, 2 and 3, the first
                            // bill fills indices 1, 4 and 7, the second 2, 5 and 8, and the third
                            // 3, 6 and 9. substring(0, 5) keeps the first five characters, e.g.
                            // "06:00:00" becomes "06:00".
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()), bean.getData().getTeaBillList().get(0).getStartTime().substring(0, 5));
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 3, bean.getData().getTeaBillList().get(0).getEndTime().substring(0, 5));
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(0).getTimeSort()) + 6, bean.getData().getTeaBillList().get(0).getAmount());
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()), bean.getData().getTeaBillList().get(1).getStartTime().substring(0, 5));
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 3, bean.getData().getTeaBillList().get(1).getEndTime().substring(0, 5));
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(1).getTimeSort()) + 6, bean.getData().getTeaBillList().get(1).getAmount());
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()), bean.getData().getTeaBillList().get(2).getStartTime().substring(0, 5));
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 3, bean.getData().getTeaBillList().get(2).getEndTime().substring(0, 5));
                            time.set(Integer.parseInt(bean.getData().getTeaBillList().get(2).getTimeSort()) + 6, bean.getData().getTeaBillList().get(2).getAmount());
                            // The text is built from three bands. The 06:00 band reads indices 4
                            // and 7, the middle band reads 2, 5 and 8, and the last band reads 3
                            // and 9 and runs to the end of practice. Indices 0, 1 and 6 are never
                            // shown.
                            tv_practice_explain.setText("06:00~" + time.get(4) + "\n" + time.get(7) + "元/分钟\n" + time.get(2) + "~" + time.get(5) + "\n" + time.get(8) + "元/分钟\n" + time.get(3) + "~练车结束" + "\n" + time.get(9) + "元/分钟");
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Block.isConnected picks the message, telling a failed request apart from
                        // a missing network.
                        if (Block.isConnected(PracticeActivity.this)) {
                            dialogFinish(PracticeActivity.this, "接口请求失败,请稍后再试！");
                        } else {
                            dialogFinish(PracticeActivity.this, "网络连接失败,请检查网络设置！");
                        }
                    }
                });
    }


    /**
     * 初始化开始时间和结束时间
     */
    private void initStartAndEndTime() {
        // Times are coded as hour*100, with 50 for the half hour, so 550 means 5:30. time is
        // raised before use, so the list runs from "5:00" to "20:00" (31 entries). The loop stops
        // on reaching 2000, before the 32-iteration cap. Hours carry no leading zero.
        for (int i = 0, time = 450; i < 32 && time != 2000; i++) {
            time += 50;
            String timeString = "";
            if (time % 100 == 50) {
                timeString = time / 100 + ":30";
            } else {
                timeString = time / 100 + ":00";
            }
            dataStartTime.add(timeString);
        }
        // Same coding, from "6:30" to "24:00" (36 entries). This is only the starting content,
        // because the end-time handler clears the list and rebuilds it from saveTime.
        for (int i = 0, time = 600; i < 38 && time != 2400; i++) {
            time += 50;
            String timeString = "";
            if (time % 100 == 50) {
                timeString = time / 100 + ":30";
            } else {
                timeString = time / 100 + ":00";
            }
            dataEndTime.add(timeString);
        }
    }

    /**
     * 初始化科目
     */
    private void initSubject() {
        dataProject.add("科目二");
        dataProject.add("科目三");
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // The adapter and the activity share colAddress, so every change to that list is followed
        // by adapter.notifyDataSetChanged().
        adapter = new AddressAdapter(this, colAddress, position);
        adapter.setCallback(new AddressAdapter.Callback() {
            @Override
            public void callback(String longitude, String latitude, String address, Object tag) {
                // Single selection: every row is reset to "0", and only the tapped row, whose
                // index arrives as tag, gets "1".
                for (int i = 0; i < colAddress.size(); i++) {
                    colAddress.get(i).setIsVip("0");

                }
                // tag must be an Integer index within colAddress, or the cast or the get throws.
                colAddress.get((Integer) tag).setIsVip("1");
                adapter.notifyDataSetChanged();
                PracticeActivity.this.address.setText(address);

                // A new Address is made instead of editing the old one. This leaves commenAddress
                // untouched when chooseAddress was pointing at it.
                PracticeActivity.this.chooseAddress = new Address();
                PracticeActivity.this.chooseAddress.setAddress(address);
                PracticeActivity.this.chooseAddress.setLongitude(longitude);
                PracticeActivity.this.chooseAddress.setLatitude(latitude);
            }
        });
        adapter.setDeleteCallback(new AddressAdapter.DeleteCallback() {
            @Override
            public void deleteCallback(String id, int position) {
                // The adapter's row index is passed through so the row can be removed once the
                // server confirms.
                okDeleteAddress(id, position);
            }
        });
        location.setAdapter(adapter);

        //教练教员
        adapteCoach = new CoachAdapter(this, colCoach);
        // Removing the coach row also takes the coach out of the order.
        adapteCoach.setCallback(new CoachAdapter.Callback() {
            @Override
            public void callback() {
                // Both id and name are cleared, so the submitted order carries empty coach fields.
                colCoach.clear();
                coachId = coachName = "";
                adapteCoach.notifyDataSetChanged();
            }
        });
        coach.setAdapter(adapteCoach);
    }

    /**
     * 初始化控件
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        location = (ExtraListView) fvb(R.id.lv_prac_location);
        coach = (ExtraListView) fvb(R.id.lv_prac_coach);
        prac = (Button) fvb(R.id.btn_prac);
        jumpLocation = (TextView) fvb(R.id.tv_prac_jumplocation);
        subject = (TextView) fvb(R.id.tv_prac_subject);
        subjectLine = (LinearLayout) fvb(R.id.ll_prac_subject);
        selectdatevalue = (TextView) fvb(R.id.tv_selectdate);
        selectdate = (LinearLayout) fvb(R.id.ll_selectdate);
        startTime = (TextView) fvb(R.id.tv_prac_starttime);
        startTimeLine = (LinearLayout) fvb(R.id.ll_prac_starttime);
        endTime = (TextView) fvb(R.id.tv_prac_endtime);
        endTimeLine = (LinearLayout) fvb(R.id.ll_prac_endtime);
        saveCoach = (LinearLayout) fvb(R.id.ll_prac_saveCoach);
        itemtitle = (TextView) fvb(R.id.tv_practice_itemtitle);
        // This field is a TextView that opens SearchAddressActivity when tapped. The submit check
        // tests its text for emptiness.
        address = (TextView) fvb(R.id.et_practice_address);

        tv_practice_explain = (TextView) fvb(R.id.tv_practice_explain);//练车说明
        et_practice_comment = (EditText) fvb(R.id.et_practice_comment);//练车备注
        tv_practice_comaddress = (TextView) fvb(R.id.tv_practice_comaddress);//常用地址
        iv_practice_add = (ImageView) fvb(R.id.iv_practice_add);//添加常用地址
        iv_practice_line = (ImageView) fvb(R.id.iv_practice_line);//常用地址线

        tv_practice_cartype = (TextView) fvb(R.id.tv_practice_cartype);//驾照类型


    }

    /**
     * 点击事件
     */
    private void initClick() {
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //练车
        prac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check looks for a field's placeholder text. That text is written back
                // whenever a new start time or date is picked, so it means no value has been
                // chosen yet. The first failing check is the only one reported.
                if (startTime.getText().toString().equals("请选择开始时间")) {
                    setDialog("请选择开始时间");
                    alertSet.show();
                } else if (endTime.getText().toString().equals("请选择结束时间")) {
                    setDialog("请选择结束时间");
                    alertSet.show();
                } else if (address.getText().toString().isEmpty()) {
                    setDialog("请填写地址");
                    alertSet.show();
                } else {
                    // The subject goes in as its displayed text. coachId and coachName may be
                    // empty when no coach is picked, and describe carries the tariff text built
                    // from the server reply.
                    SubmitPracOrderBean bean = new SubmitPracOrderBean();
                    bean.setSubject(subject.getText().toString());
                    bean.setDate(chooseDate);
                    bean.setStartTime(startTime.getText().toString());
                    bean.setEndTime(endTime.getText().toString());
                    bean.setAddress(chooseAddress.getAddress());
                    bean.setLatitude(chooseAddress.getLatitude());
                    bean.setLongitude(chooseAddress.getLongitude());
                    bean.setCoachName(coachName);
                    bean.setCoachId(coachId);
                    bean.setDescribe(tv_practice_explain.getText().toString());
                    bean.setComment(et_practice_comment.getText().toString());
                    Intent i = new Intent(PracticeActivity.this, SubmitPracticeActivity.class);
                    // tag is forwarded so the submit screen runs in the same mode.
                    i.putExtra("tag", tag);
                    i.putExtra("data", bean);
                    startActivity(i);
                }
            }
        });

        //跳转定位地址
        jumpLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without asking for a result, so nothing from this screen comes back
                // through onActivityResult.
                Intent i = new Intent(PracticeActivity.this, BaidumapActivity.class);
                startActivity(i);
            }
        });

        //科目选择
        subjectLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerProject.show();
            }
        });

        //开始时间选择
        startTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the field still holds Block.getCurrentYear(), a fresh list without past
                // slots is used. Any other date uses the fixed dataStartTime list.
                if (selectdatevalue.getText().toString().equals(Block.getCurrentYear())) {
                    // Joins the hour and minute parts, so "14:25" gives 1425. This matches the
                    // slot coding used in setStartTimeDialog.
                    Integer realTime = Integer.parseInt(Block.getCurrentTime().split(":")[0] + Block.getCurrentTime().split(":")[1]);
                    // Today's booking is offered only for values from 500 to 2000 inclusive;
                    // outside that range a toast is shown instead.
                    if (realTime <= 2000 && realTime >= 500) {
                        setStartTimeDialog(realTime);
                        pickerStartTime2.show();
                    } else {
                        toast(PracticeActivity.this, "当前日期无法安排出车");
                    }
                } else {
                    pickerStartTime.show();
                }
            }
        });

        //结束时间选择
        endTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saveTime means no start time has been picked yet, so alert asks for
                // one.
                if (saveTime.isEmpty()) {
                    alert.show();
                } else {
                    Integer time = 0;
                    // Converts saveTime into the slot coding with one hour added. For example,
                    // "9:30" gives 950+100=1050 and "9:00" gives 900+100=1000.
                    if (saveTime.split(":")[1].equals("00")) {
                        time = Integer.parseInt(saveTime.split(":")[0] + "00") + 100;
                    } else {
                        time = Integer.parseInt(saveTime.split(":")[0] + "50") + 100;
                    }
                    // Cleared and refilled in place, so dataEndTime stays the same list object
                    // that initDialog handed to pickerEndTime.
                    dataEndTime.clear();
                    // time is raised before use, so the first end slot is 90 minutes after the
                    // start: "9:30" yields "11:00" first and "9:00" yields "10:30". The list ends
                    // at 2400, which is written as "00:00" because 2400 % 100 is 0.
                    for (int i = 0; i < 38 && time != 2400; i++) {
                        time += 50;
                        String timeString = "";
                        if (time % 100 == 50) {
                            timeString = time / 100 + ":30";
                        } else if (time == 2400) {
                            timeString = "00:00";
                        } else {
                            timeString = time / 100 + ":00";
                        }
                        dataEndTime.add(timeString);
                    }
                    pickerEndTime.show();
                }
            }
        });

        //保存教练
        saveCoach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open CollectTeachActivity with request code 305; only the tag
                // passed along differs.
                if (tag.equals("1")) {
                    Intent i = new Intent(PracticeActivity.this, CollectTeachActivity.class);
                    i.putExtra("tag", "1");
                    startActivityForResult(i, 305);
                } else {
                    Intent i = new Intent(PracticeActivity.this, CollectTeachActivity.class);
                    i.putExtra("tag", "0");
                    startActivityForResult(i, 305);
                }
            }
        });

        selectdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PracticeActivity.this, SelectDataActivity.class);
                // A new date comes back through case 302 in onActivityResult.
                startActivityForResult(intent, 302);
            }
        });

        tv_practice_comaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chooseAddress becomes the commenAddress object itself, not a copy of it.
                PracticeActivity.this.address.setText(tv_practice_comaddress.getText().toString());
                PracticeActivity.this.chooseAddress = commenAddress;//常用地址
            }
        });

        iv_practice_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PracticeActivity.this, ChangePersonalInfoActivity.class);
                // The common address comes back through case 1100 in onActivityResult.
                startActivityForResult(i, 1100);
            }
        });

        //地址输入框
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PracticeActivity.this, SearchAddressActivity.class);
                // The searched address comes back through case 110 in onActivityResult.
                startActivityForResult(i, 110);
            }
        });
    }

    /**
     * 设置dialog
     */
    private void setDialog(String msg) {
        // A new AlertDialog is built for each message and stored in alertSet, which the caller
        // shows right away.
        alertSet = new AlertDialog.Builder(this)
                .setContent(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * 设置开始时间dialog
     */
    private void setStartTimeDialog(Integer realTime) {
        Log.e("realtime", "" + realTime);
        dataStartTime2.clear();
        // Uses the same slot coding as initStartAndEndTime. A whole-hour slot is dropped when
        // hour*100 is below realTime, and a half-hour slot when hour*100+30 is below it. With
        // realTime 1425, "14:00" is dropped and "14:30" is kept; a slot equal to the current time
        // stays.
        for (int i = 0, time = 450; i < 32 && time != 2000; i++) {
            time += 50;
            if ((time % 100 == 50 && (time / 100) * 100 + 30 < realTime) || (time % 100 == 0 && (time / 100) * 100 < realTime)) {
                // 已过去的时间不可选
            } else {
                String timeString = "";
                if (time % 100 == 50) {
                    timeString = time / 100 + ":30";
                } else {
                    timeString = time / 100 + ":00";
                }
                dataStartTime2.add(timeString);
            }
        }
        // The picker is rebuilt on every call so it shows the list just filtered.
        pickerStartTime2 = new PickerDialog.Builder(this)
                .setTitle("开始时间选择")
                .setData(dataStartTime2)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a start time resets the end field to its placeholder. This
                        // forces a new end choice that is checked against the new saveTime.
                        dialog.dismiss();
                        startTime.setText(dataStartTime2.get(which));
                        saveTime = dataStartTime2.get(which);
                        endTime.setText("请选择结束时间");
                    }
                }).create();
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Built once, after init has filled the lists. The start picker here serves dates other
        // than today.
        pickerProject = new PickerDialog.Builder(this)
                .setTitle("科目选择")
                .setData(dataProject)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        subject.setText(dataProject.get(which));
                    }
                }).create();
        pickerStartTime = new PickerDialog.Builder(this)
                .setTitle("开始时间选择")
                .setData(dataStartTime)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startTime.setText(dataStartTime.get(which));
                        saveTime = dataStartTime.get(which);
                        endTime.setText("请选择结束时间");
                    }
                }).create();
        pickerEndTime = new PickerDialog.Builder(this)
                .setTitle("结束时间选择")
                .setData(dataEndTime)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads dataEndTime as it was rebuilt by the most recent tap on the
                        // end-time row.
                        endTime.setText(dataEndTime.get(which));
                    }
                }).create();
        alert = new AlertDialog.Builder(this)
                .setContent("请先选择开始时间")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        pickerCar = new PickerDialog.Builder(this)
                .setTitle("驾照类型")
                .setData(NfmomoApp.carType)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_practice_cartype.setText(NfmomoApp.carType.get(which));
                    }
                }).create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, so each case runs when the returning screen sets that value as
        // its result code. Every case expects data to be non-null.
        switch (resultCode) {
            case 110:
                // Expects a parcelable "address" extra, which becomes the order address.
                chooseAddress = data.getExtras().getParcelable("address");
                address.setText(chooseAddress.getAddress());
                break;
            case 302:
                String result = data.getStringExtra("SELECTDATE");
                // Null or empty dates are ignored. Otherwise the date is stored, both time fields
                // go back to their placeholders, and the server data is reloaded for the new date.
                if (result != null && !"".equals(result)) {
                    System.out.println("选择的时间是：" + result);
                    selectdatevalue.setText(result);
                    chooseDate = result;
                    startTime.setText("请选择开始时间");
                    endTime.setText("请选择结束时间");
                    okSubjectAddressExplanation();
                }
                break;
            case 305:
                // The list row gets the name and number, while the order's coachName and coachId
                // come from the "name" and "id" extras. The list is cleared first, so at most one
                // coach is shown.
                CoachListBean.CoachBean bean = new CoachListBean.CoachBean();
                bean.setTeaName(data.getStringExtra("name"));
                bean.setTeaNo(data.getStringExtra("num"));
                coachName = data.getStringExtra("name");
                coachId = data.getStringExtra("id");
                colCoach.clear();
                colCoach.add(bean);
                adapteCoach.notifyDataSetChanged();
                break;
            case 1100:
                // Only a non-null address replaces commenAddress. The new object is separate from
                // any chooseAddress set earlier.
                if (data.getExtras().getParcelable("address") != null) {
                    commenAddress = data.getExtras().getParcelable("address");
                    tv_practice_comaddress.setText(commenAddress.getAddress());
                    iv_practice_add.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points to this screen, so a newer
        // instance stays reachable through it.
        if (instance == this) {
            instance = null;
        }
    }
}
