/*
 * Pages the member's rent orders through the shared Pager. setIdAndPhone must run before the first
 * refreshData or loadData, since query sends whatever memberId and phone hold: 0 and null by
 * default.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

/**
 * Pages the rent orders of the member.
 */
public class OrderMangePresenter extends OrderManageContract.Presenter {
    private final Pager<RentOrder> pager = new Pager<>();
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
        // The reset makes the Pager's observer report the answer as the first page.
        pager.page = 1;
        query();
    }

    @Override
    public void loadData() {
        query();
    }

    private void query() {
        mRxManager.add(mModel.getOrders(phone, memberId, pager.page, Pager.ROWS).subscribe(pager.observer(mView)));
    }
}
