/*
 * Runs the app's login and registration screen, with two panels that the login and register tabs
 * switch between. onCreate calls init, which binds views, sets click handlers and then tries an
 * automatic login from saved credentials. Registering takes a fixed order: the code button checks
 * the phone, asks the server whether it is already registered, then requests a code; the phone
 * that got a code is kept in savePhone, and submit is refused unless the form's phone still
 * matches it. Login and registration results are written to SpUtil preferences, which other
 * screens read after MainActivity opens.
 */
package com.bm.dudustudent.activity.usermodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CodeBean;
import com.bm.dudustudent.bean.LoginBean;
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
 * @function 登录界面
 */
public class LoginActivity extends NfmomoAc {
    /**
     * Created on the first call to beginCount and reused after that; cancelled in onDestroy.
     */
    private CountDownTimer cdt;

    private TextView title;

    private ImageView back;
    private TextView loginTag;
    private TextView registerTag;
    private LinearLayout loginModul;
    private LinearLayout reigsterModul;

    private TextView registerAgreement;//我已阅读并同意《用户注册协议》
    private Button btn_register_submit;
    private Button login;
    private TextView forget;//忘记密码
    private TextView visitor;//游客体验

    /**
     * Static handle to the live screen, set in init; onDestroy clears it only while it still
     * points at this object, so an older instance being destroyed cannot wipe a newer one.
     */
    public static LoginActivity instance = null;

    //手机号、验证码、密码、自动登录
    private EditText et_register_phone;
    private TextView tv_register_codebtn;
    private EditText et_register_code;
    private EditText et_register_pwd;
    private EditText et_register_pwdagain;
    private CheckBox cb_register_agreement;

