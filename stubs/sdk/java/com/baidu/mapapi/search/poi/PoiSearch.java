// Stand-in for the Baidu place search server: the places of baidu/places.json in the city whose name or address holds the keyword; answered on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Matching is a plain substring test on name or address, and every match comes back in one
     * list in file order, without the SDK's paging.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        String city = option.city == null ? "" : option.city;
        String keyword = option.keyword == null ? "" : option.keyword;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : Places.all()) {
            boolean inCity = p.city.contains(city) || city.contains(p.city);
            if (inCity && (p.name.contains(keyword) || p.address.contains(keyword))) {
                found.add(p);
            }
        }
        final PoiResult result = new PoiResult(found);
        if (found.isEmpty()) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
