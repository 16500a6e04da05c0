/*
 * Runs the exam booking screen: it reads the student number and car type from preferences, posts
 * one request for subjects, pick-up addresses, the student's usual address and a price table, and
 * fills the screen from the reply. The exam address, held in chooseAddress, comes from one of
 * three places: a tapped row of the address list, the usual address label, or the search screen's
 * result. The usual address itself can be set from the personal info screen when the reply brings
 * none. On confirm it checks the inputs and hands an order bean, the yes/no escort choice and the
 * whole reply to AppointmentApplyActivity.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.bm.dudustudent.adapter.AddressAdapter;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.AddressExplanationSubjectBean;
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

/**
 * 考试预约页面
 */
public class ExamAppointmentActivity extends NfmomoAc {
    /**
     * Set in init() to the most recently created screen, so other classes can reach it through
     * this static field; released when that screen is destroyed.
     */
    public static ExamAppointmentActivity instance = null;
    private TextView title, subject, yseorno, licence, address, jumpLocation, tv_practice_comaddress;
    private ImageView back,iv_practice_add;
    private Button sure;
    private LinearLayout subjectLine, yseornoLine;
    private ArrayList<String> dataProject = new ArrayList<>();
    private ArrayList<String> dataYesorno = new ArrayList<>();
    private ArrayList<String> dataLicence = new ArrayList<>();
    private PickerDialog pickerProject, pickerYesorno, pickerLicence;
    private ExtraListView location;
    private AddressAdapter adapter;
    private List<AddressExplanationSubjectBean.DataBean.AddressBean> colAddress = new ArrayList<>();
    /**
     * Passed to AddressAdapter when it is built and never reassigned in this class.
     */
    private Integer position = -1;
    private AlertDialog alert;
    private LinearLayout ll_exam_visible;

    private String studentNumber;

    /**
     * Sent as the order's address, latitude and longitude on confirm; replaced by a list tap, by
     * the search result, or by aliasing commenAddress when the usual address is tapped.
     */
    private Address chooseAddress = new Address();
    /**
     * Filled in place from the reply's student data, or replaced by the personal info screen's
     * result.
     */
    private Address commenAddress = new Address();
    private EditText et_practice_comment;
    /**
     * The last reply that passed Block.verifyBean; it is passed on whole as the "json" extra, and
     * stays null until such a reply arrives.
     */
    private AddressExplanationSubjectBean allBean;
    private TextView explain_time1;
    private TextView explain_time2;
    private TextView explain_time3;

    private TextView explain_com_money1;
    private TextView explain_com_money2;
    private TextView explain_com_money3;

    private TextView explain_vip_money1;
    private TextView explain_vip_money2;
    private TextView explain_vip_money3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //让EditText输入框始终不自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_appointment);

