/*
 * Collects a student's enrolment form (name, identity number, residence permit number, licence
 * type, address and up to four document photos) and submits it. Each photo tap records a slot in
 * tag and opens a camera-or-album dialog. onActivityResult compresses the returned image, and
 * okUploadPic uploads it, stores the server path in that slot's field and shows the image. The
 * address screen returns an address and coordinates through onActivityResult. On submit,
 * verifySignup checks the fields and stored paths, and okSignup posts everything, saves the
 * returned account values and shows a dialog that moves on to MainActivity.
 */
package com.bm.dudustudent.activity.usermodule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.mainmodule.SearchAddressActivity;
import com.bm.dudustudent.application.NfmomoApp;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.LoginBean;
import com.bm.dudustudent.bean.UploadPicBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.dialog.OptionButtonDialog;
import com.bm.dudustudent.dialog.PickerDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 报名
 */
public class SignupActivity extends NfmomoAc{
    /**
     * Slot (1 to 4) that the next picture fills; okUploadPic takes it when the upload starts.
     */
    private int tag = 1;//照片标识
    /**
     * Request code for the album pick; in okUploadPic it and REQUEST_CAMERA lead to the same
     * display, and a different code gets no display.
     */
    private static final int REQUEST_CROP = 1;//相册选择照片
    private static final int REQUEST_CAMERA = 2;
    private OptionButtonDialog option;//拍照dialog
    private TextView carStyle;//驾照类型;
    private PickerDialog pickerCar;//驾照类型选择
    /**
     * Image the latest photo result points to: the intent's data, or imageUri when the camera
     * returns none.
     */
    private Uri uri;
    /**
     * File target that jumpCamera hands to the camera, kept here so onActivityResult can find the
     * photo when the result carries no Uri.
     */
    private Uri imageUri;
    private TextView needKnow;//报名须知
    private Button btn_signup;//报名
    private EditText et_signup_name;//姓名;
    private EditText et_signup_identityid;//身号码;
    private EditText et_signup_liveid;//暂住证;
    private TextView et_signup_address;//选择地址

