package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.util.i;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity {
    /**
     * Created in onCreate, then torn down and set to null in onDestroy.
     */
    private WebView webView;
    /**
     * Null until showLoading creates it, and again after dismissLoading or after a failed b.a().
     */
    com.alipay.sdk.widget.a b;
    /**
     * Created only once the URL has passed its checks, so it stays null when onCreate finishes
     * early; onDestroy checks for null for that reason.
     */
    private Handler handler;
    /**
     * Read and then cleared by onReceivedSslError, so a true value covers only the next SSL error.
     */
    boolean d;
    /**
     * Set by onReceivedError and never reset, so after one load error it stays true for the life
     * of the activity; onBackPressed reads it.
     */
    private boolean networkError;

//	加载H5的超时任务，页面开始加载30s后执行
    private Runnable timeoutTask = new d(this);

    /**
     * Finishes without building any UI when the extras are missing, reading them throws, or i.b
     * returns false for the URL.
     */
    @SuppressLint({ "SetJavaScriptEnabled"})
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        String url;
        try {
            Bundle localBundle = getIntent().getExtras();
            if (localBundle == null) {
                finish();
                return;
            }

            url = localBundle.getString("url");
        } catch (Exception localException) {
            finish();
            return;
        }
        if (!i.b(url)) {
            finish();
            return;
        }
        // A window feature has to be requested before setContentView below, or Android throws, so
        // this call must stay ahead of the layout setup.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Bound to the main looper so that timeoutTask is posted to and removed from the UI
        // thread's queue.
        handler = new Handler(getMainLooper());


        LinearLayout ll = new LinearLayout(this.getApplicationContext());
        LinearLayout.LayoutParams llPara = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);


        ll.setOrientation(LinearLayout.VERTICAL);

        setContentView(ll,llPara);

        webView = new WebView(this.getApplicationContext());

        // Uses the same params object, now with weight 1, so the WebView takes all the height of
        // the vertical column.
        llPara.weight=1;
        webView.setVisibility(View.VISIBLE);
        ll.addView(webView,llPara);



        WebSettings localWebSettings = webView.getSettings();
//        设置User-Agent
        localWebSettings.setUserAgentString(localWebSettings.getUserAgentString() + i.c(getApplicationContext()));
//        设置渲染等级
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
//        支持多窗口
        localWebSettings.setSupportMultipleWindows(true);
//        激活JavaScript
        localWebSettings.setJavaScriptEnabled(true);
//        取消保存密码
        localWebSettings.setSavePassword(false);
//        允许javascript自动打开窗口
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over its current value; a current minimum of 8, for
        // example, becomes 16.
        localWebSettings.setMinimumFontSize(8 + localWebSettings.getMinimumFontSize());
//        设置文件访问取消
        localWebSettings.setAllowFileAccess(false);
        localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
//        滚动条覆盖在内容上
        webView.setVerticalScrollbarOverlay(true);

        // The client set here decides every later navigation, since its shouldOverrideUrlLoading
        // always returns true.
        webView.setWebViewClient(new a());
//        设置从WebView上接收下载的监听
        webView.setDownloadListener(new b(this));

        webView.loadUrl(url);

        webView.setDownloadListener(new c(this));

        // On API 7 and up, setDomStorageEnabled(true) is called through reflection; any exception
        // there is swallowed and the page loads without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                Class localClass = localWebSettings.getClass();
//                获取方法 setDomStorageEnabled(boolean)
                Method methodsetDomStorageEnabled = localClass.getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });
