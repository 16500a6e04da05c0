/*
 * Launch screen that waits one second, then opens SplashActivity on the first start or
 * LoginActivity otherwise, and closes itself. The first start is detected by an empty ISFIRSTSTART
 * value in SpUtil, which is filled in just before the first switch.
 */
package com.bm.dudustudent.activity.usermodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.utils.SpUtil;

/**
 * 启动页
 */
public class StartActivity extends NfmomoAc{


    private CountDownTimer countTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        init();
        countTime.start();

    }

    private void init() {
        // Both the total and the interval are 1000 ms, so the timer acts as a single delayed call
        // and onTick has nothing to do.
        countTime = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Any non-empty stored value counts as an earlier start.
                if(SpUtil.getString(StartActivity.this, SpUtil.ISFIRSTSTART,"").isEmpty()){
                    SpUtil.setString(StartActivity.this,SpUtil.ISFIRSTSTART,"到此一游");
                    Intent i = new Intent(getApplicationContext(),SplashActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from opening a screen after this one has been destroyed.
        countTime.cancel();
    }
}
