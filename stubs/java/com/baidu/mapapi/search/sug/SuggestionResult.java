// Stand-in for the Baidu search SDK, which no registry serves: the places that match a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String uid;
        public LatLng pt;

        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return key + " (" + city + district + ") " + pt;
        }
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
        error = suggestions == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The suggestions, or null when none matched. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
