/*
 * Callbacks that GasPresenter drives for the station list: paged results with first-page and
 * last-page flags, load failures, messages and the brand list.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface;

import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasStation;

import java.util.List;

/**
 * 加油站列表界面
 */
public interface GasViewInterface {

    void showMsg(String msg);

    void loadFail(boolean isFirst);

    void loadSucceed(List<GasStation> newlyItems, boolean isLastPage, boolean isFirstPage);

    /**
     * @param list 品牌列表，查询失败时为 null
     */
    void queryBrandResult(List<String> list);
}
