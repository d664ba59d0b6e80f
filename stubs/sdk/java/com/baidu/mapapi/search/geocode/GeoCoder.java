// Stand-in for the Baidu geocoding server: the city of the nearest place of baidu/places.json and that city's places by distance; answered on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real service, the answer has no address: only the places in the nearest place's
     * city, however far away, nearest first.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String city = null;
        List<PoiInfo> near = new ArrayList<>();
        if (option != null && option.location != null) {
            for (PoiInfo p : Places.byDistance(option.location)) {
                if (city == null) {
                    city = p.city;
                }
                if (city.equals(p.city)) {
                    near.add(p);
                }
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near);
        if (city == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
