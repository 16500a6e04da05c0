/*
 * Checks SearchAddressActivity on its own. An empty keyword gives a toast. A keyword lists places,
 * and picking one finishes with result code 110 and an Address extra. A keyword with no matches
 * empties a list that earlier results had filled.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.view.View;
import android.widget.ListView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.bean.Address;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The address search shared by four screens: places in 上海 by keyword, the one picked goes back. */
public class SearchAddressTest extends JobTest {

    @Test
    public void keywordListsPlaces_pickedOneGoesBack() {
        SearchAddressActivity search = open(SearchAddressActivity.class);
        click(search, R.id.search);
        // No keyword has been typed, so the search gives a toast instead of searching.
        assertEquals("请输入上海市地址关键词", toast());
        // choose searches for 公园 and picks the row at index 1, and that row's name and street are
        // checked.
        View row = choose(search, "公园", 1);
        assertEquals("中山公园", text(row, R.id.address));
        assertEquals("上海市长宁区长宁路780号", text(row, R.id.detail));
        assertEquals(110, shadowOf(search).getResultCode());
        Address address = shadowOf(search).getResultIntent().getParcelableExtra("address");
        assertEquals("上海市长宁区长宁路780号", address.getAddress());
        // Latitude and longitude travel in the Address as strings.
        assertEquals("31.2247", address.getLatitude());
        assertEquals("121.4288", address.getLongitude());
    }

    /** A keyword that matches nothing empties the list of the search before it. */
    @Test
    public void nothingFound() {
        SearchAddressActivity search = open(SearchAddressActivity.class);
        type(search, R.id.input, "公园");
        click(search, R.id.search);
        ListView list = search.findViewById(R.id.listview);
        // Waiting until the list is full means the next search must actively clear it, not just
        // leave it empty.
        await("the places", () -> list.getAdapter().getCount() > 1);
        type(search, R.id.input, "火星基地");
        click(search, R.id.search);
        assertEquals("没有搜索结果", toast());
        // A failed search empties the adapter rather than keeping the earlier places.
        assertEquals(0, list.getAdapter().getCount());
    }
}
