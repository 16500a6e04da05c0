/*
 * Customer hotline screen. The back button closes it, and tapping the phone view passes the
 * hotline number from the string resources to callPhone.
 */
package com.bm.dudustudent.activity.personal;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.databinding.ActivityHotlineBinding;

/**
 * 描述：客服热线
 */
public class HotlineActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private ActivityHotlineBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hotline);
        init();
    }

    private void init() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        title.setText("客服热线");
        initClick();
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from R.string.hotline at tap time, so changing it only needs
                // the resource.
                callPhone(getResources().getString(R.string.hotline));
            }
        });
    }

}
