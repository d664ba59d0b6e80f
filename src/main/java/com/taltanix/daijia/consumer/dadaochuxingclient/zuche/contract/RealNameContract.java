/*
 * Declares the contract for real-name verification. The model uploads three image files and
 * separately submits identity fields with three photo strings. The presenter's realName takes both
 * the files and those fields in one call.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

public interface RealNameContract {

    interface RCModel extends BaseModel {

        /**
         * Uploads the three files in one call and yields a single PhotoResult for all of them.
         */
        Observable<PhotoResult> uploadFile(File idPositive, File idBack, File driverLicense);

        Observable<Object> realName(String telephone, String name, String idcard, String driverid, String positivephoto, String negativephoto, String driverphoto);

    }

    interface RCView extends BaseView {

        void uploadSucceed();

        void showLoading();

        void dismissLoading();

    }

    abstract class Presenter extends BasePresenter<RCModel, RCView> {

        /**
         * The view's only outcome callback is the no-argument uploadSucceed.
         */
        public abstract void realName(File idPositive, File idBack, File driverLicense, String phone, String name, String idcard, String drivernumber, String idcardpositivephoto, String idcardbackphoto, String driverphoto);

    }
}
