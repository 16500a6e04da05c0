// Stand-in for the Baidu search SDK, which no registry serves: the listener of suggestion results.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
