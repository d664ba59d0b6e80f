/*
 * Handles identity verification in two steps: uploading three photos, then submitting the text
 * fields. The public uploadFile builds one multipart request per file and chains them with concat,
 * so they run one after another in a fixed order. realName is a separate call that takes the photo
 * fields as plain strings.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {
    /**
     * Builds one upload without scheduling it. The app key goes as a text part, and the file goes
     * as a part named photo, using the file's own name and an image/jpg type.
     */
    private Observable<PhotoResult> uploadFile(File file) {
        RequestBody mAppKey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
        RequestBody mPhotoFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part mPhoto = MultipartBody.Part.createFormData("photo", file.getName(), mPhotoFile);
        return Api.getInstance().photoService.uploadFile(mAppKey, mPhoto);
    }

    @Override
    public rx.Observable<PhotoResult> uploadFile(File idPositive, File idBack, File driverLicense) {
        // concat emits results in argument order (idPositive, idBack, then driverLicense) and
        // starts each upload only after the previous one completes. An error stops the remaining
        // uploads. No RxSchedulers transformer is applied, so raw PhotoResult values come through.
        return Observable.concat(uploadFile(idPositive), uploadFile(idBack), uploadFile(driverLicense))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public rx.Observable<Object> realName(String telephone, String name, String idcard, String driverid,
                                                 String positivephoto, String negativephoto, String driverphoto) {
        return Api.getInstance().zuCheService.insertInforMation(telephone, name, idcard, driverid, positivephoto,
                negativephoto, driverphoto, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
