// Stand-in for the Baidu search SDK, which no registry serves: reverse geocoding over the gazetteer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Gazetteer;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Gazetteer.Place place = option.location == null ? null
                : Gazetteer.nearest(option.location.latitude, option.location.longitude);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, place);
        Gazetteer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the search: results still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }
}
