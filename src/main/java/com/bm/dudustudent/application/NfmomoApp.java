package com.bm.dudustudent.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

public class NfmomoApp extends Application
{
    //所有车型的列表
    public static ArrayList<String> carType=new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化网络请求框架
        OkHttpUtils.init(this);
        //初始化极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The Baidu map SDK takes the application context and must be set up before any map view
        // is created.
        SDKInitializer.initialize(getApplicationContext());
        // Cleared first so the list holds exactly these two car types.
        carType.clear();
        carType.add("C1(手动挡)");
        carType.add("C2(自动挡)");
    }

    /**
     * 清除glide缓存的方法
     */
    public void clearGlideCache()
    {
        // Glide allows disk clearing only off the main thread and memory clearing only on it,
        // so each runs on its own thread, whichever thread calls this.
        final Glide glide = Glide.get(getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
    }
}