    private ImageView pic1;//图片一
    private ImageView pic2;//图片二
    private ImageView pic3;//图片三
    private ImageView pic4;//图片四;
    private ImageView back;
    private TextView title;
    /**
     * Server paths written by okUploadPic, empty until an upload for that slot succeeds;
     * verifySignup requires both identity sides, while the residence permit and certificate paths
     * may stay empty and are then sent empty.
     */
    private String savePathIndentityA="";//身份证正面
    private String savePathIndentityB="";//身份证反面
    private String savePathLive="";//暂住证
    private String savePathCertificate="";//结业证
    /**
     * Set together from the address screen's result; verifySignup needs all three to be non-empty.
     */
    private String address="";//地址
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // init needs the layout set first, because initFvb looks up views in it.
        init();
    }

    /**
     * initFvb must run first: the title, the dialog callbacks and the click listeners all use the
     * view fields it fills.
     */
    private void init() {
        initFvb();
        title.setText("报名");
        initDialog();
        initClick();
    }

    /**
     * Builds both dialogs once here; the click listeners show these same instances on every tap.
     */
    private void initDialog() {
        //底部弹出dialog初始化;
        option = new OptionButtonDialog.Builder(this)
                .setLevel1("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // jumpCamera sets imageUri before the camera starts, and the result
                        // handler falls back on that value.
                        Intent intent = jumpCamera();
                        jump2Camera4Pic(intent,REQUEST_CAMERA);
                    }
                }).setLevel2("从相册选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        jump2Photograh4Pic(REQUEST_CROP);
                    }
                }).setLevel3("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        //驾照类型初始化数据
        pickerCar = new PickerDialog.Builder(this).setTitle("驾照类型")
                .setData(NfmomoApp.carType)
                .setCancel(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the chosen index in NfmomoApp.carType, the same list passed to
                        // setData, so the label shown is that list entry; okSignup later compares
                        // this text to pick the licence code.
                        carStyle.setText(NfmomoApp.carType.get(which));
                    }
                }).create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is handled as a photo whatever its request code; the address screen
        // is told apart only by result code 110.
        if (resultCode == Activity.RESULT_OK) {
            //初始化geturi，相机可能不返回Intent或返回不带Uri的Intent
            if(data!=null && data.getData()!=null){
                uri = data.getData();
            }else{
                uri=imageUri;
            }
            //通知媒体库扫描照片
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan is requested for the camera's target file, so a newly taken photo shows up
            // in the gallery.
            intentBroadcast.setData(imageUri);
            sendBroadcast(intentBroadcast);
            //压缩图片上传
            final File compressed = Block.compressImg2File(SignupActivity.this
                    ,Block.getRealPath(uri, SignupActivity.this));
            // If compression returns null nothing is uploaded, and the slot keeps any earlier
            // path.
            if (compressed != null) {
                // requestCode goes along so the upload callback knows whether the image came from
                // the camera or the album.
                okUploadPic(compressed,requestCode,uri);
            }
        }else  if (resultCode ==110){ // 地址
            // Reads the Address parcel that the address screen puts under the key address.
            Address bean = data.getExtras().getParcelable("address");
            et_signup_address.setText(bean.getAddress());
            address=bean.getAddress();
            latitude=bean.getLatitude();
            longitude=bean.getLongitude();
        }
    }
    // 照相, 启动相机的intent
    public Intent jumpCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机
        //以时间为图片命名
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date=new Date(System.currentTimeMillis());
        String filename=sdf.format(date);
        //确定拍照后图片的存储路径
        File uploadDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File takeImg=new File(uploadDir,filename+".jpg");
        imageUri=Uri.fromFile(takeImg);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * Each photo view only sets tag and opens the shared option dialog, so the slot is fixed at
     * tap time, before the picture is chosen.
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1 is the identity card front; 2 the residence permit, 3 the certificate, 4 the back.
                tag =1;
                option.show();

            }
        });

        pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag =2;
                option.show();
            }
        });
        pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag =3;
                option.show();
            }
        });
        pic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag =4;
                option.show();
            }
        });
        carStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerCar.show();
            }
        });
        needKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignupActivity.this,TextActivity.class);
                // Tag 8 makes TextActivity show the enrolment notes page.
                i.putExtra("tag","8");
                startActivity(i);
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at tap time; the address passed on is the field set from the
                // address screen, not the text of the address view.
                String name = et_signup_name.getText().toString();
                String identityId = et_signup_identityid.getText().toString();
                String liveId = et_signup_liveid.getText().toString();
                if(verifySignup(name,identityId)) {
                    okSignup(name, identityId, liveId, address);
                }
            }
        });
        // 地址
        et_signup_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SignupActivity.this,SearchAddressActivity.class);
                // 110 is also the result code that onActivityResult checks for this screen's
                // reply.
                startActivityForResult(i,110);
            }
        });
    }

    //上传照片，成功后按请求码和照片标识显示到界面
    public void okUploadPic (File file, final int requestCode, final Uri picUri) {
        // 本次上传的照片标识，响应返回前可能已点选其他照片
        final int tag = this.tag;
        // Sends the compressed file as the multipart field allMultipartFile; the request is tagged
        // with this activity.
        PostRequest post = OkHttpUtils.post(Urls.uploadPic)// 请求方式和请求url
                .tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params("allMultipartFile", file)
                ;
        // The body below runs only after the server replies, possibly after the user has tapped
        // another slot.
        post.execute(new ResultCallback<UploadPicBean>(this,loading) {
            @Override
            public void onResponse(boolean isFromCache, UploadPicBean bean, Request request, Response response) {
                // Nothing is stored or shown when verifyBean rejects the reply.
                if (Block.verifyBean(SignupActivity.this,bean)) {
                    String path =bean.getData().split("//")[1];
                    // A tag outside 1 to 4 stores nothing.
                    if (tag ==1){
                        savePathIndentityA= path;
                    }else if(tag ==2){
                        savePathLive=path;
                    }else if(tag ==3){
                        savePathCertificate=path;
                    }else if(tag ==4){
                        savePathIndentityB=path;
                    }
                    // The local Uri is displayed, not the server path, and both sources use
                    // identical Glide settings.
                    switch (requestCode){
                        case REQUEST_CROP:
                            if(tag ==1){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic1);
                            }else if(tag ==2){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic2);
                            }else if(tag ==3){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic3);
                            }else if(tag ==4){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic4);
                            }
                            break;
                        case REQUEST_CAMERA:
                            if(tag ==1){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic1);
                            }else if(tag ==2){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic2);
                            }else if(tag ==3){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic3);
                            }else if(tag ==4){
                                Glide.with(SignupActivity.this).load(picUri).dontTransform().dontAnimate()
                                        .centerCrop().placeholder(R.drawable.def_banner1)
                                        .error(R.drawable.def_banner1).into(pic4);
                            }
                            break;
                        default:break;
                    }
                }
            }
        });
    }


    /**
     * 报名
     * @param name
     * @param identityId
     * @param liveId
     */
    protected void okSignup(String name, String identityId,String liveId,String address) {
        String cartype;
        // Only the exact text C1(手动挡) sends 1; any other text, including whatever the view shows
        // before a choice, sends 0.
        if (carStyle.getText().toString().equals("C1(手动挡)")){
            cartype="1";
        }else {
            cartype="0";
        }
        // stuNo is the phone saved in preferences, empty if none is saved; liveId and the two
        // optional photo paths may be empty strings.
        PostRequest post = OkHttpUtils.post(Urls.signup)// 请求方式和请求url
                .tag(this) // 请求的 tag, 主要用于取消对应的请求
                .params("registerId", JPushInterface.getRegistrationID(this))
                .params("stuNo",SpUtil.getString(SignupActivity.this, SpUtil.PHONE,""))
                .params("stuName",name)
                .params("idcardNo",identityId)
                .params("idcardDesc","身份证(正面)")
                .params("idfileName",savePathIndentityA)
                .params("idCardDescBack","身份证(反面)")
                .params("idFileNameBack",savePathIndentityB)
                .params("tempNo",liveId)
                .params("tempDesc","暂住证")
                .params("tempName",savePathLive)
                .params("certDesc","已获证书")
                .params("certName",savePathCertificate)
                .params("cardType",cartype)
                .params("address",address)
                .params("longit", longitude)
                .params("latit", latitude)
                .params("isRegister","1")
                .params("platForm","ANDROID");
        post.execute(new ResultCallback<LoginBean>(this,loading) {
            @Override
            public void onResponse(boolean isFromCache, LoginBean bean, Request request, Response response) {
                if (Block.verifyBean(SignupActivity.this,bean)) {
                    // On success the student number, phone, status and test value from the reply,
                    // plus the chosen licence label, are saved to preferences before the dialog
                    // opens.
                    SpUtil.setString(SignupActivity.this, SpUtil.STUDENTNUM,bean.getData().getStuNo());
                    SpUtil.setString(SignupActivity.this, SpUtil.PHONE,bean.getData().getPhone());
                    SpUtil.setString(SignupActivity.this, SpUtil.INFO,bean.getData().getStatus());
                    SpUtil.setString(SignupActivity.this, SpUtil.BODY,bean.getData().getTestStu());
                    SpUtil.setString(SignupActivity.this, SpUtil.CARTYPE,carStyle.getText().toString());
                    setAlertRegister();
                }
            }
        });
    }

    /**
     * Its button closes the login screen if LoginActivity.instance is still set, then closes this
     * screen and opens MainActivity.
     */
    private void setAlertRegister() {
        AlertDialog alertRegisterOk = new AlertDialog.Builder(this)
                .setContent("报名成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(LoginActivity.instance != null) {
                            LoginActivity.instance.finish();
                        }

                        finish();
                        Intent i = new Intent(SignupActivity.this, MainActivity.class);
                        startActivity(i);

                    }
                })
                .create();
        alertRegisterOk.show();
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted; the result is true only
     * when all pass. liveId, the residence permit and certificate photos and the licence type are
     * not checked.
     */
    protected boolean verifySignup(String name, String identityId) {
        boolean b=false;
        if(name.isEmpty()){
            toast(SignupActivity.this,"请输入姓名");
        }else if(identityId.isEmpty()){
            toast(SignupActivity.this,"请输入证件号");
        }else if(!Block.isIdentity(identityId)){
            toast(SignupActivity.this,"证件号错误");
        }else if(savePathIndentityA.isEmpty()){
            toast(SignupActivity.this,"请选择上传证件（正面）");
        }else if(savePathIndentityB.isEmpty()){
            toast(SignupActivity.this,"请选择上传证件（反面）");
        }else if(address.isEmpty()||latitude.isEmpty()||longitude.isEmpty()){
            toast(SignupActivity.this,"请选择地址");
        }else{
            b=true;
        }

        return b;
    }

    /**
     * Each cast needs the view with that id in activity_signup to be of the cast type, or it
     * throws when the screen opens.
     */
    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        pic1 = (ImageView) fvb(R.id.iv_signup_pic1);
        pic2 = (ImageView) fvb(R.id.iv_signup_pic2);
        pic3 = (ImageView) fvb(R.id.iv_signup_pic3);
        pic4 = (ImageView) fvb(R.id.iv_signup_pic4);
        carStyle = (TextView) fvb(R.id.tv_signup_picker);
        needKnow = (TextView) fvb(R.id.tv_signup_needknow);
        btn_signup = (Button) fvb(R.id.btn_signup);
        et_signup_name = (EditText) fvb(R.id.et_signup_name);
        et_signup_identityid = (EditText) fvb(R.id.et_signup_identityid);
        et_signup_liveid = (EditText) fvb(R.id.et_signup_liveid);
        et_signup_address = (TextView) fvb(R.id.et_signup_address);
    }

}