//                如果获取到该方法
                if (methodsetDomStorageEnabled != null) {
//                    调用 setDomStorageEnabled(true)
                    Object[] arrayOfObject = new Object[] { Boolean.valueOf(true) };
                    methodsetDomStorageEnabled.invoke(localWebSettings, arrayOfObject);
                }
            } catch (Exception localException2) {
            }
        }

        // Removes the three named JavaScript interfaces from the WebView; if the direct call
        // throws on this platform, a reflective path is tried, and any failure there is ignored
        // too.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            try {
                Class localClass = webView.getClass();
                Method methodRemoveJavascriptInterface = localClass.getMethod("removeJavascriptInterface");
                if (methodRemoveJavascriptInterface != null) {
                    Object[] arrayOfObject = new Object[] { "searchBoxJavaBridge_" };
                    methodRemoveJavascriptInterface.invoke(webView, arrayOfObject);
                    arrayOfObject = new Object[] { "accessibility" };
                    methodRemoveJavascriptInterface.invoke(webView, arrayOfObject);
                    arrayOfObject = new Object[] { "accessibilityTraversal" };
                    methodRemoveJavascriptInterface.invoke(webView, arrayOfObject);
                }
            } catch (Throwable localException4) {
            }

        }
        // From KitKat on, cached content is used whenever it exists, even if stale, and the
        // network is used only when nothing is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            return;
        }
    }

    public void onBackPressed() {
//        可以后退时，只有加载出错才结束
        if (webView.canGoBack())
        {

            if (networkError) {
                // Builds a q from the code of q.NETWORK_ERROR and stores p.a(code, text, "") into
                // p.a before closing; with history but no recorded error, the press does nothing
                // at all.
                q mDefaultStatus = q.a(q.NETWORK_ERROR.a());
                p.a = p.a(mDefaultStatus.a(), mDefaultStatus.b(), "");
                finish();

            }
        }
        else
        {
//        不能后退，则结束
            p.a = p.a();
//            页面关闭
            finish();
        }
        return;
    }


    /**
     * notify is only legal while holding the object's monitor, so it is done inside the
     * synchronized block; the waiting thread can run only after this method leaves the block.
     * super.finish then closes the activity.
     */
    public void finish() {
        synchronized (AuthTask.a_3) {
        try {
            AuthTask.a_3.notify();
        } catch (Exception localException) {
        }
        }
        super.finish();
    }

    private static void notifyAuthTask() {
        synchronized (AuthTask.a_3) {
            try {
                AuthTask.a_3.notify();
            } catch (Exception localException) {
            }
            return;
        }
    }

    /**
     * Creates the widget on first use only; if showing it throws, the reference is dropped so the
     * next page start builds a fresh one.
     */
    private void showLoading() {
        if (b == null) {
            b = new com.alipay.sdk.widget.a(this, "正在加载");
        }
        try {
            b.a();
        } catch (Exception localException) {
            b = null;
            return;
        }
    }

    /**
     * Clears the field even when it was already null, so each later showLoading makes a new
     * widget.
     */
    private void dismissLoading() {
        if (b != null) {
            b.b();
        }
        b = null;
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * desc: 对系统接口 onDestroy 方法的封装；
     *
     *
     */
    protected void onDestroy() {
        // Removes any pending timeoutTask so it cannot run after teardown, hides the widget, then
        // removes the WebView's child views before destroy; the WebView is null when onCreate
        // finished early.
        super.onDestroy();
//        页面还在加载时关闭：取消超时任务，关闭加载框
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        dismissLoading();
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable t) {

            }
            webView = null;
        }
    }


    /**
     * Takes over the WebView's navigation, errors and page-load callbacks and writes their results
     * to the enclosing activity's fields.
     */
    final class a extends WebViewClient {
        private a() {
        }

        /**
         * Only sets the flag; nothing is shown or closed here.
         */
        public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
//            由于网络错误
            H5AuthActivity.this.networkError = true;
            super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        }

        public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
//            概要	接收到ssl的加密错误的请求
            com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "证书错误");
//            已确认继续时，proceed() 继续加载
            if (H5AuthActivity.this.d) {
                handler.proceed();
                H5AuthActivity.this.d = false;
            } else {
//                在UI主线程中处理onReceivedSslError
                H5AuthActivity.this.runOnUiThread(new e(this, handler));
            }
        }

//      拦截WebView加载的url

        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
