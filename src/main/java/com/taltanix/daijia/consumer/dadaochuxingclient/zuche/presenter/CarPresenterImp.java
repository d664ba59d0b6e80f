/*
 * Loads the rent-car list a page at a time through the shared Pager. The list is filtered by the
 * current Screen and price sort, and placed by the booked store or site held in RentData.
 * queryByScreen and setPrice each replace one filter and restart from page 1 through refreshData.
 * loadData asks for whichever page the Pager's observer last advanced to. queryRealName is a
 * separate one-shot request that hands the status to the view.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Screen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;

import rx.Observer;

/**
 * Pages the cars of the pick-up store (or near the pick-up site), with the screen and the price
 * sort; asks the real-name status before renting.
 */
public class CarPresenterImp extends CarContract.Presenter {
    /**
     * Holds the page number across calls. Its observer bumps the number after each page that is
     * not the last, so refreshData must reset it before querying.
     */
    private final Pager<RentCar> pager = new Pager<>();
    private Screen screen = new Screen();
    /**
     * Null until setPrice runs, so earlier queries send no price value.
     */
    private Long price;

    @Override
    public void onStart() {

    }

    public void queryByScreen(Screen screen) {
        // A null screen is swapped for an empty one, so query can read its ids without a null
        // check.
        this.screen = screen == null ? new Screen() : screen;
        refreshData();
    }

    /**
     * 1 价格从低到高, 0 从高到低
     */
    public void setPrice(int price) {
        this.price = (long) price;
        refreshData();
    }

    @Override
    public void refreshData() {
        pager.page = 1;
        query();
    }

    @Override
    public void loadData() {
        query();
    }

    private void query() {
        RentData data = RentData.getInstance();
        // The shop id is sent only when a store is booked. The coordinates are sent only when a
        // site is set, and any missing value goes as null.
        Long shopId = data.isBookStore() ? data.getBookStore().id : null;
        Site site = data.getBookSite();
        Double lat = site == null ? null : site.latitude;
        Double lng = site == null ? null : site.longitude;
        // Pager.observer is evaluated here, so it records whether the page is 1 at this moment.
        // Both a refresh and a load-more pass through this line.
        mRxManager.add(mModel.queryRentCar(screen.typeId, screen.brandId, screen.displacementId, screen.transmissionId,
                price, null, pager.page, Pager.ROWS, shopId, lat, lng)
                .subscribe(pager.observer(mView)));
    }

    @Override
    public void queryRealName(String phone) {
        mView.showLoading();
        mRxManager.add(mModel.queryRealName(phone).subscribe(new Observer<RealNameResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RealNameResult result) {
                mView.dismissLoading();
                // Loading is dismissed on both the answer and the error path, so the spinner from
                // showLoading never outlives the request.
                mView.realNameResult(result.status);
            }
        }));
    }
}