        init();
    }

    private void init() {
        instance = this;
        // An empty string is used when no student number is stored; it is sent as stuNo.
        studentNumber = SpUtil.getString(this, SpUtil.STUDENTNUM, "");

        initFvb();
        // Shows the stored car type, or an empty label if none is stored.
        licence.setText(SpUtil.getString(this, SpUtil.CARTYPE, ""));
        //查询科目与地址信息
        okSubjectAddressExplanation();
        adapter = new AddressAdapter(ExamAppointmentActivity.this, colAddress, position);
        adapter.setCallback(new AddressAdapter.Callback() {
            @Override
            public void callback(String longitude, String latitude, String address, Object tag) {
                // Tag carries the tapped row's index: every row is reset to "0" and only that row
                // is set to "1", so only one row stays marked after each tap.
                for (int i = 0; i < colAddress.size(); i++) {
                    colAddress.get(i).setIsVip("0");
                }
                colAddress.get((Integer) tag).setIsVip("1");
                adapter.notifyDataSetChanged();
                ExamAppointmentActivity.this.address.setText(address);
                // A new Address, because chooseAddress may be the same object as commenAddress.
                chooseAddress = new Address();
                chooseAddress.setAddress(address);
                chooseAddress.setLongitude(longitude);
                chooseAddress.setLatitude(latitude);
            }
        });

        location.setAdapter(adapter);
        title.setText("预约考试");
        // Added only here, once per screen, so the escort picker always offers exactly these two
        // choices.
        dataYesorno.add("是");
        dataYesorno.add("否");
        dataLicence = new ArrayList<>();
        dataLicence.add("D");
        dataLicence.add("E");
        dataLicence.add("F");
        dataLicence.add("C2");
        // The pickers exist before the reply, which rebuilds them over the subjects it brings.
        initDialog();
        initClick();
    }

    /**
     * Posts the student number with fixed orderType and isVip values and an empty currentDate; the
     * reply drives everything the screen shows apart from the car type.
     */
    private void okSubjectAddressExplanation() {
        OkHttpUtils.post(Urls.subjectaddressexplanation)
                .tag(this)
                .params("stuNo", studentNumber)
                .params("currentDate", "")
                .params("orderType", "2")
                .params("isVip", "2")
                .execute(new ResultCallback<AddressExplanationSubjectBean>(ExamAppointmentActivity.this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, AddressExplanationSubjectBean s, Request request, Response response) {
                        // A reply that fails verification is dropped, so allBean and every label
                        // keep their earlier values.
                        if (!Block.verifyBean(ExamAppointmentActivity.this, s)) return;
                        allBean = s;
                        // "N" means a booking already exists: the message goes to dialogFinish and
                        // none of the lists, labels or prices are filled.
                        if (s.getData().getIsNew().equals("N")) {
                            dialogFinish(ExamAppointmentActivity.this, "已有约考记录，不能重复新建");
                        } else {
                            // Filled only while empty, so a repeated response does not add
                            // duplicate subjects. The pickers are rebuilt only if the server sends
                            // at least one subject.
                            if (dataProject.isEmpty() && !s.getData().getDicList().isEmpty()) {
                                for (int i = 0; i < s.getData().getDicList().size(); i++) {
                                    dataProject.add(s.getData().getDicList().get(i).getDicName());
                                    initDialog();
                                }
                            }
                            // New rows all start at "0", so no address is marked until the student
                            // taps one.
                            if (colAddress.isEmpty() && !s.getData().getCollList().isEmpty()) {
                                colAddress.addAll(s.getData().getCollList());
                                for (int i = 0; i < colAddress.size(); i++) {
                                    colAddress.get(i).setIsVip("0");
                                }
                                adapter.notifyDataSetChanged();
                            }

                            tv_practice_comaddress.setText(s.getData().getStudent().getAddress());
                            // Updated in place, so if a tap on the usual address has made
                            // chooseAddress this same object, the chosen address changes with it.
                            commenAddress.setAddress(s.getData().getStudent().getAddress());
                            commenAddress.setLatitude(s.getData().getStudent().getLatit());
                            commenAddress.setLongitude(s.getData().getStudent().getLongit());

                            // The add icon shows only when the student has no usual address, and
                            // leads to the personal info screen (request 1100).
                            if (tv_practice_comaddress.getText().toString().isEmpty()) {
                                iv_practice_add.setVisibility(View.VISIBLE);
                            } else {
                                iv_practice_add.setVisibility(View.GONE);
                            }

                            // Each price entry fills one of three rows picked by timeSort "1" to
                            // "3"; isWeek "1" sets the row's time span and normal price, "2" its
                            // VIP price, and other values are skipped. A later entry with the same
                            // keys overwrites an earlier one.
                            for (int j = 0; j < s.getData().getTeaBillList().size(); j++) {
                                if (s.getData().getTeaBillList().get(j).getTimeSort().equals("1")) {
                                    if (s.getData().getTeaBillList().get(j).getIsWeek().equals("1")) {

                                        // The first row always starts at 06:00; for an end time of
                                        // "08:30:00", substring(0,5) gives "08:30" and the label
                                        // reads "06:00~08:30". Start and end times need at least
                                        // five characters.
                                        explain_time1.setText("06:00~"+s.getData().getTeaBillList().get(j).getEndTime().substring(0,5));
                                        explain_com_money1.setText(s.getData().getTeaBillList().get(j).getAmount() + "元");
                                    } else if (s.getData().getTeaBillList().get(j).getIsWeek().equals("2")) {
                                        explain_vip_money1.setText(s.getData().getTeaBillList().get(j).getAmount() + "元");
                                    }
                                } else if (s.getData().getTeaBillList().get(j).getTimeSort().equals("2")) {
                                    if (s.getData().getTeaBillList().get(j).getIsWeek().equals("1")) {
                                        explain_time2.setText(s.getData().getTeaBillList().get(j).getStartTime().substring(0,5) + "~" + s.getData().getTeaBillList().get(j).getEndTime().substring(0,5));
                                        explain_com_money2.setText(s.getData().getTeaBillList().get(j).getAmount() + "元");
                                    } else if (s.getData().getTeaBillList().get(j).getIsWeek().equals("2")) {
                                        explain_vip_money2.setText(s.getData().getTeaBillList().get(j).getAmount() + "元");
                                    }
                                } else if (s.getData().getTeaBillList().get(j).getTimeSort().equals("3")) {
                                    if (s.getData().getTeaBillList().get(j).getIsWeek().equals("1")) {
                                        // The third row has no end time from the server; it runs
                                        // from its start time to the end of practice.
                                        explain_time3.setText(s.getData().getTeaBillList().get(j).getStartTime().substring(0,5) + "~" + "练车结束");
                                        explain_com_money3.setText(s.getData().getTeaBillList().get(j).getAmount() + "元");
                                    } else if (s.getData().getTeaBillList().get(j).getIsWeek().equals("2")) {
                                        explain_vip_money3.setText(s.getData().getTeaBillList().get(j).getAmount() + "元");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // The message depends only on Block.isConnected: connected means the
                        // request failed, otherwise the network is down.
                        if (Block.isConnected(ExamAppointmentActivity.this)) {
                            dialogFinish(ExamAppointmentActivity.this, "接口请求失败,请稍后再试！");
                        } else {
                            dialogFinish(ExamAppointmentActivity.this, "网络连接失败,请检查网络设置！");
                        }
                    }
                });
    }

    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        subject = (TextView) fvb(R.id.tv_prac_subject);
        subjectLine = (LinearLayout) fvb(R.id.ll_prac_subject);
        yseorno = (TextView) fvb(R.id.tv_appointment_yesorno);
        yseornoLine = (LinearLayout) fvb(R.id.ll_appointment_yesorno);
        location = (ExtraListView) fvb(R.id.lv_prac_location);
        sure = (Button) fvb(R.id.btn_prac);
        jumpLocation = (TextView) fvb(R.id.tv_prac_jumplocation);
        licence = (TextView) fvb(R.id.tv_appointment_licence);
        address = (TextView) fvb(R.id.et_exam_address);

        tv_practice_comaddress = (TextView) fvb(R.id.tv_practice_comaddress);
        iv_practice_add = (ImageView) fvb(R.id.iv_practice_add);

        ll_exam_visible = (LinearLayout) fvb(R.id.ll_exam_visible);

        et_practice_comment = (EditText) fvb(R.id.et_practice_comment);

        explain_time1 = (TextView) fvb(R.id.explain_time1);
        explain_time2 = (TextView) fvb(R.id.explain_time2);
        explain_time3 = (TextView) fvb(R.id.explain_time3);

        explain_com_money1 = (TextView) fvb(R.id.explain_com_money1);
        explain_com_money2 = (TextView) fvb(R.id.explain_com_money2);
        explain_com_money3 = (TextView) fvb(R.id.explain_com_money3);

        explain_vip_money1 = (TextView) fvb(R.id.explain_vip_money1);
        explain_vip_money2 = (TextView) fvb(R.id.explain_vip_money2);
        explain_vip_money3 = (TextView) fvb(R.id.explain_vip_money3);
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Before the reply brings subjects, dataProject is empty, so this picker has nothing to
        // offer.
        subjectLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerProject.show();
            }
        });
        yseornoLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerYesorno.show();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is filled before validation, so it holds whatever is on screen even if
                // checks below reject it.
                SubmitPracOrderBean bean = new SubmitPracOrderBean();
                bean.setSubject(subject.getText().toString());
                bean.setAddress(chooseAddress.getAddress());
                bean.setLatitude(chooseAddress.getLatitude());
                bean.setLongitude(chooseAddress.getLongitude());
                bean.setComment(et_practice_comment.getText().toString());
                // With escort "是", both a subject and an address are required; with any other
                // value, only a subject is checked and the address may be left unset.
                if (ExamAppointmentActivity.this.yseorno.getText().equals("是")) {
                    // "选择科目" is the placeholder text, meaning no subject has been picked yet.
                    if (subject.getText().toString().equals("选择科目")) {
                        setDialog("请选择科目");
                        alert.show();
                    } else if (chooseAddress.getAddress().isEmpty()) {
                        setDialog("请填写地址");
                        alert.show();
                    } else {
                        Intent i = new Intent(ExamAppointmentActivity.this, AppointmentApplyActivity.class);
                        // These putExtra calls compile only because both beans are Parcelable or
                        // Serializable; the receiving screen reads them under "data", "needcoach"
                        // and "json".
                        i.putExtra("data", bean);
                        i.putExtra("needcoach", ExamAppointmentActivity.this.yseorno.getText().toString());
                        i.putExtra("json", allBean);

                        startActivity(i);
                    }
                } else {
                    if (subject.getText().toString().equals("选择科目")) {
                        setDialog("请选择科目");
                        alert.show();
                    } else {
                        Intent i = new Intent(ExamAppointmentActivity.this, AppointmentApplyActivity.class);
                        i.putExtra("data", bean);
                        i.putExtra("needcoach", ExamAppointmentActivity.this.yseorno.getText().toString());
                        i.putExtra("json", allBean);

                        startActivity(i);
                    }
                }
            }
        });
        jumpLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without asking for a result, so nothing from the map screen flows back
                // here.
                Intent i = new Intent(ExamAppointmentActivity.this, BaidumapActivity.class);
                startActivity(i);
            }
        });

        iv_practice_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExamAppointmentActivity.this, ChangePersonalInfoActivity.class);
                // Request 1100 pairs with result code 1100 in onActivityResult; any other result
                // is ignored.
                startActivityForResult(i, 1100);
            }
        });

        tv_practice_comaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the usual address into the exam address and makes chooseAddress the same
                // object as commenAddress, without clearing the mark on any list row.
                address.setText(tv_practice_comaddress.getText().toString());
                chooseAddress = commenAddress;

            }
        });

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ExamAppointmentActivity.this, SearchAddressActivity.class);
                // Request 110 pairs with result code 110 in onActivityResult.
                startActivityForResult(i, 110);
            }
        });
    }

    /**
     * Builds a new alert on each call and replaces the field; callers must call show() on it
     * themselves.
     */
    private void setDialog(String msg) {
        alert = new AlertDialog.Builder(ExamAppointmentActivity.this)
                .setContent(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Rebuilds all three pickers over the current lists; each sure handler uses which as an index
     * into its own list.
     */
    private void initDialog() {
        pickerProject = new PickerDialog.Builder(ExamAppointmentActivity.this)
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
                })
                .create();
        pickerYesorno = new PickerDialog.Builder(ExamAppointmentActivity.this)
                .setTitle("是否需要教练陪同")
                .setData(dataYesorno)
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
                        yseorno.setText(dataYesorno.get(which));
                        // Choosing "是" shows the ll_exam_visible section and "否" hides it,
                        // matching the rule on confirm that only an escorted booking needs an
                        // address.
                        if (dataYesorno.get(which).equals("是")) {
                            ll_exam_visible.setVisibility(View.VISIBLE);
                        } else {
                            ll_exam_visible.setVisibility(View.GONE);
                        }
                    }
                })
                .create();
        pickerLicence = new PickerDialog.Builder(ExamAppointmentActivity.this)
                .setTitle("驾照类型")
                .setData(dataLicence)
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
                        licence.setText(dataLicence.get(which));
                    }
                })
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a screen closed with any other result code, such as a back
        // press, leaves the address unchanged.
        if (resultCode == 110 && requestCode == 110) {
            chooseAddress = data.getExtras().getParcelable("address");
            address.setText(chooseAddress.getAddress());
        } else if (resultCode == 1100 && requestCode == 1100) {
            // The usual address is replaced only if the personal info screen returned one.
            Address comAddress = data.getExtras().getParcelable("address");
            if (comAddress != null) {
                // Assigns a new object, so a chooseAddress that aliased the old commenAddress
                // keeps the old address.
                commenAddress = data.getExtras().getParcelable("address");
                tv_practice_comaddress.setText(commenAddress.getAddress());
                // The add icon is hidden now that a usual address exists.
                iv_practice_add.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer screen that has since taken over
        // instance is not wiped out.
        if (instance == this) {
            instance = null;
        }
    }
}
