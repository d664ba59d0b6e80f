/*
 * Turns Baidu map searches into Site lists for the address view. onStart creates the geocoder and
 * the place search and registers this object for both result callbacks, so it must run before any
 * search; onDestroy releases both. Results arrive asynchronously, are converted by toSites and are
 * pushed to mView. The last reverse-geocode list is cached, so recoverReverse can show it again
 * after a keyword search has replaced the list.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.AddressContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Places around a point (reverse geocode) and places of a city by keyword (place search).
 */
public class AddressPresenter extends AddressContract.Presenter implements OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener {
    private GeoCoder geoCoder;
    private PoiSearch poiSearch;
    /**
     * Starts empty, so calling recoverReverse before any reverse result shows an empty list.
     */
    private List<Site> reverseSites = new ArrayList<>();

    @Override
    public void onStart() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void startReverseGeoCode(double lng, double lat) {
        // The parameters come as longitude then latitude, but LatLng takes latitude first, so the
        // order is swapped here.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
    }

    @Override
    public void searchInCity(String city, String keyword) {
        // The view is told a search is running before the asynchronous request; the reply comes
        // later in onGetPoiResult.
        mView.showSearching();
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
    }

    @Override
    public void recoverReverse() {
        mView.showSites(reverseSites);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the cached reverseSites and the shown list stay as they were, and only a
        // message appears.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            mView.showMsg("未找到附近的地点");
            return;
        }
        reverseSites = toSites(result.getPoiList());
        mView.showSites(reverseSites);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // A failed keyword search clears the shown list before the message, unlike a failed
            // reverse geocode.
            mView.showSites(new ArrayList<Site>());
            mView.showMsg("未找到结果");
            return;
        }
        mView.showSites(toSites(result.getAllPoi()));
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    private List<Site> toSites(List<PoiInfo> pois) {
        List<Site> sites = new ArrayList<>();
        // A null POI list gives an empty list rather than null.
        if (pois != null) {
            for (PoiInfo poi : pois) {
                Site site = new Site();
                site.name = poi.name;
                site.address = poi.address;
                site.cityName = poi.city;
                site.latitude = poi.location.latitude;
                site.longitude = poi.location.longitude;
                sites.add(site);
            }
        }
        return sites;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both searches are released here; only onStart creates them again.
        geoCoder.destroy();
        poiSearch.destroy();
    }
}
