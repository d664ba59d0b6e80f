/*
 * Runs real-name verification in two network steps: first the three document photos are uploaded,
 * then the photo URLs that come back are sent with the person's details. Upload results are
 * gathered in resultList, which is cleared at the start of each call. The second request starts
 * only once three results have arrived. Loading is shown before the upload and dismissed by an
 * error in either step or by the second step's success.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.PhotoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class RealNamePresenter extends RealNameContract.Presenter {

    /**
     * Upload results in arrival order; index 0, 1 and 2 are read as the front ID, back ID and
     * licence URLs.
     */
    List<PhotoResult> resultList;

    public RealNamePresenter() {
        this.resultList = new ArrayList<>();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void realName(File idPositive, File idBack, File driverLicense, final String phone,
                         final String name, final String idcard,
                         final String drivernumber, final String idcardpositivephoto,
                         final String idcardbackphoto, final String driverphoto) {

        // If any photo is missing, the call returns before loading is shown, so nothing is sent
        // and the view gets no message.
        if (null == idPositive || null == idBack || null == driverLicense) {
            return;
        }
        resultList.clear();
        mView.showLoading();
        mRxManager.add(mModel.uploadFile(idPositive, idBack, driverLicense).subscribe(new Observer<PhotoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));


            }

            @Override
            public void onNext(PhotoResult photoResult) {
                resultList.add(photoResult);
                // Fires once, on the third result; a fourth result would not send again, since the
                // size has moved past 3.
                if (resultList.size() == 3) {
                    String idcardpositivePhoto = resultList.get(0).url;
                    String idcardbackPhoto = resultList.get(1).url;
                    String driverPhoto = resultList.get(2).url;
                    realName(phone, name, idcard, drivernumber, idcardpositivePhoto, idcardbackPhoto
                            , driverPhoto);
                }
            }
        }));


    }

    /**
     * Second step; the loading shown before the upload stays up until this request ends, on
     * success or on error.
     */
    private void realName(String phone, String name, String idcard, String drivernumber,
                          String idcardpositivePhoto, String idcardbackPhoto, String driverPhoto) {
        mRxManager.add(mModel.realName(phone, name, idcard, drivernumber, idcardpositivePhoto,
                idcardbackPhoto, driverPhoto)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.uploadSucceed();
                    }
                }));
    }


}
