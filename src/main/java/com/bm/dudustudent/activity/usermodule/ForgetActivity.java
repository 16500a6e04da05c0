/*
 * Screen for resetting a forgotten password by phone number. Tapping the code button checks the
 * phone format, asks the server whether the number is registered, and requests an SMS code only
 * when the answer is "Y". When that request succeeds, the number is stored in savePhone and a
 * 60-second countdown replaces the button label. Tapping save validates every field, including
 * that the phone still equals savePhone, then posts the new password; success is handed to
 * dialogFinish. The countdown timer is shared with onDestroy, which cancels it.
 */
package com.bm.dudustudent.activity.usermodule;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CodeBean;
import com.bm.dudustudent.bean.SimpleBean;
import com.bm.dudustudent.databinding.ActivityForgetBinding;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Request;
import okhttp3.Response;

public class ForgetActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private ActivityForgetBinding binding;
    private AlertDialog alertOk;
    /**
     * Created lazily on the first successful code request and reused afterwards, so later requests
     * restart the same timer instead of stacking new ones.
     */
    private CountDownTimer cdt;

    /**
     * Holds the number that last received a code. It stays empty until a send succeeds, so
     * verifyInput blocks saving before any code has been sent.
     */
    private String savePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget);
        init();

    }

    private void init() {
        initFvb();
        initClick();
        title.setText("忘记密码");
    }

    //开始计数
    private void beginCount() {
        if (cdt == null) {
            // Runs for 60000 ms with 1000 ms ticks, and the label shows whole seconds left; for
            // example, 59500 ms remaining shows "59".
            cdt = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // While a number is showing, the label no longer equals the idle text, so the
                    // getCode click handler ignores taps until onFinish restores it.
                    binding.getCode.setText("" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    binding.getCode.setText("获取验证码");
                }
            };
        }
        cdt.start();

    }

    //发送验证码
    protected void okCode(final String phone) {
        OkHttpUtils.post(Urls.code)
                .tag(this)
                .params("phone", phone)
                .execute(new ResultCallback<CodeBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CodeBean codeBean, Request request, Response response) {
                        if (Block.verifyBean(ForgetActivity.this, codeBean)) {
                            // This is set only after the server accepts the send, which ties the
                            // later save to the number that actually received the code.
                            savePhone = phone;
                            toast(ForgetActivity.this, "发送成功");
                            beginCount();
                        }
                    }
                });
    }

    protected void okIsRegister(final String phone) {
        OkHttpUtils.post(Urls.codeisregister)
                .tag(this)
                .params("phone", phone)
                .params("isflag", "")
                .execute(new ResultCallback<SimpleBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, SimpleBean simpleBean, Request request, Response response) {
                        if (Block.verifyBean(ForgetActivity.this, simpleBean)) {
                            // A "Y" in data means the number is registered and the code request
                            // goes ahead; any other value only shows the not-registered toast.
                            if (simpleBean.getData().equals("Y")) {
                                okCode(phone);
                            } else {
                                toast(ForgetActivity.this, "手机号未注册");
                            }

                        }

                    }
                });
    }

    /**
     * Runs the same two phone checks that open verifyInput, toasts the first failure and returns
     * false in that case.
     */
    protected boolean verifyCodeInput(String phone) {
        boolean flag = false;

        if (Block.isEmpty(phone)) {
            toast(this, "请输入手机号");
        } else if (!Block.isPhone(phone)) {
            toast(this, "手机号不正确");
        } else {
            flag = true;
        }

        return flag;
    }

    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);

    }

    private void okSave(final String phone, String code, String newSec) {
        // Sends the phone, the entered code and the new password, plus the JPush registration ID
        // and the fixed platform string "ANDROID".
        OkHttpUtils.post(Urls.changepwd).tag(this)
                .params("phone", phone)
                .params("validateCode", code)
                .params("passwords", newSec)
                .params("registerId", JPushInterface.getRegistrationID(this))
                .params("platForm", "ANDROID")
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean baseBean, Request request, Response response) {
                        if (Block.verifyBean(ForgetActivity.this, baseBean)) {
                            dialogFinish(ForgetActivity.this, "密码修改成功!");

                        }
                    }
                });

    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = binding.phone.getText().toString();
                String code = binding.code.getText().toString();
                String newSec = binding.newSec.getText().toString();
                String newSecAgain = binding.newSecAgain.getText().toString();

                if (verifyInput(phone, code, newSec, newSecAgain)) {
                    okSave(phone, code, newSec);
                }
            }
        });

        binding.getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the button shows its idle text, meaning no countdown is running;
                // this is the only guard against repeated sends.
                if (binding.getCode.getText().equals("获取验证码")) {
                    String phone = binding.phone.getText().toString();
                    if (verifyCodeInput(phone)) {
                        okIsRegister(phone);
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which is toasted. Password length must be
     * 6 to 12 inclusive: 5 characters is rejected and 12 is accepted.
     */
    private boolean verifyInput(String phone, String code, String newSec, String newSecAgain) {
        boolean flag = false;

        if (Block.isEmpty(phone)) {
            toast(this, "请输入手机号");
        } else if (!Block.isPhone(phone)) {
            toast(this, "手机号不正确");
        } else if (!savePhone.equals(phone)) {
            toast(this, "请获取验证码");
        } else if (code.isEmpty()) {
            toast(this, "验证码不正确");
        } else if (newSec.isEmpty()) {
            toast(this, "新密码不能为空");
        } else if (newSec.length() < 6 || newSec.length() > 12) {
            toast(this, "请输入6~12位密码");
        } else if (!newSec.equals(newSecAgain)) {
            // The confirmation field is compared only here, after the length check, so a mismatch
            // is reported only once the first password is valid.
            toast(this, "两次密码输入不一致");
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the binding's label after the activity is
        // destroyed; the timer is null if no code was ever sent.
        if (cdt != null) {
            cdt.cancel();
        }
    }
}
