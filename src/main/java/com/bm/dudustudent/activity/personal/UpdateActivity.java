/*
 * Shows the installed version name and lets the user check the server for a newer Android release.
 * Tapping the update button posts the current version to Urls.update. compare then checks the
 * returned version against the installed one and either reports that the app is current or asks
 * whether to update. If the user agrees and write permission is granted, okDownload fetches the
 * APK from the stored url and hands the saved file to the system installer.
 */
package com.bm.dudustudent.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.UpdateBean;
import com.bm.dudustudent.databinding.ActivityUpdateBinding;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

public class UpdateActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private ActivityUpdateBinding binding;
    /**
     * Relative download path of the newest APK, taken from the update response. okDownload appends
     * it to Urls.baseUrl; it stays null until a check succeeds.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update);
        init();
    }

    private void init() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        title.setText("版本");
        // Shows the installed version name, the same value that okUpdate sends to the server and
        // that compare parses.
        binding.tvUpdateEdition.
                setText(Block.getVersionName(UpdateActivity.this));
        initClick();
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okUpdate();
            }
        });
    }

    /**
     * Posts the platform type and installed version. On an accepted response it calls compare and
     * keeps the download path. compare runs before url is assigned, but url is read only after a
     * tap on the dialog compare may show, and that tap is handled later, so the path is already
     * set.
     */
    private void okUpdate() {
        PostRequest request = OkHttpUtils.post(Urls.update).
                tag(this)
                .params("type", "ANDROID")
                .params("versionId", Block.getVersionName(UpdateActivity.this))
                .params("platType", "0");

        request.execute(new ResultCallback<UpdateBean>(UpdateActivity.this, loading) {
            @Override
            public void onResponse(boolean isFromCache, UpdateBean bean, Request request, Response response) {
                if (Block.verifyBean(UpdateActivity.this, bean)) {
                    compare(bean.getData().getAndroid_version());
                    url = bean.getData().getAndroid_url();
                }
            }
        });
    }

    /**
     * Compares dot-separated versions part by part: the major part first, then minor when the
     * majors match as text, then patch when both match. Example: server 2.1.0 against installed
     * 2.0.9 has equal majors and 1 > 0, so the update dialog opens. Server 1.9.9 against 2.0.0
     * fails every branch and reports up to date. Each compared part must parse as an int, and the
     * minor and patch parts must exist whenever the earlier parts tie.
     */
    private void compare(String verson) {
        String myVerson = Block.getVersionName(UpdateActivity.this);
        if (Integer.parseInt(verson.split("\\.")[0]) > Integer.parseInt(myVerson.split("\\.")[0])) {
            dialogUpdate();
        } else if (verson.split("\\.")[0].equals(myVerson.split("\\.")[0])
                && Integer.parseInt(verson.split("\\.")[1]) > Integer.parseInt(myVerson.split("\\.")[1])) {
            dialogUpdate();
        } else if (verson.split("\\.")[0].equals(myVerson.split("\\.")[0])
                && verson.split("\\.")[1].equals(myVerson.split("\\.")[1])
                && Integer.parseInt(verson.split("\\.")[2]) > Integer.parseInt(myVerson.split("\\.")[2])) {
            dialogUpdate();
        } else {
            dialogMsg(UpdateActivity.this, "当前版本已是最新!");
        }
    }

    private void dialogUpdate() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setContent("检测到新版本\n是否立即更新?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toast(UpdateActivity.this, "后台自动下载中...");
                        // 下载写入外部存储，先获取存储权限
                        setPermisssion(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new Behavior() {
                            @Override
                            public void behavior() {
                                okDownload();
                            }
                        });
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alert.show();
    }

    /**
     * Downloads baseUrl + url into /sdcard/temp/duducoach.apk, then opens that file for
     * installation.
     */
    private void okDownload() {
        GetRequest request = OkHttpUtils.get(Urls.baseUrl + url)
                .tag(this);
        request.execute(new FileCallback("/sdcard/temp/", "duducoach.apk") {
            @Override
            public void onResponse(boolean isFromCache, final File file, Request request, @Nullable Response response) {
                // 存储权限已在下载前获取
                Intent intent = new Intent();
                // The new-task flag lets the installer start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // The package-archive MIME type routes the file URI to the package installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
    }
}
