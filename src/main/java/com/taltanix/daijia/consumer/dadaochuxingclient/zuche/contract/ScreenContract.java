/*
 * Declares the contract for rental filter screens. The model fetches all RentProperty groups and,
 * by id, the RentScreen options of one group. The view receives groups through setScreenGroup and
 * options through setRentScreen.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

public interface ScreenContract {

    interface ScreenModel extends BaseModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long id);
    }

    interface ScreenView extends BaseView {

        void setScreenGroup(List<RentProperty> rentProperties);

        void setRentScreen(long screenType, List<RentScreen> rentScreens, RentScreen rentScreen);

        void showLoading();

        void dismissLoading();

    }

    abstract class Presenter extends BasePresenter<ScreenModel, ScreenView> {
        public abstract void queryScreenGroup();

        /**
         * Takes a type as well as the id the model query needs; the type matches the screenType
         * argument of setRentScreen.
         */
        public abstract void queryRentScreen(long type, long id);
    }

}
