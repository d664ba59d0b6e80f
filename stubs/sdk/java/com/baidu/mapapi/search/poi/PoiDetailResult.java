// Stand-in for the Baidu place search SDK: the answer of a place detail search (never searched by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
