// Stand-in for the Baidu search SDK, which no registry serves: the address found for a point (that of the
// nearest place in the gazetteer). Every String is non-null, "" when nothing was found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final Gazetteer.Place place;

    ReverseGeoCodeResult(LatLng location, Gazetteer.Place place) {
        this.location = location;
        this.place = place;
        error = place == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getAddress() {
        return place == null ? "" : place.address;
    }

    /** The nearest known place stands for the business circle. */
    public String getBusinessCircle() {
        return place == null ? "" : place.name;
    }

    public String getAddressDetail() {
        return place == null ? "" : place.city + place.district;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<String> getPoiList() {
        return place == null ? Collections.<String>emptyList() : Collections.singletonList(place.name);
    }

    public int describeContents() {
        return 0;
    }
}
