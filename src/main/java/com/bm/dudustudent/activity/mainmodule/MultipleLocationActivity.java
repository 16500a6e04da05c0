/*
 * Shows a coach's profile in a sliding panel and keeps a map marker at the coach's reported
 * position. onCreate reads the coach number from the launch intent and posts it to the detail
 * endpoint. A valid detail response fills the panel, stores the coach id and starts a timer. Every
 * 30 seconds the timer posts that id to the location endpoint. Each valid reply with both
 * coordinates redraws the map with two markers, one at the intent's "address" and one at the
 * fetched point, and centres on the fetched point. onDestroy cancels the timer so polling stops
 * with the screen.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.bm.dudustudent.bean.CoachLocationBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * fvb, loading, callPhone and the request tagging used below rely on members inherited from
 * NfmomoAc, so this screen must stay a subclass of it.
 */
public class MultipleLocationActivity extends NfmomoAc {


    private boolean isFirstLoc = true;// 是否首次定位
    private ImageView back;
    private TextView title;
    private MapView map_view;
    private LinearLayout menu;
    private RelativeLayout down, up;
    private MyLocationData locData;
    public LocationClient mLocationClient = null;
    private BaiduMap mBaiduMap;
    private BitmapDescriptor mCurrentMarker = null;
    private CircleImageView civ_slidingmap_face;
    private TextView tv_slidingmap_name, tv_slidingmap_licence, tv_call_phone, tv_slidingmap_phone;
    /**
     * Filled from the "no" extra in init() and sent as "teaNo"; the empty default is only seen if
     * a request were made before init().
     */
    private String coachNo = "";
    private MapStatusUpdate u;
    private Address address;
    /**
     * Kept in a field so onDestroy can cancel it; without the cancel the ticks would keep posting
     * location requests after the screen closes.
     */
    private CountDownTimer cdt;
    /**
     * Stays null until the detail response arrives, which is why the polling timer is started only
     * from that response.
     */
    private String id;
    private Double temp = 31.300557;

    /**
     * Record which marker's info window is open so a second tap on the same marker closes it;
     * initShow resets both because clearing the map removes any open window.
     */
    private boolean isShow1 = false;
    private boolean isShow2 = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Baidu SDK has to be initialised before setContentView inflates the MapView in the
        // layout, or the map cannot be created.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_location);


