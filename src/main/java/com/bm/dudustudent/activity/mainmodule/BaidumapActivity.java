/*
 * Runs a map screen that follows the device location and also works with one fixed point. init
 * binds the views, creates the location client, applies its options, registers myListener and
 * starts the client. onCreate then adds a marker at the fixed point, animates to it at zoom 17,
 * and starts a suggestion search and a reverse geocode whose results are only logged. myListener
 * pushes each fix to the map's location layer and recenters only on the first fix. onDestroy stops
 * the client, destroys both searches and clears map_view, which the listener checks before
 * touching the map.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;

import java.util.ArrayList;

/**
 * Places a marker at a fixed point, zooms to it, and logs both a suggestion search and a reverse
 * geocode for that point. The location client starts with the screen and shows each fix on the map.
 */
public class BaidumapActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private MapView map_view;
    private BaiduMap mBaiduMap;
    private MyLocationData locData;
    /**
     * True until the first fix recenters the map; after that, fixes only move the location marker.
     */
    private boolean isFirstLoc = true;
    /**
     * Created in initBaidu, so initLocation and the listener registration in init must run after
     * it.
     */
    public LocationClient mLocationClient = null;
    private MapStatusUpdate u;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Used only for the reverse geocode of the fixed point, and destroyed in onDestroy.
     */
    private GeoCoder mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        // init runs first, so the location client is already started before the searches and the
        // marker below are set up.
        init();

        //创建对象
        mSuggestionSearch = SuggestionSearch.newInstance();
        //创建监听
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // 获取在线建议检索结果
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                // Logs the fields of each suggestion with a position label that starts at 1;
                // nothing is shown on screen.
                for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                    Log.e("百度定位", "位置" + (i + 1));
                    Log.e("city", res.getAllSuggestions().get(i).city);
                    Log.e("district", res.getAllSuggestions().get(i).district);
                    Log.e("key", res.getAllSuggestions().get(i).key);
                    Log.e("describeContents", res.getAllSuggestions().get(i).describeContents() + "");
                    Log.e("uid", res.getAllSuggestions().get(i).uid);
                    Log.e("pt", res.getAllSuggestions().get(i).pt + "");
                    Log.e("toString", res.getAllSuggestions().get(i).toString());
                }

            }
        };
        // 设置建议查询结果监听者
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        //发起请求
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword("示例大厦").city("上海"));

        //构建Marker图标，根据经纬度添加mark点
        LatLng point1 = new LatLng(31.30580753239845, 121.47312900751636);
        // The marker uses the icon_gcoding drawable and sits at the same fixed point used below
        // for the zoom and the reverse geocode.
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);

//构建MarkerOption，用于在地图上添加Marker

        OverlayOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1)
                .title("大BOSS");

//在地图上添加Marker，并显示
        mBaiduMap = map_view.getMap();
        mBaiduMap.addOverlay(option1);

        //定位到该地点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point1, 17);
        // Zoom 17 centers closely on the fixed point, but the first location fix later animates
        // the map to the device position, so the final view depends on which of the two finishes
        // last.
        mBaiduMap.animateMapStatus(u);

        //地理编码
        // 创建GeoCoder实例对象
        mSearch = GeoCoder.newInstance();
        // 创建GeoCoder检索监听者
        final OnGetGeoCoderResultListener listener1 = new OnGetGeoCoderResultListener() {
            @Override   //地理编码
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                }
            }

            @Override   //反向编码
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Returns on a null result or any error code; otherwise it logs the address,
                // business circle, detail, location and POI list found for the fixed point.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                Log.e("百度定位", "反向编码");
                Log.e("getAddress", result.getAddress());
                Log.e("getBusinessCircle", result.getBusinessCircle());
                Log.e("describeContents", "" + result.describeContents());
                Log.e("getAddressDetail", result.getAddressDetail() + "");
                Log.e("getLocation", result.getLocation() + "");
                Log.e("getPoiList", result.getPoiList() + "");

            }
        };
        // 设置地理编码检索监听者
        mSearch.setOnGetGeoCodeResultListener(listener1);
        //反地理地理编码
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point1));


    }

    /**
     * Binds views and wires the back button, then sets up the map and location client. initBaidu
     * must run before initLocation and before the listener is registered, because both use
     * mLocationClient.
     */
    private void init() {
        title = fvb(R.id.tv_top_title);
        back = fvb(R.id.iv_nfmomo_leftbtn);
        map_view = fvb(R.id.map_view);

        title.setText("定位");
        initClick();
        initBaidu();
        initLocation();
        // myListener is set by a field initializer, so it exists before onCreate calls init; start
        // begins delivering fixes at the scan span set in initLocation.
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();

    }

    private BitmapDescriptor mCurrentMarker = null;

    private void initBaidu() {
        mBaiduMap = map_view.getMap();
        // Turns on the location layer that setMyLocationData in myListener draws into.
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

        //指定标记覆盖物
        ArrayList<OverlayOptions> data = new ArrayList<>();

        //构建Marker图标，根据经纬度添加mark点
        LatLng point1 = new LatLng(31.30580753239845, 121.47312900751636);
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);

//构建MarkerOption，用于在地图上添加Marker

        OverlayOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1)
                .title("大BOSS");
        // The marker is put in the local list only; onCreate adds it to the map.
        data.add(option1);
    }


    /**
     * 点击事件
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }
        );
    }

    /**
     * 定位SDK监听函数(百度地图)
     */
    public BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || map_view == null)
                return;
            // Accuracy is the radius of the fix, while the direction is fixed at 100 degrees
            // rather than taken from the fix.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix animates the camera to zoom 17 on the device position; later
            // fixes update just the location data.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17);
                mBaiduMap.animateMapStatus(u);
            }
            // These address, city, district and POI fields are filled because initLocation asks
            // for address, location description and POI data.
            String address = location.getAddrStr();
            Log.i("======", address);
            Log.i("==getCity=", location.getCity());// 城市
            Log.i("==getCityCode=", location.getCityCode());
            Log.i("==getCountry=", location.getCountry());
            Log.i("==CountryCode=", location.getCountryCode());
            Log.i("==getDistrict=", location.getDistrict());// 地区
            Log.i("==getCoorType=", location.getCoorType());
            Log.i("==getPoiList=", location.getPoiList().toString()); //地名列表
        }
    };

    /**
     * 配置定位SDK参数(百度地图)
     */
    private void initLocation() {
        // The client reads these options only through setLocOption at the end, and init applies
        // them before it calls start.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息(获取到当前详细地址，包含国家、省份、城市、区县、街道、门牌号等。)
        option.setOpenGps(true); // 打开GPS
        option.setLocationNotify(true); // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true); // 可选，是否需要位置描述信息，默认是不需要，即参数为false
        // 可选，是否需要周边POI信息，默认是不需要，即参数为false
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(true);
        // 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(true);
        // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(true); // 可选，设置是否需要过滤卫星定位模拟出来的定位结果，默认不过滤，
        // 需要的定位结果里不会包含卫星定位模拟的定位结果
        mLocationClient.setLocOption(option);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed and paused along with the activity, as the map SDK requires.
        map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_view.onPause();

    }

    @Override
    protected void onDestroy() {
        // Tears down in order: the map view is destroyed, the location client is stopped, both
        // searches are destroyed, and map_view is cleared last so that late fixes return early in
        // myListener.
        super.onDestroy();
        map_view.onDestroy();
        mLocationClient.stop();
        mSuggestionSearch.destroy();
        mSearch.destroy();
        map_view = null;
    }

}
