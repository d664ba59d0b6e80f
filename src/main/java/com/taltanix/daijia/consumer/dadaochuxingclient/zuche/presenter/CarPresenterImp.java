package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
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
    private static final int ROWS = 10;
    private int page = 1;
    private Screen screen = new Screen();
    private Long price;

    @Override
    public void onStart() {

    }

    public void queryByScreen(Screen screen) {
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
        page = 1;
        query();
    }

    @Override
    public void loadData() {
        query();
    }

    private void query() {
        RentData data = RentData.getInstance();
        Long shopId = data.isBookStore() ? data.getBookStore().id : null;
        Site site = data.getBookSite();
        Double lat = site == null ? null : site.latitude;
        Double lng = site == null ? null : site.longitude;
        final boolean isFirst = page == 1;
        mRxManager.add(mModel.queryRentCar(screen.typeId, screen.brandId, screen.displacementId, screen.transmissionId,
                price, null, page, ROWS, shopId, lat, lng)
                .subscribe(new Observer<Page<RentCar>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadFail(isFirst);
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<RentCar> carPage) {
                        if (carPage == null || carPage.rows == null) {
                            mView.loadFail(isFirst);
                            mView.showMsg("数据异常");
                            return;
                        }
                        boolean isLast = page * ROWS >= carPage.total;
                        mView.loadSucceed(carPage.rows, isLast, isFirst);
                        if (!isLast) {
                            page++;
                        }
                    }
                }));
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
                mView.realNameResult(result.status);
            }
        }));
    }
}
