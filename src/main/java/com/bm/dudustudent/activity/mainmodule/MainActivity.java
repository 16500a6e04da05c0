/*
 * Builds the home screen: a city picker, a hotline button, a banner carousel and a grid of feature
 * tiles. init finds the views, fills the city list, builds both dialogs, wires the click listeners
 * and then requests banner data. When the response passes Block.verifyBean, okMain replaces data
 * and initBanner rebuilds the carousel pages and indicator dots from it. Most tile listeners read
 * the same SpUtil values (INFO, STUDENTNUM and sometimes BODY) on every click to decide whether to
 * open a screen or show a dialog. The static instance field exposes the live activity from
 * onCreate until onDestroy.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.personal.PersonalActivity;
import com.bm.dudustudent.activity.teachactivity.TeachShowActivity;
import com.bm.dudustudent.activity.usermodule.SignupActivity;
import com.bm.dudustudent.activity.usermodule.TextActivity;
import com.bm.dudustudent.activity.vip.VipActivity;
import com.bm.dudustudent.adapter.BannerAdapter;
import com.bm.dudustudent.bean.MainBean;
import com.bm.dudustudent.dialog.AlertDialog;
import com.bm.dudustudent.dialog.PickerDialog;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends NfmomoAc {

    private ViewPager vp_main_banner;// 滚动页
    private LinearLayout ll_main_point;// 滚动页底dian

    /**
     * City names in the order the picker shows them; the picker's sure handler uses the selected
     * index to look up entries here.
     */
    private ArrayList<String> dataCity = new ArrayList<>();

    /**
     * One full-size ImageView per banner item, handed to BannerAdapter; index i matches data index
     * i.
     */
    private ArrayList<View> vpCol = new ArrayList<>();
    /**
     * One indicator dot per banner page, at the same index as its page in vpCol.
     */
    private ArrayList<View> pointCol = new ArrayList<>();

    private BannerAdapter bannerAdapter;// banner适配器

    private TextView location;// 定位

    private TextView call;// 拨打电话

    private AlertDialog alert;// 提示dialog
    private PickerDialog picker;// 选择器

    private ImageView signup;// 报名背景
    private ImageView service;// 服务指南背景
    private ImageView order;// 我的预约背景
    private ImageView subject;// 我的考试背景
    private ImageView exam;// 考试预约背景
    private ImageView vip;// VIP背景
    private ImageView prac;// 练习背景
    private ImageView aboutus;// 关于我们背景
    private ImageView personal;// 个人中心

    /**
     * Banner items from the last verified response to okMain; banner click handlers read titles
     * and URLs from here by page position.
     */
    private ArrayList<MainBean.DataBean> data = new ArrayList<>();// 数据

    /**
     * Set only at the end of onCreate, and cleared in onDestroy only if it still points at this
     * activity.
     */
    public static MainActivity instance;// 实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init runs before instance is assigned, so instance is still unset while init runs.
        init();
        instance = this;
    }

    /**
     * @TODO 初始  化数据
     */
    private void init() {
        initFvb();
        // These must be added before initDialog, because the picker is built with this list. Index
        // 0 is the GPS entry and index 1 is Shanghai, and the sure handler matches on these
        // strings.
        dataCity.add("GPS自动定位");
        dataCity.add("上海");
        dataCity.add("北京");
        dataCity.add("广州");
        dataCity.add("深圳");

        // The alert is built inside initDialog before the picker, so it already exists when the
        // picker's sure handler shows it.
        initDialog();
        initClick();
        // The network request is sent last, so the banner views and every field it touches are
        // already set up when the callback arrives.
        okMain();
    }

    /**
     * @TODO 初始化点击事件
     */
    private void initClick() {
        // Each gated listener checks its conditions in a fixed order, and the first match wins.
        // For example, INFO "10" with an empty STUDENTNUM shows the sign-up message, not the
        // review message, because STUDENTNUM is checked first.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SpUtil values are read on every click, not cached, so changes saved by other
                // screens take effect right away.
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10")) {
                    dialogMsg(MainActivity.this, "资料审核中");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20")) {
                    dialogUpdateInfo(MainActivity.this);
                } else {
                    // The picker opens only when INFO is not "0", "10" or "20" and STUDENTNUM is
                    // not empty.
                    picker.show();
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the hotline string resource and is passed to the inherited
                // callPhone.
                callPhone(getResources().getString(R.string.hotline));
            }
        });
        // Sign-up has inverted logic: an empty STUDENTNUM opens SignupActivity, while a non-empty
        // one leads to the review, update-info or "already passed" branches.
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").isEmpty())
                {
                    // Reached when INFO is not "0" and no student number is stored.
                    Intent i = new Intent(MainActivity.this, SignupActivity.class);
                    startActivity(i);
                } else if(SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10"))
                {
                    dialogMsg(MainActivity.this, "资料审核中");
                }
                else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20"))
                {
                    dialogUpdateInfo(MainActivity.this);
                } else {
                    // Reached when INFO is not "0", "10" or "20" and a student number exists.
                    dialogMsg(MainActivity.this, "您已报名通过!");
                }
            }
        });
        // Has no login or sign-up check; opens TextActivity with tag "11".
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, TextActivity.class);
                i.putExtra("tag", "11");
                startActivity(i);
            }
        });
        // Uses the same four-step gate as the location button, then opens OrderActivity.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10")) {
                    dialogMsg(MainActivity.this, "资料审核中");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20")) {
                    dialogUpdateInfo(MainActivity.this);
                } else {
                    Intent i = new Intent(MainActivity.this, OrderActivity.class);
                    startActivity(i);
                }
            }
        });
        // Same four-step gate, then opens ExaminationActivity.
        subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10")) {
                    dialogMsg(MainActivity.this, "资料审核中");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20")) {
                    dialogUpdateInfo(MainActivity.this);
                } else {
                    Intent i = new Intent(MainActivity.this, ExaminationActivity.class);
                    startActivity(i);
                }
            }
        });
        // Exam booking adds a fifth check after the usual four: BODY must equal "40".
        exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10")) {
                    dialogMsg(MainActivity.this, "资料审核中");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20")) {
                    dialogUpdateInfo(MainActivity.this);
                } else if (!SpUtil.getString(MainActivity.this, SpUtil.BODY, "").equals("40")) {
                    dialogMsg(MainActivity.this, "请等待体检通过");
                } else {
                    Intent i = new Intent(MainActivity.this, ExamAppointmentActivity.class);
                    startActivity(i);
                }
            }
        });
        // Same four-step gate as the location button, then opens VipActivity.
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10")) {
                    dialogMsg(MainActivity.this, "资料审核中");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20")) {
                    dialogUpdateInfo(MainActivity.this);
                } else {
                    Intent i = new Intent(MainActivity.this, VipActivity.class);
                    startActivity(i);
                }
            }
        });
        // Same five checks as exam booking, including BODY "40", before opening PracticeActivity.
        prac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("10")) {
                    dialogMsg(MainActivity.this, "资料审核中");
                } else if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("20")) {
                    dialogUpdateInfo(MainActivity.this);
                } else if (!SpUtil.getString(MainActivity.this, SpUtil.BODY, "").equals("40")) {
                    dialogMsg(MainActivity.this, "请等待体检通过");
                } else {
                    Intent i = new Intent(MainActivity.this, PracticeActivity.class);
                    // Passes tag "0" to PracticeActivity; this is a string extra, not an int.
                    i.putExtra("tag","0");
                    startActivity(i);
                }
            }
        });
        // Like the service tile, has no gate and opens TextActivity, here with tag "7".
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, TextActivity.class);
                i.putExtra("tag","7");
                startActivity(i);
            }
        });
        // Checks only login and student number; INFO "10" and "20" do not block the personal
        // center.
        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtil.getString(MainActivity.this, SpUtil.INFO, "").equals("0")) {
                    dialogLogin(MainActivity.this);
                } else if (SpUtil.getString(MainActivity.this, SpUtil.STUDENTNUM, "").equals("")) {
                    dialogMsg(MainActivity.this, "报名后才可使用该功能");
                } else {
                    Intent i = new Intent(MainActivity.this, PersonalActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * @TODO 初始化dialog
     */
    private void initDialog() {
        // Shown by the picker when any city other than the first two is chosen; its button only
        // dismisses it.
        alert = new AlertDialog.Builder(this).setContent("此城市正在加入中...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

        // Built once with dataCity; the index passed to setSure's handler is used as a position in
        // that list.
        picker = new PickerDialog.Builder(this).setTitle("城市选择").setData(dataCity).setCancel(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setSure(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // GPS and Shanghai both set the label to Shanghai and close the picker. For
                // example, choosing index 2 (Beijing) falls to the else branch and shows the
                // alert.
                if (dataCity.get(which).equals("GPS自动定位")) {
                    dialog.dismiss();
                    location.setText("上海");
                } else if (dataCity.get(which).equals("上海")) {
                    dialog.dismiss();
                    location.setText("上海");
                } else {
                    // The picker is not dismissed here, so it stays open under the alert and the
                    // user can pick again.
                    alert.show();
                }
            }
        }).create();
    }

    /**
     * @TODO 初始化banner
     */
    private void initBanner() {
        // Shared by every page image so that each one fills the ViewPager.
        final ViewPager.LayoutParams vpParam = new ViewPager.LayoutParams();
        vpParam.width = ViewPager.LayoutParams.MATCH_PARENT;
        vpParam.height = ViewPager.LayoutParams.MATCH_PARENT;

        final ViewPager.LayoutParams pointParam = new ViewPager.LayoutParams();
        pointParam.width = 5;
        pointParam.height = 5;
        // The margin params are passed to addView for each dot, giving 10 px of left spacing with
        // wrap-content size.
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
        margin.setMargins(10, 0, 0, 0);

        // Page and dot lists are emptied before rebuilding, so a repeated okMain success does not
        // duplicate pages in the adapter.
        vpCol.clear();
        pointCol.clear();
        // An empty data list gives no pages and no dots, and the adapter is still set with an
        // empty list.
        for (int i = 0; i < data.size(); i++) {
            // Copied to a final local so that each click listener keeps its own page index.
            final int position = i;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(vpParam);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片充满ImageView，拉伸变形
            // Each image URL is Urls.baseUrl followed by the item's relative file URL; def_banner2
            // shows until the image loads.
            Glide.with(this).load(Urls.baseUrl + data.get(i).getFileUrl()).placeholder(R.drawable.def_banner2).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every banner tap needs a student number; without one, a toast is shown and
                    // nothing opens.
                    if(SpUtil.getString(MainActivity.this,SpUtil.STUDENTNUM,"").isEmpty())
                    {
                        toast(MainActivity.this,"报名后才可使用该功能");
                    }
                    else if (position == 0){
                        // Page 0 opens TeachShowActivity with tag "0", ignoring that item's data.
                        if(!SpUtil.getString(MainActivity.this,SpUtil.STUDENTNUM,"").isEmpty()) {
                            Intent i = new Intent(MainActivity.this, TeachShowActivity.class);
                            i.putExtra("tag", "0");
                            startActivity(i);
                        }
                    } else if (position == 1) {
                        // Pages 1 and 2 open WebActivity with their own item's title as "name" and
                        // URL as "id". Pages at index 3 and above do nothing on tap.
                        Intent i = new Intent(MainActivity.this,WebActivity.class);
                        i.putExtra("name",data.get(1).getTitle());
                        i.putExtra("id",data.get(1).getUrl());
                        startActivity(i);
                    } else if (position == 2) {
                        Intent i = new Intent(MainActivity.this,WebActivity.class);
                        i.putExtra("name",data.get(2).getTitle());
                        i.putExtra("id",data.get(2).getUrl());
                        startActivity(i);
                    }
                }
            });
            vpCol.add(imageView);

            ImageView pointView = new ImageView(this);
            pointView.setLayoutParams(pointParam);
            pointCol.add(pointView);
            // Only the first dot starts filled, matching the ViewPager's initial page 0.
            if (i == 0) {
                pointCol.get(i).setBackgroundResource(R.drawable.banner_fullpoint);
            } else {
                pointCol.get(i).setBackgroundResource(R.drawable.banner_point);
            }
            //向线性布局中添加点
            ll_main_point.addView(pointCol.get(i), margin);
        }
        // The adapter gets the freshly rebuilt vpCol list.
        bannerAdapter = new BannerAdapter(vpCol);
        vp_main_banner.setAdapter(bannerAdapter);
        // The listener is replaced on each rebuild; only onPageSelected does work.
        vp_main_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset on each page change, so exactly one is filled. For example,
                // with 3 pages and position 1 selected, dots 0 and 2 get banner_point and dot 1
                // gets banner_fullpoint.
                for (int i = 0; i < pointCol.size(); i++) {
                    if (i != position) {
                        pointCol.get(i).setBackgroundResource(R.drawable.banner_point);
                    } else {
                        pointCol.get(i).setBackgroundResource(R.drawable.banner_fullpoint);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @TODO 主页接口
     */
    protected void okMain() {
        // Posts banType "1" to Urls.main; the request is tagged with this activity, and the
        // callback gets the inherited loading value.
        OkHttpUtils.post(Urls.main).tag(this).params("banType", "1").execute(new ResultCallback<MainBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, MainBean mainBean, Request request, Response response) {
                // Only a bean accepted by Block.verifyBean replaces data; otherwise the previous
                // banner stays as it is.
                if (Block.verifyBean(MainActivity.this, mainBean)) {
                    // Clear-then-add replaces the list contents rather than appending to them.
                    data.clear();
                    data.addAll(mainBean.getData());
                    initBanner();
                }
            }
        });
    }

    /**
     * @TODO findViewById
     */
    private void initFvb() {
        // fvb is an inherited lookup, and its result is cast to the expected view type here.
        vp_main_banner = (ViewPager) fvb(R.id.vp_main_banner);
        ll_main_point = (LinearLayout) fvb(R.id.ll_main_point);

        // The left and right title-bar views serve as the city label and the call button.
        location = (TextView) fvb(R.id.iv_nfmomo_leftbtn);
        call = (TextView) fvb(R.id.iv_nfmomo_rightbtn);

        signup = (ImageView) fvb(R.id.iv_main_signup);// 报名
        service = (ImageView) fvb(R.id.iv_main_service);// 服务指南
        order = (ImageView) fvb(R.id.iv_main_order);// 我的预约
        subject = (ImageView) fvb(R.id.iv_main_subject);// 我的考试
        exam = (ImageView) fvb(R.id.iv_main_exam);// 考试预约
        vip = (ImageView) fvb(R.id.iv_main_vip);
        prac = (ImageView) fvb(R.id.iv_main_prac);
        aboutus = (ImageView) fvb(R.id.iv_main_aboutus);
        personal = (ImageView) fvb(R.id.iv_main_personal);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are cancelled so they do not outlive the activity window.
        alert.cancel();
        picker.cancel();
        // The check keeps a newer MainActivity from being unset when an older one is destroyed
        // after it.
        if (instance == this) {
            instance = null;
        }
    }
}
