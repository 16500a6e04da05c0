// Stand-in for the Baidu search SDK, which no registry serves: the result of a forward geocode (none is asked for).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
