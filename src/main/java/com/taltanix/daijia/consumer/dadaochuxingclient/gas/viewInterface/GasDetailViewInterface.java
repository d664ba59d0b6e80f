/*
 * Callbacks a gas station detail screen implements to show loading, messages, the station, the
 * user's position and a Baidu driving route. A null value or 0,0 marks a failure.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasStation;

/**
 * 加油站详情界面
 */
public interface GasDetailViewInterface {

    void loading();

    void dismissLoading();

    void showMsg(String msg);

    /**
     * @param station 加油站详情，查询失败时为 null
     */
    void showDetail(GasStation station);

    /**
     * 定位结果，定位失败时为 0,0
     */
    void locationResult(double lat, double lng);

    /**
     * @param line 两点间的驾车路线，没有路线时为 null
     */
    void showLine(DrivingRouteLine line);
}
