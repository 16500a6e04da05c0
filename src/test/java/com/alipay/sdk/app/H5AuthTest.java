package com.alipay.sdk.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment SDK's H5 page: it loads its url, and its quit urls set the result and close it. */
@RunWith(RobolectricTestRunner.class)
public class H5AuthTest {

    private static final String PAGE = "http://localhost:8765/page/offer.html";

    @Test
    public void loadsThePage_quitUrlSetsTheResultAndCloses_noValidUrlClosesAtOnce() {
        H5AuthActivity page = open(PAGE);
        WebView web = webView(page);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        client(web).shouldOverrideUrlLoading(web, "sdklite://h5quit?result=auth_code%3D42&end_code=9000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("resultStatus={9000};memo={处理成功};result={auth_code=42}", p.a);
        assertTrue(page.isFinishing());

        assertTrue(open("ftp://localhost/page").isFinishing());
    }

    @Test
    public void otherUrlsLoadInThePage_plainQuitAndBackCancel_failedEndCodeFails() {
        H5AuthActivity page = open(PAGE);
        WebView web = webView(page);
        client(web).shouldOverrideUrlLoading(web, "http://localhost:8765/page/notice.html");
        assertEquals("http://localhost:8765/page/notice.html", shadowOf(web).getLastLoadedUrl());
        client(web).shouldOverrideUrlLoading(web, "sdklite://h5quit");
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);
        assertTrue(page.isFinishing());

        page = open(PAGE);
        client(webView(page)).shouldOverrideUrlLoading(webView(page), "sdklite://h5quit?result=x&end_code=4000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("resultStatus={4000};memo={系统繁忙，请稍后再试};result={}", p.a);
        assertTrue(page.isFinishing());

        page = open(PAGE);
        p.a = null;
        page.onBackPressed();
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);
        assertTrue(page.isFinishing());

        assertTrue(Robolectric.buildActivity(H5AuthActivity.class).setup().get().isFinishing());
    }

    @Test
    public void clientLinkOfTheIntentFormOpensTheClient() {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.eg.android.AlipayGphone";
        client.signatures = new Signature[]{new Signature("b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c"
                + "8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8"
                + "ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        H5AuthActivity page = open(PAGE);
        client(webView(page)).shouldOverrideUrlLoading(webView(page), "intent://platformapi/startapp?appId=20000067");
        assertEquals("alipays://platformapi/startApp?appId=20000067", shadowOf(page).getNextStartedActivity().getDataString());
    }

    private static H5AuthActivity open(String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(H5AuthActivity.class, intent).setup().get();
    }

    private static WebView webView(H5AuthActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }
}