    private EditText et_login_phone;
    private EditText et_login_pwd;
    private CheckBox cb_register_autologin;
    //暂存已获取验证码的手机号
    private String savePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // Logs the push registration ID that the login and register requests send as registerId.
        Log.e("推送",JPushInterface.getRegistrationID(this));
    }

    /**
     * Counts down 60000 ms in 1000 ms steps and shows whole seconds left, e.g. 42500 ms left shows
     * "42". onFinish puts back "获取验证码", the exact text the code button's handler checks before it
     * will send another request. Calling start on the existing timer restarts it from 60 seconds.
     */
    private void beginCount() {
        if (cdt == null) {
            cdt = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tv_register_codebtn.setText(((millisUntilFinished / 1000)) + "");
                }

                public void onFinish() {
                    tv_register_codebtn.setText("获取验证码");
                }
            };
        }
        cdt.start();
    }

    /**
     * Order matters: views are bound before handlers are attached, and both come before loginAuto,
     * which ticks cb_register_autologin and may start a request.
     */
    private void init() {
        instance = this;
        initFvb();
        initClick();

        title.setText("用户登录");
        back.setVisibility(View.INVISIBLE);
        // Underlines the agreement link text by setting a flag on its Paint.
        registerAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loginAuto();
    }

    /**
     * Logs in without input only when both PHONE and SECRET are saved. okLogin writes SECRET only
     * when auto-login is ticked and the status is "30". Ticking the box here lets that login save
     * SECRET again.
     */
    private void loginAuto() {
        String phone = SpUtil.getString(this, SpUtil.PHONE, "");
        String secret = SpUtil.getString(this, SpUtil.SECRET, "");
        if (!phone.isEmpty() && !secret.isEmpty()) {//存在手机号和密码
            cb_register_autologin.setChecked(true);
            okLogin(phone, secret);
        }
    }

    /**
     * Shows the server's registration message; confirming opens MainActivity but does not finish
     * this screen, so the login screen stays underneath.
     */
    private void setAlertRegister(String msg) {
        AlertDialog alertRegisterOk = new AlertDialog.Builder(this).setContent(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
            }
        }).create();
        alertRegisterOk.show();
    }

    private void initClick() {
        // The two tab handlers mirror each other: each sets the title, makes its own tab white
        // text on the filled background, makes the other tab black on white, and shows only its
        // own panel.
        loginTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("用户登录");
                loginTag.setTextColor(getResources().getColor(R.color.white));
                loginTag.setBackgroundResource(R.drawable.login_title_bg);
                registerTag.setTextColor(getResources().getColor(R.color.black));
                registerTag.setBackgroundResource(R.drawable.register_title_white);

                loginModul.setVisibility(View.VISIBLE);
                reigsterModul.setVisibility(View.GONE);
            }
        });

        registerTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("用户注册");
                registerTag.setTextColor(getResources().getColor(R.color.white));
                registerTag.setBackgroundResource(R.drawable.register_title_bg);
                loginTag.setTextColor(getResources().getColor(R.color.black));
                loginTag.setBackgroundResource(R.drawable.login_title_white);

                loginModul.setVisibility(View.GONE);
                reigsterModul.setVisibility(View.VISIBLE);
            }
        });

        registerAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TextActivity with extra "tag" = "0" to show the agreement text.
                Intent i = new Intent(LoginActivity.this, TextActivity.class);
                i.putExtra("tag", "0");
                startActivity(i);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login panel checks only that the phone is present and the password length,
                // then posts; the phone's format is not checked here.
                String phone = et_login_phone.getText().toString();
                String pwd = et_login_pwd.getText().toString();
                if (verifyRegister(phone, pwd)) {
                    okLogin(phone, pwd);
                }
            }
        });

        btn_register_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All register fields are read at click time and passed to the five-argument
                // verifyRegister; okRegister runs only when every check passes.
                String phone = et_register_phone.getText().toString();
                String codeNum = et_register_code.getText().toString();
                String pwdString = et_register_pwd.getText().toString();
                String pwdStringAgain = et_register_pwdagain.getText().toString();
                Boolean idchecked = cb_register_agreement.isChecked();
                if (verifyRegister(phone, codeNum, pwdString, pwdStringAgain, idchecked)) {
                    okRegister(phone, codeNum, pwdString);
                }
            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password recovery happens in ForgetActivity; this screen stays in the back
                // stack.
                Intent i = new Intent(LoginActivity.this, ForgetActivity.class);
                startActivity(i);
            }
        });

        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //置空手机号，则不用登录去走
                SpUtil.setString(LoginActivity.this, SpUtil.PHONE, "");
                // The student number is cleared as well as the phone, so no earlier account's
                // identity remains.
                SpUtil.setString(LoginActivity.this, SpUtil.STUDENTNUM, "");
                // INFO gets "0" here, while registration clears it to an empty string.
                // MainActivity opens without finishing this screen.
                SpUtil.setString(LoginActivity.this, SpUtil.INFO,"0");
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
            }
        });
        tv_register_codebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the countdown runs the label shows a number, so taps are ignored until
                // onFinish restores this exact text.
                if (tv_register_codebtn.getText().equals("获取验证码")) {
                    String phone = et_register_phone.getText().toString();
                    if (verifyCodeInput(phone)) {
                        okIsRegister(phone);
                    }
                }
            }
        });
    }

    //注册请求，验证码由服务器校验，成功后保存手机号和密码
    protected void okRegister(final String phone, String codeNum, final String pwdString) {
        // Sends phone, code, password, push registration ID and the fixed platform "ANDROID"; the
        // code is checked by the server, not locally.
        PostRequest request = OkHttpUtils.post(Urls.register)
                .tag(this)
                .params("phone", phone)
                .params("validateCode", codeNum)
                .params("passwords", pwdString)
                .params("registerId", JPushInterface.getRegistrationID(this))
                .params("platForm","ANDROID");
        request.execute(new ResultCallback<BaseBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                // Acts only when verifyBean accepts the reply and its message is not empty. The
                // phone and SAVESECRET are saved, and INFO, BODY, CARTYPE and STUDENTNUM are
                // cleared so values from an earlier account are not reused. SECRET is not written,
                // so loginAuto will not fire on the next start.
                if (Block.verifyBean(LoginActivity.this, bean) && !bean.getMsg().isEmpty()) {
                    setAlertRegister(bean.getMsg());
                    SpUtil.setString(LoginActivity.this,SpUtil.PHONE, phone);
                    SpUtil.setString(LoginActivity.this,SpUtil.SAVESECRET, pwdString);
                    SpUtil.setString(LoginActivity.this,SpUtil.INFO,"");
                    SpUtil.setString(LoginActivity.this,SpUtil.BODY,"");
                    SpUtil.setString(LoginActivity.this,SpUtil.CARTYPE,"");
                    SpUtil.setString(LoginActivity.this,SpUtil.STUDENTNUM,"");
                }
            }
        });
    }

    //这里接收状态和 体检和报名状态；
    protected void okLogin(final String phone, final String pwdString) {
        // The phone entered is sent as the "stuNo" parameter, together with the push registration
        // ID and platform.
        PostRequest request = OkHttpUtils.post(Urls.login)
                .tag(this)
                .params("stuNo", phone)
                .params("passwords", pwdString)
                .params("registerId", JPushInterface.getRegistrationID(this))
                .params("platForm","ANDROID");
        request.execute(new ResultCallback<LoginBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, LoginBean bean, Request request, Response response) {
                // On an accepted reply, stores the server's id, student number, phone, status and
                // test status, plus the password as SAVESECRET, before choosing the car type and
                // whether to keep SECRET.
                if (Block.verifyBean(LoginActivity.this, bean)) {
                    SpUtil.setString(LoginActivity.this,SpUtil.STUDENTID, bean.getData().getId());
                    SpUtil.setString(LoginActivity.this,SpUtil.STUDENTNUM, bean.getData().getStuNo());
                    SpUtil.setString(LoginActivity.this,SpUtil.PHONE, bean.getData().getPhone());
                    SpUtil.setString(LoginActivity.this,SpUtil.SAVESECRET, pwdString);
                    SpUtil.setString(LoginActivity.this,SpUtil.INFO, bean.getData().getStatus());
                    SpUtil.setString(LoginActivity.this,SpUtil.BODY, bean.getData().getTestStu());
                    // Maps the card type code to a display label: "1" gives "C1(手动挡)", "0" gives
                    // "C2(自动挡)", and any other value stores an empty string.
                    if(bean.getData().getCardType().equals("1")){
                        SpUtil.setString(LoginActivity.this,SpUtil.CARTYPE, "C1(手动挡)");
                    }else if(bean.getData().getCardType().equals("0")){
                        SpUtil.setString(LoginActivity.this,SpUtil.CARTYPE, "C2(自动挡)");
                    }else{
                        SpUtil.setString(LoginActivity.this,SpUtil.CARTYPE, "");
                    }
                    // Example: auto-login ticked but status "20" means SECRET is cleared, so the
                    // next start shows the form instead of logging in.
                    if (cb_register_autologin.isChecked()&&bean.getData().getStatus().equals("30")) {
                        //勾选自动登录且状态为30时才保存密码
                        SpUtil.setString(LoginActivity.this,SpUtil.SECRET, pwdString);
                    } else {
                        SpUtil.setString(LoginActivity.this,SpUtil.SECRET, "");
                    }

                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(i);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    finish();
                }
            }
        });
    }

    /**
     * Used before asking for a code: an empty phone and a badly formed phone each show their own
     * toast and return false.
     */
    protected boolean verifyCodeInput(String phone) {
        if (Block.isEmpty(phone)) {
            toast(LoginActivity.this, "请输入手机号");
        } else if (!Block.isPhone(phone)) {
            toast(LoginActivity.this, "手机号不正确");
        } else {
            return true;
        }
        return false;
    }

    /**
     * A reply whose data is "Y" means the phone is already registered and stops with a toast; any
     * other data moves on to okCode. "isflag" is always sent empty here.
     */
    protected void okIsRegister(final String phone) {
        PostRequest request = OkHttpUtils.post(Urls.codeisregister)
                .tag(this)
                .params("phone", phone)
                .params("isflag", "");
        request.execute(new ResultCallback<SimpleBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, SimpleBean bean, Request request, Response response) {
                if (Block.verifyBean(LoginActivity.this, bean)) {
                    if (bean.getData().equals("Y")) {
                        LoginActivity.this.toast(LoginActivity.this, "手机号已注册");
                    } else {
                        okCode(phone);
                    }
                }
            }
        });
    }

    //登录前信息验证
    protected boolean verifyRegister(String phone, String pwd) {
        // Checks run in order and stop at the first failure with one toast. Length limits are
        // inclusive: 5 characters fail, 6 and 12 pass, 13 fail.
        if (Block.isEmpty(phone)) {
            toast(LoginActivity.this, "请输入手机号");
        } else if (pwd.isEmpty()) {
            toast(LoginActivity.this, "请输入密码");
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            toast(LoginActivity.this, "请输入6~12位密码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The first failing check shows its toast and returns false. The phone must equal savePhone,
     * which okCode sets only after a successful send, so editing the number after getting a code
     * asks for a new code. The agreement box is checked last.
     */
    protected Boolean verifyRegister(String phone, String codeNum, String pwdString, String pwdStringAgain, Boolean idchecked) {
        if (Block.isEmpty(phone)) {
            toast(LoginActivity.this, "请输入手机号");
            return false;
        } else if (!Block.isPhone(phone)) {
            toast(LoginActivity.this, "手机号不正确");
            return false;
        } else if (!phone.equals(savePhone)) {
            //判断是是否已获取该手机的验证码
            toast(LoginActivity.this, "请获取验证码");
            return false;
        } else if (codeNum.isEmpty()) {
            toast(LoginActivity.this, "请输入验证码");
            return false;
        } else if (pwdString.isEmpty()) {
            toast(LoginActivity.this, "请输入密码");
            return false;
        } else if (pwdString.length() < 6 || pwdString.length() > 12) {
            toast(LoginActivity.this, "请输入6~12位密码");
            return false;
        } else if (pwdStringAgain.isEmpty()) {
            toast(LoginActivity.this, "请再次输入密码");
            return false;
        } else if (!pwdStringAgain.equals(pwdString)) {
            toast(LoginActivity.this, "两次输入密码不一致");
            return false;
        } else if (!idchecked) {
            toast(LoginActivity.this, "请同意注册协议");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests an SMS code. Only a reply accepted by verifyBean records savePhone and starts the
     * countdown, so a failed send leaves the button usable.
     */
    protected void okCode(final String phone) {
        PostRequest request = OkHttpUtils.post(Urls.code)
                .tag(this)
                .params("phone", phone);
        request.execute(new ResultCallback<CodeBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, CodeBean bean, Request request, Response response) {
                if (Block.verifyBean(LoginActivity.this, bean)) {
                    savePhone = phone;
                    LoginActivity.this.toast(LoginActivity.this, "发送成功");
                    beginCount();
                }
            }
        });
    }

    /**
     * Binds every view through fvb with casts; it must run before initClick and loginAuto, which
     * use these fields.
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        loginTag = (TextView) fvb(R.id.tv_login_login);
        registerTag = (TextView) fvb(R.id.tv_login_register);
        loginModul = (LinearLayout) fvb(R.id.ll_login_login);
        reigsterModul = (LinearLayout) fvb(R.id.ll_login_register);
        registerAgreement = (TextView) fvb(R.id.tv_register_agreement);
        btn_register_submit = (Button) fvb(R.id.btn_register_submit);
        login = (Button) fvb(R.id.btn_login_login);
        forget = (TextView) fvb(R.id.tv_login_forget);
        visitor = (TextView) fvb(R.id.tv_login_visitor);

        et_register_phone = (EditText) fvb(R.id.et_register_phone);
        tv_register_codebtn = (TextView) fvb(R.id.tv_register_codebtn);
        et_register_code = (EditText) fvb(R.id.et_register_code);
        et_register_pwd = (EditText) fvb(R.id.et_register_pwd);
        et_register_pwdagain = (EditText) fvb(R.id.et_register_pwdagain);
        cb_register_agreement = (CheckBox) fvb(R.id.cb_register_agreement);
        et_login_phone = (EditText) fvb(R.id.et_login_phone);
        et_login_pwd = (EditText) fvb(R.id.et_login_pwd);
        cb_register_autologin = (CheckBox) fvb(R.id.cb_register_autologin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not keep changing the button's text after the
        // screen is destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
