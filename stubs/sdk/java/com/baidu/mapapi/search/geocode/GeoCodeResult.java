// Stand-in for the Baidu geocoding SDK: the answer of an address search (never searched by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
