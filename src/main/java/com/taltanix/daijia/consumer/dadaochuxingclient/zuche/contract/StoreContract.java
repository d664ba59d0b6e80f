/*
 * Declares the contract for finding rental stores in a city near a coordinate.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import java.util.List;

import rx.Observable;

public interface StoreContract {

    interface SCModel extends BaseModel {

        /**
         * Latitude comes before longitude here. The model returns a Page of RentStore, while
         * showStore takes a plain List, so the view receives a list rather than the page wrapper.
         */
        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);

    }

    interface SCView extends BaseView {

        void showStore(List<RentStore> rentStoreList);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<SCModel, SCView> {
        public abstract void queryStore(String city, double lat, double lng);
    }

}
