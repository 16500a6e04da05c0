/*
 * Shows a Baidu map, centred at zoom 17, on an address passed in the launching intent, with one
 * marker whose taps toggle a "预约地点" info window. When the intent also carries a non-empty coach
 * number under "no", a coach panel is enabled. That panel is filled from the teacherdetail request
 * with the photo, name, car card and phone, and it gains a call action. The panel slides in from
 * the top when down is tapped and slides out when up is tapped; down is shown only while the panel
 * is closed. The MapView is driven through the activity's lifecycle callbacks.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.CoachDetailBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class SlidingMapActivity extends NfmomoAc {
    private ImageView back;
    private TextView title;
    // 地图相关
    private MapView map_view;
    private boolean isFirstLoc = true; // 是否首次定位
    private BaiduMap mBaiduMap;
    private MyLocationData locData;
    public LocationClient mLocationClient = null;
    private BitmapDescriptor mCurrentMarker = null;
    private MapStatusUpdate u;
    private LinearLayout menu;
    private RelativeLayout down, up;
    /**
     * Parcelable from the "address" extra; its latitude and longitude are strings that are parsed
     * into doubles.
     */
    private Address address;
    //顶部
    private CircleImageView civ_slidingmap_face;
    private TextView tv_slidingmap_name, tv_slidingmap_licence, tv_slidingmap_phone;
    //电话
    private TextView tv_call_phone;
    /**
     * Coach number from the "no" extra; an empty value means there is no coach panel.
     */
    private String coachNo = "";
    /**
     * Whether the marker's info window is open; it flips on each tap of the marker.
     */
    private boolean isShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialised before setContentView inflates the layout that contains the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_map);
        init();
        // Without a coach number, the handle that opens the panel is hidden, so the panel can't be
        // opened and no request is sent.
        if (coachNo.isEmpty()) {
            down.setVisibility(View.GONE);
        } else {
            down.setVisibility(View.VISIBLE);
            okTeacherDetail();
        }
    }

    private void okTeacherDetail() {
        // Posts teaNo to the teacher detail endpoint. The views are filled, and the call action
        // attached, only when Block.verifyBeanFinish accepts the response, so tapping the call
        // text before that does nothing.
        OkHttpUtils.post(Urls.teacherdetail)
                .tag(this)
                .params("teaNo", coachNo)
                .execute(new ResultCallback<CoachDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CoachDetailBean bean, Request request, Response response) {
                        if (Block.verifyBeanFinish(SlidingMapActivity.this, bean)) {
                            // The head URL is a path joined to Urls.baseUrl; the placeholder shows
                            // until the image loads.
                            Glide.with(SlidingMapActivity.this)
                                    .load(Urls.baseUrl + bean.getData().getHeadUrl())
                                    .placeholder(R.drawable.pic)
                                    .dontAnimate()
                                    .into(civ_slidingmap_face);
                            tv_slidingmap_name.setText(bean.getData().getTeaName());
                            tv_slidingmap_licence.setText(bean.getData().getCarCard());
                            tv_slidingmap_phone.setText("教练手机号:" + bean.getData().getPhone());
                            tv_call_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty phone number skips the call.
                                    if (!bean.getData().getPhone().isEmpty()) {
                                        callPhone(bean.getData().getPhone());
                                    }
                                }
                            });

                        }
                    }
                });

    }

    private void init() {
        // Both extras are read through getExtras(), so the intent must carry a Bundle with "no"
        // and "address".
        coachNo = getIntent().getExtras().getString("no");
        // Views are bound first because initClick and initShow use them.
        initFvb();
        title.setText("定位");
        initClick();
        initShow();
    }

    private void initShow() {
        address = getIntent().getExtras().getParcelable("address");
        // Double.parseDouble throws if either coordinate string is not a number.
        LatLng point1 = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        OverlayOptions option1 = new MarkerOptions().position(point1)
                .icon(bitmap1).title(address.getAddress());
        mBaiduMap = map_view.getMap();
        // Kept final so the click listener can tell this marker apart from any other overlay.
        final Marker marker1 = (Marker) mBaiduMap.addOverlay(option1);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                if (marker.equals(marker1)) {
                    TextView tv = new TextView(getApplicationContext());
                    tv.setText("预约地点");
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackground(getResources().getDrawable(R.drawable.shape_button));
                    tv.setPadding(10, 10, 10, 10);
                    // -70 is the window's y offset from point1, so it is drawn clear of the marker
                    // icon.
                    InfoWindow mInfoWindow = new InfoWindow(tv, point1, -70);
                    // Each tap on the marker alternates between showing and hiding, using isShow.
                    if (isShow == false) {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        isShow = true;
                    } else {
                        mBaiduMap.hideInfoWindow();
                        isShow = false;
                    }
                }
                return false;
            }
        });
        // Centres the camera on the address at zoom level 17 with an animation.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point1, 17f);
        mBaiduMap.animateMapStatus(u);
    }

    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        map_view = (MapView) fvb(R.id.map_view);
        menu = (LinearLayout) fvb(R.id.ll_slidingmap);
        down = (RelativeLayout) fvb(R.id.rl_slidingmap_down);
        up = (RelativeLayout) fvb(R.id.rl_slidingmap_up);
        civ_slidingmap_face = (CircleImageView) fvb(R.id.civ_slidingmap_face);
        tv_slidingmap_name = (TextView) fvb(R.id.tv_slidingmap_name);
        tv_slidingmap_licence = (TextView) fvb(R.id.tv_slidingmap_licence);
        tv_slidingmap_phone = (TextView) fvb(R.id.tv_slidingmap_phone);
        tv_call_phone = (TextView) fvb(R.id.tv_call_phone);
    }

    /**
     * Slides menu from one full height above its place (-1 times its own height) down to 0 over
     * time milliseconds, and fillAfter keeps it at the end position. Visibility is set before the
     * start so the slide is drawn.
     */
    private void upAnimation(long time) {
        // 平移动画：从上方滑入
        AnimationSet mAnimationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
        // 设置动画执行的时间
        translateAnimation.setDuration(time);
        // 将创建的位移动画 TranslateAnimation 放进动画集合 mAnimationSet 中。
        mAnimationSet.addAnimation(translateAnimation);
        // 保持动画结束时的状态（View 停留在动画结束位置）
        mAnimationSet.setFillAfter(true);
        menu.setVisibility(View.VISIBLE);
        // 启动动画
        menu.startAnimation(mAnimationSet);
    }

    /**
     * Slides menu from its place up by its own height over time milliseconds, without keeping the
     * end offset.
     */
    private void downAnimation(long time) {
        // 平移动画：向上方滑出
        AnimationSet mAnimationSet = new AnimationSet(true);
        // Y moves from 0 to -100%. The menu is gone once the slide ends, so it no longer takes the
        // touches on the map below.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        // 设置动画执行的时间
        translateAnimation.setDuration(time);
        // 将创建的位移动画 TranslateAnimation 放进动画集合 mAnimationSet 中。
        mAnimationSet.addAnimation(translateAnimation);
        // 动画结束后不保留位移，菜单随即隐藏
        mAnimationSet.setFillAfter(false);
        menu.setVisibility(View.VISIBLE);
        // 启动动画
        menu.startAnimation(mAnimationSet);
        // GONE is set in the same call that starts the slide, not from an animation end listener.
        menu.setVisibility(View.GONE);
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opening: slides the panel in and hides the handle that opened it.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upAnimation(1000);
                down.setVisibility(View.GONE);
            }
        });
        // Closing: slides the panel out and shows the opening handle again.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downAnimation(1000);
                down.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The MapView's onResume, onPause and onDestroy are each forwarded from the matching activity
     * callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_view.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_view.onDestroy();
        map_view = null;
    }
}
