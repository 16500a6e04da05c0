/*
 * Shows a web page with JavaScript enabled, loading the address passed in the "id" extra under the
 * title passed in "name"; the back button only finishes the screen.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.WebBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class WebActivity extends NfmomoAc {
    private ImageView iv_nfmomo_leftbtn;
    private WebView wv_web;
    private TextView tv_top_title;
    private String id,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    private void init() {
        // Both extras must be present, because getExtras is dereferenced directly.
        name = getIntent().getExtras().getString("name");
        id = getIntent().getExtras().getString("id");
        // Views are looked up before the title is set and the page loaded, since both steps use
        // the fields that initFvb assigns.
        initFvb();
        initClick();
        tv_top_title.setText(name);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // The "id" extra is passed to loadUrl unchanged, so the caller must supply a complete,
        // loadable address.
        wv_web.loadUrl(id);
        wv_web.getSettings().setDefaultTextEncodingName("gb2312");//设置网页采用的字符集
    }

    private void okWeb() {
        OkHttpUtils.post(Urls.web)
                .tag(this)
                .params("id", id)
                .execute(new ResultCallback<WebBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, WebBean result, Request request, Response response) {
                        if (Block.verifyBean(WebActivity.this, result)) {
                            wv_web.getSettings().setJavaScriptEnabled(true);
                            wv_web.loadUrl("http://www.zhihu.com");
                            wv_web.getSettings().setDefaultTextEncodingName("gb2312");//设置网页采用的字符集
                        }
                    }
                });
    }

    private void initClick() {
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * These views come from activity_web; each is cast to the type used elsewhere in this class.
     */
    private void initFvb() {
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        wv_web = (WebView) fvb(R.id.wv_web);
    }
}
