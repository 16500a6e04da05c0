// Stand-in for the Baidu search SDK, which no registry serves: suggestions from the gazetteer; a place matches
// when it lies in the city asked for and the keyword is in its name, address or district (any case).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase(Locale.ROOT);
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        List<Gazetteer.Place> places = Gazetteer.places();
        for (int i = 0; i < places.size() && !keyword.isEmpty(); i++) {
            Gazetteer.Place p = places.get(i);
            boolean inCity = option.city == null || p.city.startsWith(option.city);
            String text = (p.name + "\n" + p.address + "\n" + p.district).toLowerCase(Locale.ROOT);
            if (inCity && text.contains(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = p.district;
                info.uid = String.valueOf(i + 1);
                info.pt = new LatLng(p.latitude, p.longitude);
                found.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        Gazetteer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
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
