package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import rx.Observer;

/**
 * Pages the rent orders of the member.
 */
public class OrderMangePresenter extends OrderManageContract.Presenter {
    private static final int ROWS = 10;
    private int page = 1;
    private long memberId;
    private String phone;

    @Override
    public void onStart() {

    }

    public void setIdAndPhone(long memberId, String phone) {
        this.memberId = memberId;
        this.phone = phone;
    }

    @Override
    public void refreshData() {
        page = 1;
        query();
    }

    @Override
    public void loadData() {
        query();
    }

    private void query() {
        final boolean isFirst = page == 1;
        mRxManager.add(mModel.getOrders(phone, memberId, page, ROWS)
                .subscribe(new Observer<Page<RentOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadFail(isFirst);
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<RentOrder> orderPage) {
                        if (orderPage == null || orderPage.rows == null) {
                            mView.loadFail(isFirst);
                            mView.showMsg("数据异常");
                            return;
                        }
                        boolean isLast = page * ROWS >= orderPage.total;
                        mView.loadSucceed(orderPage.rows, isLast, isFirst);
                        if (!isLast) {
                            page++;
                        }
                    }
                }));
    }
}
