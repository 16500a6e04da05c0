/*
 * Shows a titled local HTML page from the app's assets, chosen by the string extra tag, with a
 * back button that closes the screen. Tags 0, 5, 6, 7, 8 and 11 each set a title and a page; any
 * other tag keeps white.html and leaves the title as the layout has it.
 */
package com.bm.dudustudent.activity.usermodule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;

public class TextActivity extends NfmomoAc{

    /**
     * Page shown when tag matches none of the known codes.
     */
    private String url="file:///android_asset/white.html";//网页
    private TextView title;
    private ImageView back;
    private WebView content;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        init();
    }
    private void init() {
        // The caller must pass extras with a tag string; SignupActivity passes 8 for the enrolment
        // notes.
        tag = getIntent().getExtras().getString("tag");
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        content = (WebView) fvb(R.id.wv_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript is enabled before loading, so scripts in the asset pages can run.
        content.getSettings().setJavaScriptEnabled(true);
        if (tag.equals("0")) {
            title.setText("注册协议");
            url = "file:///android_asset/注册协议.html";
        } else if (tag.equals("5")) {
            title.setText("使用帮助");
            url = "file:///android_asset/学员端使用帮助.html";
        } else if (tag.equals("6")) {
            title.setText("使用条款");
            url = "file:///android_asset/法律声明及隐私政策.html";
        } else if (tag.equals("7")) {
            title.setText("关于我们");
            url = "file:///android_asset/关于我们.html";
        }else if(tag.equals("8")){
            title.setText("报名须知");
            url = "file:///android_asset/报名须知.html";
        }else if(tag.equals("11")){
            title.setText("服务承诺");
            url = "file:///android_asset/服务承诺.html";
        }
        content.loadUrl(url);
        content.getSettings().setDefaultTextEncodingName("gb2312");
    }
}
