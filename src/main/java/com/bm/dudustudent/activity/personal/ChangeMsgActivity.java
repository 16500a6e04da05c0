/*
 * Lets the user change their password: the save button reads the old password, the new password
 * and its repeat from the data-bound layout, and verifyInput checks them in order. Only when every
 * check passes does okSave post them to the server, together with the stored phone number and the
 * JPush registration id. When the server's answer is accepted, the locally saved SAVESECRET is
 * replaced by the new password, and SECRET is replaced too if it held a value.
 */
package com.bm.dudustudent.activity.personal;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.databinding.ActivityChangeMsgBinding;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class ChangeMsgActivity extends NfmomoAc {
    private TextView title;
    private ImageView back;
    private ActivityChangeMsgBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding gives access to the three password inputs and the save button, so it must be
        // set before init runs, because initClick reads binding.save.
        binding=DataBindingUtil.setContentView(this, R.layout.activity_change_msg);
        init();
    }

    private void init() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        title.setText("密码修改");
        initClick();
    }



    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newSec = binding.newSec.getText()
                        .toString();
                String oldSec = binding.oldSec.getText()
                        .toString();
                String newSecAgain = binding.newSecAgain.getText()
                        .toString();

                // okSave runs only when every check passes; a failed check has already shown its
                // own toast, so nothing is sent.
                if (verifyInput(oldSec, newSec, newSecAgain)) {
                    okSave(oldSec, newSec);
                }
            }
        });
    }

    /**
     * 保存修改，旧密码由服务器校验
     *
     * @param oldSec 旧密码
     * @param newSec 新密码
     */
    private void okSave(String oldSec, final String newSec) {
        // The phone number comes from SpUtil PHONE with a default of "", and the platform is
        // always sent as "ANDROID" next to the JPush registration id.
        OkHttpUtils.post(Urls.changepwd)
                .tag(this).params("phone", SpUtil.getString(this,
                SpUtil.PHONE, ""))
                .params("oldPasswords", oldSec)
                .params("passwords", newSec)
                .params("registerId",JPushInterface.getRegistrationID(this))
                .params("platForm","ANDROID")
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache,
                                           BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangeMsgActivity.this, bean)) {
                            // The success dialog is requested first, and the stored passwords are
                            // written afterwards in the same callback.
                            dialogFinish(ChangeMsgActivity.this, "密码修改成功!");
                            // 修改SP里SAVESECRET里的内容
                            SpUtil.setString(ChangeMsgActivity.this,
                                    SpUtil.SAVESECRET, newSec);
                            // 若用户勾选了记住密码，则要修改SECRET
                            if (!SpUtil.getString(ChangeMsgActivity.this,
                                    SpUtil.SECRET, "").isEmpty()) {
                                SpUtil.setString(ChangeMsgActivity.this,
                                        SpUtil.SECRET, newSec);
                            }
                        }
                    }
                });
    }

    /**
     * 校验信息
     *
     * @param oldSec      旧密码
     * @param newSec      新密码
     * @param newSecAgain 再次输入的新密码
     * @return true 通过验证
     */
    private boolean verifyInput(String oldSec, String newSec, String newSecAgain) {
        // Checks run in a fixed order and stop at the first failure, so at most one toast appears;
        // for example, a matching old password with new "12345" fails the length check, and the
        // repeat is never looked at.
        if (oldSec.isEmpty()) {
            toast(ChangeMsgActivity.this, "请输入旧密码");
            return false;
        } else if (!oldSec.equals(SpUtil.getString(this, SpUtil.SAVESECRET, ""))) {
            toast(ChangeMsgActivity.this, "旧密码不正确");
            return false;
        } else if (newSec.isEmpty()) {
            toast(ChangeMsgActivity.this, "请输入新密码");
            return false;
        } else if (newSec.length() < 6 || newSec.length() > 12) {
            toast(ChangeMsgActivity.this, "请输入6~12位密码");
            return false;
        } else if (newSecAgain.isEmpty()) {
            toast(ChangeMsgActivity.this, "请再次输入新密码");
            return false;
        } else if (!newSec.equals(newSecAgain)) {
            toast(ChangeMsgActivity.this, "两次新密码输入不一致");
            return false;
        }

        return true;
    }
}
