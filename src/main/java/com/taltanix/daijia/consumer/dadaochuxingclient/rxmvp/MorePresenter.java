/*
 * Presenter base that adds abstract refresh and load-more operations for paged lists.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

public abstract class MorePresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> {

    /**
     * 刷新数据，通过rx显示刷新状态，是否有更多等
     */
    public abstract void refreshData();

    /**
     * 加载更多数据，通过rx显示状态
     */
    public abstract void loadData();
}
