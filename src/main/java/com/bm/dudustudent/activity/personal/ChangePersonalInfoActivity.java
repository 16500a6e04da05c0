/*
 * Shows and edits the student's profile. On creation it fetches the profile by the stored student
 * number, then fills in the avatar, address, coordinates, phone and faceName. Tapping the avatar
 * opens a dialog to take a photo or pick one from the gallery; onActivityResult then compresses
 * the image and uploads it, and on success stores the server's file name in faceName and shows the
 * image. Tapping the address opens SearchAddressActivity, whose result fills in the address and
 * coordinates. Save checks faceName and address, posts them with the coordinates, and after the
 * success dialog is confirmed returns an Address with result code 1100.
 */
package com.bm.dudustudent.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.SearchAddressActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CodeBean;
import com.bm.dudustudent.bean.PersonalInfoBean;
import com.bm.dudustudent.bean.UploadPicBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.dialog.OptionButtonDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改个人信息
 */
public class ChangePersonalInfoActivity extends NfmomoAc {
    /**
     * Built once in initDialog and shown each time the avatar is tapped.
     */
    private OptionButtonDialog option;
    /**
     * 请求拍照
     */
    private static final int REQUEST_CAMERA = 2;
    /**
     * 裁剪
     */
    private static final int REQUEST_CROP = 1;
    private TextView title;
    private ImageView back;
    private Button cancel;
    private Button save;
    private CircleImageView face;
    private EditText phone;
    private TextView code;
    private TextView et_change_address;
    private EditText et_change_code;
    /**
     * Camera output file set by jumpCamera, kept because the camera result may carry no Uri.
     */
    private Uri imageUri;
    /**
     * The image just taken or picked, loaded into the avatar after its upload succeeds.
     */
    private Uri uri;
    // 头像
    private String faceName = "";
    //  常用地址
    private String address = "";
    /**
     * Records the phone number to which a code was last sent successfully.
     */
    private String savePhone;
    /**
     * Coordinates are kept as strings, starting as "", set by okGetInfo or by the address search,
     * and sent as latit and longit.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_personal_info);
        init();
    }

    /**
     * initFvb must run first because the click and dialog setup and the title use its views;
     * okGetInfo comes last so its response can fill them.
     */
    private void init() {
        initFvb();
        initClick();
        initDialog();
        title.setText("修改个人信息");
        okGetInfo();
    }

