/*
 * Checks SlidingMapActivity, which shows where an order is booked, with one place marker at zoom
 * 17. When a coach has taken the order, a panel with the coach's details and a call button is
 * shown. Orders with empty coordinates never reach the map. An order no coach has taken shows the
 * marker without the panel.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndPracticeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The order's place on the map, with the coach who took it. */
public class SlidingMapTest extends JobTest {

    @Test
    public void orderPlaceShowsItsMarker_windowToggles_coachPanelCalls() {
        String phone = loggedIn("map123");
        // This order's place has empty coordinates, so its location button gives a toast and opens
        // no map.
        String noPlace = s(accepted(practice(phone, false, "没有坐标的地点", "", ""), "T003"), "orderNo");
        String orderNo = s(accepted(practice(phone, false), "T003"), "orderNo");

        click(open(ReceivedOrderAndPracticeActivity.class, new Intent().putExtra("id", noPlace)),
                R.id.tv_order_location);
        assertEquals("位置信息不完整", toast());

        click(open(ReceivedOrderAndPracticeActivity.class, new Intent().putExtra("id", orderNo)),
                R.id.tv_order_location);
        SlidingMapActivity map = follow(SlidingMapActivity.class);
        BaiduMap baiduMap = map(map);
        // Only the booking place is marked; this map has no coach marker.
        assertEquals(1, baiduMap.getOverlays().size());
        Marker marker = (Marker) baiduMap.getOverlays().get(0);
        assertEquals("人民广场", marker.getTitle());
        assertEquals(31.2337, marker.getPosition().latitude, 1e-9);
        assertEquals(121.4752, marker.getPosition().longitude, 1e-9);
        assertEquals(R.drawable.icon_gcoding, marker.getIcon().getResourceId());
        assertEquals(17f, baiduMap.getMapStatusUpdate().zoom, 0f);

        baiduMap.performMarkerClick(marker);
        assertEquals("预约地点", ((TextView) baiduMap.getInfoWindow().getView()).getText().toString());
        // A second tap on the same marker closes its info window.
        baiduMap.performMarkerClick(marker);
        assertNull(baiduMap.getInfoWindow());

        // The pull-down opens the coach panel, filled from the coach who accepted the order.
        click(map, R.id.rl_slidingmap_down);
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_slidingmap).getVisibility());
        assertEquals("王芳", text(map, R.id.tv_slidingmap_name));
        assertEquals("沪A·D1203", text(map, R.id.tv_slidingmap_licence));
        assertEquals("教练手机号:13900000003", text(map, R.id.tv_slidingmap_phone));
        click(map, R.id.tv_call_phone);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The call goes through ACTION_DIAL with a tel: URI, so the dialer opens with the number
        // instead of calling it.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:13900000003"), call.getData());
    }

    @Test
    public void orderNoCoachHasTakenShowsThePlaceWithoutThePanel() {
        String phone = loggedIn("map456");
        // Nobody accepts this order, so it opens from the not-taken screen.
        String orderNo = practice(phone, false).get("orderNo").getAsString();
        click(open(NoReceiveOrderAndPracticeActivity.class, new Intent().putExtra("id", orderNo)),
                R.id.tv_order_location);
        SlidingMapActivity map = follow(SlidingMapActivity.class);
        assertEquals(1, map(map).getOverlays().size());
        // With no coach, the panel's toggle is hidden and the name stays empty.
        assertEquals(View.GONE, map.findViewById(R.id.rl_slidingmap_down).getVisibility());
        assertEquals("", text(map, R.id.tv_slidingmap_name));
    }
}
