package com.bm.dudustudent.activity.mainmodule;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The location screen (定位) of the booking screens: its marker, its suggestion search and reverse geocoding. */
public class BaidumapTest extends JobTest {

    @Test
    public void locationScreenShowsItsMarker_andGeocodesItsPoint() {
        loggedIn("loc123");
        click(open(ExamAppointmentActivity.class), R.id.tv_prac_jumplocation);
        BaidumapActivity screen = follow(BaidumapActivity.class);
        assertEquals("定位", text(screen, R.id.tv_top_title));

        BaiduMap map = map(screen);
        assertEquals(1, map.getOverlays().size());
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals("大BOSS", marker.getTitle());
        assertEquals(31.30580753239845, marker.getPosition().latitude, 1e-12);
        assertEquals(121.47312900751636, marker.getPosition().longitude, 1e-12);
        assertEquals(17f, map.getMapStatusUpdate().zoom, 0f);

        assertEquals("上海市静安区广中西路288号", ShadowLog.getLogsForTag("getAddress").get(0).msg);
        assertEquals("大宁灵石公园", ShadowLog.getLogsForTag("getBusinessCircle").get(0).msg);
        assertTrue("示例大厦 matches no place", ShadowLog.getLogsForTag("key").isEmpty());
    }
}
