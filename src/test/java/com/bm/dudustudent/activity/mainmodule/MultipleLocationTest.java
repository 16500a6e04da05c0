/*
 * Checks MultipleLocationActivity, opened from an accepted order whose coach has set out. The map
 * holds the booking point and the coach's last reported position. Moving the simulated main looper
 * by 29 s and then 1 s shows that the coach marker is refreshed only at the 30 s mark. Marker taps
 * open and close their info windows.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.ReceivedOrderAndPracticeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The coach on the way: the booking point and the coach's reported position, refreshed every 30 s. */
public class MultipleLocationTest extends JobTest {

    @Test
    public void coachOnTheWayShowsBothMarkers_refreshesEvery30s_windowsToggle() {
        String phone = loggedIn("way123");
        // This order is booked at a place with empty coordinates, so its location button must give
        // a toast and open no map.
        JsonObject noPlace = accepted(practice(phone, false, "没有坐标的地点", "", ""), "T005");
        admin("depart", "id", noPlace.get("id").getAsString());
        JsonObject order = accepted(practice(phone, false), "T005");
        admin("depart", "id", order.get("id").getAsString());
        // The coach's position is reported after both orders have departed, so it is the first
        // position the map can show.
        admin("position", "teaNo", "T005", "latit", "31.2400", "longit", "121.4800");

        click(open(ReceivedOrderAndPracticeActivity.class,
                new Intent().putExtra("id", noPlace.get("orderNo").getAsString())), R.id.tv_order_location);
        assertEquals("位置信息不完整", toast());

        click(open(ReceivedOrderAndPracticeActivity.class,
                new Intent().putExtra("id", order.get("orderNo").getAsString())), R.id.tv_order_location);
        MultipleLocationActivity way = follow(MultipleLocationActivity.class);
        assertEquals("陈静", text(way, R.id.tv_slidingmap_name));
        BaiduMap map = map(way);
        // Overlay 0 is the booking point and overlay 1 is the coach. The checks below depend on
        // this order.
        assertEquals(2, map.getOverlays().size());
        Marker place = (Marker) map.getOverlays().get(0);
        Marker coach = (Marker) map.getOverlays().get(1);
        assertEquals(31.2337, place.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.icon_gcoding, place.getIcon().getResourceId());
        assertEquals(31.2400, coach.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.locationcar, coach.getIcon().getResourceId());

        admin("position", "teaNo", "T005", "latit", "31.2350", "longit", "121.4760");
        // The new position is reported, but 29 s is one second short of the refresh, so the coach
        // marker keeps its old latitude of 31.2400.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        settle();
        assertEquals(31.2400, ((Marker) map.getOverlays().get(1)).getPosition().latitude, 1e-9);
        // The extra second reaches 30 s and the map is redrawn, still with two overlays. The
        // markers are therefore looked up again rather than reused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(2, map.getOverlays().size());
        place = (Marker) map.getOverlays().get(0);
        coach = (Marker) map.getOverlays().get(1);
        assertEquals(31.2350, coach.getPosition().latitude, 1e-9);
        assertEquals(121.4760, coach.getPosition().longitude, 1e-9);
        // After the refresh, the camera is centred on the coach's new position.
        assertEquals(31.2350, map.getMapStatusUpdate().target.latitude, 1e-9);

        map.performMarkerClick(place);
        assertEquals("预约地点", window(map));
        map.performMarkerClick(coach);
        assertEquals("教练位置", window(map));
        // Tapping a different marker switches the window to that marker's label. Tapping the same
        // marker again closes the window.
        map.performMarkerClick(coach);
        assertNull(map.getInfoWindow());
    }

    private static String window(BaiduMap map) {
        // The info window view must be a TextView; with no window open, this call throws a
        // NullPointerException.
        return ((TextView) map.getInfoWindow().getView()).getText().toString();
    }
}
