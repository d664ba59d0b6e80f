package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

import java.util.List;

/**
 * T is the item type of the lists passed to loadSucceed.
 */
public interface MoreView<T> extends BaseView{
    /**
     * 加载更多或刷新数据成功，显示刷新数据，是否后续有更多数据
     * @param list 数据
     * @param more 是否有更多
     * @param isrefresh 是否刷新数据，是否是第一页数据
     */
    void loadSucceed(List<T> list, boolean more, boolean isrefresh);
    /**
     * 加载更多或刷新数据失败
     * @param isrefresh 否是刷新数据，区分第一页数据
     */
    void loadFail(boolean isrefresh);
}
