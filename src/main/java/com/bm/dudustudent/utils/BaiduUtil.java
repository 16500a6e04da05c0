/*
 * Wraps one shared SuggestionSearch and one shared GeoCoder held in static fields. Each init
 * method stores the caller's callback and installs a listener that turns Baidu's result into tag 1
 * or 0; the matching request method then sends the query with the stored instance. An init method
 * must run before its request method, or the static instance is still null. A later init replaces
 * the earlier callback, since each search keeps only one.
 */
package com.bm.dudustudent.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * Address search in 上海 and reverse geocoding, over Baidu's search. Results come back on the
 * main thread; tag 1 = a usable result, anything else = none.
 */
public class BaiduUtil {

    public interface BaiduSearchCallback {
        void call(int tag, SuggestionResult res);
    }

    public interface AddressCodeCallback {
        void call(int tag, ReverseGeoCodeResult result);
    }

    /**
     * Created on the first init and reused after that; later inits only swap the listener.
     */
    private static SuggestionSearch suggestionSearch;
    private static GeoCoder geoCoder;
    /**
     * These are read only when a request cannot be sent. Results go to the callback captured by
     * the listener, which is the one given at the latest init.
     */
    private static BaiduSearchCallback searchCallback;
    private static AddressCodeCallback addressCallback;

    public static void initBaiduSearch(final BaiduSearchCallback callback) {
        searchCallback = callback;
        if (suggestionSearch == null) {
            suggestionSearch = SuggestionSearch.newInstance();
        }
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // Success needs no error and a non-null suggestion list; an empty list still gives
                // tag 1.
                boolean ok = res != null && res.error == SearchResult.ERRORNO.NO_ERROR
                        && res.getAllSuggestions() != null;
                callback.call(ok ? 1 : 0, res);
            }
        });
    }

    public static void baiduSearch(String key) {
        // A request that could not be sent answers at once, so the caller's loading ends.
        if (!suggestionSearch.requestSuggestion(
                new SuggestionSearchOption().keyword(key).city("上海"))) {
            // With tag 0 the result is null, here and when the listener gets null, so callbacks
            // must check the tag before reading it.
            searchCallback.call(0, null);
        }
    }

    public static void initAddressCode(final AddressCodeCallback callback) {
        addressCallback = callback;
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Forward geocoding is not requested here, so its results are ignored.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Unlike the suggestion check, this does not look at the address fields; a result
                // with tag 1 may still lack some of them.
                boolean ok = result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
                callback.call(ok ? 1 : 0, result);
            }
        });
    }

    public static void getAddressCode(String latitude, String longitude) {
        // LatLng takes latitude first. Double.parseDouble throws NumberFormatException on "" or
        // other non-numeric text before any request is made, and throws NullPointerException on
        // null.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
                new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))))) {
            addressCallback.call(0, null);
        }
    }
}
