/*
 * Backs a gas station detail view with three separate jobs. It loads station details from the Api,
 * gets the user's position once through Baidu location, and plans a driving route between two
 * points through Baidu route search. Api callbacks parse JSON with Gson and post the result to a
 * Handler, where what 0 carries error text and what 1 carries a station. The location and route
 * clients are created on first use and then reused. A failed location fix is reported as (0, 0),
 * which getLine then rejects as missing.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasStation;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasDetailViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class GasDetailPresenter implements BDLocationListener, OnGetRoutePlanResultListener {

    private static final String TAG = "GasDetailPresenter";
    private GasDetailViewInterface mView;

    private LocationClient locationClient;  //声明LocationClient类

    private RoutePlanSearch routeSearch;

    /**
     * Built with the Looper of the thread that constructs the presenter, so construction must
     * happen on a thread that has a Looper, and view calls then run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 0: // 错误信息处理
                    mView.dismissLoading();
                    mView.showMsg((String) msg.obj);
                    // An error also clears the detail view by passing a null station.
                    mView.showDetail(null);
                    break;

                case 1: // 加油站详情
                    mView.dismissLoading();
                    mView.showDetail((GasStation) msg.obj);
                    break;
            }
            return false;
        }
    });

    public GasDetailPresenter(GasDetailViewInterface mView) {
        this.mView = mView;
    }

    // 定位自己的经纬度
    public void locateMe(Context context){
        mView.loading();
        // The client is set up and the listener registered only once, so repeated calls restart
        // one client instead of stacking listeners that each report the fix.
        if(locationClient == null){
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            option.setIsNeedLocationDescribe(true);
            // A scan span of 0 asks for a single fix rather than periodic updates;
            // onReceiveLocation also stops the client after the first result.
            option.setScanSpan(0);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        locationClient.start();
    }

    // 获取两点间的路线
    public void getLine(double startLat,double startLng,double endLat, double endLng){
        // Zero in any coordinate is taken as missing; for example, (0, 0) from a failed location
        // fix reports a null line without searching.
        if(startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0){
            LogUtil.e(TAG,"lat or lng is error");
            mView.showLine(null);
            return;
        }
        PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(stNode).to(enNode);
        // One search object is created lazily and reused; its result arrives later in
        // onGetDrivingRouteResult, not as the return of this call.
        if(routeSearch == null){
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
        try {
            routeSearch.drivingSearch(op);
        } catch (IllegalStateException|IllegalArgumentException e) {
            e.printStackTrace();
            mView.showLine(null);
        }
    }

    // 界面关闭时释放路线搜索及其监听
    public void onDestroy(){
        if(routeSearch != null){
            routeSearch.destroy();
        }
    }

    // 根据加油站编号从网络获取详细信息
    public void queryByGasStationId(long gasStationId){
        mView.loading();
        Api.getInstance().queryByGasStationId(gasStationId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    GasStation station = gson.fromJson(data, GasStation.class);
                    // Parsing happens in the callback and only the result is posted, so the view
                    // is touched from the handler's thread.
                    sendMessage(1,station);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("TAG","queryByGasStationId -- > fromJson error");
                    // Malformed JSON becomes a fixed error message on the error branch.
                    sendMessage(0,"\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void doError(String message) {
                sendMessage(0,message);
            }

            @Override
            public void connErr() {
                sendMessage(0,"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }
        });
    }

    private void sendMessage(int what,Object obj){
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    // 百度定位的回调方法
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        mView.dismissLoading();
        int resCode = bdLocation.getLocType();
        if(locationClient != null){
            // Stopping after the first callback keeps this a one-shot lookup even if the client
            // would keep reporting.
            locationClient.stop();
        }
        // GPS, network, offline and cache fixes count as success; any other type, such as a
        // failure code, falls to the else branch.
        if (locationClient != null && (resCode == BDLocation.TypeGpsLocation
                || resCode == BDLocation.TypeNetWorkLocation
                || resCode == BDLocation.TypeOffLineLocation
                || resCode == BDLocation.TypeCacheLocation)) {
            double lat = bdLocation.getLatitude();
            double lng = bdLocation.getLongitude();
            StringBuilder sb = new StringBuilder(256);
            sb.append("location success,lat:").append(lat).append(",lng:").append(lng);
            LogUtil.d(TAG,sb.toString());
            mView.locationResult(lat,lng);
        }else {
            LogUtil.e(TAG,"\u5b9a\u4f4d\u5931\u8d25,\u9519\u8bef\u7801\u4e3a:"+resCode);
            // (0, 0) signals failure to the view, and getLine treats these values as missing.
            mView.locationResult(0,0);
        }
    }

    // DrivingRouteLine 两点间路线的回调方法
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /**
     * The walking, transit and biking callbacks are required by the listener interface but stay
     * empty, since only drivingSearch is issued.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A failed search reports a null line, as an empty result does.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
            mView.showLine(null);
            return;
        }
        List<DrivingRouteLine> lines = result.getRouteLines();
        if(lines == null || lines.isEmpty()){
            mView.showLine(null);
            return;
        }
        // When several candidate routes come back, only the first one is shown.
        DrivingRouteLine line = lines.get(0);
        mView.showLine(line);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
