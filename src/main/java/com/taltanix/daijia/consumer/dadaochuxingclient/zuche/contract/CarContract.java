/*
 * Declares the contract for browsing rental cars. The model returns paged RentCar results and a
 * real-name lookup as rx Observables. The view extends MoreView over RentCar and adds loading and
 * real-name callbacks, and the presenter extends MorePresenter over both.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MoreView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;

import rx.Observable;

public interface CarContract {

    interface CarModel extends BaseModel {

        /**
         * Nullable Long filters let a query leave out type, brand, displacement, transmission,
         * price, seat or store, while page and rows are always sent as primitives.
         */
        Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId, Long displacementId, Long transmissionId, Long price,
                                               Long seat, int page, int rows, Long shopId, Double lat, Double lng);

        /**
         * Takes only a phone number and yields a RealNameResult Observable.
         */
        Observable<RealNameResult> queryRealName(String phone);

    }

    interface CarView extends MoreView<RentCar> {
        /**
         * The result reaches the view as a plain int, not the RealNameResult the model returns.
         */
        void realNameResult(int result);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends MorePresenter<CarModel, CarView> {
        public abstract void queryRealName(String phone);
    }
}
