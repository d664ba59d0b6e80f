/*
 * Callbacks for a paged review list: messages, a failure that says whether it hit the first load,
 * and each page of GasEvaluate rows.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface;

import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasEvaluate;

import java.util.List;

/**
 * 更多评价界面
 */
public interface GasMoreEvaluateView {

    void showMsg(String msg);

    void loadFail(boolean isFirst);

    void loadSucceed(List<GasEvaluate> newlyItems, boolean isLastPage, boolean isFirstPage);
}
