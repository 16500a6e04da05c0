/*
 * Opens the exam booking screen and jumps to its location screen, then checks the one marker, its
 * position and zoom, and what reverse geocoding and the suggestion search wrote to the log.
 * Reflection then reads private listener fields on the screen's geocoder and location client, so
 * the test can call them itself. It feeds the geocoder a failed result and the location client two
 * fixes in a row.
 */
package com.bm.dudustudent.activity.mainmodule;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The location screen (定位) of the booking screens: its marker, its suggestion search and reverse geocoding, and
 * the device's fixes shown on the map.
 */
public class BaidumapTest extends JobTest {

    @Test
    public void locationScreenShowsItsMarker_geocodesItsPoint_andShowsTheFixes() throws Exception {
        loggedIn("loc123");
        click(open(ExamAppointmentActivity.class), R.id.tv_prac_jumplocation);
        BaidumapActivity screen = follow(BaidumapActivity.class);
        assertEquals("定位", text(screen, R.id.tv_top_title));

        BaiduMap map = map(screen);
        // The marker must be the map's only overlay, which is why index 0 can be cast to Marker on
        // the next line.
        assertEquals(1, map.getOverlays().size());
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals("大BOSS", marker.getTitle());
        // A tolerance of 1e-12 means the marker must sit on exactly these coordinates, not merely
        // near them.
        assertEquals(31.30580753239845, marker.getPosition().latitude, 1e-12);
        assertEquals(121.47312900751636, marker.getPosition().longitude, 1e-12);
        assertEquals(17f, map.getMapStatusUpdate().zoom, 0f);

        // The screen logs the reverse-geocoded address and business circle under these tags, so
        // the first log entry of each shows what the geocoder returned for the marker's point.
        assertEquals("上海市静安区广中西路288号", ShadowLog.getLogsForTag("getAddress").get(0).msg);
        assertEquals("大宁灵石公园", ShadowLog.getLogsForTag("getBusinessCircle").get(0).msg);
        assertTrue("示例大厦 matches no place", ShadowLog.getLogsForTag("key").isEmpty());
        // The search service fails: it hands the screen's geocoder listener no result.
        Field geocoder = BaidumapActivity.class.getDeclaredField("mSearch");
        Field answer = GeoCoder.class.getDeclaredField("listener");
        geocoder.setAccessible(true);
        answer.setAccessible(true);
        ((OnGetGeoCoderResultListener) answer.get(geocoder.get(screen))).onGetReverseGeoCodeResult(null);
        assertEquals(1, ShadowLog.getLogsForTag("getAddress").size());

        // The test is the device: it hands two fixes in a row to the listener the screen registered.
        Field started = LocationClient.class.getDeclaredField("started");
        Field listener = LocationClient.class.getDeclaredField("listener");
        started.setAccessible(true);
        listener.setAccessible(true);
        // The client must already have been started by the screen, or the fixes fed below would
        // not match what a device delivers.
        assertTrue(started.getBoolean(screen.mLocationClient));
        BDLocationListener device = (BDLocationListener) listener.get(screen.mLocationClient);
        // The first fix both moves the location dot and recentres the map on it at zoom 17.
        device.onReceiveLocation(fix(31.2337, 121.4752));
        assertEquals(31.2337, map.getLocationData().latitude, 1e-12);
        assertEquals(121.4752, map.getLocationData().longitude, 1e-12);
        assertEquals(31.2337, map.getMapStatusUpdate().target.latitude, 1e-12);
        assertEquals(17f, map.getMapStatusUpdate().zoom, 0f);
        // The second fix only moves the dot, so the map target still holds the first fix's
        // latitude, 31.2337.
        device.onReceiveLocation(fix(31.1950, 121.4370));
        assertEquals(31.1950, map.getLocationData().latitude, 1e-12);
        assertEquals(121.4370, map.getLocationData().longitude, 1e-12);
        assertEquals("only the first fix recentres", 31.2337, map.getMapStatusUpdate().target.latitude, 1e-12);
    }

    /**
     * Only latitude and longitude are overridden, so every other BDLocation getter keeps the base
     * class behaviour.
     */
    private static BDLocation fix(final double latitude, final double longitude) {
        return new BDLocation() {
            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }
        };
    }
}
