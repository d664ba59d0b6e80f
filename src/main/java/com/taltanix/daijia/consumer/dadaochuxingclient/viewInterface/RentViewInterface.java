package com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;

/**
 * 租车首页
 */
public interface RentViewInterface {
    void setRentConfig(RentConfig rentConfig);

    void rentShowLoading();

    void rentDismissLoading();

    /**
     * @param isBook 取车（true）还是还车（false）地点附近没有门店
     */
    void noNearShop(boolean isBook);
}
