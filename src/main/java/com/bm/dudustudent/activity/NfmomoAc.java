package com.bm.dudustudent.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.usermodule.LoginActivity;
import com.bm.dudustudent.activity.usermodule.UploadActivity;
import com.bm.dudustudent.dialog.AlertDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the loading dialog that requests show, view lookup, toasts, the common
 * dialogs, dialling, picking or taking a picture and runtime permissions. It sets no content view;
 * each screen does.
 */
public class NfmomoAc extends Activity {

    private static final int PERMISSION_REQUEST = 1001;

    /**
     * Shown by ResultCallback while a request of this screen runs.
     */
    protected Dialog loading;

    private Behavior behavior;

    public interface Behavior {
        void behavior();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new Dialog(this, R.style.AppDialog);
        loading.setContentView(R.layout.loading_dialog);
        loading.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request is tagged with its screen; the answers of a closed screen are dropped.
        OkHttpUtils.getInstance().cancelTag(this);
        loading.dismiss();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fvb(int id) {
        return (T) findViewById(id);
    }

    public void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with 确定, which closes it.
     */
    public void dialogMsg(Context context, String msg) {
        new AlertDialog.Builder(context).setContent(msg).setPositiveButton("确定", null)
                .create().show();
    }

    /**
     * A message whose 确定 also closes this screen.
     */
    public void dialogFinish(Context context, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context).setContent(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * For a guest: the function needs an account. 去登录 goes back to the login screen.
     */
    public void dialogLogin(final Context context) {
        new AlertDialog.Builder(context).setContent("请先登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent(context, LoginActivity.class);
                        // The guest came from the login screen; it comes back in place of the
                        // screens above it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    /**
     * For a student whose documents were rejected: 去上传 opens the upload screen.
     */
    public void dialogUpdateInfo(final Context context) {
        new AlertDialog.Builder(context).setContent("资料审核未通过,请重新上传资料")
                .setPositiveButton("去上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, UploadActivity.class));
                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    /**
     * Opens the dialler with the number; the user places the call.
     */
    public void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Picks a picture from the gallery; the screen reads it in onActivityResult.
     */
    public void jump2Photograh4Pic(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Takes a picture with the screen's own capture intent.
     */
    public void jump2Camera4Pic(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs behavior once all the permissions are granted, asking for the missing ones first.
     */
    public void setPermisssion(String[] permissions, Behavior behavior) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            behavior.behavior();
        } else {
            this.behavior = behavior;
            requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || behavior == null) {
            return;
        }
        Behavior waiting = behavior;
        behavior = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                toast(this, "没有获得所需的权限");
                return;
            }
        }
        if (grantResults.length > 0) {
            waiting.behavior();
        }
    }
}
