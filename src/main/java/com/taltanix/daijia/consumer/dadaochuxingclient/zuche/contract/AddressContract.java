/*
 * Declares the MVP contract for picking an address: a model with no methods of its own, a view
 * that shows a list of Site entries or a searching state, and an abstract presenter typed on both.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;

import java.util.List;

public interface AddressContract {

    interface CSCModel extends BaseModel {

    }

    interface CSCView extends BaseView {

        void showSites(List<Site> sites);

        void showSearching();
    }

    abstract class Presenter extends BasePresenter<CSCModel, CSCView> {
        /**
         * Longitude comes before latitude in this signature.
         */
        public abstract void startReverseGeoCode(double lng, double lat);

        public abstract void searchInCity(String city, String keyword);

        public abstract void recoverReverse();

    }
}