    /**
     * 保存个人信息
     */
    protected void okSaveInfo(final String address) {
        // Posts the current faceName and coordinates with the given address and a fixed headDesc;
        // the success dialog shows the server's own message.
        OkHttpUtils.post(Urls.setPersonalInfo)
                .tag(this).params("stuNo", SpUtil.getString(this,
                SpUtil.STUDENTNUM, ""))
                .params("headDesc", "头像").params("headName", faceName)
                .params("address", address).params("longit", longitude)
                .params("latit", latitude)
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache,
                                           BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePersonalInfoActivity.this, bean)) {
                            AlertDialog alert = new AlertDialog.Builder(
                                    ChangePersonalInfoActivity.this).setContent(bean.getMsg())
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    Address myAddress = new Address();
                                                    myAddress.setAddress(address);
                                                    myAddress
                                                            .setLongitude(longitude);
                                                    myAddress
                                                            .setLatitude(latitude);
                                                    Intent i = new Intent();
                                                    i.putExtra("address", myAddress);
                                                    // The result is set before finish so the calling
                                                    // screen receives the Address with code 1100.
                                                    setResult(1100, i);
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
     * 上传图片
     *
     * @param f           要上传的文件
     * @param requestCode 请求的状态码
     * @param fileUri     文件uri
     */
    public void okUploadPic(final File f, final int requestCode,
                            final Uri fileUri) {
        OkHttpUtils.post(Urls.uploadPic)
                .tag(this)
                .params("allMultipartFile", f)
                .execute(new ResultCallback<UploadPicBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache,
                                           UploadPicBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePersonalInfoActivity.this, bean)) {
                            // The file name is the piece after the first "//" in the returned
                            // data, so "x//y.jpg" gives "y.jpg"; data without "//" leaves no
                            // second piece and the indexing throws.
                            faceName = bean.getData().split("//")[1];
                            // Both branches load the same uri; any other request code keeps the
                            // old avatar image even though faceName has already changed.
                            switch (requestCode) {
                                case REQUEST_CROP:
                                    Glide.with(ChangePersonalInfoActivity.this)
                                            .load(uri)
                                            .dontTransform()
                                            .dontAnimate()
                                            .centerCrop()
                                            .placeholder(R.drawable.def_banner1)
                                            .error(R.drawable.def_banner1).into(face);
                                    break;
                                case REQUEST_CAMERA:
                                    Glide.with(ChangePersonalInfoActivity.this)
                                            .load(uri)
                                            .dontTransform()
                                            .dontAnimate()
                                            .centerCrop()
                                            .placeholder(R.drawable.def_banner1)
                                            .error(R.drawable.def_banner1).into(face);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 获取个人信息
     */
    protected void okGetInfo() {
        OkHttpUtils.post(Urls.getPersonalInfo)
                .tag(this).params("stuNo", SpUtil.getString(this,
                SpUtil.STUDENTNUM, ""))
                .execute(new ResultCallback<PersonalInfoBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache,
                                           PersonalInfoBean bean, Request request,
                                           Response response) {
                        if (Block.verifyBean(ChangePersonalInfoActivity.this, bean)) {
                            // The avatar URL is Urls.baseUrl joined with the returned file path,
                            // with the default picture shown while loading or on error.
                            Glide.with(ChangePersonalInfoActivity.this)
                                    .load(Urls.baseUrl
                                            + bean.getData().getFileUrl())
                                    .dontTransform()
                                    .dontAnimate()
                                    .centerCrop()
                                    .placeholder(R.drawable.pic)
                                    .error(R.drawable.pic).into(face);
                            et_change_address.setText(bean.getData().getAddress());
                            address = bean.getData().getAddress();
                            latitude = bean.getData().getLatit();
                            longitude = bean.getData().getLongit();
                            phone.setText(bean.getData().getPhone());
                            // Taking faceName from the server lets save pass without a new upload.
                            faceName = bean.getData().getFileName();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    protected void okCode(final String phone) {
        OkHttpUtils.post(Urls.code)
                .tag(this).params("phone", phone)
                .execute(new ResultCallback<CodeBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache,
                                           CodeBean bean, Request request, Response response) {
                        if (Block.verifyBean(ChangePersonalInfoActivity.this, bean)) {
                            // savePhone is set only when the server accepts the request.
                            savePhone = phone;
                            toast(ChangePersonalInfoActivity.this, "发送成功");
                        }
                    }
                });
    }

    /**
     * 发送验证码前校验信息
     *
     * @param phone 手机号
     * @return ture 通过校验
     */
    protected boolean verifyCodeInput(String phone) {
        // Emptiness is checked before format, so an empty field gets the "enter phone" message
        // rather than "phone incorrect".
        if (Block.isEmpty(phone)) {
            toast(this, "请输入手机号");
            return false;
        } else if (!Block.isPhone(phone)) {
            toast(this, "手机号不正确");
            return false;
        }
        return true;
    }

    /**
     * 点保存时校验信息
     *
     * @return true 通过校验
     */
    private boolean verifySaveInput(String address) {
        // faceName is checked before the address, so a missing avatar is reported first.
        if (faceName.isEmpty()) {
            toast(this, "请设置头像");
            return false;
        } else if (address.isEmpty()) {
            toast(this, "请填写常用地址");
            return false;
        }
        return true;
    }

    /**
     * 调用拍照
     */
    public Intent jumpCamera() {
        // The file name is the current time from year down to second as 14 digits plus ".jpg" in
        // the public DCIM folder, so two photos taken in the same second get the same name.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定返回的文件名（照完后返回的文件名）
        // 以当前时间为文件名
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);
        File path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File output = new File(path, filename + ".jpg");
        // Kept in a field because onActivityResult falls back to it when the camera returns no
        // Uri.
        imageUri = Uri.fromFile(output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 110 is the request code used for the address search; only its result code 110 carries an
        // Address under "address", and any other result is just logged.
        if (requestCode == 110) {
            if (resultCode == 110) {
                Address myAddress = data.getExtras().getParcelable("address");
                et_change_address.setText(myAddress.getAddress());
                address = myAddress.getAddress();
                latitude = myAddress.getLatitude();
                longitude = myAddress.getLongitude();
            } else {
                Log.e("返回", "返回");
            }
        } else {
            // Every other request code, here the camera (2) or the gallery (1), is treated as an
            // image result.
            if (resultCode == RESULT_OK) {
                // 相机可能不返回Intent或返回不带Uri的Intent，此时用拍照的输出文件
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    uri = imageUri;
                }
                // 刷新相册
                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan always uses imageUri, the camera output, even when the image came from
                // the gallery.
                intentBc.setData(imageUri);
                this.sendBroadcast(intentBc);
                // 压缩后上传图片
                File f = Block.compressImg2File(
                        ChangePersonalInfoActivity.this,
                        Block.getRealPath(uri, ChangePersonalInfoActivity.this));
                // If compression yields no file, nothing is uploaded and no message is shown.
                if (f != null) {
                    okUploadPic(f, requestCode, uri);
                }
            }
        }
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // The camera choice sends REQUEST_CAMERA and the gallery choice sends REQUEST_CROP; these
        // codes come back through onActivityResult into okUploadPic.
        option = new OptionButtonDialog.Builder(this).setLevel1("拍照",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // 调用拍照功能
                        Intent intent = jumpCamera();
                        jump2Camera4Pic(intent, REQUEST_CAMERA);
                    }
                }).setLevel2("从相册选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                jump2Photograh4Pic(ChangePersonalInfoActivity.REQUEST_CROP);
            }
        }).setLevel3("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the address field, which changes only through okGetInfo or the address
                // search, not through typing.
                if (verifySaveInput(address)) {
                    okSaveInfo(address);
                }
            }
        });
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出一个dialog界面选拍照或选取图片
                option.show();
            }
        });

        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read from the input at tap time, so edits made after a code
                // was sent are used.
                String phoneNum = phone.getText().toString();
                if (verifyCodeInput(phoneNum)) {
                    okCode(phoneNum);
                }
            }
        });


        et_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangePersonalInfoActivity.this,
                    SearchAddressActivity.class);
                // This request code must match the 110 checked in onActivityResult, or the chosen
                // address is handled as an image result.
                startActivityForResult(i, 110);

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initFvb() {
        // Every view field stays null until this runs, so it must precede initClick and
        // initDialog.
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        cancel = (Button) fvb(R.id.btn_change_info_cancel);
        save = (Button) fvb(R.id.btn_change_info_save);
        face = (CircleImageView) fvb(R.id.civ_face);
        phone = (EditText) fvb(R.id.et_change_phone);
        code = (TextView) fvb(R.id.tv_change_code);
        et_change_address = (TextView) fvb(R.id.et_change_address);
        et_change_code = (EditText) fvb(R.id.et_change_code);
    }
}