//           如果url不为空
            if (!TextUtils.isEmpty(url)) {
//               不是打开支付宝客户端的链接
                if ((!url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase()))&& (!url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase()))) {
//                    退出链接
                    if ((TextUtils.equals(url, "sdklite://h5quit")) || (TextUtils.equals(url, "http://m.alipay.com/?action=h5quit"))) {
                        p.a = p.a();
                        H5AuthActivity.this.finish();
                    } else {
                        // Handles a result link: the text after the 24-character prefix carries
                        // the result and a trailing "&end_code=" value, and the activity is closed
                        // through h on the UI thread whether parsing succeeds or fails.
                        if (url.startsWith("sdklite://h5quit?result=")) {
                            try {
                                String authResultString = url.substring(url.indexOf("sdklite://h5quit?result=") + 24);
                                String endCodeString = authResultString.substring(authResultString.lastIndexOf("&end_code=") + 10);
                                int endCode = Integer.parseInt(endCodeString);
                                if (endCode == q.SUCCEEDED.a()) {
                                    // Only the success path decodes, and it decodes the whole URL
                                    // before cutting out the text between the prefix and the last
                                    // "&end_code="; the example above yields "x=1".
                                    String undecodedResultString =URLDecoder.decode(url);
                                    String decodedResultString = undecodedResultString.substring(undecodedResultString.indexOf("sdklite://h5quit?result=") + 24, undecodedResultString.lastIndexOf("&end_code="));
                                    q mDefaultStatus = q.a(endCode);
                                    p.a = p.a(mDefaultStatus.a(), mDefaultStatus.b(), decodedResultString);
                                } else {
                                    q mDefaultStatus1 = q.a(q.FAILED.a());
                                    p.a = p.a(mDefaultStatus1.a(), mDefaultStatus1.b(), "");
                                }
                            } catch (Exception localException2) {
                                p.a = p.b();
                            }
                            H5AuthActivity.this.runOnUiThread(new h(this));
                        } else {
//                            通知主窗口加载URL
                            webView.loadUrl(url);
                        }
                    }
                } else {
                    try {
                        // A thrown error anywhere in this branch is swallowed, and the URL is then
                        // neither launched nor loaded.
                        i.a info = i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
                        if (info != null) {
                            String hash = i.a(info.a);
                            // A value from i.a that differs from the fixed string is logged and
                            // nothing is launched; otherwise, including when i.a returns null, the
                            // link is opened.
                            if ((hash != null) && (!TextUtils.equals(hash, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")))
                                com.alipay.sdk.app.statistic.a.a("biz", "ClientSignError", hash);
                            else {
                                String clientUrl = url;
                                if (url.startsWith("intent://platformapi/startapp")) {
                                    clientUrl = clientUrl.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
                                }
                                Intent it = new Intent("android.intent.action.VIEW", Uri.parse(clientUrl));
                                H5AuthActivity.this.startActivity(it);
                            }
                        }
                    } catch (Throwable localThrowable) {
                    }
                }
            }
            // Returning true in every case, empty URLs included, stops the WebView from loading
            // anything on its own; normal links load only through the explicit loadUrl above.
            return true;
        }


        public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap){
            H5AuthActivity.this.showLoading();
            // 30000 ms is the 30-second timeout; each page start posts another copy, and
            // removeCallbacks in onPageFinished and onDestroy removes all pending copies.
            H5AuthActivity.this.handler.postDelayed(H5AuthActivity.this.timeoutTask, 30000L);
            super.onPageStarted(paramWebView, paramString, paramBitmap);

        }
        /**
         * Finishing a load hides the widget and cancels every pending timeout, so timeoutTask runs
         * only if a started page takes longer than 30 seconds to finish.
         */
        public final void onPageFinished(WebView paramWebView, String paramString) {
            H5AuthActivity.this.dismissLoading();
            H5AuthActivity.this.handler.removeCallbacks(H5AuthActivity.this.timeoutTask);
        }
    }
}