        // init() must run first: it reads coachNo, which okTeacherDetail() sends as "teaNo".
        init();
        okTeacherDetail();
    }



    /**
     * Fetches the coach profile once; only a response that Block.verifyBeanFinish accepts fills
     * the views and starts location polling, so a rejected response leaves the map empty.
     */
    private void okTeacherDetail() {
        OkHttpUtils
                .post(Urls.teacherdetail)//
                .tag(this)//
                .params("teaNo", coachNo)//
                .execute(new ResultCallback<CoachDetailBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, final CoachDetailBean detail, Request request, Response response) {

                        if (Block.verifyBeanFinish(MultipleLocationActivity.this, detail)) {

                            // The returned head path is relative and is joined to Urls.baseUrl;
                            // the placeholder shows until the image loads or if it fails.
                            Glide.with(MultipleLocationActivity.this).load(Urls.baseUrl + detail.getData().getHeadUrl()).placeholder(R.drawable.pic).dontAnimate().into(civ_slidingmap_face);
                            tv_slidingmap_name.setText(detail.getData().getTeaName());
                            tv_slidingmap_licence.setText(detail.getData().getCarCard());
                            tv_slidingmap_phone.setText("教练手机号:" + detail.getData().getPhone());

                            // The listener closes over this response, so the number dialled is the
                            // phone from the same response shown in the text above it.
                            tv_call_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!detail.getData().getPhone().isEmpty()) {
                                        callPhone(detail.getData().getPhone());
                                    }

                                }
                            });
                            // The id must be set before setBeginTime(): CountDownTimer runs its
                            // first onTick straight away, so that first location request already
                            // needs the id.
                            id = detail.getData().getId();
                            setBeginTime();
                        }
                    }
                });
    }

    /**
     * Called on every timer tick; only a verified response with non-empty latitude and longitude
     * strings reaches initShow, so a bad reply leaves the last drawn markers in place.
     */
    private void okGetCoachLocation() {
        OkHttpUtils
                .post(Urls.coachlocation)//
                .tag(this)//
                .params("id", id)//
                .execute(new ResultCallback<CoachLocationBean>(this, null) {
                    @Override
                    public void onResponse(boolean isFromCache, final CoachLocationBean bean, Request request, Response response) {


                        if (Block.verifyBeanFinish(MultipleLocationActivity.this, bean)) {

                            if (!bean.getData().getLatit().isEmpty() && !bean.getData().getLongit().isEmpty()) {
                                initShow(bean.getData().getLatit(), bean.getData().getLongit());
                            }
                        }
                    }
                });

    }

    private void setBeginTime() {
        // 60,000,000 ms total at a 30,000 ms interval gives about 2,000 ticks, roughly 16.7 hours
        // of polling, before onFinish, which does nothing.
        cdt = new CountDownTimer(60000000, 30000) {//总时间，间隔时间
            @Override
            public void onTick(long millisUntilFinished) {
                okGetCoachLocation();
            }

            @Override
            public void onFinish() {
            }
        };
        cdt.start();
    }


    private void init() {
        // getExtras() must hold a "no" string; with no extras at all this line throws before any
        // view is set up.
        coachNo = getIntent().getExtras().getString("no");
        // Views have to be looked up before the title is set, the click listeners are attached and
        // the map is taken from map_view.
        initFvb();
        title.setText("定位");
        initClick();
        mBaiduMap = map_view.getMap();
    }

    @SuppressLint("NewApi")
    private void initShow(String latitude, String longitude) {

        // The "address" parcel is read again on every poll; its latitude and longitude strings,
        // like the fetched pair, must parse as doubles or Double.parseDouble throws.
        address = getIntent().getExtras().getParcelable("address");

        // Clearing first removes the previous poll's markers and the info window, so the map only
        // ever shows the current pair and no window is open.
        mBaiduMap.clear();
        isShow1 = isShow2 = false;
        LatLng point1 = new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude()));
        //构建Marker图标
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1).title("教练");
        //在地图上添加Marker，并显示
        final Marker marker1 = (Marker) mBaiduMap.addOverlay(option1);

        LatLng point2 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        //构建Marker图标
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.locationcar);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option2 = new MarkerOptions()
                .position(point2)
                .icon(bitmap2).title("预约地点");
        //在地图上添加Marker，并显示
        final Marker marker2 = (Marker) mBaiduMap.addOverlay(option2);

        // The listener is replaced on each redraw so that it compares against the markers just
        // created. The map has one info window: showing either marker's window closes the other's.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker toggles its own window: the first tap shows it and clears the other
                // flag, because showing one window replaces the other; a second tap hides it.
                if (marker.equals(marker1)) {
                    //创建InfoWindow展示的view
                    TextView tv = new TextView(getApplicationContext());
                    tv.setText("预约地点");
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackground(getResources().getDrawable(R.drawable.shape_button));
                    tv.setPadding(10, 10, 10, 10);
                    //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                    InfoWindow mInfoWindow = new InfoWindow(tv, point1, -70);
                    //显示InfoWindow
                    if (!isShow1) {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        isShow1 = true;
                        isShow2 = false;
                    } else {
                        mBaiduMap.hideInfoWindow();
                        isShow1 = false;
                    }

                } else if (marker.equals(marker2)) {
                    //创建InfoWindow展示的view
                    TextView tv = new TextView(getApplicationContext());
                    tv.setText("教练位置");
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackground(getResources().getDrawable(R.drawable.shape_button));
                    tv.setPadding(10, 10, 10, 10);
                    //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                    InfoWindow mInfoWindow = new InfoWindow(tv, point2, -70);
                    //显示InfoWindow
                    if (!isShow2) {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        isShow2 = true;
                        isShow1 = false;
                    } else {
                        mBaiduMap.hideInfoWindow();
                        isShow2 = false;
                    }
                }
                return false;
            }
        });


        //默认显示地图的范围
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point2, 17);
        //表示移动到u表示的中心点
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
     * Slides the menu down into place from one full height above, over the given number of
     * milliseconds; the down view calls it with 1000.
     */
    private void upAnimation(long time) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(time);

        set.addAnimation(translate);
        // Keeping the end state holds the menu in its final place after the animation; it is made
        // visible first so the movement is drawn.
        set.setFillAfter(true);
        menu.setVisibility(View.VISIBLE);
        menu.startAnimation(set);
    }

    /**
     * Slides the menu up by its own height; it is gone once out of sight, so it no longer takes
     * the touches on the map below.
     */
    private void downAnimation(long time) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        translate.setDuration(time);

        set.addAnimation(translate);
        set.setFillAfter(false);
        menu.setVisibility(View.VISIBLE);
        menu.startAnimation(set);
        menu.setVisibility(View.GONE);
    }


    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The down and up views act as a toggle: opening the menu hides the down view, and closing
        // it shows the down view again.
        down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upAnimation(1000);
                down.setVisibility(View.GONE);
            }
        });
        up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downAnimation(1000);
                down.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onResume() {
        // MapView has its own lifecycle, so the activity's onResume, onPause and onDestroy are
        // each passed on to it.
        super.onResume();
        // activity 恢复
        map_view.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停
        map_view.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_view.onDestroy();
        map_view = null;
        // The timer only exists once the detail response has been accepted, hence the null check.
        if (cdt != null) {
            cdt.cancel();
        }
    }


}
