/*
 * Shows the VIP screen and wires its three buttons. onCreate inflates the layout, stores itself in
 * instance, looks up the views through init, and fills the hotline text from the hotline string
 * resource. The back image finishes the screen. The practice image opens PracticeActivity with tag
 * "1", but only when the BODY value stored through SpUtil equals "40". The call image hands the
 * same hotline resource to callPhone. onDestroy clears instance only while it still points at this
 * screen, so a newer screen's reference survives.
 */
package com.bm.dudustudent.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.mainmodule.PracticeActivity;
import com.bm.dudustudent.utils.SpUtil;

/**
 * VIP
 *
 */
public class VipActivity extends NfmomoAc {
   private ImageView back;
    private ImageView prac;
    private TextView title;
    private TextView tv_setting_hotline;
    private ImageView call;
    /**
     * Points at the most recently created VipActivity so other code can reach this screen. It
     * keeps that reference until another instance overwrites it or this screen is destroyed.
     */
    public static VipActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        instance = this;
        // init must run before the next line because tv_setting_hotline is only assigned inside
        // it; setting the text first would throw a NullPointerException.
        init();
        tv_setting_hotline.setText("热线电话:"+ getResources().getString(R.string.hotline));
    }

    private void init() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        prac = (ImageView) fvb(R.id.iv_vip_prac);
        call = (ImageView) fvb(R.id.tv_vip_call);
        tv_setting_hotline = (TextView)fvb(R.id.tv_setting_hotline);
        title.setText("VIP");
        // Listeners are attached only after every view field is assigned, since initClick reads
        // back, prac and call directly.
        initClick();
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing BODY value reads as the empty default, so it fails this check like any
                // value other than "40": the dialog shows and PracticeActivity is not started.
                if(!SpUtil.getString(VipActivity.this,SpUtil.BODY,"").equals("40")){
                    dialogMsg(VipActivity.this,"请等待体检通过");
                    return;
                }
                Intent i = new Intent(VipActivity.this,PracticeActivity.class);
                i.putExtra("tag","1");
                startActivity(i);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(getResources().getString(R.string.hotline));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
