/*
 * Collects a student's name, ID number, residence permit number and up to four document photos,
 * and submits them to Urls.signup. Tapping a photo slot sets tag and opens a dialog that offers
 * camera, gallery or cancel. The chosen picture comes back in onActivityResult, is compressed, and
 * is sent at once to Urls.uploadPic. Each upload response stores a server path in one of four
 * savePath fields and shows the picture in its slot. The signup button validates the form, then
 * okSignup sends the text fields with these paths and, on success, saves the returned student data
 * through SpUtil.
 */
package com.bm.dudustudent.activity.usermodule;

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
import com.bm.dudustudent.bean.LoginBean;
import com.bm.dudustudent.bean.UploadPicBean;
import com.bm.dudustudent.dialog.OptionButtonDialog;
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

public class UploadActivity extends NfmomoAc 
{
	/**
	 * Gallery picks use REQUEST_CROP and camera shots use REQUEST_CAMERA. onActivityResult passes
	 * the code on to okUploadPic, which shows the picture only for these two codes.
	 */
	private static final int REQUEST_CROP = 1;
	private static final int REQUEST_CAMERA = 2;
	
	private TextView title;
	private ImageView back;
	private ImageView pic1;
	private ImageView pic2;
	private ImageView pic3;
	private ImageView pic4;
	private EditText et_upload_name;
	private EditText et_upload_identity;
	private EditText et_upload_liveid;
	private Button btn_signup;

	private OptionButtonDialog option;
	
	/**
	 * 1 is the ID front, 2 the residence permit, 3 the certificate and 4 the ID back. The tap
	 * handlers set it, and okUploadPic takes it when an upload starts.
	 */
	private int tag = 1;//上传图片标识

	/**
	 * Server paths of uploaded pictures; an empty string means that slot has not been uploaded
	 * yet. verifySignup requires only the two ID sides, so the residence permit and certificate
	 * paths may be sent empty.
	 */
	private String savePathIndentityA = "";
	private String savePathIndentityB = "";
	private String savePathLive = "";
	private String savePathCertificate = "";
	
