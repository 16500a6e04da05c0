/*
 * Taps the third banner page to open WebActivity. It checks the title and the loaded URL, then
 * fetches that URL over HTTP to prove the test server serves the page.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.webkit.WebView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A banner's web page: its title in the bar, its url in the page. */
public class WebTest extends JobTest {

    @Test
    public void bannerOpensItsWebPage() throws Exception {
        login(student("abc123", true, false), "abc123");
        MainActivity main = open(MainActivity.class);
        // Banner index 2 is the page that opens a web view; index 0 answered with a toast in the
        // guest case.
        assertTrue(page(main.findViewById(R.id.vp_main_banner), 2).performClick());
        WebActivity web = follow(WebActivity.class);
        assertEquals("优惠活动", text(web, R.id.tv_top_title));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertEquals("http://localhost:8765/page/offer.html", url);
        // A status of 200 and a first read that is not -1 together show that the page exists and
        // is not empty.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(in.read() >= 0);
        }
        // The left button closes the web screen.
        click(web, R.id.iv_nfmomo_leftbtn);
        assertTrue(web.isFinishing());
    }
}
