/*
 * Welcome screen with one start button that opens LoginActivity.
 */
package com.bm.dudustudent.activity.usermodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;

/**
 * 欢迎页：首次启动时显示一次，立即体验后进入登录
 */
public class SplashActivity extends NfmomoAc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        fvb(R.id.btn_splash_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                // Finishing after starting login removes the welcome screen from the back stack,
                // so Back from login does not return here.
                finish();
            }
        });
    }
}