	/**
	 * imageUri is the file jumpCamera tells the camera to write. uri is the picture actually
	 * handed to the upload, taken from the result Intent or else from imageUri.
	 */
	private Uri imageUri;
	private Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		
		init();
	}

	private void init() 
	{
		title = (TextView) fvb(R.id.tv_top_title);
		back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		pic1 = (ImageView) fvb(R.id.iv_signup_pic1);
		pic2 = (ImageView) fvb(R.id.iv_signup_pic2);
		pic3 = (ImageView) fvb(R.id.iv_signup_pic3);
		pic4 = (ImageView) fvb(R.id.iv_signup_pic4);
		et_upload_name = (EditText) fvb(R.id.et_upload_name);
		et_upload_identity = (EditText) fvb(R.id.et_upload_identity);
		btn_signup = (Button) fvb(R.id.btn_signup);		
		et_upload_liveid = (EditText) fvb(R.id.et_upload_liveid);
		
		title.setText("上传资料");
		// option must exist before any slot is tapped, because each slot handler calls
		// option.show().
		initDialog();
		initClick();
	}
	
	public void okUploadPic(final File file, final int requestCode, final Uri picUri) {
		// The slot of this picture: another slot may be tapped before the response arrives.
		final int tag = this.tag;
		// Sends the compressed file as the multipart field allMultipartFile; picUri is used only
		// to display the uncompressed picture once the upload succeeds.
		PostRequest request = OkHttpUtils.post(Urls.uploadPic).tag(this)
			.params("allMultipartFile", file);
		request.execute(new ResultCallback<UploadPicBean>(this, loading){
			@Override
			public void onResponse(boolean isFromCache, UploadPicBean bean,
					Request request, Response response) {
				if (Block.verifyBean(UploadActivity.this, bean)) {
					String path = bean.getData().split("//")[1];
					// The captured slot number picks the field; a value outside 1 to 4 stores
					// nothing.
					if (tag==1) {
						savePathIndentityA = path;
					}else if (tag==2) {
						savePathLive = path;
					}else if (tag==3) {
						savePathCertificate = path;
					}else if (tag==4) {
						savePathIndentityB = path;
					}
					// Both known request codes load the same picture into the slot's view; for any
					// other code the path is stored but nothing is shown.
					switch (requestCode) {
					case REQUEST_CROP:
						if (tag==1) {
							// def_banner1 shows while the picture loads and stays if the Uri
							// cannot be decoded.
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic1);
						}else if (tag==2) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic2);
						}else if (tag==3) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()					
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic3);
						}else if (tag==4) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic4);
						}
						break;
					case REQUEST_CAMERA:
						if (tag==1) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic1);
						}else if (tag==2) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic2);
						}else if (tag==3) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()				
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic3);
						}else if (tag==4) {
							Glide.with(UploadActivity.this)
							.load(picUri)
							.dontTransform()
							.dontAnimate()	
							.centerCrop()
							.placeholder(R.drawable.def_banner1)
							.error(R.drawable.def_banner1)
							.into(pic4);
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Sends the name, ID number and residence permit number with the four stored paths and a fixed
	 * label for each document. stuNo is the phone saved in SpUtil, read with an empty default.
	 */
	protected void okSignup(final String name,final String identityId,final String liveId) {
		PostRequest request = OkHttpUtils.post(Urls.signup).tag(this)
				.params("registerId", JPushInterface.getRegistrationID(UploadActivity.this))
				.params("stuNo", SpUtil.getString(UploadActivity.this, SpUtil.PHONE, ""))//用手机号代替学号
				.params("stuName", name)
				.params("idcardNo", identityId)
				.params("idcardDesc", "身份证(正面)")
				.params("idfileName", savePathIndentityA)
				.params("idCardDescBack", "身份证(反面)")
				.params("idFileNameBack", savePathIndentityB)
				.params("tempNo", liveId)
				.params("tempDesc", "暂住证")
				.params("tempName", savePathLive)
				.params("certDesc", "已获证书")
				.params("certName", savePathCertificate)
				.params("platForm", "ANDROID");
		request.execute(new ResultCallback<LoginBean>(this, loading){
			@Override
			public void onResponse(boolean isFromCache, LoginBean bean,
					Request request, Response response) {
				// On an accepted response it shows the success dialog, then sets INFO to "10" and
				// overwrites the student number, phone and BODY values with those the server
				// returned.
				if (Block.verifyBean(UploadActivity.this, bean)) {
					dialogFinish(UploadActivity.this,"资料上传成功!");
					SpUtil.setString(UploadActivity.this, SpUtil.INFO, "10");
					SpUtil.setString(UploadActivity.this, SpUtil.STUDENTNUM, bean.getData().getStuNo());
					SpUtil.setString(UploadActivity.this, SpUtil.PHONE, bean.getData().getPhone());
					SpUtil.setString(UploadActivity.this, SpUtil.BODY, bean.getData().getTestStu());
				}
			}
		});
	}
	
	private void initClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each slot handler only records its slot number and opens the dialog; the upload itself
		// starts later, from onActivityResult.
		pic1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tag = 1;//上传身份证（正面）
				option.show();
			}
		});
		pic2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tag = 2;//上传暂住证
				option.show();
			}
		});
		pic3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tag = 3;//上传证书
				option.show();
			}
		});
		pic4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tag = 4;//上传身份证（反面）
				option.show();
			}
		});
		// The residence permit number is read but not checked, so it may be sent empty.
		btn_signup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_upload_name.getText().toString();
				String identityId = et_upload_identity.getText().toString();
				String liveId = et_upload_liveid.getText().toString();
				if (verifySignup(name,identityId)) {
					okSignup(name,identityId,liveId);
				}
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failing rule is toasted: name present, ID number
	 * present, Block.isIdentity format, then ID front and ID back uploaded. For example, an empty
	 * name with no pictures shows only the name message and returns false.
	 */
	protected boolean verifySignup(String name,String identityId) {
		boolean b = false;
		if (name.isEmpty()) {
			toast(UploadActivity.this, "请输入姓名");
		}else if (identityId.isEmpty()) {
			toast(UploadActivity.this, "请输入证件号");
		}else if (!Block.isIdentity(identityId)) {
			toast(UploadActivity.this, "证件号错误");
		}else if (savePathIndentityA.isEmpty()) {
			toast(UploadActivity.this, "请选择上传证件（正面）");
		}else if (savePathIndentityB.isEmpty()) {
			toast(UploadActivity.this, "请选择上传证件（反面）");
		}else { b = true; }
		return b;
	}

	private void initDialog() {
		// The camera option calls jumpCamera first, which sets imageUri before the camera starts;
		// the gallery option sets no output file.
		option = new OptionButtonDialog.Builder(UploadActivity.this).setLevel1("拍照", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = jumpCamera();
				jump2Camera4Pic(intent ,REQUEST_CAMERA);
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
	}

	/**
	 * 返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result does nothing, so the slot and its stored path stay
		// unchanged.
		if (resultCode == RESULT_OK) {
			// The camera is given EXTRA_OUTPUT, so it may return no Intent, or one without a Uri. In
			// that case the file written to imageUri is used. A gallery pick returns its own Uri in data.
			if (data != null && data.getData() != null) {
				  uri = data.getData();
			  } else {
				  uri = imageUri;
			  }
			  Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"); //刷新数据
			  intentBc.setData(imageUri);
			  this.sendBroadcast(intentBc);
			  // The Uri is resolved to a file path and compressed; if compression yields null, no
			  // upload is made.
			  String picPath = Block.getRealPath(uri, this);
			  File f = Block.compressImg2File(this, picPath);//压缩图片
			  if (f!=null) {
				okUploadPic(f, requestCode, uri);
			}
		}
	}
	
	/**
	 * 创建拍照Intent，输出到DCIM目录
	 */
	public Intent jumpCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Names the file by the current time to the second, a 14-digit name, so two shots in the
		// same second map to the same file.
		SimpleDateFormat format  =  new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		String filename = format.format(date);
		File path = Environment.getExternalStoragePublicDirectory  
		          (Environment.DIRECTORY_DCIM);  
		File file = new File(path, filename + ".jpg");  
		// Kept in a field so that onActivityResult can find this file later and send the media
		// scan broadcast for it.
		imageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		return intent;
	}
	
}
