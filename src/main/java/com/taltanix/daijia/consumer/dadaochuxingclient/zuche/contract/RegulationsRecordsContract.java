package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;

/**
 * Contract for listing the rent records of one passenger.
 */
public interface RegulationsRecordsContract {

    interface RegulationRecordsModel extends BaseModel {

        /**
         * Records are returned as a plain list with no paging, so the whole set for the passenger
         * arrives at once.
         */
        Observable<List<RentRecord>> queryRentRecords(long passengerId);
    }

    interface RegulationRecordsView extends BaseView {

        void showRentRecords(List<RentRecord> rentRecords);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<RegulationRecordsModel, RegulationRecordsView> {

        public abstract void queryRentRecords(long passengerId);
    }
}
