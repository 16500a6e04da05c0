/*
 * Walks the user through replacing the account phone number in three server steps: a code sent to
 * the old number, a code sent to the new number, then a save that posts both numbers and both
 * codes. Each code button first asks Urls.codeisregister about the number and sends a code only
 * when the answer fits: the old number must be registered and the new one must not. A successful
 * send records which number got the code in saveOldPhone or saveNewPhone, and starts that button's
 * 60-second countdown. Later validators compare the typed numbers with those records, so the steps
 * must run in order. Editing a number after its code was sent blocks the next step until a code is
 * sent to the new value.
 */
package com.bm.dudustudent.activity.personal;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CodeBean;
import com.bm.dudustudent.bean.SimpleBean;
import com.bm.dudustudent.databinding.ActivityChangePhoneBinding;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：修改手机
 */
public class ChangePhoneActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private ActivityChangePhoneBinding binding;
    /**
     * Countdowns for the old-code and new-code buttons. Each is created on first use and kept, so
     * a repeat send reuses the same timer and onDestroy can cancel it.
     */
    private CountDownTimer cdt1, cdt2;

    /**
     * Numbers that last received a code. They stay empty until a send succeeds, so the equality
     * checks in the validators fail for any typed number until then.
     */
    private String saveOldPhone = "", saveNewPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_phone);
        init();
    }

    private void init() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        title.setText("修改手机");
        initClick();
    }

    /**
     * Counts down 60 seconds in 1-second ticks and writes the whole seconds left on the old-code
     * button; for example, 59999 ms shows 59. While the label is a number, the click listener
     * ignores taps. onFinish restores the idle label, which makes the button usable again. The
     * timer is built once, and start() restarts it on later sends.
     */
    private void beginCount() {
        if (null == cdt1) {
            cdt1 = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    binding.oldCodeBtn.setText(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    binding.oldCodeBtn.setText("获取验证码");
                }
            };
        }

        cdt1.start();
    }

    /**
     * Same countdown as beginCount, but it drives the new-code button through cdt2, so the two
     * buttons count independently.
     */
    private void beginCount2() {
        if (null == cdt2) {
            cdt2 = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    binding.newCodeBtn.setText(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    binding.newCodeBtn.setText("获取验证码");
                }
            };
        }

        cdt2.start();
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.oldCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as its state: only the idle label lets a request
                // through, so taps during a countdown do nothing.
                if (binding.oldCodeBtn.getText().equals("获取验证码")) {
                    String phone = binding.oldNum.getText().toString();
                    if (verifyOldCodeInput(phone)) {
                        okOldIsRegister(phone);
                    }
                }
            }
        });

        binding.newCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.newCodeBtn.getText().equals("获取验证码")) {
                    String oldPhone = binding.oldNum.getText().toString();
                    String oldCode = binding.oldCode.getText().toString();
                    String newPhone = binding.newNum.getText().toString();
                    // The old number must already have received a code, and its code must be
                    // typed, before a code for the new number can be requested.
                    if (verifyNewCodeInput(oldPhone, oldCode, newPhone)) {
                        okNewIsRegister(newPhone);
                    }
                }
            }
        });

        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPhone = binding.oldNum.getText().toString();
                String oldCode = binding.oldCode.getText().toString();
                String newPhone = binding.newNum.getText().toString();
                String newCode = binding.newCode.getText().toString();
                // All eight checks must pass, including that both numbers still match the ones the
                // codes were sent to.
                if (verifySaveInput(oldPhone, oldCode, newPhone, newCode)) {
                    okChangePhone(oldPhone, oldCode, newPhone, newCode);
                }
            }
        });
    }

    /**
     * Asks the server whether the number is registered. The data "Y" means registered, and only
     * then is a code sent, because the old number must belong to an account.
     */
    protected void okOldIsRegister(final String phone) {
        OkHttpUtils.post(Urls.codeisregister)
                .tag(this)
                .params("phone", phone)
                .params("isflag", "")
                .execute(new ResultCallback<SimpleBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, SimpleBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePhoneActivity.this, bean)) {
                            if (bean.getData().equals("Y")) {
                                okOldCode(phone);
                            } else {
                                toast(ChangePhoneActivity.this, "手机号未注册");
                            }
                        }
                    }
                });
    }

    /**
     * Requests a code for the old number. saveOldPhone is set only on success, so a failed send
     * keeps the later steps blocked.
     */
    protected void okOldCode(final String phone) {
        OkHttpUtils.post(Urls.code)
                .tag(this)
                .params("phone", phone)
                .execute(new ResultCallback<CodeBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CodeBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePhoneActivity.this, bean)) {
                            saveOldPhone = phone;
                            toast(ChangePhoneActivity.this, "发送成功");
                            beginCount();
                        }
                    }
                });
    }

    /**
     * Mirror of okOldIsRegister with the rule reversed: a registered number is refused, so the new
     * number cannot already belong to another account.
     */
    protected void okNewIsRegister(final String phone) {
        OkHttpUtils.post(Urls.codeisregister)
                .tag(this)
                .params("phone", phone)
                .params("isflag", "")
                .execute(new ResultCallback<SimpleBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, SimpleBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePhoneActivity.this, bean)) {
                            if (bean.getData().equals("Y")) {
                                toast(ChangePhoneActivity.this, "手机号已注册");
                            } else {
                                okNewCode(phone);
                            }
                        }
                    }
                });
    }

    /**
     * Requests the code for the new number and, on success, records it in saveNewPhone, which
     * verifySaveInput checks later.
     */
    protected void okNewCode(final String phone) {
        OkHttpUtils.post(Urls.code)
                .tag(this)
                .params("phone", phone)
                .execute(new ResultCallback<CodeBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CodeBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePhoneActivity.this, bean)) {
                            saveNewPhone = phone;
                            toast(ChangePhoneActivity.this, "发送成功");
                            beginCount2();
                        }
                    }
                });
    }

    // 原手机号及两个验证码由服务器校验
    protected void okChangePhone(String oldPhone, String oldCode, final String phone, String newCode) {
        // stuNo comes from saved preferences; an empty string is sent if none is stored.
        OkHttpUtils.post(Urls.setPersonalInfo)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("oldPhone", oldPhone)
                .params("oldValidateCode", oldCode)
                .params("phone", phone)
                .params("validateCode", newCode)
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePhoneActivity.this, bean)) {
                            // The stored phone is updated inside the confirm handler, not when the
                            // response arrives, and the activity closes right after.
                            AlertDialog alert = new AlertDialog.Builder(ChangePhoneActivity.this).setContent("手机修改成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SpUtil.setString(ChangePhoneActivity.this, SpUtil.PHONE, phone);
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create();
                            alert.show();
                        }
                    }
                });
    }

    /**
     * Checks for an empty number first, then the format, toasting the first failure and returning
     * false; it returns true only when both checks pass.
     */
    protected boolean verifyOldCodeInput(String phone) {
        boolean result = false;
        if (Block.isEmpty(phone)) {
            toast(this, "请输入手机号");
        } else if (!Block.isPhone(phone)) {
            toast(this, "手机号不正确");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The saveOldPhone
     * match ensures the code went to the number now in the field.
     */
    protected boolean verifyNewCodeInput(String oldPhone, String oldCode, String newPhone) {
        boolean result = false;
        if (Block.isEmpty(oldPhone)) {
            toast(this, "请输入原手机号");
        } else if (!Block.isPhone(oldPhone)) {
            toast(this, "原手机号不正确");
        } else if (!saveOldPhone.equals(oldPhone)) {
            toast(this, "请获取原手机验证码");
        } else if (Block.isEmpty(oldCode)) {
            toast(this, "原手机验证码不正确");
        } else if (Block.isEmpty(newPhone)) {
            toast(this, "请输入新手机号");
        } else if (!Block.isPhone(newPhone)) {
            toast(this, "新手机号不正确");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Extends the verifyNewCodeInput checks with a match against saveNewPhone and a non-empty new
     * code. The codes themselves are checked only by the server.
     */
    private boolean verifySaveInput(String oldPhone, String oldCode, String newPhone, String newCode) {
        boolean result = false;
        if (Block.isEmpty(oldPhone)) {
            toast(this, "请输入原手机号");
        } else if (!Block.isPhone(oldPhone)) {
            toast(this, "原手机号不正确");
        } else if (!saveOldPhone.equals(oldPhone)) {
            toast(this, "请获取原手机验证码");
        } else if (Block.isEmpty(oldCode)) {
            toast(this, "原手机验证码不正确");
        } else if (Block.isEmpty(newPhone)) {
            toast(this, "请输入新手机号");
        } else if (!Block.isPhone(newPhone)) {
            toast(this, "新手机号不正确");
        } else if (!saveNewPhone.equals(newPhone)){
            toast(this, "请获取新手机验证码");
        } else if (Block.isEmpty(newCode)){
            toast(this, "新手机验证码不正确");
        } else {
            result = true;
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so that no ticks reach the binding after the activity is
        // destroyed.
        if (null != cdt1) {
            cdt1.cancel();
        }
        if (null != cdt2) {
            cdt2.cancel();
        }
    }

}
